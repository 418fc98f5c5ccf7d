package ir.telraren.app.feature.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ScheduleEntryScreen(
    bookId: String,
    onOpenGradeSchedule: (Int) -> Unit,
    viewModel: ScheduleEntryViewModel = hiltViewModel(),
) {
    val book by viewModel.book.collectAsStateWithLifecycle()
    // Nothing is drawn while the book is null, so neither screen shows before the grade is known.
    when {
        book == null -> Unit
        // A book with no grade goes to the single-grade screen.
        book!!.grade?.isMultiGrade() == true -> MultiGradeScheduleHubScreen(
            bookId = bookId,
            onOpenGradeSchedule = onOpenGradeSchedule,
        )
        else -> ScheduleScreen(bookId = bookId)
    }
}
