/*
 * Callback that forwards each invocation to the view model's requestSaveConfirm.
 */
package ir.telraren.app.feature.evaluation

internal class RequestSaveConfirmAction(
    private val viewModel: EvaluationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.requestSaveConfirm()
    }
}
