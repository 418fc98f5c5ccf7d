/*
 * Turns the view model's dismissSaveSuccess call into a reusable no-argument callback.
 */
package ir.telraren.app.feature.meetings

internal class DismissSaveSuccessRef(private val viewModel: MeetingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissSaveSuccess()
    }
}
