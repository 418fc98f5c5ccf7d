/*
 * Renders the winner card at a list index. It casts the entry to LotteryWinner and passes
 * remembered edit and delete callbacks into LotteryWinnerCard.
 */
package ir.telraren.app.feature.lottery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ir.telraren.app.domain.model.LotteryWinner

internal class WinnerItem(
    private val items: List<Any>,
    private val viewModel: LotteryViewModel,
    private val editingWinner: MutableState<LotteryWinner?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the entry at this index is not a LotteryWinner.
        val winner = items[index] as LotteryWinner
        val onEdit = remember(winner) { EditWinnerAction(winner, editingWinner) }
        val onDelete = remember(viewModel, winner) { DeleteWinnerAction(viewModel, winner) }
        LotteryWinnerCard(
            winner,
            onEdit,
            onDelete,
        )
    }
}
