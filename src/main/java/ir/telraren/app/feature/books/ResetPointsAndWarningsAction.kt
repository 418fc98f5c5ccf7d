/*
 * Function value that forwards a completion callback to the view model's points-and-warnings
 * reset.
 */
package ir.telraren.app.feature.books

private class ResetPointsAndWarningsAction(private val viewModel: BookSettingsViewModel) : (() -> Unit) -> Unit {
    override fun invoke(callback: () -> Unit) = viewModel.resetPointsAndWarnings(callback)
}
