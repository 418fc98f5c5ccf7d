/*
 * Callback that forwards each invocation to the view model's nextStep.
 */
package ir.telraren.app.feature.evaluation

internal class NextStepAction(
    private val viewModel: EvaluationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.nextStep()
    }
}
