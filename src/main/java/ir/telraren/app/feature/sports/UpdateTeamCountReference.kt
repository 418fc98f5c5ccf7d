/*
 * Forwards each count it receives, unchanged, to the view model's updateTeamCount.
 */
package ir.telraren.app.feature.sports

internal class UpdateTeamCountReference(
    private val viewModel: FootballTeamsViewModel,
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        viewModel.updateTeamCount(count)
    }
}
