/*
 * Starts editing by writing its winner into shared Compose state, so any composable reading
 * editingWinner recomposes with that winner.
 */
package ir.telraren.app.feature.lottery

import androidx.compose.runtime.MutableState

import ir.telraren.app.domain.model.LotteryWinner

internal class EditWinnerAction(
    private val winner: LotteryWinner,
    private val editingWinner: MutableState<LotteryWinner?>,
) : () -> Unit {
    override fun invoke() {
        editingWinner.value = winner
    }
}
