/*
 * Drives a lesson-points screen for one class book. Editable screen state lives in a private flow,
 * which is merged with repository and settings flows into one published state; activities are
 * written and deleted through the repository. The editor holds one mark per student, which the
 * bump, toggle and clear methods change and save checks before sending as drafts. Opening an
 * existing activity reads its stored entries back into marks, converting rows that carry only a
 * signed point value. Export tables are rebuilt on every combined emission from the chosen date,
 * activity and student filters.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.LessonPointActivity
import ir.telraren.app.data.repository.LessonPointMark
import ir.telraren.app.data.repository.LessonPointRepository
import ir.telraren.app.data.repository.LessonPointStudentDraft
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LessonPointsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val lessonPointRepository: LessonPointRepository,
    private val classBookRepository: ClassBookRepository,
    private val objectiveRepository: ObjectiveRepository,
    private val bookSettingsStore: BookSettingsStore,
    studentRepository: StudentRepository,
) : ViewModel() {

    /**
     * checkNotNull throws during construction if the navigation argument is absent, so every flow
     * below is keyed to this one book.
     */
    private val bookId: String = checkNotNull(savedStateHandle["bookId"])
    /**
     * Holds what the user edits. Ranking, activities, students, subjects, entries, book and export
     * tables are overwritten on each combine, so values written here for those fields never reach
     * the screen.
     */
    private val _ui = MutableStateFlow(LessonPointsUiState())

    init {
        // Each non-null book emission asks for subjects to be initialized for that book's grade,
        // so a later grade change triggers it again. This runs for the ViewModel's whole lifetime,
        // with or without subscribers.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId)
                .filterNotNull()
                .collect { book -> objectiveRepository.ensureSubjectsInitialized(bookId, book.grade) }
        }
    }

    /**
     * The typed combine overloads take at most five flows, so the inner combine merges five and
     * the outer one adds three more. Ranking takes the rows of the subject key "total", or empty
     * if there is none. Only active students are kept. The stream stops 5 seconds after the last
     * subscriber leaves and starts from a default state.
     */
    val uiState: StateFlow<LessonPointsUiState> = combine(
        combine(
            _ui,
            lessonPointRepository.observeRankingBySubject(bookId),
            lessonPointRepository.observeActivities(bookId),
            studentRepository.observeStudents(bookId),
            classBookRepository.observeBook(bookId).filterNotNull().flatMapLatest { book ->
                objectiveRepository.observeSubjects(bookId, book.grade)
            },
        ) { state, ranking, activities, students, subjects ->
            state.copy(
                ranking = ranking.firstOrNull { it.subjectKey == "total" }?.rows.orEmpty(),
                rankingBySubject = ranking,
                activities = activities,
                students = students.filter { it.isActive },
                subjectOptions = LessonPointSubjectExtras.withBase(subjects),
            )
        },
        lessonPointRepository.observeEntries(bookId),
        classBookRepository.observeBook(bookId),
        bookSettingsStore.observe(bookId),
    ) { state, entries, book, settings ->
        state.copy(
            book = book,
            teacherPhotoUri = settings.teacherPhotoUri,
            entries = entries,
            exportTables = buildExportTables(state, entries),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = LessonPointsUiState(),
    )

    fun setTab(tab: LessonPointsTab) {
        _ui.update { it.copy(tab = tab, message = null, error = null) }
    }

    fun openNewEditor() {
        // This reads the published list, so before uiState has emitted it is still the initial
        // value and drafts start without any students.
        val students = uiState.value.students
        _ui.update {
            it.copy(
                editorOpen = true,
                editingActivityId = null,
                title = "",
                subjectLabel = "تجمیعی",
                dateIso = LocalDate.now().toString(),
                note = "",
                drafts = students.associate { s -> s.id to LessonPointMark() },
                error = null,
                message = null,
            )
        }
    }

    fun openEditActivity(activity: LessonPointActivity) {
        viewModelScope.launch {
            val entries = lessonPointRepository.listEntriesForActivity(activity.id)
            val students = uiState.value.students
            // Every active student starts with an empty mark, then stored entries override theirs.
            // An entry for a student who is no longer active is still added to the map and will be
            // saved again.
            val baseDrafts = students.associate { s -> s.id to LessonPointMark() }
            val drafts = baseDrafts.toMutableMap()
            entries.forEach { row ->
                // Entries without counts store a single signed point value.
                val legacy =
                    row.positiveCount <= 0 &&
                        row.negativeCount <= 0 &&
                        !row.notAsked
                val pos = if (legacy) {
                    if (row.points > 0) row.points else 0
                } else {
                    row.positiveCount
                }
                val neg = if (legacy) {
                    if (row.points < 0) -row.points else 0
                } else {
                    row.negativeCount
                }
                drafts[row.studentId] = LessonPointMark(
                    positive = pos,
                    negative = neg,
                    notAsked = row.notAsked,
                )
            }
            _ui.update {
                it.copy(
                    editorOpen = true,
                    editingActivityId = activity.id,
                    title = activity.title,
                    subjectLabel = activity.subjectLabel.ifBlank {
                        // The key-based label is used only when the stored label is blank.
                        LessonPointSubjectExtras.labelForKey(activity.subjectKey, activity.subjectLabel)
                    },
                    dateIso = activity.dateIso,
                    note = activity.note,
                    drafts = drafts,
                    tab = LessonPointsTab.ACTIVITIES,
                    error = null,
                    message = null,
                )
            }
        }
    }

    fun closeEditor() {
        _ui.update { it.copy(editorOpen = false, error = null) }
    }

    /**
     * The title is capped at 120 characters and the note at 300; the date is stored exactly as
     * given.
     */
    fun onTitleChange(value: String) = _ui.update { it.copy(title = value.take(120), error = null) }

    fun onSubjectLabelChange(value: String) =
        _ui.update { it.copy(subjectLabel = value.take(120), error = null) }

    fun onDateChange(iso: String) = _ui.update { it.copy(dateIso = iso, error = null) }

    fun onNoteChange(value: String) = _ui.update { it.copy(note = value.take(300)) }

    fun bumpPositive(studentId: String, delta: Int) {
        _ui.update { s ->
            val current = s.drafts[studentId] ?: LessonPointMark()
            // Counts stay within 0 to 20. For example, 19 with delta 3 gives 20, and 2 with delta
            // -5 gives 0. Any bump clears notAsked, so a student is never both scored and not
            // asked.
            val next = (current.positive + delta).coerceIn(0, 20)
            s.copy(
                drafts = s.drafts + (studentId to current.copy(positive = next, notAsked = false)),
                error = null,
            )
        }
    }

    fun bumpNegative(studentId: String, delta: Int) {
        _ui.update { s ->
            val current = s.drafts[studentId] ?: LessonPointMark()
            val next = (current.negative + delta).coerceIn(0, 20)
            s.copy(
                drafts = s.drafts + (studentId to current.copy(negative = next, notAsked = false)),
                error = null,
            )
        }
    }

    fun toggleNotAsked(studentId: String) {
        _ui.update { s ->
            val current = s.drafts[studentId] ?: LessonPointMark()
            // Both branches reset the counts to zero, so toggling in either direction discards
            // earlier positive and negative values.
            val next = if (current.notAsked) {
                LessonPointMark()
            } else {
                LessonPointMark(notAsked = true)
            }
            s.copy(drafts = s.drafts + (studentId to next), error = null)
        }
    }

    fun clearStudentPoints(studentId: String) {
        _ui.update { s ->
            s.copy(drafts = s.drafts + (studentId to LessonPointMark()), error = null)
        }
    }

    fun save() {
        viewModelScope.launch {
            // The state is taken once when the save starts, so edits made while the save is
            // running are not included. The checks run in order: title, then subject, then at
            // least one student with data. Each failure sets an error and returns before the
            // repository is called.
            val state = _ui.value
            val title = state.title.trim()
            if (title.isEmpty()) {
                _ui.update { it.copy(error = "عنوان پرسش یا فعالیت را وارد کنید.") }
                return@launch
            }
            val subject = state.subjectLabel.trim()
            if (subject.isEmpty()) {
                _ui.update { it.copy(error = "درس یا حوزه\u0654 فعالیت را انتخاب کنید.") }
                return@launch
            }
            val drafts = state.drafts.map { (studentId, mark) ->
                LessonPointStudentDraft(
                    studentId = studentId,
                    positive = mark.positive,
                    negative = mark.negative,
                    notAsked = mark.notAsked,
                )
            }
            // A draft with zero counts that is not marked not asked counts as empty. Such drafts
            // are still passed to saveActivity along with the others.
            val hasData = drafts.any { it.notAsked || it.positive > 0 || it.negative > 0 }
            if (!hasData) {
                _ui.update {
                    it.copy(error = "حداقل برای یک دانش\u200cآموز امتیاز یا وضعیت پرسش\u200cنشده تعیین کنید.")
                }
                return@launch
            }
            _ui.update { it.copy(busy = true, error = null) }
            // The key is derived from the trimmed label, so a typed label and a chosen one map the
            // same way.
            val subjectKey = LessonPointSubjectExtras.keyForLabel(subject)
            val editingId = state.editingActivityId
            // When saveActivity throws, the editor stays open and shows the exception message, or
            // a fixed fallback if it has none.
            val result = runCatching {
                lessonPointRepository.saveActivity(
                    classBookId = bookId,
                    title = title,
                    dateIso = state.dateIso,
                    note = state.note,
                    subjectKey = subjectKey,
                    subjectLabel = subject,
                    drafts = drafts,
                    existingActivityId = editingId,
                )
            }
            // The confirmation text depends on editingId: one message for a new activity, another
            // for an updated one.
            result.onSuccess {
                _ui.update {
                    it.copy(
                        busy = false,
                        editorOpen = false,
                        tab = LessonPointsTab.RANKING,
                        message = if (editingId == null) {
                            "امتیاز درسی ثبت شد."
                        } else {
                            "فعالیت به\u200cروز شد."
                        },
                    )
                }
            }.onFailure { error ->
                _ui.update { it.copy(busy = false, error = error.message ?: "ثبت ناموفق بود.") }
            }
        }
    }

    fun askDelete(activityId: String) {
        _ui.update { it.copy(confirmDeleteId = activityId) }
    }

    fun dismissDelete() {
        _ui.update { it.copy(confirmDeleteId = null) }
    }

    fun confirmDelete() {
        // Does nothing unless askDelete has set an id. The editor is closed only when it is
        // editing the activity being deleted.
        val id = _ui.value.confirmDeleteId ?: return
        viewModelScope.launch {
            lessonPointRepository.deleteActivity(id)
            _ui.update { state ->
                state.copy(
                    confirmDeleteId = null,
                    editorOpen = if (state.editingActivityId == id) false else state.editorOpen,
                    message = "فعالیت و امتیازهای آن حذف شد.",
                )
            }
        }
    }

    fun clearMessage() {
        _ui.update { it.copy(message = null) }
    }

    fun setExportDate(iso: String) {
        // Changing the date resets the activity selection to all, since ids chosen for another day
        // would match nothing.
        _ui.update {
            it.copy(
                exportDateIso = iso,
                exportActivityIds = emptySet(),
                exportAllActivities = true,
            )
        }
    }

    fun setExportAllStudents(value: Boolean) {
        // Turning "all" on clears the explicit ids; turning it off keeps the previous set.
        _ui.update {
            it.copy(
                exportAllStudents = value,
                exportStudentIds = if (value) emptySet() else it.exportStudentIds,
            )
        }
    }

    fun setExportStudents(ids: Set<String>) {
        // Choosing an explicit set turns "all" off, so passing an empty set produces tables with
        // no rows.
        _ui.update { it.copy(exportStudentIds = ids, exportAllStudents = false) }
    }

    fun setExportAllActivities(value: Boolean) {
        _ui.update {
            it.copy(
                exportAllActivities = value,
                exportActivityIds = if (value) emptySet() else it.exportActivityIds,
            )
        }
    }

    fun setExportActivities(ids: Set<String>) {
        _ui.update { it.copy(exportActivityIds = ids, exportAllActivities = false) }
    }

    private fun buildExportTables(
        state: LessonPointsUiState,
        entries: List<LessonPointEntryEntity>,
    ): List<LessonPointExportTable> {
        // Builds one table per chosen activity on the selected date, in the same order as
        // state.activities. Rows follow PersianNameSort order and include only the chosen active
        // students.
        val selectedDate = state.exportDateIso
        val activitiesOnDay = state.activities.filter { it.dateIso == selectedDate }
        val chosenActivities = if (state.exportAllActivities) {
            activitiesOnDay
        } else {
            activitiesOnDay.filter { it.id in state.exportActivityIds }
        }
        val students = state.students.sortedWith(PersianNameSort.studentComparator)
        val chosenStudents = if (state.exportAllStudents) {
            students
        } else {
            students.filter { it.id in state.exportStudentIds }
        }
        val entriesByActivity = entries.groupBy { it.activityId }
        return chosenActivities.map { activity ->
            val activityEntries = entriesByActivity[activity.id].orEmpty()
            val byStudent = activityEntries.associateBy { it.studentId }
            LessonPointExportTable(
                activityId = activity.id,
                title = activity.title,
                dateLabel = runCatching { PersianDateFormatter.formatIsoDateWithDay(activity.dateIso) }
                    .getOrDefault(activity.dateIso),
                rows = chosenStudents.map { student ->
                    val entry = byStudent[student.id]
                    // Uses the same legacy rule as openEditActivity; a student with no entry gets
                    // zeros.
                    val legacy =
                        entry != null &&
                            entry.positiveCount <= 0 &&
                            entry.negativeCount <= 0 &&
                            !entry.notAsked
                    val pos = when {
                        entry == null -> 0
                        legacy -> if (entry.points > 0) entry.points else 0
                        else -> entry.positiveCount
                    }
                    val neg = when {
                        entry == null -> 0
                        legacy -> if (entry.points < 0) -entry.points else 0
                        else -> entry.negativeCount
                    }
                    val notAsked = entry?.notAsked == true
                    // Net is positive minus negative. For example, 4 and 1 give 3, while a
                    // not-asked student or a missing entry gives 0.
                    val net = if (notAsked || entry == null) 0 else pos - neg
                    LessonPointExportRow(
                        name = "${student.firstName} ${student.lastName}".trim(),
                        positive = pos,
                        negative = neg,
                        total = net,
                        notAsked = notAsked,
                        recorded = entry != null && !notAsked && (pos > 0 || neg > 0),
                    )
                },
            )
        }
    }
}
