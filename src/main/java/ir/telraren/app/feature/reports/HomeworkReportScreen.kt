/*
 * Renders the homework report for a book: it collects HomeworkReportViewModel's uiState, lets the
 * user pick a reporting period, draws charts of student counts per homework status, lists
 * searchable per-student cards and exports the report as PDF or PNG. Period choices go straight to
 * the ViewModel, and each new state recomposes the charts, the list and the export request. Search
 * text and the export flow live in local Compose state. The export button opens a format chooser,
 * the chosen format runs buildExportResult on the IO dispatcher, and a non-null result is handed
 * to the result lightbox.
 */
package ir.telraren.app.feature.reports

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ChartSlice
import ir.telraren.app.ui.components.ColoredHorizontalBarChart
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.ReportExportFormatLightbox
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.components.filterStudentNames
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.CanvasSoft
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.HomeworkReportExportHelper
import ir.telraren.app.util.HomeworkReportExportRequest
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The five status colors are shared by the donut chart, the bar chart and each student card, so a
 * status shows in the same color everywhere on the screen.
 */
private val DoneColor = Color(0xFF2E7D32)
private val PartialColor = Color(0xFFF57F17)
private val NotDoneColor = Color(0xFFC62828)
private val NoEffectColor = Color(0xFF00897B)
private val UnreviewedColor = Color(0xFF78909C)

