/*
 * Callback that forwards each invocation to the view model's selectAllObjectives.
 */
package ir.telraren.app.feature.evaluation

internal class SelectAllObjectivesAction(
    private val viewModel: EvaluationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectAllObjectives()
    }
}
