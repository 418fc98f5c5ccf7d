/*
 * One titled point amount for a student, with its creation timestamp.
 */
package ir.telraren.app.data.repository

data class StudentPoint(
    val id: String,
    val studentId: String,
    val title: String,
    val points: Int,
    val createdAtEpoch: Long
)