@Composable
fun HomeworkReportScreen(
    bookId: String,
    viewModel: HomeworkReportViewModel = hiltViewModel(),
) {
    // Collected with collectAsStateWithLifecycle, so the state is only gathered while the screen's
    // lifecycle is active; every read of state below is a snapshot of the latest uiState.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val license = LocalAppLicense.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A non-null value here is passed to ExportResultLightbox, whose dismiss callback sets it back
    // to null. showExportFormat controls the format chooser, and exportBusy blocks a second export
    // while one runs.
    var pendingExport by remember { mutableStateOf<ExportResult?>(null) }
    var showExportFormat by remember { mutableStateOf(false) }
    var exportBusy by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }

    // Recomputed only when the stats list or the query changes. A blank query keeps every row.
    // Otherwise a row stays when filterStudentNames returns anything for the two-element list
    // holding the row's display name and full name, so a match on either name keeps it.
    val filteredStudents = remember(state.studentStats, searchQuery) {
        if (searchQuery.isBlank()) state.studentStats
        else state.studentStats.filter { row ->
            filterStudentNames(listOf(row.displayName, row.fullName), searchQuery).isNotEmpty()
        }
    }
    // Total of the five status counts, for example 10 + 3 + 2 + 1 + 4 = 20. Zero switches the
    // chart card to its empty message, and any other value becomes the donut total.
    val reportedStudents = state.doneStudents +
        state.partialStudents +
        state.notDoneStudents +
        state.noEffectStudents +
        state.unreviewedStudents

    // Keyed on the whole state, so the request is rebuilt on every state change. A null book gives
    // empty strings through orEmpty. reportDate and generatedAt are read when the request is
    // built, which is the last state change, not when the export is tapped.
    val exportRequest = remember(state) {
        val book = state.book
        HomeworkReportExportRequest(
            teacherName = book?.teacherFullName.orEmpty(),
            schoolName = book?.schoolName.orEmpty(),
            gradeName = book?.grade?.displayName.orEmpty(),
            className = book?.className.orEmpty(),
            academicYear = book?.academicYear.orEmpty(),
            studentCount = state.studentCount,
            rangeLabel = state.periodLabel,
            reportDate = PersianDateFormatter.todayLabel(),
            generatedAt = PersianDateFormatter.formatShamsiFull(LocalDate.now()),
            teacherPhotoUri = state.teacherPhotoUri,
            doneStudents = state.doneStudents,
            partialStudents = state.partialStudents,
            notDoneStudents = state.notDoneStudents,
            noEffectStudents = state.noEffectStudents,
            unreviewedStudents = state.unreviewedStudents,
            studentStats = state.studentStats,
        )
    }

    // Builds the export off the main thread; ignored while another export is running.
    fun runExport(asPdf: Boolean) {
        // exportBusy is set before the coroutine starts, so a second tap that arrives before the
        // export finishes returns here instead of launching a second export.
        if (exportBusy) return
        exportBusy = true
        scope.launch {
            // The export helpers write files, so they run on Dispatchers.IO. The lines after
            // withContext run back on the scope's dispatcher, where changing Compose state and
            // showing a Toast are allowed.
            val result = withContext(Dispatchers.IO) {
                buildExportResult(asPdf, context, exportRequest)
            }
            // Busy is cleared and the chooser is closed whether or not the export succeeded. A
            // null result means the export failed and only shows the error toast.
            exportBusy = false
            showExportFormat = false
            if (result != null) pendingExport = result
            else Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
        }
    }

    // This call runs on every composition, even while pendingExport is null.
    ExportResultLightbox(
        pendingExport,
        { pendingExport = null },
        "ذخیره در دستگاه",
        "ارسال به ...",
    )

    // Arguments are passed by position: the busy flag, then the PDF export, the image export and
    // the dismiss action. Dismissing is ignored while an export is running, so the chooser cannot
    // close under a running export.
    if (showExportFormat) {
        ReportExportFormatLightbox(
            exportBusy,
            { runExport(true) },
            { runExport(false) },
            { if (!exportBusy) showExportFormat = false },
        )
    }

    val screenBg = AppTokens.background

    // The header subtitle and the chart card both show state.periodLabel, so both follow the
    // period chosen in the selector.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "گزارش تکالیف",
                subtitle = state.periodLabel,
            )
        },
        containerColor = screenBg,
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The selector holds no state of its own. It calls the ViewModel methods by reference,
            // and the result comes back through uiState.
            item {
                HomeworkPeriodSelector(
                    state = state,
                    onSelectPeriod = viewModel::selectPeriod,
                    onRangeStart = viewModel::selectRangeStart,
                    onRangeEnd = viewModel::selectRangeEnd,
                    onSelectMonth = viewModel::selectMonth,
                )
            }

            item {
                // The button opens the format chooser only when no export is running and the book
                // has at least one student; with an empty stats list, nothing can be exported.
                LicensedExportBlock {
                    GoldPrimaryButton(
                        text = if (exportBusy) "در حال آماده‌سازی خروجی..." else "دریافت خروجی گزارش",
                        enabled = !exportBusy && state.studentStats.isNotEmpty(),
                        onClick = { showExportFormat = true },
                    )
                }
            }

            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = CanvasSoft),
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        Text(
                            "نمودارهای گزارش",
                            fontWeight = FontWeight.Bold,
                            color = navy900,
                        )
                        Text(
                            state.periodLabel,
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFF78909C),
                        )
                        // With no counted students the card explains why: a homeworkCount of zero
                        // means no homework exists in the period, and any other value means
                        // homework exists but no student had it assigned.
                        if (reportedStudents == 0) {
                            Text(
                                if (state.homeworkCount == 0) {
                                    "برای این بازه زمانی تکلیفی ثبت نشده است."
                                } else {
                                    "برای این بازه دانش‌آموزی با تکلیف اختصاص‌یافته وجود ندارد."
                                },
                                color = Color(0xFF78909C),
                            )
                        } else {
                            SectionTitleBar(title = "نمودار دایره‌ای")
                            // total is reportedStudents, which is at least 1 in this branch. The
                            // five slices are in the same order, labels and colors as the bars
                            // below.
                            DonutChart(
                                slices = listOf(
                                    ChartSlice("انجام‌شده", state.doneStudents, DoneColor),
                                    ChartSlice("ناقص", state.partialStudents, PartialColor),
                                    ChartSlice("انجام‌نشده", state.notDoneStudents, NotDoneColor),
                                    ChartSlice("بدون تاثیر", state.noEffectStudents, NoEffectColor),
                                    ChartSlice("بررسی‌نشده آموزگار", state.unreviewedStudents, UnreviewedColor),
                                ),
                                centerText = "۱۰۰٪",
                                total = reportedStudents.coerceAtLeast(1),
                                showLegend = true,
                            )
                            SectionTitleBar(title = "نمودار میله‌ای تعداد دانش‌آموزان")
                            ColoredHorizontalBarChart(
                                listOf(
                                    Triple("انجام‌شده", state.doneStudents, DoneColor),
                                    Triple("ناقص", state.partialStudents, PartialColor),
                                    Triple("انجام‌نشده", state.notDoneStudents, NotDoneColor),
                                    Triple("بدون تاثیر", state.noEffectStudents, NoEffectColor),
                                    Triple("بررسی‌نشده آموزگار", state.unreviewedStudents, UnreviewedColor),
                                ),
                            )
                        }
                    }
                }
            }

            item {
                SectionTitleBar(title = "وضعیت هر دانش‌آموز")
            }

            item {
                StudentQuickSearchField(
                    query = searchQuery,
                    onQueryChange = { searchQuery = it },
                )
            }

            // Two separate empty messages: an empty stats list means the book has no students, and
            // an empty filtered list means the search matched no one. The items call below then
            // adds no rows.
            if (state.studentStats.isEmpty()) {
                item {
                    Text(
                        "هنوز دانش‌آموزی برای این کتاب ثبت نشده است.",
                        color = Color(0xFF78909C),
                    )
                }
            } else if (filteredStudents.isEmpty()) {
                item {
                    Text(
                        "دانش‌آموزی با این عبارت در این بازه پیدا نشد.",
                        color = Color(0xFF78909C),
                    )
                }
            }

            // studentId is the item key, so it must be unique in the list, because LazyColumn
            // rejects duplicate keys. The key also keeps each card with its student when the
            // filter changes.
            items(
                filteredStudents,
                key = { it.studentId },
            ) { stat ->
                StudentReportCard(stat = stat)
            }
        }
    }
}

