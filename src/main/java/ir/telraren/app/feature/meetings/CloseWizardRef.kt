/*
 * Exposes the view model's closeWizard call as a no-argument function value.
 */
package ir.telraren.app.feature.meetings

internal class CloseWizardRef(private val viewModel: MeetingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeWizard()
    }
}
