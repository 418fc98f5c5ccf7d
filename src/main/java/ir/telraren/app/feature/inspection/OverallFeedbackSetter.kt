/*
 * Wraps InspectionFormViewModel.setOverallFeedback as a plain (String) -> Unit callback.
 */
package ir.telraren.app.feature.inspection

internal class OverallFeedbackSetter(private val viewModel: InspectionFormViewModel) :
    (String) -> Unit {
    override fun invoke(value: String) = viewModel.setOverallFeedback(value)
}
