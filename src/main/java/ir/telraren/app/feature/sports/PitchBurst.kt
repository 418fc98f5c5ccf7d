/*
 * Describes one event by id, type, team, optional player and side.
 */
package ir.telraren.app.feature.sports

data class PitchBurst(
    val eventId: String,
    val type: String,
    val teamName: String,
    val playerName: String?,
    val team1Side: Boolean,
)
