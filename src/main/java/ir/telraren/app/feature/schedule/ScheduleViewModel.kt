/*
 * Drives the weekly-schedule screen for one class book, and for multi-grade books one grade code
 * or a unified schedule. Saved-state arguments fix the book and requested grade. uiState merges
 * the book, its stored settings, the grades that have schedule rows and the live schedule entries
 * into one ScheduleUiState. Subject hours, confirmation, baseline snapshots, weekday flags and
 * export template are written back through BookSettingsStore, and schedule rows change through
 * ScheduleRepository. The UI then redraws from the flows. Most actions read the latest uiState
 * value, so they act on whatever state was last emitted.
 */
package ir.telraren.app.feature.schedule

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ScheduleEntrySnapshot
import ir.telraren.app.data.preferences.ScheduleSubjectConfig
import ir.telraren.app.data.preferences.isScheduleConfirmedFor
import ir.telraren.app.data.preferences.isUnifiedScheduleMode
import ir.telraren.app.data.preferences.scheduleBaselineFor
import ir.telraren.app.data.preferences.scheduleSubjectsFor
import ir.telraren.app.data.preferences.withScheduleBaseline
import ir.telraren.app.data.preferences.withScheduleConfirmed
import ir.telraren.app.data.preferences.withScheduleSubjects
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.data.repository.ScheduleValidation
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import ir.telraren.app.domain.curriculum.ScheduleLayout
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.MultiGradeHelper
import ir.telraren.app.domain.model.SubjectHours
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ScheduleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val scheduleRepository: ScheduleRepository,
    private val bookSettingsStore: BookSettingsStore,
) : ViewModel() {

    /**
     * An absent argument falls back to an empty id, which then drives every repository and
     * settings lookup.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    // The grade argument may arrive either as an Int or as a String.
    private val scheduleGradeCode: Int = savedStateHandle.get<Int>("gradeCode")
        ?: savedStateHandle.get<String>("gradeCode")?.toIntOrNull() ?: 0

    /**
     * Id of the first tapped cell while waiting for a second tap; null means nothing is selected.
     */
    private val selectedEntryId = MutableStateFlow<String?>(null)
    /**
     * The current transient message shown by the screen; flash sets it and later clears it.
     */
    private val flashMessage = MutableStateFlow<String?>(null)
    /**
     * Grades decoded from the distinct grade codes stored in the schedule, filled by the first
     * init collector; unknown codes are dropped.
     */
    private val studentGrades = MutableStateFlow<List<Grade>>(emptyList())

    /**
     * The outer combine emits only once the book exists, because filterNotNull holds it back.
     * Until then the screen sees the default ScheduleUiState. flatMapLatest drops the previous
     * schedule subscription whenever book, settings or grades change, so the entries always match
     * the currently resolved grade code. Sharing stops 5 seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<ScheduleUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        bookSettingsStore.observe(bookId),
        studentGrades,
    ) { book, settings, grades ->
        Triple(book, settings, grades)
    }.flatMapLatest { (book, settings, grades) ->
        combine(
            scheduleRepository.observeSchedule(bookId, resolveGradeCode(book, settings)),
            selectedEntryId,
            flashMessage,
        ) { entries, selected, message ->
            buildUiState(
                book = book,
                settings = settings,
                grades = grades,
                gradeCode = resolveGradeCode(book, settings),
                entries = entries,
                selected = selected,
                message = message,
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ScheduleUiState(),
    )

    init {
        // Keeps studentGrades in step with the schedule table so unified multi-grade defaults can
        // merge subjects across those grades.
        viewModelScope.launch {
            scheduleRepository.observeDistinctGradeCodes(bookId).collect { codes ->
                studentGrades.value = codes.mapNotNull { Grade.fromCode(it) }
            }
        }
        viewModelScope.launch {
            // Seeds the default subject list the first time a grade code has no saved subjects,
            // and again on any later book emission while that list is empty.
            classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
                val settings = bookSettingsStore.get(bookId)
                val gc = resolveGradeCode(book, settings)
                // In unified mode this reads studentGrades at this moment, which depends on
                // whether the other collector has already emitted.
                val defaults = defaultSubjects(book, settings, gc)
                if (settings.scheduleSubjectsFor(gc).isEmpty()) {
                    persistSubjects(defaults)
                }
            }
        }
    }

    /**
     * Pure assembly of the screen state from already-loaded inputs; the only outside call is the
     * repository validation.
     */
    private fun buildUiState(
        book: ClassBook,
        settings: BookClassSettings,
        grades: List<Grade>,
        gradeCode: Int,
        entries: List<WeeklyScheduleEntry>,
        selected: String?,
        message: String?,
    ): ScheduleUiState {
        val subjects = subjectsFromSettings(settings, book, gradeCode, grades)
        val dayNames = ScheduleLayout.dayNames(settings)
        val periods = ScheduleLayout.periodsPerDay(settings)
        // Example: 5 day names and 6 periods per day give 30 cells.
        val capacity = dayNames.size * periods
        val totalHours = subjects.sumOf { it.weeklyHours }

        // Confirmation outranks existing entries, so a confirmed grade shows CONFIRMED even when
        // entries exist; with no entries and no confirmation the flow starts at subject setup.
        val workflowStep = when {
            settings.isScheduleConfirmedFor(gradeCode) -> ScheduleWorkflowStep.CONFIRMED
            entries.isNotEmpty() -> ScheduleWorkflowStep.GENERATED
            else -> ScheduleWorkflowStep.SUBJECTS
        }

        // Validation needs both a subject list and entries. With subjects but no entries, required
        // and actual hours are set equal, so no mismatch is reported before generation.
        val validation = if (entries.isNotEmpty() && subjects.isNotEmpty()) {
            scheduleRepository.validateSchedule(subjects, entries)
        } else if (subjects.isNotEmpty()) {
            ScheduleValidation(
                requiredHours = subjects.associate { it.subjectName to it.weeklyHours },
                actualHours = subjects.associate { it.subjectName to it.weeklyHours },
            )
        } else {
            null
        }

        return ScheduleUiState(
            book = book,
            scheduleGradeCode = gradeCode,
            scheduleGradeLabel = scheduleLabel(gradeCode),
            entries = entries,
            selectedEntryId = selected,
            validation = validation,
            subjectHours = subjects,
            settings = settings,
            dayNames = dayNames,
            periodsPerDay = periods,
            gridCapacity = capacity,
            totalWeeklyHours = totalHours,
            workflowStep = workflowStep,
            exportTemplate = ScheduleExportTemplate.fromId(settings.scheduleExportTemplate),
            canGenerate = subjects.any { it.weeklyHours > 0 } && totalHours <= capacity,
            message = message,
        )
    }

    /**
     * Single-grade books always use their own grade code. Multi-grade books in unified mode use 0,
     * and otherwise use the grade code from the navigation arguments.
     */
    private fun resolveGradeCode(book: ClassBook, settings: BookClassSettings): Int {
        if (!book.grade.isMultiGrade) return book.grade.code
        if (settings.isUnifiedScheduleMode()) return 0
        return scheduleGradeCode.takeIf { it != 0 } ?: 0
    }

    private fun scheduleLabel(gradeCode: Int): String {
        // A fixed label is used for the unified code; other codes use the grade's display name, or
        // empty text if the code maps to no grade.
        if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE) return "همه پایه\u200cها"
        return Grade.fromCode(gradeCode)?.displayName ?: ""
    }

    /**
     * Catalog defaults used only to seed settings: the book's grade, a merge over the known
     * student grades for the unified code, or the catalog for the chosen grade.
     */
    private fun defaultSubjects(
        book: ClassBook,
        settings: BookClassSettings,
        gradeCode: Int,
    ): List<SubjectHours> {
        if (!book.grade.isMultiGrade) {
            return WeeklyCurriculumCatalog.subjectsForGrade(book.grade)
        }
        if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE) {
            return MultiGradeHelper.mergedSubjectsForGrades(studentGrades.value)
        }
        return Grade.fromCode(gradeCode)?.let { WeeklyCurriculumCatalog.subjectsForGrade(it) } ?: emptyList()
    }

    /**
     * Saved per-grade subjects win. Without them the same catalog fallbacks as defaultSubjects
     * apply, but with the grades passed in from the combined flow, so the screen shows defaults
     * even before they are persisted.
     */
    private fun subjectsFromSettings(
        settings: BookClassSettings,
        book: ClassBook,
        gradeCode: Int,
        grades: List<Grade>,
    ): List<SubjectHours> {
        val configs = settings.scheduleSubjectsFor(gradeCode)
        if (configs.isNotEmpty()) {
            return configs.map { SubjectHours(it.name, it.weeklyHours) }
        }
        if (!book.grade.isMultiGrade) {
            return WeeklyCurriculumCatalog.subjectsForGrade(book.grade)
        }
        if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE) {
            return MultiGradeHelper.mergedSubjectsForGrades(grades)
        }
        return Grade.fromCode(gradeCode)?.let { WeeklyCurriculumCatalog.subjectsForGrade(it) } ?: emptyList()
    }

    // Stores the subject list under the grade code resolved from the current book.
    private fun persistSubjects(subjects: List<SubjectHours>) {
        // The grade code is resolved again from fresh settings and the first non-null book, not
        // from uiState.
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            // Suspends until the book exists, so a save issued before the book loads waits rather
            // than failing.
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            val gc = resolveGradeCode(book, settings)
            val configs = subjects.map { ScheduleSubjectConfig(it.subjectName, it.weeklyHours) }
            bookSettingsStore.save(bookId, settings.withScheduleSubjects(gc, configs))
        }
    }

    /**
     * Works on the displayed subject list, which may still be catalog defaults, so the first edit
     * also persists the rest of that list.
     */
    fun adjustHours(subjectName: String, delta: Int) {
        val updated = uiState.value.subjectHours.map { subject ->
            if (subject.subjectName == subjectName) {
                // Hours are clamped to 0..15, e.g. 14 + 3 stores 15 and 1 - 2 stores 0.
                subject.copy(weeklyHours = (subject.weeklyHours + delta).coerceIn(0, 15))
            } else {
                subject
            }
        }
        persistSubjects(updated)
    }

    fun addSubject(name: String) {
        // Names are trimmed and must be non-blank and not already present; a new subject starts at
        // 2 weekly hours.
        val trimmed = name.trim()
        if (trimmed.isBlank()) return
        val current = uiState.value.subjectHours
        if (current.any { it.subjectName == trimmed }) return
        persistSubjects(current + SubjectHours(trimmed, 2))
    }

    fun renameSubject(oldName: String, newName: String) {
        val trimmed = newName.trim()
        // The rename is skipped for a blank or unchanged name or one that clashes with another
        // subject; the clash check is on the trimmed value.
        if (trimmed.isBlank() || trimmed == oldName) return
        if (uiState.value.subjectHours.any { it.subjectName == trimmed }) return
        val updated = uiState.value.subjectHours.map { subject ->
            if (subject.subjectName == oldName) subject.copy(subjectName = trimmed) else subject
        }
        persistSubjects(updated)
        // Existing cells carrying the old name are relabelled one by one, using the entries from
        // the current uiState snapshot.
        viewModelScope.launch {
            uiState.value.entries.filter { it.subjectName == oldName }.forEach { entry ->
                scheduleRepository.updateSubject(entry.id, trimmed)
            }
        }
    }

    fun removeSubject(subjectName: String) {
        // At least one subject always remains; a request that would remove the last one is
        // ignored.
        if (uiState.value.subjectHours.size <= 1) return
        persistSubjects(uiState.value.subjectHours.filterNot { it.subjectName == subjectName })
    }

    fun setIncludeThursday(include: Boolean) {
        // Settings are read fresh, and nothing is saved or flashed when the flag already has the
        // requested value.
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            if (settings.includeThursday == include) return@launch
            bookSettingsStore.save(bookId, settings.copy(includeThursday = include))
            flash(if (include) "پنجشنبه به برنامه هفتگی اضافه شد" else "پنجشنبه از برنامه هفتگی حذف شد")
        }
    }

    fun setIncludeFriday(include: Boolean) {
        // Same no-op guard as for Thursday, applied to the Friday flag.
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            if (settings.includeFriday == include) return@launch
            bookSettingsStore.save(bookId, settings.copy(includeFriday = include))
            flash(if (include) "جمعه به برنامه هفتگی اضافه شد" else "جمعه از برنامه هفتگی حذف شد")
        }
    }

    fun updateSubject(entryId: String, subjectName: String) {
        // Replaces one cell's subject and then ends any pending two-tap selection.
        viewModelScope.launch {
            scheduleRepository.updateSubject(entryId, subjectName.trim())
            selectedEntryId.value = null
        }
    }

    /**
     * First tap selects a cell, tapping it again deselects it, and tapping a different cell swaps
     * the two cells' subjects through the repository, then clears the selection.
     */
    fun onCellClick(entryId: String) {
        val selected = selectedEntryId.value
        val gradeCode = uiState.value.scheduleGradeCode
        when {
            selected == null -> selectedEntryId.value = entryId
            selected == entryId -> selectedEntryId.value = null
            else -> viewModelScope.launch {
                scheduleRepository.swapSubjects(bookId, gradeCode, selected, entryId)
                selectedEntryId.value = null
            }
        }
    }

    fun clearSelection() { selectedEntryId.value = null }

    fun generateSchedule(shuffle: Boolean = false) {
        viewModelScope.launch {
            val state = uiState.value
            val book = state.book ?: return@launch
            // Generation is skipped without a loaded book or when canGenerate is false.
            if (!state.canGenerate) return@launch
            val gc = state.scheduleGradeCode
            // A multi-grade book with code 0 generates against Grade.FIRST, while the subject list
            // still comes from the state. An unknown nonzero code aborts.
            val grade = when {
                !book.grade.isMultiGrade -> book.grade
                gc == 0 -> Grade.FIRST
                else -> Grade.fromCode(gc) ?: return@launch
            }
            scheduleRepository.replaceSchedule(
                bookId,
                gc,
                grade,
                state.settings,
                shuffle = shuffle,
                customSubjects = state.subjectHours,
            )
            // Only the first non-shuffled generation records a baseline, so later shuffles and
            // regenerations keep the original snapshot for reset.
            if (!shuffle && state.settings.scheduleBaselineFor(gc).isEmpty()) {
                saveBaseline(gc)
            }
            flash(if (shuffle) "چینش جدید برنامه ساخته شد" else "برنامه پیشنهادی ساخته شد")
        }
    }

    fun resetSchedule() {
        viewModelScope.launch {
            val state = uiState.value
            val gc = state.scheduleGradeCode
            val baseline = state.settings.scheduleBaselineFor(gc)
            // With no baseline, reset falls back to a fresh non-shuffled generation, which then
            // also saves the baseline. Otherwise the stored cells are written back.
            if (baseline.isEmpty()) {
                generateSchedule(shuffle = false)
            } else {
                scheduleRepository.restoreFromSnapshot(bookId, gc, baseline)
                flash("برنامه به حالت اولیه بازگشت")
            }
        }
    }

    fun confirmSchedule() {
        viewModelScope.launch {
            // The confirmation stores the book's academic year, or empty text when no book is
            // loaded, alongside the flag for this grade code.
            val settings = bookSettingsStore.get(bookId)
            val gc = uiState.value.scheduleGradeCode
            val year = uiState.value.book?.academicYear ?: ""
            bookSettingsStore.save(bookId, settings.withScheduleConfirmed(gc, true, year))
            flash("برنامه هفتگی برای سال تحصیلی $year تأیید شد")
        }
    }

    fun enableEditAfterConfirm() {
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            val gc = uiState.value.scheduleGradeCode
            // Clears the confirmation and its year, so the workflow step drops back to GENERATED
            // while entries remain.
            bookSettingsStore.save(bookId, settings.withScheduleConfirmed(gc, false, null))
        }
    }

    fun backToSubjectsStep() {
        viewModelScope.launch {
            val gc = uiState.value.scheduleGradeCode
            // Clears the entries first, then the baseline and confirmation, so the next generation
            // records a new baseline and the step returns to SUBJECTS.
            scheduleRepository.clearSchedule(bookId, gc)
            val settings = bookSettingsStore.get(bookId)
            bookSettingsStore.save(
                bookId,
                settings.withScheduleBaseline(gc, emptyList())
                    .withScheduleConfirmed(gc, false, null),
            )
        }
    }

    fun setExportTemplate(template: ScheduleExportTemplate) {
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            bookSettingsStore.save(bookId, settings.copy(scheduleExportTemplate = template.id))
        }
    }

    /**
     * Snapshots day, period and subject of every stored entry for the grade. It reads settings
     * after the generation has been written, so the baseline is based on the new schedule.
     */
    private suspend fun saveBaseline(gradeCode: Int) {
        val entries = scheduleRepository.getSchedule(bookId, gradeCode)
        val settings = bookSettingsStore.get(bookId)
        val snapshot = entries.map { entry ->
            ScheduleEntrySnapshot(entry.dayIndex, entry.periodIndex, entry.subjectName)
        }
        bookSettingsStore.save(bookId, settings.withScheduleBaseline(gradeCode, snapshot))
    }

    // Shows a message and clears it after a short delay unless it was replaced meanwhile.
    private fun flash(text: String) {
        flashMessage.value = text
        viewModelScope.launch {
            delay(2500)
            if (flashMessage.value == text) flashMessage.value = null
        }
    }
}
