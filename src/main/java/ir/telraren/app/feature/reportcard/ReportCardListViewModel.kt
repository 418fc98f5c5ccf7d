/*
 * Backs the screen that lists one student's report cards in a class book and creates new ones.
 * Four repository flows are joined into a context of book, student, cards and per-card average
 * percents, and the period inputs are joined into a draft. Both are merged with the generating and
 * error flags into a single UI state. The period setters only write to state flows, and generate
 * reads them, together with the current UI snapshot, at the moment it runs. Generate then computes
 * subject scores for the resolved months and asks the repository to store a new card.
 */
package ir.telraren.app.feature.reportcard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.ReportCardRepository
import ir.telraren.app.domain.curriculum.ReportCardFeedbackCatalog
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.ReportPeriodType
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ReportCardListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    private val evaluationDao: EvaluationDao,
    private val objectiveRepository: ObjectiveRepository,
    private val reportCardRepository: ReportCardRepository,
    private val feedbackCatalog: ReportCardFeedbackCatalog
) : ViewModel() {
    /**
     * Both ids are read once, when the view model is built, from the navigation arguments in the
     * saved state.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""

    /**
     * The period inputs start as a monthly card for the current month, with a custom range from
     * the first of this month to today.
     */
    private val periodType = MutableStateFlow(ReportPeriodType.MONTHLY)
    private val startMonthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    private val customStart = MutableStateFlow(LocalDate.now().withDayOfMonth(1))
    private val customEnd = MutableStateFlow(LocalDate.now())
    private val generating = MutableStateFlow(false)
    private val error = MutableStateFlow<String?>(null)

    /**
     * Because of filterNotNull, nothing is emitted until both the book and the student exist, so
     * uiState stays at its default until then.
     */
    private val context = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentDao.observeById(studentId).filterNotNull(),
        reportCardRepository.observeByStudent(studentId),
        reportCardRepository.observeSubjectsByCard(bookId)
    ) { book, student, cards, subjects ->
        val averages = cards.associate { card ->
            val scores = subjects[card.id].orEmpty().mapNotNull { row -> row.effectiveLevel?.takeIf { it.countsInAverage }?.score }
            // The mean of the counting scores is scaled by /4*100; for example, scores 3 and 4
            // average 3.5, giving 87.5. A card with no counting rows maps to null.
            card.id to scores.takeIf { it.isNotEmpty() }?.let { it.average().toFloat() / 4f * 100f }
        }
        Triple(book, student.toDomain(), cards to averages)
    }

    /**
     * Grouping the four period inputs into one value keeps the outer combine at four sources.
     */
    private val draft = combine(periodType, startMonthKey, customStart, customEnd) {
        type,
        start,
        left,
        right
        ->
        PeriodDraft(type = type, monthKey = start, start = left, end = right)
    }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows running for five seconds after the last
     * collector leaves. Until the context emits, the state is the default, with a null book and
     * student.
     */
    val uiState: StateFlow<ReportCardListUiState> = combine(context, draft, generating, error) {
        (book, student, cardsAndAverages),
        draft,
        inProgress,
        problem
        ->
        ReportCardListUiState(
            book = book,
            student = student,
            cards = cardsAndAverages.first,
            averagePercents = cardsAndAverages.second,
            periodType = draft.type,
            startMonthKey = draft.monthKey,
            customStart = draft.start,
            customEnd = draft.end,
            generating = inProgress,
            error = problem
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ReportCardListUiState()
    )

    /**
     * Only a change of period type clears an earlier error message. The month and date setters
     * leave it in place.
     */
    fun setPeriod(type: ReportPeriodType) {
        periodType.value = type
        error.value = null
    }

    fun setStartMonth(monthKey: String) {
        startMonthKey.value = monthKey
    }

    fun setCustomStart(date: LocalDate) {
        customStart.value = date
    }

    fun setCustomEnd(date: LocalDate) {
        customEnd.value = date
    }

    /**
     * The generating flag is reset in finally, so it is cleared on every early return and on any
     * exception.
     */
    fun generate(onCreated: (String) -> Unit) {
        viewModelScope.launch {
            generating.value = true
            error.value = null
            try {
                val state = uiState.value
                // If the book or student has not loaded yet, the call ends silently, with no error
                // set.
                val book = state.book ?: return@launch
                val student = state.student ?: return@launch
                // Month keys come from the period inputs as they are at this moment, not from the
                // UI snapshot.
                val monthKeys = resolveMonthKeys(book.academicYear)
                if (monthKeys.isEmpty()) {
                    error.value = "بازه انتخاب‌شده معتبر نیست."
                    return@launch
                }
                // first() takes one snapshot of the objective metadata instead of observing it.
                val meta = objectiveRepository.observeObjectiveMeta(bookId).first()
                // Falls back to the book's grade when the student's grade can't be resolved.
                val gradeLevel = runCatching {
                    WeeklyCurriculumCatalog.resolveStudentGrade(
                        bookGrade = book.grade,
                        studentGrade = student.gradeLevel
                    )
                }.getOrDefault(book.grade)
                objectiveRepository.ensureSubjectsInitialized(bookId, gradeLevel)
                val evaluations = evaluationDao.observeByStudent(studentId).first()
                // Only evaluations falling in the resolved months count towards the subject
                // scores.
                val subjectScores = EvaluationAnalytics.subjectOverall(
                    evaluations = evaluations,
                    objectiveMeta = meta,
                    monthKeys = monthKeys.toSet()
                )
                val catalogSubjects = objectiveRepository.observeSubjects(bookId, gradeLevel).first()
                if (catalogSubjects.isEmpty()) {
                    error.value = "ابتدا درس‌ها را در بخش اهداف آموزشی تعریف کنید."
                    return@launch
                }
                // The card's date range runs from the first day of the first month to the last day
                // of the last month, and the list order of the month keys decides which months
                // those are.
                val reportId = reportCardRepository.createFromAverages(
                    classBookId = bookId,
                    studentId = studentId,
                    periodType = periodType.value,
                    title = buildTitle(monthKeys),
                    startDateIso = monthStartIso(monthKeys.first()),
                    endDateIso = monthEndIso(monthKeys.last()),
                    monthKeys = monthKeys,
                    averages = subjectScores,
                    allSubjectNames = catalogSubjects,
                    feedbackFor = { subject, level ->
                        feedbackCatalog.feedback(gradeLevel, subject, level)
                    }
                )
                // The callback runs on the view model's scope, and only after the card has been
                // created.
                onCreated(reportId)
            } finally {
                generating.value = false
            }
        }
    }

    /**
     * Fire-and-forget: the deletion is not awaited, and no error is reported back to the UI.
     */
    fun delete(id: String) {
        viewModelScope.launch {
            reportCardRepository.delete(id)
        }
    }

    /**
     * The fixed periods take 2, 3 or 6 school months from the start month within the academic
     * year. The custom period covers every month between the two dates, inclusive, and the result
     * may be empty.
     */
    private fun resolveMonthKeys(academicYear: String): List<String> = when (periodType.value) {
        ReportPeriodType.MONTHLY -> listOf(startMonthKey.value)
        ReportPeriodType.BIMONTHLY ->
            PersianDateFormatter.schoolMonthsFrom(startMonthKey.value, 2, academicYear)
        ReportPeriodType.QUARTERLY ->
            PersianDateFormatter.schoolMonthsFrom(startMonthKey.value, 3, academicYear)
        ReportPeriodType.SEMIANNUAL ->
            PersianDateFormatter.schoolMonthsFrom(startMonthKey.value, 6, academicYear)
        ReportPeriodType.CUSTOM ->
            PersianDateFormatter.monthKeysBetweenInclusive(customStart.value, customEnd.value)
    }

    /**
     * The list must not be empty, because first() and last() throw on an empty list; generate
     * checks this before calling.
     */
    private fun buildTitle(monthKeys: List<String>): String {
        val first = PersianDateFormatter.monthNameOnly(monthKeys.first())
        val last = PersianDateFormatter.monthNameOnly(monthKeys.last())
        return when (periodType.value) {
            ReportPeriodType.MONTHLY ->
                "کارنامه $first ${PersianDateFormatter.monthLabel(monthKeys.first()).substringAfter(' ')}"
            ReportPeriodType.CUSTOM ->
                "کارنامه ${PersianDateFormatter.format(customStart.value)} تا ${PersianDateFormatter.format(customEnd.value)}"
            else -> "کارنامه $first تا $last"
        }
    }

    private fun monthStartIso(monthKey: String): String {
        // A month key that fails to parse falls back to today's date.
        val (year, month) = PersianDateFormatter.parseMonthKey(monthKey) ?: return LocalDate.now().toString()
        return PersianDateFormatter.jalaliToGregorian(year, month, 1).toString()
    }

    private fun monthEndIso(monthKey: String): String {
        val (year, month) = PersianDateFormatter.parseMonthKey(monthKey) ?: return LocalDate.now().toString()
        // The last day comes from the Jalali month length; a 31-day month, for example, is
        // converted at day 31.
        val last = PersianDateFormatter.daysInJalaliMonth(year, month)
        return PersianDateFormatter.jalaliToGregorian(year, month, last).toString()
    }

    /**
     * An immutable snapshot of the four period inputs, used only to carry them through the
     * combine.
     */
    private data class PeriodDraft(
        val type: ReportPeriodType,
        val monthKey: String,
        val start: LocalDate,
        val end: LocalDate
    )
}
