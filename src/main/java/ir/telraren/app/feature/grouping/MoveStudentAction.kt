/*
 * Records which student is to be moved, and from which group, by storing the pair of group id and
 * student in shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.model.Student
import kotlin.Pair

private class MoveStudentAction(
    private val group: ClassGroupUi,
    private val moveStudentContext: MutableState<Pair<String, Student>?>,
) : (Student) -> Unit {
    override fun invoke(student: Student) {
        // Any earlier pending move is overwritten.
        moveStudentContext.value = group.id to student
    }
}
