/*
 * Groups a team draft's optional error with its team count, team size, format and name.
 */
package ir.telraren.app.feature.sports

internal data class TeamsDraftExtras(
    val error: String?,
    val teamCount: Int,
    val playersPerTeam: Int,
    val format: String,
    val name: String,
)
