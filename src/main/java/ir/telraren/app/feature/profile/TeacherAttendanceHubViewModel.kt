/*
 * Builds the attendance summary for one class book, covering present, excused and unexcused
 * counts, a percentage, trend data and special days in the chosen period. It merges the book, its
 * attendance records, its class-day events and the user's selected mode, month and date range. The
 * init block resets the selected month whenever the book's academic year changes, including on the
 * book's first emission. The select methods only write to their flows, and each write re-runs the
 * combine.
 */
package ir.telraren.app.feature.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassDayEventRepository
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.inDateRange
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class TeacherAttendanceHubViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    attendanceDao: AttendanceDao,
    classDayEventRepository: ClassDayEventRepository,
) : ViewModel() {
    /**
     * A missing "bookId" argument falls back to an empty string instead of throwing, and every
     * repository query below uses this value.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    private val mode = MutableStateFlow(TeacherAttendanceHubMode.DAILY)

    /**
     * This starting value is replaced by the init block as soon as the book first arrives.
     */
    private val monthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    /**
     * The default range covers the 30 days ending today. It is computed once, when the ViewModel
     * is built, and is not refreshed later.
     */
    private val rangeStart = MutableStateFlow(LocalDate.now().minusDays(30))
    private val rangeEnd = MutableStateFlow(LocalDate.now())

    init {
        // Keep the selected month in line with the book's academic year.
        viewModelScope.launch {
            // Runs only when the book's academic year changes, so a month chosen through
            // selectMonth survives other book updates.
            classBookRepository.observeBook(bookId).filterNotNull().distinctUntilChangedBy { it.academicYear }.collect { book ->
                monthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
            }
        }
    }

    /**
     * Kotlin's typed combine overloads take at most five flows, so the inner combine packs five
     * values into an array and the outer one adds the range end and the events. The casts below
     * depend on the arrayOf order. With stateIn WhileSubscribed(5000), the upstream stays active
     * for 5 seconds after the last collector leaves, and the empty default state shows until the
     * first emission.
     */
    val uiState: StateFlow<TeacherAttendanceHubUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            attendanceDao.observeByClassBook(bookId),
            mode,
            monthKey,
            rangeStart,
        ) { book, records, selectedMode, selectedMonth, start ->
            arrayOf<Any>(book, records, selectedMode, selectedMonth, start)
        },
        rangeEnd,
        classDayEventRepository.observeByClassBook(bookId),
    ) { values, end, events ->
        val book = values[0] as ClassBook
        // The list's element type is erased at runtime, so this cast cannot be checked.
        @Suppress("UNCHECKED_CAST")
        val records = values[1] as List<AttendanceRecordEntity>
        val selectedMode = values[2] as TeacherAttendanceHubMode
        val selectedMonth = values[3] as String
        val start = values[4] as LocalDate

        val reportPeriod = when (selectedMode) {
            TeacherAttendanceHubMode.DAILY -> AttendanceReportPeriod.TODAY
            TeacherAttendanceHubMode.MONTHLY -> AttendanceReportPeriod.MONTHLY
            TeacherAttendanceHubMode.DATE_RANGE -> AttendanceReportPeriod.DATE_RANGE
        }
        val range = AttendancePeriodHelper.resolveRange(
            period = reportPeriod,
            monthKey = selectedMonth,
            rangeStart = start,
            rangeEnd = end,
            academicYear = book.academicYear,
        )
        // The counts, trend and percent are all computed from records inside the resolved range
        // only.
        val filtered = AttendancePeriodHelper.filterRecords(records, range)
        // Statuses are matched as literal strings, so a record with any other status is left out
        // of all three counts.
        val present = filtered.count { it.status == "PRESENT" }
        val excused = filtered.count { it.status == "EXCUSED" }
        val unexcused = filtered.count { it.status == "UNEXCUSED" }
        // Monthly mode groups the data by month. The other modes build one point per day across
        // the range.
        val trend = if (selectedMode == TeacherAttendanceHubMode.MONTHLY) {
            AttendancePeriodHelper.buildMonthlyTrend(filtered)
        } else {
            AttendancePeriodHelper.buildDailyTrend(filtered, range)
        }
        TeacherAttendanceHubUiState(
            book = book,
            mode = selectedMode,
            monthKey = selectedMonth,
            rangeStart = start,
            rangeEnd = end,
            periodLabel = AttendancePeriodHelper.periodLabel(reportPeriod, range, selectedMonth, book.academicYear),
            presentCount = present,
            excusedCount = excused,
            unexcusedCount = unexcused,
            presentPercent = PersianDateFormatter.percentPersian(present, (present + excused + unexcused).coerceAtLeast(1)),
            lineTrend = trend,
            barTrend = listOf(
                "حاضر" to present.toFloat(),
                "غ موجه" to excused.toFloat(),
                "غ غیرموجه" to unexcused.toFloat(),
            ),
            specialDays = events.inDateRange(range.start, range.end),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), TeacherAttendanceHubUiState())

    fun selectMode(value: TeacherAttendanceHubMode) {
        mode.value = value
    }

    /**
     * A null key is ignored and the current month stays selected.
     */
    fun selectMonth(key: String?) {
        if (key != null) monthKey.value = key
    }

    fun selectRangeStart(date: LocalDate) {
        rangeStart.value = date
    }

    fun selectRangeEnd(date: LocalDate) {
        rangeEnd.value = date
    }
}
