/*
 * Holds the immutable state of a class's student screen and derives from it what the list shows.
 * The visibleStudents getter runs the stored students through a text search, then one list filter,
 * then either a height ordering or a name ordering. The filterLabel getter sums up the active
 * filter and sort for display. Both are recomputed on every read, so changing the query or filter
 * only needs a copied state.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.text.PersianText
import ir.telraren.app.util.PersianNameSort

data class StudentsUiState(
    val book: ClassBook? = null,
    val students: List<Student> = emptyList(),
    val searchQuery: String = "",
    val listFilter: StudentListFilter = StudentListFilter.ALL,
    val sortByHeightDesc: Boolean = false,
    val studentPendingDelete: Student? = null,
    val deleteInProgress: Boolean = false,
    val deleteMessage: String? = null,
    val topPointsStudents: List<StudentPointsRankEntry> = emptyList(),
    val allPointsRankings: List<StudentPointsRankEntry> = emptyList(),
    val topAcademicStudents: List<StudentAcademicRankEntry> = emptyList(),
    val allAcademicRankings: List<StudentAcademicRankEntry> = emptyList(),
    val nominatedStudentIds: Set<String> = emptySet(),
    val intakeInProgress: Boolean = false,
    val intakeMessage: String? = null,
) {
    /**
     * Search runs before the category filter, and sorting comes last. The stored students list is
     * never changed, and when nothing matches the result is an empty list.
     */
    val visibleStudents: List<Student>
        get() = students
            .filter { student ->
                PersianText.matches(
                    searchQuery,
                    student.firstName,
                    student.lastName,
                    student.nationalId,
                )
            }
            .filter { student ->
                when (listFilter) {
                    StudentListFilter.ALL -> true
                    StudentListFilter.LEFT_HANDED -> student.isLeftHanded
                    StudentListFilter.GLASSES -> student.wearsGlasses
                    // Only a missing height excludes a student here; any stored value counts.
                    StudentListFilter.HAS_HEIGHT -> student.heightCm != null
                }
            }
            .let { filtered ->
                if (sortByHeightDesc) {
                    // Tallest first; students without a height sort last, ties by name
                    filtered.sortedWith(
                        compareByDescending<Student> { it.heightCm ?: -1 }
                            .then { a, b -> PersianNameSort.compareStudents(a, b) },
                    )
                } else {
                    // The default order comes from the shared name comparator, independent of the
                    // filter chosen.
                    filtered.sortedWith(PersianNameSort.studentComparator)
                }
            }

    /**
     * With a filter other than ALL and height sort on, the two parts are joined by a middle dot.
     * With neither, the empty join is blank and ifBlank supplies the fixed fallback label.
     */
    val filterLabel: String
        get() = buildList {
            if (listFilter != StudentListFilter.ALL) add(listFilter.label)
            if (sortByHeightDesc) add("\u0645\u0631\u062a\u0628\u200c\u0633\u0627\u0632\u06cc \u0642\u062f")
        }.joinToString(" \u00b7 ").ifBlank { "\u0647\u0645\u0647" }
}
