/*
 * Carries a user's id, name, email, phone and role.
 */
package ir.telraren.app.data.clasika

data class ClasikaUserDto(
    val id: Int,
    val name: String,
    val email: String,
    val phone: String,
    val role: String,
)
