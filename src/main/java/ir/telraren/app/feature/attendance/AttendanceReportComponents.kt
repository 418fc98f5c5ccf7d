/*
 * Builds the Compose pieces of an attendance report screen: a period selector card, a card of
 * three charts, a monthly heatmap grid, and a full-screen dialog that lists students for one bar
 * category. None of them keeps report data of its own. Values come in from AttendanceReportUiState
 * or plain parameters, and every user choice leaves through a callback, so the screen changes only
 * when the caller updates its state and recomposes. The selector overload that takes the state
 * unpacks it and delegates to the overload with parameters. The dialog appears only while its
 * category argument is non-null, so a caller shows and hides it by setting or clearing that value.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.ChartSlice
import ir.telraren.app.ui.components.ColoredHorizontalBarChart
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.LineChart
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.CanvasSoft
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.successGreen

import java.time.LocalDate

/**
 * Unpacks the fields the selector needs from the state and delegates. academicYear becomes null
 * whenever state.book is null, and the month pickers receive that null unchanged.
 */
@Composable
fun AttendancePeriodSelector(
    state: AttendanceReportUiState,
    onSelectPeriod: (AttendanceReportPeriod) -> Unit,
    onRangeStart: (LocalDate) -> Unit,
    onRangeEnd: (LocalDate) -> Unit,
    onSelectMonth: (String?) -> Unit,
) = AttendancePeriodSelector(
    selectedPeriod = state.selectedPeriod,
    selectedMonthKey = state.selectedMonthKey,
    rangeStart = state.rangeStart,
    rangeEnd = state.rangeEnd,
    periodLabel = state.periodLabel,
    academicYear = state.book?.academicYear,
    onSelectPeriod = onSelectPeriod,
    onRangeStart = onRangeStart,
    onRangeEnd = onRangeEnd,
    onSelectMonth = onSelectMonth,
)

/**
 * Has no state of its own: tapping a button or picking a date only calls the matching callback.
 * The highlighted button and the shown dates change only after the caller feeds new values back
 * in.
 */
