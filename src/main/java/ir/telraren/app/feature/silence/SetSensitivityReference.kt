/*
 * Adapts SilenceViewModel.setSensitivity to a (Float) -> Unit callback, passing each value
 * straight through.
 */
package ir.telraren.app.feature.silence

internal class SetSensitivityReference(
    private val viewModel: SilenceViewModel,
) : (Float) -> Unit {
    override fun invoke(sensitivity: Float) {
        viewModel.setSensitivity(sensitivity)
    }
}
