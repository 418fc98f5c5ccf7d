/*
 * Renders one archive row by looking up the league item at the given index and handing
 * LeagueRecordCard two open callbacks and a delete callback, all bound to that item's tournament.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SportArchiveItemContent(
    private val items: List<SportLeagueItem>,
    private val onOpenTeams: (String) -> Unit,
    private val onOpenLeague: (String) -> Unit,
    private val viewModel: SportArchiveViewModel,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so callers must index this same list.
        val item = items[index]
        // Draft tournaments open team setup; all others open the league view.
        LeagueRecordCard(
            item,
            {
                // The status match is exact and case-sensitive, so "draft" opens the league view.
                if (item.tournament.status == "DRAFT")
                    onOpenTeams(item.tournament.id)
                else
                    onOpenLeague(item.tournament.id)
            },
            {
                if (item.tournament.status == "DRAFT")
                    onOpenTeams(item.tournament.id)
                else
                    onOpenLeague(item.tournament.id)
            },
            {
                // Passes the whole tournament to requestDelete, not only its id.
                viewModel.requestDelete(item.tournament)
            }
        )
    }
}
