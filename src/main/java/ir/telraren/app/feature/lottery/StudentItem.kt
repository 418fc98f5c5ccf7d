/*
 * Renders the lazy-list row at a given index as a student row. It casts the entry to Student and
 * reads selection and winner status from the current LotteryUiState. It then hands remembered
 * toggle and profile callbacks to LotteryStudentRow.
 */
package ir.telraren.app.feature.lottery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import ir.telraren.app.domain.model.Student

internal class StudentItem(
    private val items: List<Any>,
    private val viewModel: LotteryViewModel,
    private val onOpenStudentProfile: (String) -> Unit,
    private val stateDelegate: State<LotteryUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the entry at this index is not a Student.
        val student = items[index] as Student
        val selected = stateDelegate.value.selectedIds.contains(student.id)
        // Is false when there is no winner, because a null id never equals the student's id.
        val winner = stateDelegate.value.winner?.id == student.id
        // Keyed on the view model and the student, so recomposing the same row reuses the callback
        // instance.
        val onToggle = remember(viewModel, student) { ToggleStudentAction(viewModel, student) }
        val onOpenProfile = remember(onOpenStudentProfile, student) {
            OpenStudentProfileAction(onOpenStudentProfile, student)
        }
        LotteryStudentRow(
            student,
            selected,
            winner,
            onToggle,
            onOpenProfile,
        )
    }
}
