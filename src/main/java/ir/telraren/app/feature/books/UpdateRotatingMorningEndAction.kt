/*
 * Function value passing the rotating morning end-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateRotatingMorningEndAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateRotatingMorningEnd(time)
}
