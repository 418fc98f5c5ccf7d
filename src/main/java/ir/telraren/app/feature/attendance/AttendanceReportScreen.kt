/*
 * Shows the attendance report for one class book. It reads the view model's state, filters student
 * rows by a local search query, and lets the user export the report as PDF or Excel. Local flags
 * drive the export: the button opens a format lightbox, runExport builds the file off the main
 * thread, and a non-null result goes to a result lightbox. Period, month, heatmap and bar-detail
 * actions are passed to view model methods, which update the uiState that every section reads.
 */
package ir.telraren.app.feature.attendance

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.ReportExportFormatLightbox
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.components.filterStudentNames
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.util.AttendanceReportExportRequest
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

@Composable
fun AttendanceReportScreen(
    bookId: String,
    onOpenStudentProfile: (String) -> Unit = {},
    viewModel: AttendanceReportViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop reaching the screen while it is
    // below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isLicensed = LocalAppLicense.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the finished export file; it is set only by a successful runExport and cleared when
    // the result lightbox is dismissed.
    var pendingExport by remember { mutableStateOf<ExportResult?>(null) }
    var showExportFormat by remember { mutableStateOf(false) }
    // Prevents a second export from starting. It also disables the export button and stops the
    // format lightbox from being dismissed while a file is being built.
    var exportBusy by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    // Recomputed only when the stats list or the query changes. A blank query such as "  " keeps
    // every row. Otherwise each student's name is passed alone to filterStudentNames, and the row
    // is kept if that call returns a non-empty list.
    val filteredStats = remember(uiState.studentStats, searchQuery) {
        if (searchQuery.isBlank()) {
            uiState.studentStats
        } else {
            uiState.studentStats.filter { student ->
                filterStudentNames(listOf(student.name), searchQuery).isNotEmpty()
            }
        }
    }

    val book = uiState.book
    // Keyed on the whole uiState, so any state change rebuilds the request, including the date
    // fields taken from today. A null book turns each header field into an empty string instead of
    // failing.
    val exportRequest = remember(uiState) {
        AttendanceReportExportRequest(
            teacherName = book?.teacherFullName.orEmpty(),
            schoolName = book?.schoolName.orEmpty(),
            gradeName = book?.grade?.displayName.orEmpty(),
            className = book?.className.orEmpty(),
            academicYear = book?.academicYear.orEmpty(),
            studentCount = uiState.studentStats.size,
            rangeLabel = uiState.periodLabel,
            reportDate = PersianDateFormatter.todayLabel(),
            generatedAt = PersianDateFormatter.formatShamsiFull(LocalDate.now()),
            presentCount = uiState.presentCount,
            excusedCount = uiState.excusedCount,
            unexcusedCount = uiState.unexcusedCount,
            lateCount = uiState.lateCount,
            earlyLeaveCount = uiState.earlyLeaveCount,
            presentPercent = uiState.presentPercent,
            excusedPercent = uiState.excusedPercent,
            unexcusedPercent = uiState.unexcusedPercent,
            latePercent = uiState.latePercent,
            earlyLeavePercent = uiState.earlyLeavePercent,
            presentCountTrend = uiState.presentCountTrend,
            studentStats = uiState.studentStats,
            teacherPhotoUri = uiState.teacherPhotoUri,
            specialDays = uiState.specialDays,
        )
    }

    // A local function that captures the remembered flags and the coroutine scope, so both format
    // buttons share one busy guard.
    fun runExport(asPdf: Boolean) {
        // Returns at once if an export is already running, so a second tap cannot start a parallel
        // build.
        if (exportBusy) return
        exportBusy = true
        scope.launch {
            // The file is built on the IO dispatcher. Execution then returns to the composition
            // scope, which makes the state writes below safe on the main thread.
            val file = withContext(Dispatchers.IO) {
                exportAttendanceReport(asPdf, context, exportRequest)
            }
            // The busy flag is cleared and the format lightbox closed whether the export worked or
            // not. A null result shows a short error toast instead of the result lightbox.
            exportBusy = false
            showExportFormat = false
            if (file != null) {
                pendingExport = file
            } else {
                Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Composed on every recomposition and given pendingExport directly; dismissing it resets that
    // state to null.
    ExportResultLightbox(
        result = pendingExport,
        onDismiss = { pendingExport = null },
        saveLabel = "ذخیره در دستگاه",
        shareLabel = "ارسال به ...",
    )
    if (showExportFormat) {
        // Dismiss is ignored while exportBusy is true, so the lightbox stays open until runExport
        // finishes and closes it.
        ReportExportFormatLightbox(
            busy = exportBusy,
            onExportPdf = { runExport(asPdf = true) },
            onExportExcel = { runExport(asPdf = false) },
            onDismiss = {
                if (!exportBusy) showExportFormat = false
            },
        )
    }

    Box(Modifier.fillMaxSize()) {
        Scaffold(
            containerColor = AppTokens.background,
            topBar = {
                AppTopHeader(
                    title = "گزارش حضور و غیاب",
                    subtitle = uiState.periodLabel,
                )
            },
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    top = 20.dp,
                    end = 20.dp,
                    bottom = 132.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    AttendancePeriodSelector(
                        state = uiState,
                        onSelectPeriod = viewModel::selectPeriod,
                        onRangeStart = viewModel::selectRangeStart,
                        onRangeEnd = viewModel::selectRangeEnd,
                        onSelectMonth = viewModel::selectMonth,
                    )
                }
                item {
                    LicensedExportBlock {
                        // The button is enabled only when no export is running and there is at
                        // least one student stat to report.
                        GoldPrimaryButton(
                            text = if (exportBusy) {
                                "در حال آماده\u200cسازی خروجی..."
                            } else {
                                "دریافت خروجی گزارش"
                            },
                            onClick = { showExportFormat = true },
                            enabled = !exportBusy && uiState.studentStats.isNotEmpty(),
                        )
                    }
                }
                item {
                    AttendanceChartsSection(
                        state = uiState,
                        onBarClick = viewModel::openBarDetail,
                    )
                }
                item {
                    AttendanceHeatmapSection(
                        state = uiState,
                        onMonthChange = viewModel::selectHeatmapMonth,
                    )
                }
                // The special-days card is added only when there is at least one event.
                if (uiState.specialDays.isNotEmpty()) {
                    item {
                        ClassDayEventsCard(events = uiState.specialDays)
                    }
                }
                item(content = AttendanceReportScreenComposables.sectionTitle)
                item {
                    StudentQuickSearchField(
                        query = searchQuery,
                        onQueryChange = { searchQuery = it },
                    )
                }
                // The no-result message appears only when the query removed every row from a
                // non-empty list. An empty source list shows neither rows nor the message.
                if (filteredStats.isEmpty() && uiState.studentStats.isNotEmpty()) {
                    item(content = AttendanceReportScreenComposables.noResultText)
                }
                // Rows are keyed by studentId, so they keep their identity as the filter changes.
                // LazyColumn requires these keys to be unique.
                items(
                    count = filteredStats.size,
                    key = { index -> filteredStats[index].studentId },
                ) { index ->
                    with(remember(filteredStats) { AttendanceReportItemContent(filteredStats) { onOpenStudentProfile(it.studentId) } }) {
                        invoke(index)
                    }
                }
            }
        }
        // Placed inside the Box after the Scaffold so it draws above the list. Its contents come
        // from uiState, and closing it goes back through the view model.
        AttendanceBarDetailLightbox(
            category = uiState.barDetailCategory,
            students = uiState.barDetailStudents,
            onDismiss = viewModel::dismissBarDetail,
        )
    }
}
