/*
 * Compares points by createdAtEpoch so that the highest value comes first.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentPoint

// Orders points newest first.
class PointsByCreatedAtDescending : Comparator<StudentPoint> {
    /**
     * Passing b first reverses compareValues, and equal epochs give 0.
     */
    override fun compare(a: StudentPoint, b: StudentPoint): Int = compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
