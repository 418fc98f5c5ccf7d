package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.StudentPoint

// Orders points newest first.
class StudentProfileViewModelUiState7InlinedSortedByDescending4 : Comparator<StudentPoint> {
    /**
     * b before a makes the newest createdAtEpoch come first.
     */
    override fun compare(a: StudentPoint, b: StudentPoint): Int = compareValues(b.createdAtEpoch, a.createdAtEpoch)
}
