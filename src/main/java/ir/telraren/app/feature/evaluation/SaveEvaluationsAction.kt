/*
 * Writes one evaluation for every pair of student and selected objective, using that student's
 * level and note under the normalized month key.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.date.PersianDateFormatter

internal class SaveEvaluationsAction(
    private val form: EvaluationFormState,
    private val ratings: Map<String, StudentEvalRating>,
    private val objectiveIds: Set<String>,
    private val viewModel: EvaluationViewModel,
) {
    suspend fun save() {
        val normalizedMonth = PersianDateFormatter.normalizeMonthKey(form.monthKey)
        // Saves run one after another: 3 students and 2 objectives make 6 calls, and empty ratings
        // or ids make none; each id goes through canonicalObjectiveId, with aliasObjectiveIds
        // passed along.
        ratings.forEach { (studentId, rating) ->
            objectiveIds.forEach { objectiveId ->
                viewModel.evaluationRepository.saveEvaluation(
                    studentId = studentId,
                    objectiveId = viewModel.canonicalObjectiveId(objectiveId),
                    monthKey = normalizedMonth,
                    level = rating.level,
                    note = rating.note,
                    aliasObjectiveIds = viewModel.aliasObjectiveIds(objectiveId),
                )
            }
        }
    }
}
