/*
 * No-argument function value that triggers the view model's class-name save.
 */
package ir.telraren.app.feature.books

private class SaveClassNameAction(private val viewModel: BookSettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveClassName()
}
