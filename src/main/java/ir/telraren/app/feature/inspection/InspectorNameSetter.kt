/*
 * Wraps InspectionFormViewModel.setInspectorName as a plain (String) -> Unit callback.
 */
package ir.telraren.app.feature.inspection

internal class InspectorNameSetter(private val viewModel: InspectionFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setInspectorName(value)
}