@Composable
fun AttendancePeriodSelector(
    selectedPeriod: AttendanceReportPeriod,
    selectedMonthKey: String,
    rangeStart: LocalDate,
    rangeEnd: LocalDate,
    periodLabel: String,
    academicYear: String?,
    onSelectPeriod: (AttendanceReportPeriod) -> Unit,
    onRangeStart: (LocalDate) -> Unit,
    onRangeEnd: (LocalDate) -> Unit,
    onSelectMonth: (String?) -> Unit,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppTokens.surface),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                "انتخاب بازه گزارش",
                color = AppTokens.textPrimary,
                fontWeight = FontWeight.Bold,
            )
            // The five period buttons are split over two rows, and each button's weight sets its
            // share of its row's width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                PeriodButton(
                    "امروز",
                    selectedPeriod == AttendanceReportPeriod.TODAY,
                    Modifier.weight(1f),
                ) { onSelectPeriod(AttendanceReportPeriod.TODAY) }
                PeriodButton(
                    "ماهانه",
                    selectedPeriod == AttendanceReportPeriod.MONTHLY,
                    Modifier.weight(1f),
                ) { onSelectPeriod(AttendanceReportPeriod.MONTHLY) }
                PeriodButton(
                    "سه‌ماهه",
                    selectedPeriod == AttendanceReportPeriod.THREE_MONTHS,
                    Modifier.weight(1f),
                ) { onSelectPeriod(AttendanceReportPeriod.THREE_MONTHS) }
            }
            // Weights 1 and 2 give the date-range button two thirds of the row, about the width of
            // two first-row buttons, so its longer label fits.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                PeriodButton(
                    "شش‌ماهه",
                    selectedPeriod == AttendanceReportPeriod.SIX_MONTHS,
                    Modifier.weight(1f),
                ) { onSelectPeriod(AttendanceReportPeriod.SIX_MONTHS) }
                PeriodButton(
                    "از تاریخ تا تاریخ",
                    selectedPeriod == AttendanceReportPeriod.DATE_RANGE,
                    Modifier.weight(2f),
                ) { onSelectPeriod(AttendanceReportPeriod.DATE_RANGE) }
            }
            // The picker shown depends on the selected period. TODAY shows none and relies on
            // periodLabel alone. The branch lists every enum value, so adding a period forces a
            // decision here.
            when (selectedPeriod) {
                AttendanceReportPeriod.MONTHLY -> PersianMonthPickerField(
                    selectedMonthKey,
                    onSelectMonth,
                    Modifier,
                    "ماه گزارش",
                    academicYear,
                    false,
                )
                // Three-month and six-month reports share one picker, and the month chosen there
                // is passed back through onSelectMonth as the starting month.
                AttendanceReportPeriod.THREE_MONTHS,
                AttendanceReportPeriod.SIX_MONTHS,
                -> PersianMonthPickerField(
                    selectedMonthKey,
                    onSelectMonth,
                    Modifier,
                    "ماه شروع گزارش",
                    academicYear,
                    false,
                )
                // The two date fields report their changes separately. Nothing here checks that
                // rangeStart is not after rangeEnd.
                AttendanceReportPeriod.DATE_RANGE -> {
                    PersianDatePickerField(
                        date = rangeStart,
                        onDateChange = onRangeStart,
                        label = "از تاریخ",
                    )
                    PersianDatePickerField(
                        date = rangeEnd,
                        onDateChange = onRangeEnd,
                        label = "تا تاریخ",
                    )
                }
                AttendanceReportPeriod.TODAY -> Unit
            }
            // periodLabel is shown for every period, including TODAY, as the description of the
            // active range.
            Text(periodLabel, color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The selected flag changes four things together: container color, elevation (3dp against 0dp),
 * text color and font weight.
 */
@Composable
private fun PeriodButton(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Passing onClick to Card makes the whole 44dp tile the tap target, not just the text.
    Card(
        onClick = onClick,
        modifier = modifier.height(44.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) AppTokens.primary else AppTokens.surfaceMuted,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (selected) 3.dp else 0.dp),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label,
                color = if (selected) AppTokens.textOnPrimary else AppTokens.textPrimary,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Draws three views of the same five counts and sends bar taps to onBarClick. If every count is
 * zero it shows a single message instead.
 */
@Composable
fun AttendanceChartsSection(
    state: AttendanceReportUiState,
    onBarClick: (Int) -> Unit,
) {
    // Total of the five categories. For example, 10 present, 2 excused, 1 unexcused, 3 late and 0
    // early leave gives 16.
    val total = state.presentCount + state.excusedCount + state.unexcusedCount + state.lateCount + state.earlyLeaveCount
    // With a total of zero it composes only the message and returns early, so no card, title or
    // empty chart is drawn.
    if (total == 0) {
        Text("برای این بازه زمانی رکورد حضور ثبت نشده است.", color = Color(0xFF78909C))
        return
    }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = CanvasSoft),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("نمودارهای گزارش", color = navy900, fontWeight = FontWeight.Bold)
            Text(state.periodLabel, color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)

            SectionTitleBar(title = "نمودار دایره‌ای")
            // The donut receives the same total that the zero check above guarded, and its center
            // text is a fixed string that does not depend on the counts.
            DonutChart(
                slices = listOf(
                    ChartSlice("حاضر", state.presentCount, successGreen),
                    ChartSlice("غایب موجه", state.excusedCount, Color(0xFFFFA000)),
                    ChartSlice("غایب غیرموجه", state.unexcusedCount, ErrorRed),
                    ChartSlice("تاخیر", state.lateCount, Color(0xFF7B1FA2)),
                    ChartSlice("خروج زودهنگام", state.earlyLeaveCount, Color(0xFF00838F)),
                ),
                centerText = "۱۰۰٪",
                total = total.coerceAtLeast(1),
            )

            SectionTitleBar(title = "نمودار خطی تعداد حاضر")
            // An empty trend list shows a short note instead of the line chart.
            if (state.presentCountTrend.isEmpty()) {
                Text("داده کافی برای نمودار خطی نیست.", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
            } else {
                // maxY is the largest second value among the points, floored at 1f. A trend whose
                // values are all 0f therefore gets a y-axis of 1f rather than 0.
                LineChart(
                    points = state.presentCountTrend,
                    lineColor = SuccessGreen,
                    fillColor = SuccessGreen.copy(alpha = 0.15f),
                    maxY = state.presentCountTrend.maxOf { it.second }.coerceAtLeast(1f),
                )
            }

            SectionTitleBar(title = "نمودار میله‌ای")
            Text(
                text = "روی هر میله بزنید تا فهرست دانش‌آموزان را ببینید",
                color = Color(0xFF78909C),
                style = MaterialTheme.typography.bodySmall,
            )
            // Bars follow the donut's order and colors, so the same category looks the same in
            // both charts. Labels come from AttendanceBarCategory. The Int reported by the chart
            // is forwarded to onBarClick unchanged.
            ColoredHorizontalBarChart(
                bars = listOf(
                    Triple(AttendanceBarCategory.PRESENT.label, state.presentCount, successGreen),
                    Triple(AttendanceBarCategory.EXCUSED.label, state.excusedCount, Color(0xFFFFA000)),
                    Triple(AttendanceBarCategory.UNEXCUSED.label, state.unexcusedCount, ErrorRed),
                    Triple(AttendanceBarCategory.LATE.label, state.lateCount, Color(0xFF7B1FA2)),
                    Triple(AttendanceBarCategory.EARLY_LEAVE.label, state.earlyLeaveCount, Color(0xFF00838F)),
                ),
                onBarClick = onBarClick,
            )
        }
    }
}

