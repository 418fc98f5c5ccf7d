/*
 * Defines the Room table row for one piece of a student's work in a subject, stored by URI with
 * optional feedback.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * If not given, score is 2 and mediaType is "IMAGE".
 */
@Entity(tableName = "student_works")
data class StudentWorkEntity(
    @PrimaryKey
    val id: String,
    val studentId: String,
    val subjectName: String,
    val title: String,
    val photoUri: String,
    val feedback: String?,
    val score: Int = 2,
    val mediaType: String = "IMAGE",
    val createdAtEpoch: Long
)
