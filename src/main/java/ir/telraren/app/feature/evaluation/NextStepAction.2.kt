/*
 * Moves the evaluation wizard to student ranking: loads saved ratings for the chosen subject and
 * normalized month on the IO dispatcher, then sets the step, stores the ratings with a presence
 * flag and clears any error.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.date.PersianDateFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class NextStepAction(
    private val form: EvaluationFormState,
    private val viewModel: EvaluationViewModel,
) {
    suspend fun run() {
        // A missing subject becomes an empty string instead of stopping the step.
        val subject = form.selectedSubject ?: ""
        val normalizedMonth = PersianDateFormatter.normalizeMonthKey(form.monthKey)
        val existingRatings = withContext(Dispatchers.IO) {
            viewModel.loadExistingRatings(subject, normalizedMonth)
        }
        viewModel._formState.update {
            it.copy(
                step = EvaluationWizardStep.STUDENTS_RANK,
                existingRatings = existingRatings,
                hasExistingRatings = existingRatings.isNotEmpty(),
                errorMessage = null,
            )
        }
    }
}
