/*
 * Pairs one student's id, name and optional photo with a single integer count.
 */
package ir.telraren.app.feature.attendance

data class StudentBarDetail(
    val studentId: String,
    val name: String,
    val photoUri: String?,
    val count: Int
)
