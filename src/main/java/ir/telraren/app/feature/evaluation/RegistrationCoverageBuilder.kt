/*
 * Groups student evaluations into a nested coverage map and wraps it in
 * EvaluationRegistrationCoverage. Each evaluation is paired with the subject name that
 * EvaluationAnalytics.subjectNameOf resolves from the id map. Pairs that resolve to the
 * unknown-subject name are dropped. The rest are grouped by the key that normalizeMonthKey
 * returns, so months whose keys normalize alike share one entry.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.EvaluationAnalytics

// Subject name that is left out of the coverage.
private const val UNKNOWN_SUBJECT_NAME = "\u062f\u0631\u0633 \u0646\u0627\u0645\u0634\u062e\u0635"

internal object RegistrationCoverageBuilder {
    // Month key -> student id -> subjects with a registered evaluation.
    fun build(
        evaluations: List<StudentEvaluationEntity>,
        subjectNameById: Map<String, Pair<String, String>>,
    ): EvaluationRegistrationCoverage {
        // Subjects become a set, so two evaluations of one student in a month for the same subject
        // count once. A student or month with no remaining evaluation never appears, and empty
        // input gives an empty map.
        val raw = evaluations
            .map { it to EvaluationAnalytics.subjectNameOf(it, subjectNameById) }
            .filterNot { (_, subject) -> subject == UNKNOWN_SUBJECT_NAME }
            .groupBy { (evaluation, _) -> PersianDateFormatter.normalizeMonthKey(evaluation.monthKey) }
            .mapValues { (_, items) ->
                items
                    .groupBy { (evaluation, _) -> evaluation.studentId }
                    .mapValues { (_, studentEvaluations) ->
                        studentEvaluations
                            .map { (_, subject) -> subject }
                            .toSet()
                    }
            }
            .mapValues { (_, students) -> students.mapValues { (_, subjects) -> subjects.toSet() } }
        return EvaluationRegistrationCoverage(raw)
    }
}
