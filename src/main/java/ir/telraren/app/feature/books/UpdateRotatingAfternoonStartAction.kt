/*
 * Function value passing the rotating afternoon start-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateRotatingAfternoonStartAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateRotatingAfternoonStart(time)
}
