/*
 * A click handler that passes to the license gate for managing objectives a block which counts how
 * many evaluations use a subject and then stores the subject with that count as the pending
 * deletion.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeleteSubjectClick(
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val coroutineScope: CoroutineScope,
    private val viewModel: ObjectivesViewModel,
    private val subject: String,
    private val deletingSubjectState: MutableState<Pair<String, Int>?>,
) : () -> Unit {
    override fun invoke() {
        licenseGate.run(licensed, LicensedFeatures.objectivesManage) {
            // The count is fetched inside a coroutine, so the state is set only after the lookup
            // returns, e.g. 3 evaluations for "Math" yields ("Math", 3).
            coroutineScope.launch {
                // The confirmation dialog shows how many evaluations use this subject
                val evaluationCount = viewModel.countEvaluationsForSubject(subject)
                deletingSubjectState.value = subject to evaluationCount
            }
        }
    }
}
