package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Clear tap for one student; a named class instead of an anonymous lambda. */
internal class StudentClearAction(
    private val onClear: (String) -> Unit,
    private val student: Student,
) : () -> Unit {
    /**
     * Clears by the id of the student captured at construction.
     */
    override fun invoke() = onClear(student.id)
}
