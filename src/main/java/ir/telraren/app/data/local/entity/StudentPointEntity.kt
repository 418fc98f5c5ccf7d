/*
 * Defines the Room table row for points a student receives under a title within one class book.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "student_points")
data class StudentPointEntity(
    @PrimaryKey
    val id: String,
    val classBookId: String,
    val studentId: String,
    val title: String,
    val points: Int,
    val createdAtEpoch: Long
)
