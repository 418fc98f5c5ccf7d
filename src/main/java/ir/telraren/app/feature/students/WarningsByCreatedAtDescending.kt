/*
 * Compares warnings by createdAtEpoch so that the highest value comes first.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentWarning

// Orders warnings newest first.
class WarningsByCreatedAtDescending : Comparator<StudentWarning> {
    /**
     * With the arguments reversed, later epochs sort earlier, and ties give 0.
     */
    override fun compare(a: StudentWarning, b: StudentWarning): Int = compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
