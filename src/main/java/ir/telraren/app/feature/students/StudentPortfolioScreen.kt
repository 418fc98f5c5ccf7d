/*
 * Shows a student's portfolio as a scrolling list of subject folder cards, followed by a
 * table-of-contents preview button, a licensed export button and the export history. Screen data
 * comes from the view model's uiState; only the current export result and whether the preview is
 * open are kept locally, in remembered state. Both export paths write into exportResult, which the
 * lightbox reads until it is dismissed. A failed export is reported in the snackbar instead. The
 * preview dialog is drawn outside the Scaffold and only once both the student and the book have
 * loaded.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ir.telraren.app.feature.students.portfolio.PortfolioExportHistorySection
import ir.telraren.app.feature.students.portfolio.PortfolioPreviewHeader
import ir.telraren.app.feature.students.portfolio.PortfolioTablePreviewDialog
import ir.telraren.app.feature.students.portfolio.SubjectFolderCard
import ir.telraren.app.feature.students.portfolio.SubjectFolderSummary
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.launch

@Composable
fun StudentPortfolioScreen(
    bookId: String,
    studentId: String,
    onOpenSubject: (String) -> Unit,
    viewModel: StudentPortfolioViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so updates are gathered while the screen is at least
    // STARTED and paused otherwise.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Null means no result is pending; the two export callbacks set it and the lightbox's
    // onDismiss clears it back to null.
    var exportResult by remember { mutableStateOf<ExportResult?>(null) }
    var previewVisible by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar is a suspend function, and click callbacks are not coroutines, so the failure
    // path launches it in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // Because it reads exportResult, this call recomposes whenever an export finishes or the
    // result is dismissed.
    ExportResultLightbox(result = exportResult, onDismiss = { exportResult = null })

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "پوشه کار",
                subtitle = state.student?.let { "${it.firstName} ${it.lastName}" }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppTokens.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Spacer(Modifier.height(4.dp))
            }
            // Keys must be unique within the LazyColumn, so two folders with the same subjectName
            // would make Compose throw; keying by name also keeps each card's state with its
            // folder if the list reorders.
            items(
                items = state.subjectFolders,
                key = { folder: SubjectFolderSummary -> folder.subjectName }
            ) { folder: SubjectFolderSummary ->
                SubjectFolderCard(
                    summary = folder,
                    onOpen = { onOpenSubject(folder.subjectName) }
                )
            }
            item {
                Spacer(Modifier.height(8.dp))
                // Only flips the flag; the dialog itself is built in the previewVisible block
                // below the Scaffold.
                NavyPrimaryButton(
                    text = "نمایش فهرست محتوا",
                    onClick = { previewVisible = true },
                )
            }
            item {
                LicensedExportBlock {
                    GoldPrimaryButton(
                        text = "دریافت فهرست محتوا از کل پوشه کار",
                        onClick = {
                            viewModel.exportTableOfContents { result ->
                                result.onSuccess { exportResult = it }
                                    .onFailure { error ->
                                        scope.launch {
                                            // Exceptions with a null message fall back to the
                                            // fixed Persian text.
                                            snackbarHostState.showSnackbar(
                                                error.message ?: "دریافت فهرست محتوا انجام نشد"
                                            )
                                        }
                                    }
                            }
                        },
                    )
                }
            }
            item {
                LicensedExportBlock {
                    PortfolioExportHistorySection(
                        exports = state.exportHistory,
                        onSelect = { record ->
                            viewModel.exportFromHistory(record)?.let { exportResult = it }
                        },
                    )
                }
            }
            item {
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    if (previewVisible) {
        val student = state.student
        val book = state.book
        // If either value is still null, nothing is drawn but previewVisible stays true, so the
        // dialog appears by itself once both load.
        if (student != null && book != null) {
            val header = PortfolioPreviewHeader(
                studentName = "${student.firstName} ${student.lastName}",
                gradeName = student.gradeLevel.displayName,
                schoolName = book.schoolName,
                teacherName = book.teacherFullName,
                academicYear = book.academicYear,
            )
            // Closing the dialog resets the flag, which is the only way it goes back to false.
            PortfolioTablePreviewDialog(
                header = header,
                // Only subjects that actually contain work items are shown
                worksBySubject = state.worksBySubject.filterValues { it.isNotEmpty() },
                onDismiss = { previewVisible = false },
            )
        }
    }
}
