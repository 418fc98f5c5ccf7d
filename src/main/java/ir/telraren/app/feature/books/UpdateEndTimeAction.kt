/*
 * Function value passing the end-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateEndTimeAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateEndTime(time)
}
