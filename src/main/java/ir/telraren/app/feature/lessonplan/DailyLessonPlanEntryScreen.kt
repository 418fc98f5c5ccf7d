/*
 * Shows the entry point of the daily lesson plan for one book and picks what to show from the view
 * model's book and grade state. Nothing is drawn while the book is still null. Single-grade books
 * get the regular daily plan directly. Multi-grade books get an empty-state message when no grades
 * are assigned, or otherwise a hub with one item per grade that passes clicks to onOpenGrade.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MultiGradeHubScreen
import ir.telraren.app.ui.components.gradeHubItem
import ir.telraren.app.ui.theme.AppTokens

@Composable
fun DailyLessonPlanEntryScreen(
    bookId: String,
    onOpenGrade: (Int) -> Unit,
    viewModel: DailyLessonPlanEntryViewModel = hiltViewModel()
) {
    val book by viewModel.book.collectAsStateWithLifecycle()
    val grades by viewModel.grades.collectAsStateWithLifecycle()
    // The book state starts as null, so the screen stays blank until the repository emits a book.
    if (book == null) return
    val gradeValue = book?.grade

    // Single-grade books go straight to the regular daily plan
    if (gradeValue == null || !gradeValue.isMultiGrade) {
        // The full daily plan is drawn in place of the hub, so no grade selection is ever needed
        // for these books.
        DailyLessonPlanScreen(bookId = bookId)
        return
    }

    // The grades state also starts as an empty list, so this message can appear briefly before the
    // schedule's grade codes arrive.
    if (grades.isEmpty()) {
        Scaffold(
            topBar = { AppTopHeader(title = "برنامه درسی روزانه", subtitle = book?.grade?.displayName) },
            containerColor = AppTokens.background
        ) { padding ->
            EmptyState("پایه‌ای برای نمایش برنامه روزانه وجود ندارد", "ابتدا در برنامه هفتگی چند پایه تخصیص دهید.", Modifier.fillMaxSize().padding(padding))
        }
        return
    }

    Scaffold(
        topBar = { AppTopHeader(title = "برنامه درسی روزانه", subtitle = book?.grade?.displayName) },
        containerColor = AppTokens.background
    ) { padding ->
        MultiGradeHubScreen(
            title = "انتخاب پایه",
            subtitle = "برنامه درسی روزانه برای هر پایه جداگانه",
            infoBanner = "برنامه درسی روزانه بر اساس برنامه هفتگی همان پایه نمایش داده می‌شود.",
            items = grades.map { grade ->
                gradeHubItem(
                    grade,
                    false,
                    "مشاهده",
                    "مشاهده"
                )
            },
            onItemClick = onOpenGrade,
            modifier = Modifier.fillMaxSize().padding(padding)
        )
    }
}
