/*
 * Defines the Room table row for a titled warning given to a student within one class book.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row counts as a single warning unless a different warningCount is passed.
 */
@Entity(tableName = "student_warnings")
data class StudentWarningEntity(
    @PrimaryKey
    val id: String,
    val classBookId: String,
    val studentId: String,
    val title: String,
    val note: String?,
    val warningCount: Int = 1,
    val createdAtEpoch: Long
)
