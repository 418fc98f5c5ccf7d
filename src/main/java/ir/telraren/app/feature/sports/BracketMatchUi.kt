/*
 * Holds one bracket match for display, with nullable team and winner ids and scores defaulting to
 * zero.
 */
package ir.telraren.app.feature.sports

data class BracketMatchUi(
    val id: String,
    val team1Id: String?,
    val team2Id: String?,
    val winnerTeamId: String?,
    val ready: Boolean,
    val team1Score: Int = 0,
    val team2Score: Int = 0,
    val matchStatus: String = "SCHEDULED"
)
