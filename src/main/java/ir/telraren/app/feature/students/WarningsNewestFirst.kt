/*
 * Sorts warnings by createdAtEpoch in descending order, the same way as
 * WarningsByCreatedAtDescending.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentWarning

// Orders warnings newest first.
class WarningsNewestFirst : Comparator<StudentWarning> {
    /**
     * For epochs 3 and 7 the result is positive, so 7 comes first.
     */
    override fun compare(a: StudentWarning, b: StudentWarning): Int = compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
