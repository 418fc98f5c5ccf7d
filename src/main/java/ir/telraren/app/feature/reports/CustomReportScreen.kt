/*
 * Renders the custom report screen as a lazy list: the shared filter card and a section-toggle
 * card come first, then preview cards built from the view model's state, along with a PDF or image
 * export flow. Each user choice goes to the view model through a method reference, and the screen
 * redraws from the new uiState. The screen holds only three local values, all for export: whether
 * the format chooser is open, whether an export is running, and the finished result. The preview
 * stops early with a hint until at least one student is selected and sections.hasAny is true. Only
 * then do the export button, summary, breakdowns, detail cards and evaluation cards appear.
 */
package ir.telraren.app.feature.reports

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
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
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ColoredHorizontalBarChart
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.StudentSubjectLevelBar
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.CustomReportExportRequest
import ir.telraren.app.util.ExportResult
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Muted color shared by the hints, empty messages and detail lines in this file.
 */
private val CustomMuted = Color(0xFF78909C)
/**
 * Every bar of every breakdown chart gets this one color.
 */
private val CustomBarColor = Color(0xFF1565C0)

@Composable
fun CustomReportScreen(
    bookId: String,
    viewModel: CustomReportViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness. Every read below uses the latest emitted
    // value at the time of composition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These values live only in composition. showExportFormat opens the format chooser, exportBusy
    // disables the button and blocks parallel exports, and pendingExport holds a finished export
    // until its lightbox is dismissed.
    var showExportFormat by remember { mutableStateOf(false) }
    var exportBusy by remember { mutableStateOf(false) }
    var pendingExport by remember { mutableStateOf<ExportResult?>(null) }

    // Runs the export off the main thread; a second tap while busy is dropped.
    fun runExport(asPdf: Boolean) {
        if (exportBusy) return
        exportBusy = true
        // The request is built from the state at the moment of the tap, before the coroutine
        // starts. State changes made while the export runs do not reach this request.
        val request = state.toExportRequest()
        scope.launch {
            // exportReport runs on the IO dispatcher. A null return means the export failed.
            // Afterwards the coroutine resumes on the composition scope, where the writes below
            // happen.
            val result = withContext(Dispatchers.IO) { exportReport(asPdf, context, request) }
            // The busy flag is cleared and the chooser is closed on both success and failure. A
            // non-null result goes to the lightbox; a null one shows an error toast instead.
            exportBusy = false
            showExportFormat = false
            if (result != null) pendingExport = result
            else Toast.makeText(context, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show()
        }
    }

    // Dismissing the lightbox sets pendingExport back to null, so the same result is not offered
    // again.
    ExportResultLightbox(result = pendingExport, onDismiss = { pendingExport = null })
    if (showExportFormat) {
        // While an export runs, the dismiss callback does nothing. The chooser closes itself when
        // the export coroutine finishes.
        EvaluationExportFormatLightbox(
            busy = exportBusy,
            onPdf = { runExport(true) },
            onImage = { runExport(false) },
            onDismiss = { if (!exportBusy) showExportFormat = false },
        )
    }

    // The header subtitle repeats the period label. The list's bottom content padding is larger
    // than its other sides.
    Scaffold(
        topBar = { AppTopHeader(title = "گزارش سفارشی", subtitle = state.periodLabel) },
        containerColor = AppTokens.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // This filter card is the same one the full report screen uses, and every callback
                // goes straight to the view model.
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
            // The toggles sit above the early returns, so they stay reachable when every section
            // is off. Each toggle sends a copy of sections with one flag changed.
            item { CustomReportSectionsCard(state.sections, viewModel::setSections) }
            // return@LazyColumn ends the list builder, so nothing after this hint is added. The
            // two checks run in order: with no students and no sections, only the student hint
            // shows.
            if (state.selectedStudentIds.isEmpty()) {
                item { Text(text = "برای پیش‌نمایش گزارش، دانش‌آموزان را از فیلتر بالا انتخاب کنید.", color = CustomMuted) }
                return@LazyColumn
            }
            if (!state.sections.hasAny) {
                item { Text(text = "حداقل یک بخش گزارش را فعال کنید.", color = CustomMuted) }
                return@LazyColumn
            }
            // The export button can only be reached after both checks pass, and it is disabled
            // while exportBusy is true.
            item {
                LicensedExportBlock {
                    GoldPrimaryButton(
                        text = if (exportBusy) "در حال آماده‌سازی خروجی..." else "دریافت خروجی گزارش",
                        onClick = { showExportFormat = true },
                        enabled = !exportBusy,
                    )
                }
            }
            // The summary card always appears once the preview shows. Its individual lines depend
            // on the section flags.
            item { CustomReportSummaryCard(state.summary, state.sections) }
            if (state.breakdowns.isNotEmpty()) {
                item { SectionTitleBar(title = "تفکیک به تفکیک دانش‌آموز") }
                // Both per-student lists below key on studentId. The "detail_" and "eval_"
                // prefixes keep their keys from clashing, because lazy list keys must be unique.
                items(state.breakdowns, key = { it.key }) { breakdown -> CustomReportBreakdownCard(breakdown) }
            }
            // A student's detail card appears when either points or warnings are on. Inside the
            // card, only the enabled parts are drawn.
            if (state.sections.pointsAndDetails || state.sections.warningsAndDetails) {
                items(state.gamificationRows, key = { "detail_${it.studentId}" }) { row ->
                    CustomReportDetailCard(row, state.sections)
                }
            }
            if (state.sections.evaluationStatus) {
                item { SectionTitleBar(title = "وضعیت ارزشیابی ثبت‌شده") }
                // The section title always shows first. The empty message appears in addition to
                // the items call, which adds nothing for an empty list.
                if (state.evaluationStudentReports.isEmpty()) {
                    item { Text(text = "ارزشیابی‌ای برای دانش‌آموزان انتخاب‌شده در این بازه ثبت نشده.", color = CustomMuted) }
                }
                items(state.evaluationStudentReports, key = { "eval_${it.studentId}" }) { report ->
                    CustomReportEvaluationCard(report, state.evaluationSubjects)
                }
            }
        }
    }
}

