/*
 * Chooses which objectives screen to show for a book, based on whether the book's grade spans
 * several grades. ObjectivesEntryScreen waits for the book from its view model, then shows either
 * the grade hub or the single-grade ObjectivesScreen. The hub reads its own view model's state and
 * shows either a prompt or one item per grade, passing item clicks to onOpenGrade.
 */
package ir.telraren.app.feature.objectives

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
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

/**
 * Shows an empty-state prompt when no grades are available, otherwise a list of grade items. Every
 * item has isComplete false and the same text for both labels, so each one reads the same
 * whichever label gradeHubItem picks.
 */
@Composable
fun MultiGradeObjectivesHubScreen(
    bookId: String,
    onOpenGrade: (Int) -> Unit,
    viewModel: MultiGradeObjectivesHubViewModel = hiltViewModel()
) {
    // Each new state triggers a recomposition; collection pauses while the lifecycle is below
    // STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The header subtitle stays null until both the book and its grade are present.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "اهداف آموزشی",
                subtitle = state.book?.grade?.displayName
            )
        },
        containerColor = AppTokens.background
    ) { innerPadding ->
        if (state.grades.isEmpty()) {
            // innerPadding is applied first so the content stays clear of the top bar, then the
            // extra 32dp inset is added.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // This asks the user to register students with a grade first, since that is where
                // the hub's grades come from.
                Text("ابتدا دانش‌آموزان را با پایه تحصیلی ثبت کنید.", color = navy900, fontWeight = FontWeight.Bold)
            }
        } else {
            MultiGradeHubScreen(
                title = "انتخاب پایه",
                subtitle = "اهداف آموزشی هر پایه جداگانه مدیریت می‌شود",
                infoBanner = "برای هر پایه‌ای که در بخش دانش‌آموزان ثبت شده، اهداف آموزشی مجزا تعریف و در ارزشیابی استفاده می‌شود.",
                items = state.grades.map { grade ->
                    gradeHubItem(
                        grade = grade,
                        isComplete = false,
                        completeLabel = "مدیریت اهداف",
                        pendingLabel = "مدیریت اهداف"
                    )
                },
                onItemClick = onOpenGrade,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )
        }
    }
}

@Composable
fun ObjectivesEntryScreen(
    bookId: String,
    onOpenGrade: (Int) -> Unit,
    onSubjectClick: (Int, String) -> Unit,
    viewModel: ObjectivesEntryViewModel = hiltViewModel()
) {
    val book by viewModel.book.collectAsStateWithLifecycle()
    // Nothing is shown until the book has loaded.
    val loadedBook = book ?: return
    if (loadedBook.grade.isMultiGrade) {
        // The hub gets its view model from hiltViewModel by default rather than sharing this
        // screen's one.
        MultiGradeObjectivesHubScreen(bookId, onOpenGrade)
    } else {
        // ObjectivesScreen reports only a subject string, so the grade code from the loaded book
        // is added before calling onSubjectClick.
        ObjectivesScreen(
            bookId = bookId,
            onSubjectClick = { subject ->
                onSubjectClick(loadedBook.grade.code, subject)
            }
        )
    }
}
