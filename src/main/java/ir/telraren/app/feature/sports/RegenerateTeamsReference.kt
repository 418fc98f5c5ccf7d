/*
 * Function object that forwards each no-argument call to the view model's regenerateTeams.
 */
package ir.telraren.app.feature.sports

internal class RegenerateTeamsReference(
    private val viewModel: FootballTeamsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.regenerateTeams()
    }
}
