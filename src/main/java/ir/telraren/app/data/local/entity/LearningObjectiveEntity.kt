/*
 * Defines the Room table learning_objectives, a standalone catalog with no foreign keys, indexed
 * on grade, subject and topic for filtering.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Learning-objective catalog entry for a grade, subject and topic. */
@Entity(
    tableName = "learning_objectives",
    indices = [Index("gradeCode"), Index("subjectName"), Index("topicName")],
)
/**
 * isRetired defaults to false, so rows built without it are stored as not retired.
 */
data class LearningObjectiveEntity(
    @PrimaryKey val id: String,
    val gradeCode: Int,
    val subjectName: String,
    val topicName: String,
    val title: String,
    val sortOrder: Int,
    val isRetired: Boolean = false,
)
