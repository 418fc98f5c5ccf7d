/*
 * Forwards each league name it receives, unchanged, to the view model's setLeagueName.
 */
package ir.telraren.app.feature.sports

internal class SetLeagueNameReference(
    private val viewModel: FootballTeamsViewModel,
) : (String) -> Unit {
    override fun invoke(leagueName: String) {
        viewModel.setLeagueName(leagueName)
    }
}
