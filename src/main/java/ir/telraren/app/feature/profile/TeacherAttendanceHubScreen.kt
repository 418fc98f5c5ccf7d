/*
 * Renders a teacher's attendance report hub: a scaffold whose header subtitle is the state's
 * period label, and a lazy list holding a prompt, three mode cards, pickers for the chosen mode,
 * charts and, when there are any, special days. State flows one way: the view model's uiState is
 * collected into `state`, and every section reads from that snapshot. User choices go back only
 * through view model method references (selectMode, selectMonth, selectRangeStart,
 * selectRangeEnd); a new emitted state then recomposes the list. The charts reuse the attendance
 * feature's section by converting the hub state into an AttendanceReportUiState.
 */
package ir.telraren.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.feature.attendance.AttendanceChartsSection
import ir.telraren.app.feature.attendance.AttendanceReportUiState
import ir.telraren.app.feature.attendance.ClassDayEventsCard
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

@Composable
fun TeacherAttendanceHubScreen(
    bookId: String,
    model: TeacherAttendanceHubViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so it pauses while the screen is below STARTED. Each
    // emission recomposes every item that reads `state`.
    val state by model.uiState.collectAsStateWithLifecycle()
    val bg = AppTokens.background
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "گزارش حضور و غیاب",
                subtitle = state.periodLabel,
            )
        },
        containerColor = bg,
    ) { pad ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad),
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 20.dp,
                end = 20.dp,
                bottom = 132.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { ModesCard() }

            item {
                // The bound reference selectMode is the only way the mode changes. The highlighted
                // card comes back from the view model through state.mode, not from local state.
                RowModes(state.mode, model::selectMode)
            }

            item {
                // The whole view model is passed so the picker callbacks can bind straight to its
                // selection methods.
                HubPeriodControls(state, model)
            }

            item {
                AttendanceChartsSection(
                    state = state.toReportUiState(),
                    onBarClick = {},
                )
            }

            // The item is added only when the list is non-empty. That way an empty list adds no
            // card and no extra 12.dp gap from spacedBy.
            if (state.specialDays.isNotEmpty()) {
                item { ClassDayEventsCard(state.specialDays) }
            }
        }
    }
}

@Composable
private fun ModesCard() {
    Text(
        text = "نوع گزارش را انتخاب کنید",
        color = navy900,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun RowModes(
    mode: TeacherAttendanceHubMode,
    onSelect: (TeacherAttendanceHubMode) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each card is selected by comparing its own mode with the current one. The three modes
        // are also the only branches that the exhaustive `when` expressions below need, so exactly
        // one card is highlighted.
        HubModeCard(
            title = "گزارش روزانه",
            subtitle = "آمار حضور امروز و روند روزانه",
            selected = mode == TeacherAttendanceHubMode.DAILY,
            onClick = { onSelect(TeacherAttendanceHubMode.DAILY) },
        )
        HubModeCard(
            title = "گزارش ماهانه",
            subtitle = "تحلیل ماه جاری با نمودارها",
            selected = mode == TeacherAttendanceHubMode.MONTHLY,
            onClick = { onSelect(TeacherAttendanceHubMode.MONTHLY) },
        )
        HubModeCard(
            title = "گزارش از تاریخ تا تاریخ",
            subtitle = "بازه دلخواه",
            selected = mode == TeacherAttendanceHubMode.DATE_RANGE,
            onClick = { onSelect(TeacherAttendanceHubMode.DATE_RANGE) },
        )
    }
}

@Composable
private fun HubModeCard(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selection changes only the look: a light blue container with 4.dp elevation instead of white
    // with 1.dp. Clicking works in either state.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) Color(0xFFE3F2FD) else Color.White,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (selected) 4.dp else 1.dp),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = navy900)
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFF78909C),
            )
        }
    }
}

@Composable
private fun HubPeriodControls(
    state: TeacherAttendanceHubUiState,
    model: TeacherAttendanceHubViewModel,
) {
    when (state.mode) {
        // Daily mode shows no picker, because its report period is fixed to today by the mapping
        // below.
        TeacherAttendanceHubMode.DAILY -> Unit
        TeacherAttendanceHubMode.MONTHLY -> {
            MockupCard {
                // The picked key goes to selectMonth and comes back as state.monthKey.
                // academicYear is null until a book is loaded, because of the safe call on
                // state.book.
                PersianMonthPickerField(
                    selectedMonthKey = state.monthKey,
                    onMonthKeyChange = model::selectMonth,
                    label = "ماه گزارش",
                    academicYear = state.book?.academicYear,
                    allowAll = false,
                    onlySelectable = true,
                )
            }
        }
        TeacherAttendanceHubMode.DATE_RANGE -> {
            MockupCard {
                // The two fields are independent. Each shows its own state stamp and sends only
                // its confirmed pick to the matching view model method.
                PersianDatePickerField(
                    jalaliStamp = state.rangeStart,
                    onConfirm = model::selectRangeStart,
                    label = "از تاریخ",
                )
                Spacer(Modifier.height(8.dp))
                PersianDatePickerField(
                    jalaliStamp = state.rangeEnd,
                    onConfirm = model::selectRangeEnd,
                    label = "تا تاریخ",
                )
            }
        }
    }
}

// The report period follows the selected hub mode unless given explicitly.
private fun TeacherAttendanceHubUiState.toReportUiState(
    period: AttendanceReportPeriod = when (mode) {
        // Example: with MONTHLY selected, the charts get period MONTHLY together with the state's
        // monthKey. rangeStart and rangeEnd are still copied across unchanged, whatever the mode.
        TeacherAttendanceHubMode.DAILY -> AttendanceReportPeriod.TODAY
        TeacherAttendanceHubMode.MONTHLY -> AttendanceReportPeriod.MONTHLY
        TeacherAttendanceHubMode.DATE_RANGE -> AttendanceReportPeriod.DATE_RANGE
    },
): AttendanceReportUiState = AttendanceReportUiState(
    book = book,
    selectedPeriod = period,
    selectedMonthKey = monthKey,
    rangeStart = rangeStart,
    rangeEnd = rangeEnd,
    periodLabel = periodLabel,
    presentCount = presentCount,
    excusedCount = excusedCount,
    unexcusedCount = unexcusedCount,
    presentPercent = presentPercent,
    lineTrend = lineTrend,
)
