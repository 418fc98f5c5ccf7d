package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Positive stepper tap for one student; a named class instead of an anonymous lambda. */
internal class StudentBumpPositiveAction(
    private val onBumpPositive: (String, Int) -> Unit,
    private val student: Student,
) : (Int) -> Unit {
    /**
     * The id comes from the captured student; the step value is passed through unchanged.
     */
    override fun invoke(delta: Int) = onBumpPositive(student.id, delta)
}
