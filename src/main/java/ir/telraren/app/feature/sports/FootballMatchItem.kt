/*
 * Draws one match card in a lazy list. The item at the given index is cast to FootballMatch, and
 * its selection is read from the shared UI state. A tap calls toggleMatch on the view model. The
 * card turns light green while the match is selected, and FootballMatchCardContent builds what
 * sits inside it.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.telraren.app.data.repository.FootballMatch

class FootballMatchItem(
    private val items: List<Any?>,
    private val viewModel: FootballLeagueViewModel,
    private val state: State<FootballLeagueUiState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An item that is not a FootballMatch throws ClassCastException here.
        val match = items[index] as FootballMatch
        // Compares by id, so a selected copy that differs in other fields still counts as
        // selected. Reading state.value here makes the card recompose when the selection changes.
        val isSelected = state.value.selectedMatches.any { it.id == match.id }
        // Keyed on viewModel and match, so the same click lambda is reused across recompositions
        // until either one changes.
        val onClick = remember(viewModel, match) { { viewModel.toggleMatch(match) } }
        Card(
            onClick = onClick,
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isSelected) Color(0xFFE8F5E9) else Color.White,
            ),
            // Green border for live matches, amber otherwise
            border = BorderStroke(1.5.dp, Color(if (match.matchStatus == "LIVE") 0xFF2E7D32 else 0xFFF9A825)),
            content = FootballMatchCardContent(viewModel, match),
        )
    }
}
