/*
 * Immutable record of one event in a match; student and member ids may be null.
 */
package ir.telraren.app.data.repository

data class FootballMatchEvent(
    val id: String,
    val matchId: String,
    val teamId: String,
    val studentId: String?,
    val memberId: String?,
    val eventType: String,
    val value: Int,
    val createdAtEpoch: Long
)
