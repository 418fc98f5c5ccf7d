/*
 * When invoked, passes only the student's id to the supplied profile-opening callback.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.Student

internal class OpenStudentProfileAction(
    private val onOpenStudentProfile: (String) -> Unit,
    private val student: Student,
) : () -> Unit {
    override fun invoke() {
        onOpenStudentProfile(student.id)
    }
}
