/*
 * Chooses which budget screen to show for a book. BudgetEntryScreen collects the book from
 * BudgetEntryViewModel and draws nothing until it is non-null. A multi-grade book goes to
 * MultiGradeBudgetHubScreen, which uses its own view model to list grades and passes the tapped
 * grade's Int to onOpenGrade. Any other book opens BudgetScreen directly. The hub shows a prompt
 * to register students with their grades when its grade list is empty.
 */
package ir.telraren.app.feature.budget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MultiGradeHubScreen
import ir.telraren.app.ui.components.gradeHubItem
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.AppTokens

/**
 * Grade hub for the yearly budget of multi-grade books; each grade opens
 * its own budget manager.
 */
@Composable
fun MultiGradeBudgetHubScreen(
    bookId: String,
    onOpenGrade: (Int) -> Unit,
    viewModel: MultiGradeBudgetHubViewModel = hiltViewModel(),
) {
    // The lifecycle-aware collection stops reading uiState while the screen is below the started
    // state, so the hub does no updates in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The header subtitle is read through state.book, so it stays empty until the hub's view model
    // has loaded a book with a grade.
    Scaffold(
        containerColor = AppTokens.background,
        topBar = {
            AppTopHeader(
                title = "بودجه‌بندی سالانه",
                subtitle = state.book?.grade?.displayName,
            )
        },
    ) { padding ->
        if (state.grades.isEmpty()) {
            // With no grades there is nothing to pick, so a single bold prompt replaces the hub.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "ابتدا دانش‌آموزان را با پایه تحصیلی ثبت کنید.",
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                )
            }
        } else {
            // Each grade becomes one hub item with the same label for both text slots, and
            // onOpenGrade is passed straight through as the click handler.
            MultiGradeHubScreen(
                title = "انتخاب پایه",
                subtitle = "بودجه‌بندی سالانه برای هر پایه جداگانه مدیریت می‌شود",
                infoBanner = "برای هر پایه‌ای که در بخش دانش‌آموزان ثبت شده، بودجه‌بندی سالانه مجزا تعریف می‌شود.",
                items = state.grades.map { grade ->
                    gradeHubItem(
                        grade,
                        false,
                        "مدیریت بودجه",
                        "مدیریت بودجه",
                    )
                },
                onItemClick = onOpenGrade,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            )
        }
    }
}

/**
 * Routes budget for multi-grade books to a grade hub, otherwise shows the
 * single-grade budget manager directly.
 */
@Composable
fun BudgetEntryScreen(
    bookId: String,
    onOpenGrade: (Int) -> Unit,
    viewModel: BudgetEntryViewModel = hiltViewModel(),
) {
    // The initial value is null from the view model's stateIn, so the first frames render nothing.
    val book by viewModel.book.collectAsStateWithLifecycle()
    when {
        // Showing nothing while the book is null keeps the single-grade screen from appearing
        // before the grade is known.
        book == null -> Unit
        // A null grade or a false flag both fall through to the single-grade BudgetScreen.
        book?.grade?.isMultiGrade == true -> MultiGradeBudgetHubScreen(bookId, onOpenGrade)
        else -> BudgetScreen(bookId = bookId)
    }
}
