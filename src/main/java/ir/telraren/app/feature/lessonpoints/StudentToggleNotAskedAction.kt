package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Not-asked tap for one student; a named class instead of an anonymous lambda. */
internal class StudentToggleNotAskedAction(
    private val onToggleNotAsked: (String) -> Unit,
    private val student: Student,
) : () -> Unit {
    /**
     * Toggles by the captured student's id; the tap itself supplies no argument.
     */
    override fun invoke() = onToggleNotAsked(student.id)
}