@Composable
private fun HomeworkPeriodSelector(
    state: HomeworkReportUiState,
    onSelectPeriod: (HomeworkReportPeriod) -> Unit,
    onRangeStart: (LocalDate) -> Unit,
    onRangeEnd: (LocalDate) -> Unit,
    onSelectMonth: (String?) -> Unit,
) {
    // When no month is selected, the fallback comes from defaultEvaluationMonthKey for the book's
    // academic year. Only the multi-month pickers use this fallback; the monthly picker gets the
    // raw, possibly null, key.
    val selectedMonthKey = state.selectedMonthKey
        ?: PersianDateFormatter.defaultEvaluationMonthKey(state.book?.academicYear)
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("انتخاب بازه گزارش", fontWeight = FontWeight.Bold, color = navy900)
            // Five period buttons sit in two rows. In the second row the date-range button has
            // weight 2 against the six-month button's 1, so it takes two thirds of that row. For
            // example, a 300dp row minus the 6dp gap leaves 294dp, split into 98dp and 196dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                    PeriodButton(
                        "ماهانه",
                        state.selectedPeriod == HomeworkReportPeriod.MONTHLY,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelectPeriod(HomeworkReportPeriod.MONTHLY) },
                    )
                    PeriodButton(
                        "دوماهه",
                        state.selectedPeriod == HomeworkReportPeriod.TWO_MONTHS,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelectPeriod(HomeworkReportPeriod.TWO_MONTHS) },
                    )
                    PeriodButton(
                        "سه‌ماهه",
                        state.selectedPeriod == HomeworkReportPeriod.THREE_MONTHS,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelectPeriod(HomeworkReportPeriod.THREE_MONTHS) },
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    PeriodButton(
                        "شش‌ماهه",
                        state.selectedPeriod == HomeworkReportPeriod.SIX_MONTHS,
                        modifier = Modifier.weight(1f),
                        onClick = { onSelectPeriod(HomeworkReportPeriod.SIX_MONTHS) },
                    )
                    PeriodButton(
                        "از تاریخ تا تاریخ",
                        state.selectedPeriod == HomeworkReportPeriod.DATE_RANGE,
                        modifier = Modifier.weight(2f),
                        onClick = { onSelectPeriod(HomeworkReportPeriod.DATE_RANGE) },
                    )
            }

            // The picker changes with the period. One month picks the report month, the two-,
            // three- and six-month periods pick a start month, and a date range shows two date
            // pickers that each send their date to the ViewModel separately.
            when (state.selectedPeriod) {
                HomeworkReportPeriod.MONTHLY -> {
                    PersianMonthPickerField(
                        selectedMonthKey = state.selectedMonthKey,
                        onMonthKeyChange = onSelectMonth,
                        label = "ماه گزارش",
                        academicYear = state.book?.academicYear,
                        allowAll = false,
                        onlySelectable = true,
                    )
                }
                HomeworkReportPeriod.TWO_MONTHS,
                HomeworkReportPeriod.THREE_MONTHS,
                HomeworkReportPeriod.SIX_MONTHS,
                -> {
                    PersianMonthPickerField(
                        selectedMonthKey = selectedMonthKey,
                        onMonthKeyChange = onSelectMonth,
                        label = "ماه شروع گزارش",
                        academicYear = state.book?.academicYear,
                        allowAll = false,
                        onlySelectable = true,
                    )
                }
                HomeworkReportPeriod.DATE_RANGE -> {
                    PersianDatePickerField(
                        selected = state.rangeStart,
                        onSelectedChange = onRangeStart,
                        label = "از تاریخ",
                    )
                    PersianDatePickerField(
                        selected = state.rangeEnd,
                        onSelectedChange = onRangeEnd,
                        label = "تا تاریخ",
                    )
                }
            }
            // The label comes from state rather than from the picker values, so it shows whatever
            // period the ViewModel last resolved.
            Text(
                state.periodLabel,
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF546E7A),
            )
        }
    }
}

