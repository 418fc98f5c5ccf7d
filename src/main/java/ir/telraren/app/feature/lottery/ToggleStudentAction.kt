/*
 * When invoked, toggles this student's selection in the view model by id.
 */
package ir.telraren.app.feature.lottery

import ir.telraren.app.domain.model.Student

internal class ToggleStudentAction(
    private val viewModel: LotteryViewModel,
    private val student: Student,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleStudent(student.id)
    }
}
