/*
 * Binds one winner to the view model's delete call, giving a no-argument callback for that winner.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.LotteryWinner

internal class DeleteWinnerAction(
    private val viewModel: LotteryViewModel,
    private val winner: LotteryWinner,
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteWinner(winner)
    }
}
