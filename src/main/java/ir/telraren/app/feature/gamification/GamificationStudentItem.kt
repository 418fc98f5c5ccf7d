/*
 * Draws one student card for a lazy list. The student's point and warning totals are summed from
 * the shared UI state. Taps on history or warning only set historyStudent or warningTarget, and
 * the owner of those states opens the matching view.
 */
package ir.telraren.app.feature.gamification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.telraren.app.domain.model.Student

class GamificationStudentItem(
    private val items: List<Student>,
    private val state: State<GamificationUiState>,
    private val viewModel: GamificationViewModel,
    private val historyStudent: MutableState<Student?>,
    private val warningTarget: MutableState<Student?>,
) {
    @Composable
    fun Item(item: LazyItemScope, index: Int) {
        val student = items[index]
        // Each card scans the full points and warnings lists, so the work grows with students
        // times records, and a student with no records gets totals of 0.
        val studentPoints = state.value.points.filter { it.studentId == student.id }
        // For example, point records of 5 and 3 for this student give a total of 8.
        val studentPointTotal = studentPoints.sumOf { it.points }
        val studentWarnings = state.value.warnings.filter { it.studentId == student.id }
        val studentWarningTotal = studentWarnings.sumOf { it.count }
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            GamificationStudentDetails(
                student = student,
                viewModel = viewModel,
                totalPoints = studentPointTotal,
                totalWarnings = studentWarningTotal,
                onHistoryClick = { historyStudent.value = student },
                onWarningClick = { warningTarget.value = student },
            )
        }
    }
}