/**
 * Every count shown on this screen goes through this function and is displayed in Persian digits.
 */
private fun faNum(value: Int): String = PersianDateFormatter.toPersianDigits(value)

/**
 * When book is null, the teacher, school, grade, class and year fields become empty strings rather
 * than failing. studentCount is the number of selected ids. reportDate and generatedAt are
 * computed when this function is called.
 */
private fun CustomReportUiState.toExportRequest(): CustomReportExportRequest = CustomReportExportRequest(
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
    sections = sections,
    summary = summary,
    studentRows = studentRows,
    gamificationRows = gamificationRows,
    breakdowns = breakdowns,
    evaluationStudentReports = evaluationStudentReports,
    evaluationSubjects = evaluationSubjects,
)

/** One labelled checkbox per report section. */
@Composable
private fun CustomReportSectionsCard(sections: CustomReportSections, onChange: (CustomReportSections) -> Unit) {
    MockupCard {
        Text("بخش‌های گزارش", color = navy900, fontWeight = FontWeight.Bold)
        // Each checkbox reports only its own new value. The card merges it into a copy of the
        // current sections before passing it to onChange.
        SectionCheck("حضور", sections.presentCount) { onChange(sections.copy(presentCount = it)) }
        SectionCheck("غیبت/تأخیر", sections.attendanceIssues) { onChange(sections.copy(attendanceIssues = it)) }
        SectionCheck("امتیاز", sections.pointsAndDetails) { onChange(sections.copy(pointsAndDetails = it)) }
        SectionCheck("اخطار", sections.warningsAndDetails) { onChange(sections.copy(warningsAndDetails = it)) }
        SectionCheck("ارزشیابی", sections.evaluationStatus) { onChange(sections.copy(evaluationStatus = it)) }
    }
}

@Composable
private fun SectionCheck(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, color = navy900)
    }
}

@Composable
private fun CustomReportSummaryCard(summary: CustomReportSummary, sections: CustomReportSections) {
    MockupCard {
        Text("خلاصه کل بازه", color = navy900, fontWeight = FontWeight.Bold)
        // Each line follows the same flag as its checkbox, and attendanceIssues controls two
        // lines. For example, with only presentCount on, the card shows the title and one line.
        if (sections.presentCount) Text("حاضر: ${faNum(summary.present)}")
        if (sections.attendanceIssues) {
            Text("غیبت موجه: ${faNum(summary.excused)} — غیبت غیرموجه: ${faNum(summary.unexcused)}")
            Text("تأخیر: ${faNum(summary.late)} — خروج زودهنگام: ${faNum(summary.earlyLeave)}")
        }
        if (sections.pointsAndDetails) Text("امتیاز: ${faNum(summary.totalPoints)}")
        if (sections.warningsAndDetails) Text("اخطار: ${faNum(summary.totalWarnings)}")
    }
}

/** A breakdown's total and one bar per student with a positive value. */
@Composable
internal fun CustomReportBreakdownCard(breakdown: CustomReportBreakdown) {
    MockupCard {
        Text("${breakdown.title} — جمع ${faNum(breakdown.total)}", color = navy900, fontWeight = FontWeight.Bold)
        // An empty bars list shows a placeholder instead of an empty chart. Otherwise each
        // destructured (name, count) pair becomes a triple carrying the shared bar color.
        if (breakdown.bars.isEmpty()) {
            Text("موردی ثبت نشده", color = CustomMuted, style = MaterialTheme.typography.bodySmall)
        } else {
            ColoredHorizontalBarChart(bars = breakdown.bars.map { (name, count) -> Triple(name, count, CustomBarColor) })
        }
    }
}

@Composable
private fun CustomReportDetailCard(row: CustomReportStudentRow, sections: CustomReportSections) {
    MockupCard {
        Text(row.studentName, color = navy900, fontWeight = FontWeight.Bold)
        // Points and warnings each show a total, then one line per detail entry. Either block can
        // appear without the other.
        if (sections.pointsAndDetails) {
            Text("امتیاز: ${faNum(row.totalPoints)}", fontWeight = FontWeight.Medium)
            row.pointDetails.forEach { DetailLineText(it) }
        }
        if (sections.warningsAndDetails) {
            Text("اخطار: ${faNum(row.totalWarnings)}", fontWeight = FontWeight.Medium)
            row.warningDetails.forEach { DetailLineText(it) }
        }
    }
}

@Composable
private fun DetailLineText(line: CustomReportDetailLine) {
    // Each line reads "date — title (value)", fills the card's width, and is drawn in the muted
    // small style.
    Text(
        "${line.dateLabel} — ${line.title} (${line.valueLabel})",
        modifier = Modifier.fillMaxWidth(),
        color = CustomMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** A student's level bar for every subject of the report, in the shared subject order. */
@Composable
internal fun CustomReportEvaluationCard(report: StudentEvaluationReportRow, subjects: List<String>) {
    MockupCard {
        Text(report.studentName, color = navy900, fontWeight = FontWeight.Bold)
        // report.subjectLevels[subject] is null for a subject with no entry in the map, and that
        // null is passed on to StudentSubjectLevelBar unchanged.
        subjects.forEach { subject -> StudentSubjectLevelBar(subject, report.subjectLevels[subject]) }
    }
}
