/*
 * No-argument function value that triggers the view model's settings save.
 */
package ir.telraren.app.feature.books

private class SaveSettingsAction(private val viewModel: BookSettingsViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveSettings()
}
