/*
 * Exposes the view model's selection clearing as a reusable no-argument callback.
 */
package ir.telraren.app.feature.lottery

internal class ClearSelectionAction(private val viewModel: LotteryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearSelection()
    }
}
