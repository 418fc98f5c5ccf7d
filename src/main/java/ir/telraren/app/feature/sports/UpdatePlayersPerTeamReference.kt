/*
 * Forwards each count it receives, unchanged, to the view model's updatePlayersPerTeam.
 */
package ir.telraren.app.feature.sports

internal class UpdatePlayersPerTeamReference(
    private val viewModel: FootballTeamsViewModel,
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        viewModel.updatePlayersPerTeam(count)
    }
}
