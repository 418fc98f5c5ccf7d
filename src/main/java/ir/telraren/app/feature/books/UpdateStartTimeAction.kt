/*
 * Function value passing the start-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateStartTimeAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateStartTime(time)
}
