/*
 * Keeps the selected objective IDs in line with each new objective list, acting only on the
 * month-and-subject step with a non-blank subject chosen.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.data.repository.LearningObjective
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LearningObjectivesCollector(
    private val viewModel: EvaluationViewModel,
) : FlowCollector<List<LearningObjective>> {
    override suspend fun emit(objectives: List<LearningObjective>) {
        val currentState = viewModel._formState.value
        if (currentState.step != EvaluationWizardStep.MONTH_AND_SUBJECT) return
        val subject = currentState.selectedSubject ?: return
        if (subject.isBlank()) return
        val availableIds = objectives.map { it.id }.toSet()
        // An empty list clears the selection, and the state is written only if something was
        // selected.
        if (availableIds.isEmpty()) {
            if (currentState.selectedObjectiveIds.isNotEmpty()) {
                viewModel._formState.update { it.copy(selectedObjectiveIds = emptySet()) }
            }
            return
        }
        // For example, selected {a,x} with available {a,b} filters to {a}; selected {x} filters to
        // empty, so all of {a,b} become selected; an unchanged selection keeps the state.
        viewModel._formState.update { state ->
            val filtered = state.selectedObjectiveIds.intersect(availableIds)
            when {
                filtered.isEmpty() -> state.copy(selectedObjectiveIds = availableIds)
                filtered.size != state.selectedObjectiveIds.size -> state.copy(selectedObjectiveIds = filtered)
                else -> state
            }
        }
    }
}
