/*
 * Acts as a no-argument click callback that hands the license gate the licensed flag, the
 * objective-management feature and a block that stores this objective in the shared editing state.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures

private class ObjectiveEditGateAction(
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val objective: LearningObjective,
    private val editing: MutableState<LearningObjective?>,
) : () -> Unit {
    override fun invoke() {
        licenseGate.run(licensed, LicensedFeatures.objectivesManage) {
            editing.value = objective
        }
    }
}