@Composable
private fun PeriodButton(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // A selected button changes its fill color, gains 3dp of elevation and uses bold white text.
    // Unselected buttons are flat, with medium-weight navy text. The fixed 44dp height keeps the
    // buttons in a row the same size whatever their label length.
    Card(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(if (selected) 0xFF1565C0 else 0xFFF1F5F9),
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (selected) 3.dp else 0.dp,
        ),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label,
                color = if (selected) Color.White else navy900,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** One student's homework counts per status; the assigned total comes first. */
@Composable
private fun StudentReportCard(stat: HomeworkStudentStat) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // Counts are shown through toPersianDigits, like the other numbers on this screen.
        Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(stat.displayName, fontWeight = FontWeight.Bold, color = navy900)
            Text(
                "تکالیف: ${PersianDateFormatter.toPersianDigits(stat.assignedCount)}",
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF546E7A),
            )
            // The five status lines use the same labels, order and colors as the charts, so a
            // student's numbers read against the chart legend.
            listOf(
                Triple("انجام‌شده", stat.done, DoneColor),
                Triple("ناقص", stat.partial, PartialColor),
                Triple("انجام‌نشده", stat.notDone, NotDoneColor),
                Triple("بدون تاثیر", stat.noEffect, NoEffectColor),
                Triple("بررسی‌نشده آموزگار", stat.unreviewed, UnreviewedColor),
            ).forEach { (label, count, color) ->
                Text("$label: ${PersianDateFormatter.toPersianDigits(count)}", color = color, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Same pattern as the evaluation report export: a failed export comes back as null. */
private fun buildExportResult(asPdf: Boolean, context: Context, request: HomeworkReportExportRequest): ExportResult? =
    if (asPdf) {
        // getOrNull turns any failure from the helper into null and skips the wrap. A produced uri
        // is wrapped by ExportFileHelper.fromUri with the PDF MIME type, a file name and the share
        // label.
        HomeworkReportExportHelper.exportPdf(context, request).getOrNull()
            ?.let { ExportFileHelper.fromUri(it, "application/pdf", "گزارش-تکالیف.pdf", "ارسال به ...") }
    } else {
        // Same flow for the image export, with the PNG MIME type and a .png file name.
        HomeworkReportExportHelper.exportImage(context, request).getOrNull()
            ?.let { ExportFileHelper.fromUri(it, "image/png", "گزارش-تکالیف.png", "ارسال به ...") }
    }
