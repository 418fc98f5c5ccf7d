/*
 * Passes each roster player it is given to the view model's removeRosterPlayer; the class is
 * private, so only code in this file can create it.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballRosterPlayer

private class RemoveRosterPlayerReference(
    private val viewModel: FootballTeamsViewModel,
) : (FootballRosterPlayer) -> Unit {
    override fun invoke(player: FootballRosterPlayer) {
        viewModel.removeRosterPlayer(player)
    }
}