/**
 * FlowRow requires the opt-in to ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AttendanceHeatmapSection(
    state: AttendanceReportUiState,
    onMonthChange: (String?) -> Unit,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            SectionTitleBar(title = "نقشه حضور ماهانه")
            Spacer(Modifier.height(8.dp))
            // The heatmap has its own month key and callback, apart from the report period's
            // selectedMonthKey, so its month can differ from the one the charts cover.
            PersianMonthPickerField(
                state.heatmapMonthKey,
                onMonthChange,
                Modifier,
                "انتخاب ماه",
                state.book?.academicYear,
                false,
            )
            Spacer(Modifier.height(8.dp))
            // The legend is fixed text. Its color names must be kept in step by hand with the
            // colors in HeatmapCell.
            Text(
                "سبز: همه حاضر • زرد: حتی یک غیبت • نارنجی: ۳۰٪ غیبت • قرمز: بیش از ۴۰٪ غیبت • خاکستری: بدون ثبت",
                color = Color(0xFF78909C),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(10.dp))
            // Cells wrap onto new lines as width runs out, in the order of heatmapDays. No blank
            // cells are inserted to line days up under weekdays.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                state.heatmapDays.forEach { day ->
                    HeatmapCell(day)
                }
            }
        }
    }
}

/**
 * Shows the students behind one bar category as a modal list with their counts.
 */
@Composable
fun AttendanceBarDetailLightbox(
    category: AttendanceBarCategory?,
    students: List<StudentBarDetail>,
    onDismiss: () -> Unit,
) {
    // A null category composes nothing, which is how the caller keeps the dialog closed.
    if (category == null) return
    // Turning off the platform default width, and letting the dialog draw behind the system bars,
    // lets the dim backdrop below cover the whole screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Tapping the dimmed backdrop calls onDismiss, in addition to back press and the close
        // button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.65f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // The empty click handler with no indication takes taps on the white panel without any
            // ripple. Taps inside the panel therefore do not reach the backdrop and close the
            // dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.92f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.White)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { }
                    .padding(20.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "دانش‌آموزان — ${category.label}",
                            color = navy900,
                            fontWeight = FontWeight.Bold,
                        )
                        // The header count is the size of the list passed in, shown in Persian
                        // digits.
                        Text(
                            "${PersianDateFormatter.toPersianDigits(students.size)} نفر",
                            color = Color(0xFF78909C),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, "بستن") }
                }
                Spacer(Modifier.height(12.dp))
                // An empty list shows a message instead of a zero-height list.
                if (students.isEmpty()) {
                    Text("موردی ثبت نشده است.", color = Color(0xFF78909C))
                } else {
                    // The list sits inside a Column, so it gets a fixed 360dp height. Longer lists
                    // scroll inside that height.
                    LazyColumn(
                        modifier = Modifier.height(360.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // studentId is the item key. Compose requires keys in a lazy list to be
                        // unique, so two entries with the same id would throw.
                        items(students, key = { it.studentId }) { student ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(0xFFF5F5F5), RoundedCornerShape(12.dp))
                                    .padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The boolean flags and the 40dp size are passed by position into
                                // the shared avatar component.
                                StudentAvatarWithHonors(student.photoUri, student.name, false, false, false, 40.dp)
                                Spacer(Modifier.width(10.dp))
                                Text(
                                    student.name,
                                    color = navy900,
                                    modifier = Modifier.weight(1f),
                                    fontWeight = FontWeight.Medium,
                                )
                                // The per-student count is aligned to the end of the row, because
                                // the name before it takes the remaining width through its weight.
                                Text(
                                    PersianDateFormatter.toPersianDigits(student.count),
                                    color = AppTokens.primary,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one 38dp rounded square for a day, colored by its status and labelled with the Jalali day
 * number.
 */
@Composable
fun HeatmapCell(day: HeatmapDay) {
    // Covers all five statuses. Adding a status will not compile until it gets a color here.
    val color = when (day.status) {
        HeatmapDayStatus.NO_DATA -> Color(0xFFECEFF1)
        HeatmapDayStatus.ALL_PRESENT -> Color(0xFF43A047)
        HeatmapDayStatus.MINOR -> Color(0xFFFFCA28)
        HeatmapDayStatus.HIGH -> Color(0xFFFB8C00)
        HeatmapDayStatus.SEVERE -> Color(0xFFE53935)
    }
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(color),
        contentAlignment = Alignment.Center,
    ) {
        // NO_DATA cells keep grey text because white would barely show on their pale background.
        // Every other status uses white on a saturated color.
        Text(
            PersianDateFormatter.toPersianDigits(day.jalaliDay),
            color = if (day.status == HeatmapDayStatus.NO_DATA) Color(0xFF78909C) else Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
