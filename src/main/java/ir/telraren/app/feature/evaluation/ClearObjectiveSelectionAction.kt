/*
 * Callback object that forwards each call to the view model's clearObjectiveSelection.
 */
package ir.telraren.app.feature.evaluation

internal class ClearObjectiveSelectionAction(
    private val viewModel: EvaluationViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearObjectiveSelection()
    }
}
