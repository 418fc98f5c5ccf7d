/*
 * Callback bound to one student that passes each chosen level to the view model along with that
 * student's id.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student

internal class SetStudentLevelAction(
    private val viewModel: EvaluationViewModel,
    private val student: Student,
) : (DescriptiveLevel) -> Unit {
    override fun invoke(level: DescriptiveLevel) {
        viewModel.setStudentLevel(student.id, level)
    }
}
