/*
 * Function value passing edited class-name text unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateClassNameAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(name: String) = viewModel.updateClassName(name)
}
