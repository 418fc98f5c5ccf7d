/*
 * Exposes the view model's select-all operation as a no-argument callback.
 */
package ir.telraren.app.feature.lottery

internal class SelectAllAction(private val viewModel: LotteryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.selectAll()
    }
}
