package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** Point activity recorded for a lesson of a class book. */
@Entity(
    tableName = "lesson_point_activities",
    foreignKeys = [ForeignKey(
        entity = ClassBookEntity::class,
        parentColumns = ["id"],
        childColumns = ["classBookId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("classBookId"), Index("createdAtEpoch")],
)
/**
 * Rows are deleted with their class book. Only id, classBookId, title, dateIso and createdAtEpoch
 * must be supplied; the other fields have defaults.
 */
data class LessonPointActivityEntity(
    @PrimaryKey val id: String,
    val classBookId: String,
    val title: String,
    val dateIso: String,
    val note: String = "",
    /** Defaults to the aggregate subject when no specific subject is given. */
    val subjectKey: String = "aggregate",
    val subjectLabel: String = "تجمیعی",
    val createdAtEpoch: Long,
)
