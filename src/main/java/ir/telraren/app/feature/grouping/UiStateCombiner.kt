/*
 * Bundles students, evaluations and a count into one Triple, so the three values travel together
 * as a single value.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.domain.model.Student

private class UiStateCombiner {
    operator fun invoke(
        students: List<Student>,
        evaluations: List<StudentEvaluationEntity>,
        count: Int,
    ) = Triple(students, evaluations, count)
}
