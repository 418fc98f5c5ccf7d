/*
 * A view model for one class book's homework list, keyed by the bookId argument read from saved
 * state. Two coroutines started in init make sure the subjects for the book's grade are set up,
 * and keep the stored fixed daily homework subjects limited to the subjects configured for that
 * grade. uiState combines the book, its homeworks, per-homework stats, settings and configured
 * subjects with the user's filter flows, and recomputes the filtered, sorted list on every change.
 * The setters only write those filter flows, and saveFixedHomeworkSettings writes the settings and
 * may create fixed daily homeworks.
 */
package ir.telraren.app.feature.homework

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.Homework
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeworkListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val homeworkRepository: HomeworkRepository,
    private val bookSettingsStore: BookSettingsStore,
    private val objectiveRepository: ObjectiveRepository,
) : ViewModel() {

    /**
     * Every repository and settings-store call in this class is keyed by this id, which is read
     * only once here.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * A null subject, month or range bound means that filter is off.
     */
    private val selectedSubject = MutableStateFlow<String?>(null)
    private val selectedMonthKey = MutableStateFlow<String?>(null)
    private val sort = MutableStateFlow(HomeworkListSort.NEWEST)
    private val rangeFrom = MutableStateFlow<LocalDate?>(null)
    private val rangeTo = MutableStateFlow<LocalDate?>(null)

    init {
        viewModelScope.launch {
            // Runs again for each non-null book emission, so a later change of grade also
            // initializes the subjects for the new grade.
            classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
                objectiveRepository.ensureSubjectsInitialized(bookId, book.grade)
            }
        }
        // Keeps the fixed homework subjects in sync with the configured subjects of the book's grade.
        viewModelScope.launch {
            // combine emits when either the settings or the subject list changes, and
            // flatMapLatest drops the old subject stream once the book emits again.
            combine(
                bookSettingsStore.observe(bookId),
                classBookRepository.observeBook(bookId).filterNotNull().flatMapLatest { book ->
                    objectiveRepository.observeSubjects(bookId, book.grade)
                },
            ) { settings, subjects ->
                settings to subjects
            }.collect { (settings, configured) ->
                val configuredSet = configured.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                // Keeps stored subjects that match a trimmed, non-empty configured name exactly,
                // in their stored order; for example, fixed [Math, Art] with configured [" Math ",
                // ""] gives [Math].
                val fixed = settings.fixedHomeworkSubjects.filter { it in configuredSet }
                // A pass that prunes only saves the shorter list, so ensureFixedDailyHomeworks
                // runs only on a pass where the stored list already matches the configured
                // subjects.
                if (fixed != settings.fixedHomeworkSubjects) {
                    bookSettingsStore.save(
                        bookId,
                        settings.copy(fixedHomeworkSubjects = fixed),
                    )
                } else if (settings.fixedHomeworkEnabled && fixed.isNotEmpty()) {
                    homeworkRepository.ensureFixedDailyHomeworks(bookId, fixed)
                }
            }
        }
    }

    /**
     * While a collector is subscribed, each book emission rebuilds the whole combined pipeline;
     * WhileSubscribed(5_000) keeps it running for five seconds after the last collector leaves,
     * and a default state is shown until the first result.
     */
    val uiState: StateFlow<HomeworkListUiState> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest { book ->
            combine(
                combine(
                    homeworkRepository.observeHomeworks(bookId),
                    homeworkRepository.observeClassHomeworkStats(bookId),
                    bookSettingsStore.observe(bookId),
                    objectiveRepository.observeSubjects(bookId, book.grade),
                ) { homeworks, stats, settings, configured ->
                    Quad(book, homeworks, stats, settings to configured)
                },
                combine(selectedSubject, selectedMonthKey, sort) { subject, monthKey, order ->
                    Triple(subject, monthKey, order)
                },
                combine(rangeFrom, rangeTo) { from, to -> from to to },
            ) { quad, filters, range ->
                val (book, homeworks, stats, settingsAndConfigured) = quad
                val (settings, configuredSubjects) = settingsAndConfigured
                val (subjectFilter, monthFilter, sortOrder) = filters
                val (rangeFromFilter, rangeToFilter) = range
                // Homeworks without a stats entry get a null stats value in their list item; if
                // ids repeat, the last entry wins.
                val itemLookup = stats.associateBy { it.homeworkId }
                // The subject filter choices come from existing homeworks, not from the configured
                // subjects.
                val subjectNames = homeworks.map { it.subjectName }.distinct().sorted()
                val configuredNames = configuredSubjects
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .distinct()
                val configuredSet = configuredNames.toSet()
                // Homeworks with an unparseable due date add no month key and are silently skipped
                // here.
                val monthKeys = homeworks
                    .mapNotNull { hw ->
                        runCatching {
                            PersianDateFormatter.monthKeyOf(LocalDate.parse(hw.dueDateIso))
                        }.getOrNull()
                    }
                    .distinct()
                    .sortedDescending()

                // A due date that cannot be parsed makes the month filter false, so such homeworks
                // are hidden whenever a month is selected.
                val filtered = homeworks
                    .filter { subjectFilter == null || it.subjectName == subjectFilter }
                    .filter { monthFilter == null || runCatching { PersianDateFormatter.monthKeysMatch(PersianDateFormatter.monthKeyOf(LocalDate.parse(it.dueDateIso)), monthFilter) }.getOrDefault(false) }
                    .filter { hw ->
                        if (rangeFromFilter == null && rangeToFilter == null) return@filter true
                        // Both range ends are inclusive, and an unparseable due date is excluded
                        // only when at least one bound is set.
                        val due = runCatching { LocalDate.parse(hw.dueDateIso) }.getOrNull() ?: return@filter false
                        (rangeFromFilter == null || !due.isBefore(rangeFromFilter)) &&
                            (rangeToFilter == null || !due.isAfter(rangeToFilter))
                    }

                // NEWEST orders by creation time, newest first; BY_SUBJECT orders by subject name
                // ascending, then by the due-date string descending, which for ISO dates of fixed
                // width is the same as newest due date first.
                val sorted = when (sortOrder) {
                    HomeworkListSort.NEWEST -> filtered.sortedByDescending { it.createdAtEpoch }
                    HomeworkListSort.BY_SUBJECT -> filtered.sortedWith(
                        compareBy<Homework> { it.subjectName }.thenByDescending { it.dueDateIso },
                    )
                }

                HomeworkListUiState(
                    book = book,
                    items = sorted.map { hw -> HomeworkListItem(hw, itemLookup[hw.id]) },
                    availableSubjects = subjectNames,
                    configuredSubjects = configuredNames,
                    availableMonthKeys = monthKeys,
                    selectedSubject = subjectFilter,
                    selectedMonthKey = monthFilter,
                    sort = sortOrder,
                    rangeFrom = rangeFromFilter,
                    rangeTo = rangeToFilter,
                    fixedHomeworkEnabled = settings.fixedHomeworkEnabled,
                    fixedHomeworkSubjects = settings.fixedHomeworkSubjects.filter { it in configuredSet },
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeworkListUiState())

    fun setSubjectFilter(subject: String?) { selectedSubject.value = subject }
    fun setMonthFilter(monthKey: String?) { selectedMonthKey.value = monthKey }
    fun setSort(value: HomeworkListSort) { sort.value = value }
    fun setDateRange(from: LocalDate?, to: LocalDate?) {
        rangeFrom.value = from
        rangeTo.value = to
    }

    /**
     * Normalizes the chosen subjects and saves them along with the enabled flag; the other
     * settings fields are copied from the current value.
     */
    fun saveFixedHomeworkSettings(enabled: Boolean, subjects: List<String>) {
        viewModelScope.launch {
            val current = bookSettingsStore.get(bookId)
            // Suspends until the book is available, so the grade used for the configured subjects
            // is never missing.
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            val configured = objectiveRepository.observeSubjects(bookId, book.grade).first()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toSet()
            // Trims the names, drops blanks and unconfigured ones, and removes duplicates in
            // first-seen order; with configured {Math}, [" Math", "Math", "Art"] becomes [Math].
            val fixed = subjects.map { it.trim() }.filter { it.isNotEmpty() && it in configured }.distinct()
            bookSettingsStore.save(
                bookId,
                current.copy(
                    fixedHomeworkEnabled = enabled,
                    fixedHomeworkSubjects = fixed,
                ),
            )
            // Turning the option off or leaving the list empty only saves the settings; homeworks
            // are ensured only when it is enabled with at least one subject.
            if (enabled && fixed.isNotEmpty()) {
                homeworkRepository.ensureFixedDailyHomeworks(bookId, fixed)
            }
        }
    }
}

/** Carries the four combined sources together so they can be destructured. */
private data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
