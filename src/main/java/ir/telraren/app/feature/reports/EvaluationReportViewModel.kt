/*
 * Builds the evaluation report screen state for one class book and recomputes it whenever the
 * book, its students, evaluations, objective metadata, subject list, chosen month, book settings
 * or class-day events emit. The saved "bookId" argument keys every repository, DAO and settings
 * query, and the book flow drives a flatMapLatest, so a changed grade rebuilds the subject source.
 * Evaluations pass through dedupeLatest and are then reduced to a level distribution, per-subject
 * breakdowns, sorted student reports and a trend series. That result is then merged with the
 * teacher photo and special days. selectMonth is the only input the UI writes, and it feeds the
 * month filter that most derived values read.
 */
package ir.telraren.app.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassDayEventRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.evaluationChartScore
import ir.telraren.app.domain.model.inMonthKey
import ir.telraren.app.util.PersianNameSort
import java.time.Instant
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class EvaluationReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository,
    private val bookSettingsStore: BookSettingsStore,
    private val classDayEventRepository: ClassDayEventRepository,
) : ViewModel() {
    /**
     * A missing "bookId" argument becomes an empty string, which is still passed as-is to every
     * query below.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()
    /**
     * Null means no month filter. Any change re-runs the whole base combine, because this flow is
     * one of its five inputs.
     */
    private val selectedMonthKey = MutableStateFlow<String?>(null)

    /**
     * filterNotNull holds back state until the book exists. flatMapLatest cancels the inner flows
     * from an earlier book emission. The default EvaluationReportUiState() is shown until the
     * first combine emits. Upstream stays active for 5 seconds after the last collector leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<EvaluationReportUiState> =
        classBookRepository.observeBook(bookId).filterNotNull()
            .flatMapLatest { book ->
                val subjectsFlow = if (book.grade.isMultiGrade) {
                    // For multi-grade books, subjects come from the evaluations actually recorded,
                    // named through the objective metadata. The unknown-subject label is dropped.
                    combine(
                        evaluationDao.observeByClassBook(bookId),
                        objectiveRepository.observeObjectiveMeta(bookId),
                    ) { rows, meta ->
                        rows.map {
                            EvaluationAnalytics.subjectNameOf(it, meta)
                        }.filter { it != "درس نامشخص" }.distinct().sorted()
                    }
                } else {
                    // For single-grade books, subjects come from the objectives for the book's
                    // grade.
                    objectiveRepository.observeSubjects(bookId, book.grade)
                }
                val baseStateFlow = combine(
                    studentDao.observeByClassBook(bookId),
                    evaluationDao.observeByClassBook(bookId),
                    objectiveRepository.observeObjectiveMeta(bookId),
                    subjectsFlow,
                    selectedMonthKey,
                ) { students, evaluations, objectiveMeta, bookSubjects, monthKey ->
                    val nameById = students.associate {
                        // The name is built as last name then first name, skipping blank parts.
                        // For example, lastName "" and firstName "Sara" gives "Sara".
                        it.id to listOf(it.lastName, it.firstName).filter { p -> p.isNotBlank() }
                            .joinToString(" ").ifBlank { "${it.firstName} ${it.lastName}".trim() }
                    }
                    // Every value below, including counts, months and subjects, is computed from
                    // this result, not from the raw evaluations.
                    val all = EvaluationAnalytics.dedupeLatest(evaluations, objectiveMeta)
                    val fromEvals = all.map { EvaluationAnalytics.subjectNameOf(it, objectiveMeta) }
                        .filter { it != "درس نامشخص" }.distinct()
                    // Configured subjects and subjects seen in evaluations are merged. For
                    // example, ["Math"] plus ["Art", "Math"] gives ["Art", "Math"].
                    val subjects = (bookSubjects + fromEvals).distinct().sorted()
                    // Keys are normalized before distinct, so keys that normalize to the same
                    // value count as one month.
                    val monthKeys = all.map { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
                        .distinct().sortedWith(PersianDateFormatter::compareMonthKeys)
                    // The month filter is applied inside this call, so filled, distribution and
                    // breakdowns all reflect the selected month.
                    val perStudent = EvaluationAnalytics.studentSubjectLevels(
                        all, objectiveMeta, monthKey,
                    )
                    val filled = perStudent
                    // The hint appears only when records exist overall but none fall in the
                    // selected month. It lists the months that do have records, so the user can
                    // pick one or clear the filter.
                    val emptyHint = if (all.isNotEmpty() && filled.isEmpty() && monthKey != null) {
                        val available = monthKeys.joinToString("، ", transform = PersianDateFormatter::monthLabel)
                        "برای ${PersianDateFormatter.monthLabel(monthKey)} ارزشیابی ثبت نشده. " +
                            "ماه‌های دارای ثبت: $available — یا «همه ماه‌ها» را انتخاب کنید."
                    } else null
                    // Raw row keys are compared with the normalized selected key through
                    // monthKeysMatch, not by plain equality.
                    val filteredByMonth = if (monthKey == null) all else all.filter {
                        PersianDateFormatter.monthKeysMatch(it.monthKey, monthKey)
                    }
                    // Averages only count positive chart scores; a group without any yields 0.
                    val trend = if (monthKey == null) {
                        // With no filter there is one point per normalized month, labelled with
                        // the month name and ordered by compareMonthKeys. For example, scores 3, 0
                        // and 4 average to 3.5, because the 0 is excluded.
                        filteredByMonth.groupBy { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
                            .map { (key, rows) ->
                                val scores = rows.map { row -> evaluationChartScore(row.score, row.level) }
                                    .filter { it > 0 }
                                val average = if (scores.isEmpty()) 0f else scores.average().toFloat()
                                key to (PersianDateFormatter.monthNameOnly(key) to average)
                            }
                            .sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.first, b.first) }
                            .map { it.second }
                    } else {
                        // With a month selected there is one point per calendar day of
                        // recordedAtEpoch in the device's default zone. The label is the Jalali
                        // day of month in Persian digits. Rows are sorted by LocalDate before it
                        // is dropped, so the points stay in chronological order.
                        filteredByMonth.groupBy { row ->
                            Instant.ofEpochMilli(row.recordedAtEpoch)
                                .atZone(ZoneId.systemDefault()).toLocalDate()
                        }
                            .map { (date, rows) ->
                                val scores = rows.map { row -> evaluationChartScore(row.score, row.level) }
                                    .filter { it > 0 }
                                val average = if (scores.isEmpty()) 0f else scores.average().toFloat()
                                val day = PersianDateFormatter.toJalali(date).third
                                Triple(
                                    date,
                                    PersianDateFormatter.toPersianDigits(day),
                                    average,
                                )
                            }
                            .sortedBy { it.first }
                            .map { (_, label, value) -> label to value }
                    }
                    val distribution = EvaluationAnalytics.levelDistributionFromRows(filled)
                    // Every DescriptiveLevel gets a key, with an empty list when no row has that
                    // level. Students missing from nameById fall back to a generic student label.
                    val studentsByLevel = DescriptiveLevel.entries.associateWith { level ->
                        filled.filter { it.level == level }.map { row ->
                            "${nameById[row.studentId] ?: "دانش‌آموز"} — ${row.subjectName}"
                        }.sorted()
                    }
                    val levelCompletionBySubject = EvaluationAnalytics.subjectLevelBreakdowns(
                        rows = perStudent,
                        studentNames = nameById,
                        allSubjects = subjects,
                    )
                    // Reports are ordered by last name, then first name. A report whose student is
                    // not in the list compares with empty names. Each comparison scans the student
                    // list twice.
                    val studentReports =
                        EvaluationAnalytics.studentEvaluationReports(
                            nameById,
                            subjects,
                            perStudent,
                        ).sortedWith { a, b ->
                            val sA = students.firstOrNull { it.id == a.studentId }
                            val sB = students.firstOrNull { it.id == b.studentId }
                            PersianNameSort.compareLastThenFirst(
                                sA?.lastName.orEmpty(),
                                sA?.firstName.orEmpty(),
                                sB?.lastName.orEmpty(),
                                sB?.firstName.orEmpty(),
                            )
                        }
                    // hasAnyEvaluation reflects only the month-filtered rows, while
                    // totalEvaluationRecords counts all deduplicated rows regardless of month.
                    EvaluationReportUiState(
                        teacherName = book.teacherFullName,
                        schoolName = book.schoolName,
                        gradeName = book.grade.displayName,
                        className = book.className,
                        academicYear = book.academicYear,
                        selectedMonthKey = monthKey,
                        studentCount = students.size,
                        allSubjects = subjects,
                        levelDistribution = distribution,
                        levelDistributionStudents = studentsByLevel,
                        subjectBreakdowns = levelCompletionBySubject,
                        studentReports = studentReports,
                        evaluationTrend = trend,
                        hasAnyEvaluation = filled.isNotEmpty(),
                        totalEvaluationRecords = all.size,
                        monthsWithEvaluations = monthKeys,
                        emptyMonthFilterHint = emptyHint,
                    )
                }
                // Settings and events are merged after the base state, so a photo or event change
                // only copies the existing state and does not recompute the analytics. Special
                // days use the same selected month as the base state.
                combine(
                    baseStateFlow,
                    bookSettingsStore.observe(bookId),
                    classDayEventRepository.observeByClassBook(bookId),
                ) { baseState, settings, events ->
                    baseState.copy(
                        teacherPhotoUri = settings.teacherPhotoUri,
                        specialDays = events.inMonthKey(baseState.selectedMonthKey),
                    )
                }
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EvaluationReportUiState())

    /**
     * The key is normalized so it matches the normalized keys in monthsWithEvaluations. Passing
     * null clears the filter.
     */
    fun selectMonth(monthKey: String?) {
        selectedMonthKey.value = monthKey?.let { PersianDateFormatter.normalizeMonthKey(it) }
    }
}
