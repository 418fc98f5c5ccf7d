/*
 * Room entity for one row of the homeworks table, linked to a ClassBookEntity through classBookId,
 * so deleting that class book also deletes its homeworks; the indices on classBookId, dueDateIso
 * and reviewDateIso back queries filtered or sorted by those columns.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "homeworks",
    foreignKeys = [
        ForeignKey(
            entity = ClassBookEntity::class,
            parentColumns = ["id"],
            childColumns = ["classBookId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("classBookId"), Index("dueDateIso"), Index("reviewDateIso")]
)
/**
 * When a constructor call leaves the assignee and evaluation fields out, they take these defaults:
 * mode ALL, an empty ID list and evaluation type COMPLETION.
 */
data class HomeworkEntity(
    @PrimaryKey val id: String,
    val classBookId: String,
    val subjectName: String,
    val title: String,
    val description: String?,
    val assignedDateIso: String,
    val dueDateIso: String,
    val reviewDateIso: String?,
    val createdAtEpoch: Long,
    val assigneeMode: String = "ALL",
    val assigneeIdsCsv: String = "",
    val assigneeLabel: String = "همه کلاس",
    val evaluationType: String = "COMPLETION"
)
