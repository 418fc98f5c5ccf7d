/*
 * Draws one team card in a lazy list. The team at the given index is placed in a white rounded
 * card, and FootballTeamCardContent builds the card's content. The rename-team and rename-player
 * states are handed through unchanged along with visual, so that content shares the same state
 * objects as whoever created this item.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.telraren.app.data.repository.FootballTeam

class FootballTeamItem(
    private val items: List<FootballTeam>,
    private val renameTeamState: MutableState<FootballTeam?>,
    private val renamePlayerState: MutableState<Player?>,
    private val visual: SportVisual,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // No cast is needed here, because items is typed as FootballTeam, unlike the match and
        // scorer items.
        val team = items[index]
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = FootballTeamCardContent(team, renameTeamState, renamePlayerState, visual),
        )
    }
}
