/*
 * Renders one student's attendance analysis from the view model's UI state. The screen has a
 * period chip row, a month or date-range picker that depends on the chosen period, a card with
 * five status counts and their percentages, export buttons, and the records of the period. Every
 * choice goes to the view model through selectPeriod, selectMonth, selectRangeStart or
 * selectRangeEnd, and the screen then redraws from the updated state. Export runs in a coroutine
 * tied to this composition and stores its outcome in local state, which feeds ExportResultLightbox
 * or a failure line.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.WarningOrange
import ir.telraren.app.util.ExportResult
import kotlinx.coroutines.launch

/** Background and text colour of an attendance status. */
internal fun attendanceColors(status: AttendanceStatus): Pair<Color, Color> = when (status) {
    // Each status maps to a light background and a darker text colour, and StatLine uses only the
    // text colour. The when has no else branch, so adding an AttendanceStatus entry will not
    // compile until a pair is added here.
    AttendanceStatus.PRESENT -> Color(0xFFC8E6C9) to SuccessGreen
    AttendanceStatus.EXCUSED -> Color(0xFFFFE0B2) to WarningOrange
    AttendanceStatus.UNEXCUSED -> Color(0xFFFFCDD2) to ErrorRed
    AttendanceStatus.LATE -> Color(0xFFFFF9C4) to Color(0xFFF57F17)
    AttendanceStatus.EARLY_LEAVE -> Color(0xFFE1BEE7) to Color(0xFF6A1B9A)
}

/**
 * Gives the chip label for each period. The when is exhaustive over the enum, so a new
 * AttendanceReportPeriod entry also needs a title here.
 */
private fun periodTitle(period: AttendanceReportPeriod): String = when (period) {
    AttendanceReportPeriod.TODAY -> "امروز"
    AttendanceReportPeriod.MONTHLY -> "ماهانه"
    AttendanceReportPeriod.THREE_MONTHS -> "سه ماه"
    AttendanceReportPeriod.SIX_MONTHS -> "شش ماه"
    AttendanceReportPeriod.DATE_RANGE -> "بازه دلخواه"
}

/** One student's attendance for a chosen period: counts with percentages, the records, export. */
@Composable
fun StudentAttendanceAnalysisScreen(
    bookId: String,
    studentId: String,
    viewModel: StudentAttendanceAnalysisViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, and every section below
    // reads from this one snapshot.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This scope is cancelled when the screen leaves the composition, which also cancels any
    // export still running.
    val scope = rememberCoroutineScope()
    // A non-null exportResult feeds the lightbox. exportFailed is tracked separately because a
    // failed export leaves the result null.
    var exportResult by remember { mutableStateOf<ExportResult?>(null) }
    var exportFailed by remember { mutableStateOf(false) }
    // Sits outside the LazyColumn. Dismissing it clears exportResult, while exportFailed keeps its
    // value until the next export.
    ExportResultLightbox(result = exportResult, onDismiss = { exportResult = null })

    // The 132 dp bottom padding leaves extra space below the last record.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text("تحلیل حضور و غیاب", color = Navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            // Until the student has loaded, the subtitle is an empty string rather than showing
            // the grade name alone.
            Text(
                state.student?.let { "${it.firstName} ${it.lastName} · ${state.gradeName}" }.orEmpty(),
                color = AppTokens.textSecondary,
            )
        }
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip is shown per enum entry, in declaration order. The selected chip comes
                // from state, so a tap appears only after the view model updates selectedPeriod.
                AttendanceReportPeriod.entries.forEach { period ->
                    FilterChip(
                        selected = state.selectedPeriod == period,
                        onClick = { viewModel.selectPeriod(period) },
                        label = { Text(periodTitle(period)) },
                    )
                }
            }
        }
        item {
            // Only MONTHLY and DATE_RANGE take extra input. TODAY, THREE_MONTHS and SIX_MONTHS
            // show nothing in this item.
            when (state.selectedPeriod) {
                AttendanceReportPeriod.MONTHLY -> PersianMonthPickerField(
                    selectedMonthKey = state.monthKey,
                    onMonthKeyChange = viewModel::selectMonth,
                    academicYear = state.academicYear,
                    allowAll = false,
                )
                AttendanceReportPeriod.DATE_RANGE -> Column {
                    // The start and end dates go to separate view-model calls, and nothing here
                    // checks that the start comes before the end.
                    PersianDatePickerField(value = state.rangeStart, onValueChange = viewModel::selectRangeStart, label = "از تاریخ")
                    PersianDatePickerField(value = state.rangeEnd, onValueChange = viewModel::selectRangeEnd, label = "تا تاریخ")
                }
                else -> Unit
            }
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(AppTokens.radiusMd.dp),
                colors = CardDefaults.cardColors(containerColor = AppTokens.surface),
            ) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(state.periodLabel, color = Navy900, fontWeight = FontWeight.Bold)
                    // The five lines always appear in this fixed order. The percent strings arrive
                    // already formatted from the state, and only the counts are converted to
                    // Persian digits, inside StatLine.
                    StatLine(AttendanceStatus.PRESENT, state.presentCount, state.presentPercent)
                    StatLine(AttendanceStatus.EXCUSED, state.excusedCount, state.excusedPercent)
                    StatLine(AttendanceStatus.UNEXCUSED, state.unexcusedCount, state.unexcusedPercent)
                    StatLine(AttendanceStatus.LATE, state.lateCount, state.latePercent)
                    StatLine(AttendanceStatus.EARLY_LEAVE, state.earlyLeaveCount, state.earlyLeavePercent)
                }
            }
        }
        item {
            LicensedExportBlock {
              Column {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both buttons share one handler. The boolean chooses the format: true gives
                    // PDF and false gives an image.
                    listOf(true to "خروجی PDF", false to "خروجی تصویر").forEach { (asPdf, label) ->
                        TextButton(onClick = {
                            scope.launch {
                                // A null return counts as a failed export.
                                val result = exportAttendanceResult(viewModel, asPdf, context)
                                // The flag is set on every attempt, so a successful retry after a
                                // failure hides the failure line again.
                                exportFailed = result == null
                                exportResult = result
                            }
                        }) { Text(label) }
                    }
                }
                if (exportFailed) Text("خروجی گرفته نشد.", color = AppTokens.error)
              }
            }
        }
        item { Text("سوابق این بازه", color = Navy900, fontWeight = FontWeight.Bold) }
        // The empty message is added as its own item. The items call below then produces no rows,
        // because the size is zero.
        if (state.periodRecords.isEmpty()) {
            item { Text("موردی برای نمایش وجود ندارد.", color = AppTokens.textSecondary) }
        }
        // Rows are keyed by record id, so ids must be unique within periodRecords, because a
        // LazyColumn rejects duplicate keys. Each row reads the list at the time it is composed.
        items(state.periodRecords.size, key = { state.periodRecords[it].id }) { index ->
            AttendanceItemContent(state.periodRecords, index)
        }
    }
}

@Composable
private fun StatLine(status: AttendanceStatus, count: Int, percent: String) {
    // Shows a line such as "Present: 12 (60%)" with the count in Persian digits, coloured with the
    // status's text colour.
    Text(
        "${status.displayName}: ${PersianDateFormatter.toPersianDigits(count)} ($percent)",
        color = attendanceColors(status).second,
    )
}
