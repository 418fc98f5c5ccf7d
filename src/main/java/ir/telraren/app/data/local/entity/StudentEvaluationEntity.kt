/*
 * Defines the Room table row for one evaluation of a student against an objective in a given
 * month.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "student_evaluations")
data class StudentEvaluationEntity(
    @PrimaryKey
    val id: String,
    val studentId: String,
    val objectiveId: String,
    val monthKey: String,
    val level: String,
    val score: Int = 0,
    val note: String?,
    val recordedAtEpoch: Long = 0L,
    val subjectSnapshot: String = "",
    val titleSnapshot: String = ""
)
