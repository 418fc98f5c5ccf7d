/*
 * Builds a homework report for one class book by merging five data flows (book, students,
 * homework, reviews, settings) with four user-controlled filter flows. On every change it resolves
 * the chosen period to a date range and keeps the homework that falls inside it. It counts each
 * active student's review statuses over the homework assigned to them, sorts students by last then
 * first name, and gives each student a dominant status. The setter methods only write to the
 * MutableStateFlows, and the combined pipeline recomputes the whole state from them.
 */
package ir.telraren.app.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.Homework
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.domain.attendance.AttendanceDateRange
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeworkReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    homeworkRepository: HomeworkRepository,
    studentDao: StudentDao,
    bookSettingsStore: BookSettingsStore
) : ViewModel() {
    /**
     * Every repository and DAO query below is keyed by this id, read once from the saved
     * navigation arguments.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""

    /**
     * Defaults are MONTHLY with no month chosen, which shows all homework, and a custom range
     * covering the 30 days up to the moment the view model was created.
     */
    private val selectedPeriod = MutableStateFlow(HomeworkReportPeriod.MONTHLY)
    private val selectedMonthKey = MutableStateFlow<String?>(null)
    private val rangeStart = MutableStateFlow(LocalDate.now().minusDays(30))
    private val rangeEnd = MutableStateFlow(LocalDate.now())

    /**
     * The five data sources are bundled here and the four controls in HomeworkControls because
     * combine's typed overloads take at most five flows, so two inner combines feed one outer one.
     */
    private data class HomeworkRaw(
        val book: ClassBook,
        val students: List<StudentEntity>,
        val homeworks: List<Homework>,
        val reviews: List<HomeworkReview>,
        val teacherPhotoUri: String?
    )

    private data class HomeworkControls(
        val period: HomeworkReportPeriod,
        val monthKey: String?,
        val rangeStart: LocalDate,
        val rangeEnd: LocalDate
    )

    /**
     * Runs on Dispatchers.Default. WhileSubscribed(5_000) keeps upstream alive for five seconds
     * after the last collector leaves, and the empty HomeworkReportUiState is shown until the
     * first emission. Because of filterNotNull, no report is produced until the book exists.
     */
    val uiState: StateFlow<HomeworkReportUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            studentDao.observeByClassBook(bookId),
            homeworkRepository.observeHomeworks(bookId),
            homeworkRepository.observeClassReviews(bookId),
            bookSettingsStore.observe(bookId)
        ) { book, students, homeworks, reviews, settings ->
            HomeworkRaw(book, students, homeworks, reviews, settings.teacherPhotoUri)
        },
        combine(
            selectedPeriod,
            selectedMonthKey,
            rangeStart,
            rangeEnd
        ) { period, monthKey, start, end ->
            HomeworkControls(period, monthKey, start, end)
        }
    ) { raw, controls ->
        val book = raw.book
        val monthKey = controls.monthKey
        // The result is null only for MONTHLY with no month, and homeworkInRange then treats all
        // homework as in range.
        val dateRange = resolveRange(controls.period, monthKey, controls.rangeStart, controls.rangeEnd, book.academicYear)
        val inRange = raw.homeworks.filter { homework ->
            homeworkInRange(homework, controls.period, monthKey, dateRange)
        }
        // Inactive students are dropped entirely, so they count neither in studentStats nor in
        // studentCount.
        val activeStudents = raw.students.filter { it.isActive }
        // Reviews are grouped once so each student-homework lookup scans only that homework's
        // reviews. If a student has several reviews for one homework, only the first is counted.
        val reviewsByHomework = raw.reviews.groupBy { it.homeworkId }

        val studentStats = activeStudents.map { student ->
            var done = 0
            var partial = 0
            var notDone = 0
            var noEffect = 0
            var unreviewed = 0

            // Example: three homework in range, the student is assigned two, one reviewed DONE and
            // one with no review, giving done=1 and unreviewed=1.
            inRange.forEach { homework ->
                if (!isAssignee(homework, student.id)) return@forEach
                val review = reviewsByHomework[homework.id].orEmpty()
                    .firstOrNull { it.studentId == student.id }
                when (review?.status) {
                    HomeworkReviewStatus.DONE -> done++
                    HomeworkReviewStatus.PARTIAL -> partial++
                    HomeworkReviewStatus.NOT_DONE -> notDone++
                    HomeworkReviewStatus.NO_EFFECT -> noEffect++
                    null -> unreviewed++
                }
            }

            HomeworkStudentStat(
                studentId = student.id,
                firstName = student.firstName,
                lastName = student.lastName,
                fullName = "${student.firstName} ${student.lastName}",
                done = done,
                partial = partial,
                notDone = notDone,
                noEffect = noEffect,
                unreviewed = unreviewed
            )
        }.sortedWith { a, b ->
            PersianNameSort.compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)
        }

        // Students with no assigned homework in range stay in studentStats but are not classified,
        // so the five student counts can sum to less than studentCount.
        val studentsWithWork = studentStats.filter { it.assignedCount > 0 }
        val classifications = studentsWithWork.map { stat -> classifyStudent(stat) }

        HomeworkReportUiState(
            book = book,
            teacherPhotoUri = raw.teacherPhotoUri,
            selectedPeriod = controls.period,
            selectedMonthKey = monthKey,
            rangeStart = controls.rangeStart,
            rangeEnd = controls.rangeEnd,
            periodLabel = periodLabel(controls.period, monthKey, dateRange, book.academicYear),
            studentCount = studentStats.size,
            doneStudents = classifications.count { it == HomeworkReviewStatus.DONE },
            partialStudents = classifications.count { it == HomeworkReviewStatus.PARTIAL },
            notDoneStudents = classifications.count { it == HomeworkReviewStatus.NOT_DONE },
            noEffectStudents = classifications.count { it == HomeworkReviewStatus.NO_EFFECT },
            unreviewedStudents = classifications.count { it == null },
            studentStats = studentStats,
            homeworkCount = inRange.size
        )
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeworkReportUiState())

    fun selectPeriod(period: HomeworkReportPeriod) {
        selectedPeriod.value = period
    }

    fun selectMonth(monthKey: String?) {
        // A null month clears the selection, which in MONTHLY mode means every homework.
        selectedMonthKey.value = monthKey?.let { PersianDateFormatter.normalizeMonthKey(it) }
    }

    fun selectRangeStart(date: LocalDate) {
        // Start and end may be set in either order; resolveRange swaps them when reversed, while
        // the UI state keeps the values exactly as set.
        rangeStart.value = date
    }

    fun selectRangeEnd(date: LocalDate) {
        rangeEnd.value = date
    }

    /**
     * MONTHLY uses only an explicitly chosen month. Multi-month periods start at the chosen month,
     * or the academic year's default evaluation month, and span 2, 3 or 6 months with the academic
     * year passed along. Example of the date-range swap: start May 10 and end May 1 give the range
     * May 1 to May 10.
     */
    private fun resolveRange(
        period: HomeworkReportPeriod,
        monthKey: String?,
        start: LocalDate,
        end: LocalDate,
        academicYear: String
    ): AttendanceDateRange? {
        val effectiveMonth = monthKey ?: PersianDateFormatter.defaultEvaluationMonthKey(academicYear)
        return when (period) {
            HomeworkReportPeriod.MONTHLY ->
                monthKey?.let { AttendancePeriodHelper.rangeForMonth(it) }
            HomeworkReportPeriod.TWO_MONTHS ->
                AttendancePeriodHelper.rangeForMonths(effectiveMonth, 2, academicYear)
            HomeworkReportPeriod.THREE_MONTHS ->
                AttendancePeriodHelper.rangeForMonths(effectiveMonth, 3, academicYear)
            HomeworkReportPeriod.SIX_MONTHS ->
                AttendancePeriodHelper.rangeForMonths(effectiveMonth, 6, academicYear)
            HomeworkReportPeriod.DATE_RANGE ->
                if (start.isAfter(end)) AttendanceDateRange(end, start) else AttendanceDateRange(start, end)
        }
    }

    private fun homeworkInRange(
        homework: Homework,
        period: HomeworkReportPeriod,
        monthKey: String?,
        dateRange: AttendanceDateRange?
    ): Boolean {
        // Without a month, even homework whose dates do not parse is included.
        if (period == HomeworkReportPeriod.MONTHLY && monthKey == null) return true
        // Homework with no parseable date is excluded from every bounded period.
        val date = parseHomeworkDate(homework) ?: return false
        return dateRange != null && dateRange.contains(date)
    }

    /**
     * The due date is preferred. The assigned date is used only when the due date fails to parse
     * as an ISO yyyy-MM-dd date.
     */
    private fun parseHomeworkDate(homework: Homework): LocalDate? =
        runCatching { LocalDate.parse(homework.dueDateIso) }.getOrNull()
            ?: runCatching { LocalDate.parse(homework.assignedDateIso) }.getOrNull()

    private fun isAssignee(homework: Homework, studentId: String): Boolean =
        when (homework.assigneeMode) {
            HomeworkAssigneeMode.ALL -> true
            // An empty assignee list for GROUP or SELECTED is treated as the whole class.
            HomeworkAssigneeMode.GROUP, HomeworkAssigneeMode.SELECTED ->
                homework.assigneeIds.isEmpty() || studentId in homework.assigneeIds
        }

    // Picks the status with the highest count; on a tie the earlier entry wins.
    private fun classifyStudent(stat: HomeworkStudentStat): HomeworkReviewStatus? {
        val counts = listOf(
            HomeworkReviewStatus.DONE to stat.done,
            HomeworkReviewStatus.PARTIAL to stat.partial,
            HomeworkReviewStatus.NOT_DONE to stat.notDone,
            HomeworkReviewStatus.NO_EFFECT to stat.noEffect,
            null to stat.unreviewed
        )
        val best = counts.maxBy { it.second }
        // Example: done=1, partial=1, unreviewed=3 picks the null entry, so the student counts as
        // unreviewed. If done and partial tie at 2, DONE wins. If every count is zero, the result
        // is also null.
        return if (best.second > 0) best.first else null
    }

    /**
     * Multi-month labels run from the start month to the last month returned by schoolMonthsFrom.
     * If that list is empty, the end part of the label is blank.
     */
    private fun periodLabel(
        period: HomeworkReportPeriod,
        monthKey: String?,
        dateRange: AttendanceDateRange?,
        academicYear: String
    ): String {
        val key = monthKey ?: PersianDateFormatter.defaultEvaluationMonthKey(academicYear)
        return when (period) {
            HomeworkReportPeriod.MONTHLY -> {
                monthKey?.let { PersianDateFormatter.monthLabel(it) }
                    ?: "گزارش همه ماه\u200cها"
            }
            HomeworkReportPeriod.TWO_MONTHS -> {
                val months = PersianDateFormatter.schoolMonthsFrom(key, 2, academicYear)
                "گزارش دوماهه از ${PersianDateFormatter.monthLabel(key)} تا ${months.lastOrNull()?.let(PersianDateFormatter::monthLabel) ?: ""}"
            }
            HomeworkReportPeriod.THREE_MONTHS -> {
                val months = PersianDateFormatter.schoolMonthsFrom(key, 3, academicYear)
                "گزارش سه\u200cماهه از ${PersianDateFormatter.monthLabel(key)} تا ${months.lastOrNull()?.let(PersianDateFormatter::monthLabel) ?: ""}"
            }
            HomeworkReportPeriod.SIX_MONTHS -> {
                val months = PersianDateFormatter.schoolMonthsFrom(key, 6, academicYear)
                "گزارش شش\u200cماهه از ${PersianDateFormatter.monthLabel(key)} تا ${months.lastOrNull()?.let(PersianDateFormatter::monthLabel) ?: ""}"
            }
            HomeworkReportPeriod.DATE_RANGE -> {
                // resolveRange always returns a range for DATE_RANGE, so the fallback to today is
                // reached only if that changes.
                val start = dateRange?.start ?: LocalDate.now()
                val end = dateRange?.end ?: LocalDate.now()
                "گزارش از ${PersianDateFormatter.format(start)} تا ${PersianDateFormatter.format(end)}"
            }
        }
    }
}
