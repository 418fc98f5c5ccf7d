/*
 * Wraps InspectionFormViewModel.setTeachingFeedback as a plain (String) -> Unit callback.
 */
package ir.telraren.app.feature.inspection

internal class TeachingFeedbackSetter(private val viewModel: InspectionFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setTeachingFeedback(value)
}
