/*
 * Renders the full report screen as a lazy list: the shared filter card, attendance and homework
 * charts, per-student homework lines and descriptive-evaluation cards, all built from
 * FullReportViewModel's state. It uses the same PDF or image export flow as the custom report
 * screen. User choices go to the view model through method references. Local state covers only the
 * format chooser, the busy flag and the finished export. When no student is selected, the list
 * stops after a hint. ReportFilterCard, defined here and also used by the custom report screen,
 * turns students into pick items and shows the pickers that match the chosen period.
 */
package ir.telraren.app.feature.reports

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ChartSlice
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.LineChart
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.StudentMultiSelectPicker
import ir.telraren.app.ui.components.StudentPickItem
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.FullReportExportRequest
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Muted color for hints, empty messages, secondary lines and the unreviewed slice of the homework
 * chart.
 */
private val MutedText = Color(0xFF78909C)

@Composable
fun FullReportScreen(
    bookId: String,
    viewModel: FullReportViewModel = hiltViewModel(),
) {
    // The latest emitted state is read on every composition, and all cards below take their data
    // from it.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These values are remembered only in composition. The chooser's visibility, the busy flag and
    // the result awaiting the lightbox are not part of the view model state.
    var showExportFormat by remember { mutableStateOf(false) }
    var exportBusy by remember { mutableStateOf(false) }
    var pendingExport by remember { mutableStateOf<ExportResult?>(null) }

    // Runs the export off the main thread; a second tap while busy is dropped.
    fun runExport(asPdf: Boolean) {
        if (exportBusy) return
        exportBusy = true
        // The request is taken from the state at tap time. Selection or period changes made during
        // the export do not affect the file being built.
        val request = state.toExportRequest()
        scope.launch {
            // exportFullReport runs on the IO dispatcher. A null return signals failure, and the
            // state writes that follow happen back on the composition scope.
            val result = withContext(Dispatchers.IO) { exportFullReport(asPdf, context, request) }
            // The busy flag is cleared and the chooser closed on both outcomes. The lightbox
            // receives only a non-null result; a null one shows an error toast.
            exportBusy = false
            showExportFormat = false
            if (result != null) pendingExport = result
            else Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
        }
    }

    // Dismissing clears pendingExport, so a new export can replace the result.
    ExportResultLightbox(result = pendingExport, onDismiss = { pendingExport = null })
    if (showExportFormat) {
        // The onDismiss guard keeps the chooser open while an export runs. The export coroutine
        // closes it when it ends.
        EvaluationExportFormatLightbox(
            busy = exportBusy,
            onPdf = { runExport(true) },
            onImage = { runExport(false) },
            onDismiss = { if (!exportBusy) showExportFormat = false },
        )
    }

    // The period label is shown as the header subtitle.
    Scaffold(
        topBar = { AppTopHeader(title = "گزارش کل", subtitle = state.periodLabel) },
        containerColor = AppTokens.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // Every change made in the filter goes straight to the view model. The list below
                // is rebuilt from the next uiState.
                ReportFilterCard(
                    students = state.students,
                    selectedIds = state.selectedStudentIds,
                    selectAll = state.selectAllStudents,
                    onSelectedChange = viewModel::setSelection,
                    onSelectAllChange = viewModel::setSelectAll,
                    book = state.book,
                    period = state.period,
                    monthKey = state.monthKey,
                    rangeStart = state.rangeStart,
                    rangeEnd = state.rangeEnd,
                    periodLabel = state.periodLabel,
                    onPeriod = viewModel::setPeriod,
                    onMonthKey = viewModel::setMonthKey,
                    onRangeStart = viewModel::setRangeStart,
                    onRangeEnd = viewModel::setRangeEnd,
                    onQuickRange = viewModel::applyQuickRange,
                )
            }
            // This screen has no section toggles, so a selection is the only precondition.
            // return@LazyColumn stops the builder after the hint, hiding the export button and all
            // charts.
            if (state.selectedStudentIds.isEmpty()) {
                item {
                    Text(
                        text = "برای مشاهده نمودارها و ساخت گزارش، دانش‌آموزان را از فیلتر بالا انتخاب کنید.",
                        color = MutedText,
                    )
                }
                return@LazyColumn
            }
            // The export button reads "preparing" text and stays disabled while exportBusy is
            // true.
            item {
                LicensedExportBlock {
                    GoldPrimaryButton(
                        text = if (exportBusy) "در حال آماده‌سازی خروجی..." else "دریافت خروجی گزارش",
                        onClick = { showExportFormat = true },
                        enabled = !exportBusy,
                    )
                }
            }
            // The attendance and homework cards are always added once students are selected. Each
            // card handles its own empty case.
            item { FullReportAttendanceCard(state) }
            item { FullReportHomeworkCard(state) }
            if (state.homeworkLines.isNotEmpty()) {
                item { SectionTitleBar(title = "جزئیات تکالیف هر دانش‌آموز") }
                // Homework lines are keyed by the raw studentId. The evaluation lists below add
                // prefixes, so their keys cannot collide with these, since lazy list keys must be
                // unique.
                items(state.homeworkLines, key = { it.studentId }) { line -> HomeworkLineCard(line) }
            }
            // The section title is always shown. hasEvaluation then chooses between the empty
            // message and the three evaluation lists.
            item { SectionTitleBar(title = "ارزشیابی توصیفی") }
            if (!state.hasEvaluation) {
                item { Text("ارزشیابی‌ای برای دانش‌آموزان انتخاب‌شده در این بازه ثبت نشده.", color = MutedText) }
            } else {
                // Counts are listed in a fixed order from EXCELLENT to NO_EFFECT and joined with
                // dashes. Zero counts are still listed. For example, excellent 3, good 1 and the
                // rest 0 gives five entries, with ۳ and ۱ followed by three ۰.
                items(state.subjectSummaries, key = { "subject_${it.subjectName}" }) { summary ->
                    MockupCard {
                        Text(summary.subjectName, color = navy900, fontWeight = FontWeight.Bold)
                        Text(
                            listOf(
                                DescriptiveLevel.EXCELLENT to summary.excellent,
                                DescriptiveLevel.GOOD to summary.good,
                                DescriptiveLevel.ACCEPTABLE to summary.acceptable,
                                DescriptiveLevel.NEEDS_IMPROVEMENT to summary.needs,
                                DescriptiveLevel.NO_EFFECT to summary.noEffect,
                            ).joinToString(" — ") { (level, count) -> "${level.displayName} ${fa(count)}" },
                            color = MutedText,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Each evaluation line shows subject and level. Its narrative is added below only
                // when it is not blank.
                items(state.studentEvals, key = { "eval_${it.studentId}" }) { eval ->
                    MockupCard {
                        Text(eval.displayName, color = navy900, fontWeight = FontWeight.Bold)
                        eval.lines.forEach { line ->
                            Text("${line.subjectName}: ${line.levelLabel}", style = MaterialTheme.typography.bodySmall)
                            if (line.narrative.isNotBlank()) {
                                Text(line.narrative, color = MutedText, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
                // The key combines studentId and heading, so one student can have several issued
                // cards as long as their headings differ.
                items(state.issuedCards, key = { "card_${it.studentId}_${it.heading}" }) { card ->
                    MockupCard {
                        Text(card.heading, color = navy900, fontWeight = FontWeight.Bold)
                        card.lines.forEach { line ->
                            Text("${line.subjectName}: ${line.levelLabel}", style = MaterialTheme.typography.bodySmall)
                        }
                        // The teacher note line is skipped when the note is blank.
                        if (card.teacherNote.isNotBlank()) Text(card.teacherNote, color = MutedText, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * All numbers on this screen pass through this function and are shown in Persian digits.
 */
private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)

/**
 * A null book gives empty strings for teacher, school, grade, class and year. reportDate,
 * generatedAt and the heatmap month label are all computed at the moment of the call. The label is
 * formatted from heatmapMonthKey.
 */
private fun FullReportUiState.toExportRequest(): FullReportExportRequest = FullReportExportRequest(
    teacherName = book?.teacherFullName.orEmpty(),
    schoolName = book?.schoolName.orEmpty(),
    gradeName = book?.grade?.displayName.orEmpty(),
    className = book?.className.orEmpty(),
    academicYear = book?.academicYear.orEmpty(),
    studentCount = selectedStudentIds.size,
    rangeLabel = periodLabel,
    reportDate = PersianDateFormatter.todayLabel(),
    generatedAt = PersianDateFormatter.formatShamsiFull(LocalDate.now()),
    teacherPhotoUri = teacherPhotoUri,
    attendance = attendanceSummary,
    presentCountTrend = presentCountTrend,
    homeworkTotals = homeworkTotals,
    homeworkLines = homeworkLines,
    homeworkCount = homeworkCount,
    heatmapDays = heatmapDays,
    heatmapMonthLabel = PersianDateFormatter.monthLabel(heatmapMonthKey),
    evaluationSubjects = evaluationSubjects,
    evaluationLevelDistribution = evaluationLevelDistribution,
    evaluationSubjectBreakdowns = evaluationSubjectBreakdowns,
    evaluationStudentReports = evaluationStudentReports,
    subjectSummaries = subjectSummaries,
    studentEvals = studentEvals,
    issuedCards = issuedCards,
    classTrend = classTrend,
    subjectTrends = subjectTrends,
)

@Composable
private fun FullReportAttendanceCard(state: FullReportUiState) {
    // This card uses the summary's own total field, not a sum of its slices.
    val a = state.attendanceSummary
    MockupCard {
        Text("حضور و غیاب", color = navy900, fontWeight = FontWeight.Bold)
        // When there are no attendance records, return@MockupCard skips both the donut chart and
        // the present-count trend, because the trend is drawn inside the same card.
        if (a.total == 0) {
            Text("برای این بازه زمانی رکورد حضور ثبت نشده است.", color = MutedText)
            return@MockupCard
        }
        // The donut receives a.total as its total. Whether the five slices add up to it depends on
        // how the summary was built.
        DonutChart(
            slices = listOf(
                ChartSlice("حاضر", a.present, Color(0xFF2E7D32)),
                ChartSlice("غایب موجه", a.excused, Color(0xFFFFA000)),
                ChartSlice("غایب غیرموجه", a.unexcused, Color(0xFFC62828)),
                ChartSlice("تاخیر", a.late, Color(0xFF7B1FA2)),
                ChartSlice("خروج زودهنگام", a.earlyLeave, Color(0xFF00838F)),
            ),
            total = a.total,
        )
        // maxY is the largest y value, raised to at least 1f so an all-zero trend still gets a
        // positive scale. For example, values 12 and 15 give 15f, and values 0 and 0 give 1f.
        if (state.presentCountTrend.isNotEmpty()) {
            Text("تعداد حاضر در هر روز", color = MutedText, style = MaterialTheme.typography.bodySmall)
            LineChart(
                points = state.presentCountTrend,
                maxY = state.presentCountTrend.maxOf { it.second }.coerceAtLeast(1f),
            )
        }
    }
}

@Composable
private fun FullReportHomeworkCard(state: FullReportUiState) {
    val t = state.homeworkTotals
    // Unlike attendance, the total here is computed as the sum of the five status counts. For
    // example, done 4, partial 1 and the rest 0 give 5.
    val total = t.done + t.partial + t.notDone + t.noEffect + t.unreviewed
    MockupCard {
        // The title count comes from state.homeworkCount, a separate field from the computed total
        // above.
        Text("تکالیف (${fa(state.homeworkCount)} مورد)", color = navy900, fontWeight = FontWeight.Bold)
        if (total == 0) {
            Text("برای این بازه زمانی تکلیفی ثبت نشده است.", color = MutedText)
            // With a zero total, the card shows only its title and this message; the chart is
            // never drawn.
            return@MockupCard
        }
        DonutChart(
            slices = listOf(
                ChartSlice("انجام‌شده", t.done, Color(0xFF2E7D32)),
                ChartSlice("ناقص", t.partial, Color(0xFFF57F17)),
                ChartSlice("انجام‌نشده", t.notDone, Color(0xFFC62828)),
                ChartSlice("بدون تاثیر", t.noEffect, Color(0xFF00897B)),
                ChartSlice("بررسی‌نشده", t.unreviewed, MutedText),
            ),
            total = total,
        )
    }
}

/** One student's homework counts; used by the homework details list. */
@Composable
internal fun HomeworkLineCard(line: FullReportHomeworkLine) {
    // This card uses its own white Card with rounded corners instead of MockupCard.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // All five counts go into one small muted line, in the same order as the homework donut
        // slices.
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text(line.studentName, color = navy900, fontWeight = FontWeight.Bold)
            Text(
                "انجام‌شده ${fa(line.done)} — ناقص ${fa(line.partial)} — انجام‌نشده ${fa(line.notDone)} — " +
                    "بدون تاثیر ${fa(line.noEffect)} — بررسی‌نشده ${fa(line.unreviewed)}",
                color = MutedText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Student choice and report period shared by the full and custom reports: period chips, the month
 * or date pickers of the chosen period and quick ranges of the last 7 and 30 days.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ReportFilterCard(
    students: List<Student>,
    selectedIds: Set<String>,
    selectAll: Boolean,
    onSelectedChange: (Set<String>) -> Unit,
    onSelectAllChange: (Boolean) -> Unit,
    book: ClassBook?,
    period: FullReportPeriod,
    monthKey: String,
    rangeStart: LocalDate,
    rangeEnd: LocalDate,
    periodLabel: String,
    onPeriod: (FullReportPeriod) -> Unit,
    onMonthKey: (String) -> Unit,
    onRangeStart: (LocalDate) -> Unit,
    onRangeEnd: (LocalDate) -> Unit,
    onQuickRange: (Int) -> Unit,
) {
    // Pick items are rebuilt only when the students list changes. Names are last name then first
    // name, with blank parts dropped. For example, a blank first name gives just the last name,
    // with no trailing space.
    val pickItems = remember(students) {
        students.map { StudentPickItem(it.id, listOf(it.lastName, it.firstName).filter { n -> n.isNotBlank() }.joinToString(" ")) }
    }
    MockupCard {
        StudentMultiSelectPicker(
            label = "دانش‌آموزان",
            students = pickItems,
            selectedIds = selectedIds,
            selectAll = selectAll,
            onSelectedChange = onSelectedChange,
            onSelectAllChange = onSelectAllChange,
        )
        Text("بازه گزارش", color = navy900, fontWeight = FontWeight.Bold)
        // A chip is selected only when it equals the current period. Clicking a chip only reports
        // its value; the highlighted chip follows the new state.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(
                FullReportPeriod.MONTHLY to "ماهانه",
                FullReportPeriod.THREE_MONTHS to "سه‌ماهه",
                FullReportPeriod.SIX_MONTHS to "شش‌ماهه",
                FullReportPeriod.DATE_RANGE to "از تاریخ تا تاریخ",
            ).forEach { (value, label) ->
                FilterChip(selected = period == value, onClick = { onPeriod(value) }, label = { Text(label) })
            }
        }
        // DATE_RANGE shows start and end date pickers plus quick-range chips. Every other period
        // shows a single month picker instead.
        if (period == FullReportPeriod.DATE_RANGE) {
            PersianDatePickerField(value = rangeStart, onValueChange = onRangeStart, label = "از تاریخ")
            PersianDatePickerField(value = rangeEnd, onValueChange = onRangeEnd, label = "تا تاریخ")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The quick-range chips never appear selected. They pass a day count, 7 or 30, to
                // onQuickRange.
                FilterChip(selected = false, onClick = { onQuickRange(7) }, label = { Text("۷ روز اخیر") })
                FilterChip(selected = false, onClick = { onQuickRange(30) }, label = { Text("۳۰ روز اخیر") })
            }
        } else {
            // A null key from the picker is ignored, so a chosen month cannot be cleared, and
            // allowAll is off. Monthly uses one label, and the three- and six-month periods share
            // the other. academicYear is null when there is no book.
            PersianMonthPickerField(
                selectedMonthKey = monthKey,
                onMonthKeyChange = { key -> key?.let(onMonthKey) },
                label = if (period == FullReportPeriod.MONTHLY) "ماه گزارش" else "ماه پایانی گزارش",
                academicYear = book?.academicYear,
                allowAll = false,
            )
        }
        // The period label line is omitted when the label is blank.
        if (periodLabel.isNotBlank()) Text(periodLabel, color = MutedText, style = MaterialTheme.typography.bodySmall)
    }
}
