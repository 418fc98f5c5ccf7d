/*
 * Function value passing the rotating afternoon end-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateRotatingAfternoonEndAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateRotatingAfternoonEnd(time)
}
