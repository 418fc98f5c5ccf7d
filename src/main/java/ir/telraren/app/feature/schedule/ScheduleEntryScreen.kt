/*
 * Routes the timetable entry point by book type and draws the multi-grade hub. ScheduleEntryScreen
 * waits for the book and then shows either the hub or the single timetable screen. The hub screen
 * collects MultiGradeScheduleHubViewModel's state and places a unified-mode switch above the grade
 * list. In per-grade mode with no grades yet, a prompt to register students with a grade replaces
 * the list. In unified mode a single shared item takes the place of the per-grade items.
 */
package ir.telraren.app.feature.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.components.MultiGradeHubScreen
import ir.telraren.app.ui.components.gradeHubItem
import ir.telraren.app.ui.components.unifiedHubItem
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ScheduleEntryScreen(
    bookId: String,
    onOpenGradeSchedule: (Int) -> Unit,
    viewModel: ScheduleEntryViewModel = hiltViewModel(),
) {
    // The flow starts as null while the book is loading, and during that time nothing is drawn.
    val book by viewModel.book.collectAsStateWithLifecycle()
    when {
        book == null -> Unit
        // Each branch hosts its own screen, and each screen gets its own view model through
        // hiltViewModel.
        book!!.grade.isMultiGrade -> MultiGradeScheduleHubScreen(
            bookId = bookId,
            onOpenGradeSchedule = onOpenGradeSchedule,
        )
        else -> ScheduleScreen(bookId = bookId)
    }
}

/**
 * Grade hub of a multi-grade book: one timetable per grade, or one shared timetable in unified mode.
 */
@Composable
fun MultiGradeScheduleHubScreen(
    bookId: String,
    onOpenGradeSchedule: (Int) -> Unit,
    viewModel: MultiGradeScheduleHubViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("یک برنامه برای همه پایه‌ها", modifier = Modifier.weight(1f), color = AppTokens.textPrimary)
            // The switch passes its new value straight to setScheduleMode. Its checked state comes
            // only from the stored settings, so it flips once the save has gone through.
            Switch(checked = state.unifiedMode, onCheckedChange = viewModel::setScheduleMode)
        }
        // The empty-grades prompt appears only in per-grade mode. Unified mode needs no grades and
        // still shows the hub.
        if (!state.unifiedMode && state.grades.isEmpty()) {
            Text(
                "ابتدا دانش‌آموزان را با پایه تحصیلی ثبت کنید.",
                modifier = Modifier.padding(32.dp),
                color = navy900,
                fontWeight = FontWeight.Bold,
            )
        } else {
            // Per-grade items and the unified item are mutually exclusive. In unified mode the
            // grade list is empty and only the shared item shows, marked by the confirmation
            // stored under code 0.
            MultiGradeHubScreen(
                title = "برنامه هفتگی",
                subtitle = state.book?.grade?.displayName,
                infoBanner = "برای هر پایه برنامه هفتگی جداگانه بسازید، یا حالت «یک برنامه برای همه پایه‌ها» را روشن کنید.",
                items = if (state.unifiedMode) emptyList() else state.grades.map { grade ->
                    gradeHubItem(grade, grade.code in state.confirmedGrades, "تأیید شده", "نیاز به تکمیل")
                },
                unifiedItem = if (state.unifiedMode) unifiedHubItem(0 in state.confirmedGrades) else null,
                onItemClick = onOpenGradeSchedule,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
