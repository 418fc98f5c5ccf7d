/*
 * Room entity holding one review of a homework for a single student in homework_reviews; deleting
 * the parent HomeworkEntity row cascades to its reviews, and indices on homework, student and
 * review time back lookups by each.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "homework_reviews",
    foreignKeys = [
        ForeignKey(
            entity = HomeworkEntity::class,
            parentColumns = ["id"],
            childColumns = ["homeworkId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("homeworkId"), Index("studentId"), Index("reviewedAtEpoch")]
)
data class HomeworkReviewEntity(
    @PrimaryKey val id: String,
    val homeworkId: String,
    val studentId: String,
    val status: String,
    val descriptiveLevel: String? = null,
    val feedback: String?,
    val reviewedAtEpoch: Long?
)
