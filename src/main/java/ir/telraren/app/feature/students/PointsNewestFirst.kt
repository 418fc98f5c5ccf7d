/*
 * Sorts points by createdAtEpoch in descending order, the same way as PointsByCreatedAtDescending.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentPoint

// Orders points newest first.
class PointsNewestFirst : Comparator<StudentPoint> {
    /**
     * For epochs 5 and 9 the result is positive, so 9 sorts first.
     */
    override fun compare(a: StudentPoint, b: StudentPoint): Int = compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
