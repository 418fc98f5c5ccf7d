/*
 * Sorts evaluation entities by recordedAtEpoch, with larger values first.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.StudentEvaluationEntity

// Orders evaluations newest first.
class EvaluationsNewestFirst : Comparator<StudentEvaluationEntity> {
    /**
     * Swapping b and a reverses the ascending order, and equal values return 0.
     */
    override fun compare(a: StudentEvaluationEntity, b: StudentEvaluationEntity): Int = compareValues(b.recordedAtEpoch, a.recordedAtEpoch)
}
