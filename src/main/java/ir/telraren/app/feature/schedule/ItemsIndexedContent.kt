/*
 * Renders one SubjectHours row by index, wiring its step-up, step-down, edit and remove actions to
 * the view model and the shared editing state.
 */
package ir.telraren.app.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.telraren.app.domain.model.SubjectHours

class ItemsIndexedContent(
    private val items: List<SubjectHours>,
    private val viewModel: ScheduleViewModel,
    private val editingSubject: MutableState<SubjectHours?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val subject = items[index]
        // The lambdas are remembered per subject, so they are rebuilt only when the subject or
        // view model changes; the hour buttons pass +1 and -1.
        SubjectHoursRow(
            subject,
            remember(viewModel, subject) { { viewModel.adjustHours(subject.subjectName, 1) } },
            remember(viewModel, subject) { { viewModel.adjustHours(subject.subjectName, -1) } },
            remember(subject) { { editingSubject.value = subject } },
            remember(viewModel, subject) { { viewModel.removeSubject(subject.subjectName) } },
        )
    }
}
