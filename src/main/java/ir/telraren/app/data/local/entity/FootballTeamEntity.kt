/*
 * Describes a named team within a tournament, with an integer sort order.
 */
package ir.telraren.app.data.local.entity

data class FootballTeamEntity(
    val id: String,
    val tournamentId: String,
    val name: String,
    val sortOrder: Int,
)
