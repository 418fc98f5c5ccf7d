/*
 * Callback that forwards each invocation to the view model's previousStep.
 */
package ir.telraren.app.feature.evaluation

internal class PreviousStepAction(
    private val viewModel: EvaluationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.previousStep()
    }
}
