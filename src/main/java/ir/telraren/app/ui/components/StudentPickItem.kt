/*
 * Holds a student's id and full name, plus an optional photo URI and subtitle.
 */
package ir.telraren.app.ui.components

data class StudentPickItem(
    val id: String,
    val fullName: String,
    val photoUri: String? = null,
    val subtitle: String? = null
)
