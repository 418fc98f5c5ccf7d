/*
 * Acts as a no-argument click callback that passes the licensed flag and the objective-management
 * feature to the license gate, along with a block that launches a coroutine in the given scope to
 * count the objective's evaluations.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ObjectiveDeleteGateAction(
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val scope: CoroutineScope,
    private val onCountEvaluations: suspend (LearningObjective) -> Int,
    private val objective: LearningObjective,
    private val deletingObjective: MutableState<Pair<LearningObjective, Int>?>,
) : () -> Unit {
    override fun invoke() {
        licenseGate.run(licensed, LicensedFeatures.objectivesManage) {
            scope.launch {
                val evaluationCount = onCountEvaluations(objective)
                // The pair is written only after the suspend count returns, so anything observing
                // deletingObjective sees the objective together with its count.
                deletingObjective.value = objective to evaluationCount
            }
        }
    }
}
