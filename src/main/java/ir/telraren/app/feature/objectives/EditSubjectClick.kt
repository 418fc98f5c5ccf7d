/*
 * A click handler that passes to the license gate for managing objectives a block marking the
 * given subject as the one being edited.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures

private class EditSubjectClick(
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val subject: String,
    private val editingSubjectState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        licenseGate.run(licensed, LicensedFeatures.objectivesManage) { editingSubjectState.value = subject }
    }
}
