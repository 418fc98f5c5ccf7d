/*
 * Immutable roster entry whose national ID and photo may be null; update time defaults to zero.
 */
package ir.telraren.app.data.repository

data class IntakeRosterSeed(
    val id: String,
    val firstName: String,
    val lastName: String,
    val nationalId: String?,
    val gradeLevelCode: Int,
    val photoUri: String? = null,
    val updatedAtEpoch: Long = 0L
)
