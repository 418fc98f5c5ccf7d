/*
 * Holds one team's league-table row: match results, goals, points, and set tallies that default to
 * zero.
 */
package ir.telraren.app.domain.sports

/**
 * goalDiff is stored as passed in, not computed from goalsFor and goalsAgainst.
 */
data class LeagueStanding(
    val teamId: String,
    val name: String,
    val played: Int,
    val won: Int,
    val drawn: Int,
    val lost: Int,
    val goalsFor: Int,
    val goalsAgainst: Int,
    val goalDiff: Int,
    val points: Int,
    // تعداد ست‌های بُرده و باخته (پیش‌فرض ۰)
    val setsWon: Int = 0,
    val setsLost: Int = 0,
)
