/*
 * Holds one student's position, goal and assist counts within a class book.
 */
package ir.telraren.app.data.local.entity

data class FootballPlayerEntity(
    val id: String,
    val classBookId: String,
    val studentId: String,
    val position: String?,
    val goals: Int,
    val assists: Int,
)
