/*
 * Function value passing the rotating morning start-time string unchanged to the view model.
 */
package ir.telraren.app.feature.books

private class UpdateRotatingMorningStartAction(private val viewModel: BookSettingsViewModel) : (String) -> Unit {
    override fun invoke(time: String) = viewModel.updateRotatingMorningStart(time)
}
