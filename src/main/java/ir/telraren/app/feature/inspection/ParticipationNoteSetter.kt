/*
 * Wraps InspectionFormViewModel.setParticipationNote as a plain (String) -> Unit callback.
 */
package ir.telraren.app.feature.inspection

internal class ParticipationNoteSetter(private val viewModel: InspectionFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setParticipationNote(value)
}
