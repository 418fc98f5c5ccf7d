/*
 * Immutable value pairing one roster entry's member and student ids with its name fields.
 */
package ir.telraren.app.data.repository

data class FootballRosterPlayer(
    val memberId: String,
    val studentId: String,
    val displayName: String,
    val firstName: String,
    val lastName: String,
)
