/*
 * Builds the state of a screen showing one class book's lesson plan for a single day, along with
 * the teacher notes for that day. The book id and a schedule grade come from the route arguments,
 * and private flows hold the selected date, whether all notes are listed and which note is open
 * for editing. A change to the book, any of those flows or the book's settings re-runs the
 * repository queries for notes, the day plan and, when shown, every note. The write methods launch
 * repository calls in viewModelScope and take the date from the last emitted uiState.
 */
package ir.telraren.app.feature.lessonplan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.isUnifiedScheduleMode
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.data.repository.LessonPlanRepository
import ir.telraren.app.data.repository.TeacherNote
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.LessonPlanMediaItem
import ir.telraren.app.domain.model.MultiGradeHelper
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DailyLessonPlanViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val lessonPlanRepository: LessonPlanRepository,
    private val classBookRepository: ClassBookRepository,
    private val bookSettingsStore: BookSettingsStore
) : ViewModel() {
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()
    /**
     * The grade code may arrive as an Int or as a numeric String. A missing or unparsable value
     * falls back to 0.
     */
    private val scheduleGradeCode: Int =
        savedStateHandle.get<Int>("gradeCode")
            ?: savedStateHandle.get<String>("gradeCode")?.toIntOrNull()
            ?: 0
    /**
     * Starts on today's date in the device's default zone.
     */
    private val selectedDate = MutableStateFlow(LocalDate.now())
    private val showAllNotes = MutableStateFlow(false)
    private val editingNoteId = MutableStateFlow<String?>(null)

    /**
     * The four inputs are packed into a Quad so they can be destructured. Each flatMapLatest
     * cancels the previous inner queries when its input changes, so results for an older date or
     * settings cannot emit later. stateIn keeps the chain alive for 5 seconds after the last
     * subscriber leaves and starts from a default state.
     */
    val uiState: StateFlow<DailyLessonPlanUiState> = combine(
        classBookRepository.observeBook(bookId),
        selectedDate,
        showAllNotes,
        editingNoteId
    ) { book, date, allNotesVisible, editingId ->
        Quad(book, date, allNotesVisible, editingId)
    }.flatMapLatest { (book, date, allNotesVisible, editingId) ->
        bookSettingsStore.observe(bookId).flatMapLatest { settings ->
            val gradeCode = resolveGradeCode(book, settings)
            // flowOf wraps the values that are already known so that all five reach one combine
            // lambda.
            combine(
                flowOf(book),
                lessonPlanRepository.observeNotesForDate(bookId, date.toString()),
                lessonPlanRepository.observeDayPlan(bookId, date, settings, gradeCode),
                if (allNotesVisible) {
                    // The full note list is queried only while it is visible; otherwise an empty
                    // list stands in.
                    lessonPlanRepository.observeAllNotes(bookId)
                } else {
                    flowOf(emptyList<TeacherNote>())
                },
                flowOf(editingId)
            ) { resolvedBook, notes, plan, allNotes, editId ->
                DailyLessonPlanUiState(
                    book = resolvedBook,
                    gradeCode = gradeCode,
                    gradeLabel = gradeLabel(gradeCode),
                    dateIso = date.toString(),
                    dateWithDay = PersianDateFormatter.formatShamsiFull(date),
                    notes = notes,
                    dayPlan = plan,
                    showAllNotes = allNotesVisible,
                    allNotes = allNotes,
                    editingNoteId = editId
                )
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        DailyLessonPlanUiState()
    )

    private data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    fun previousDay() {
        selectedDate.value = selectedDate.value.minusDays(1)
    }

    fun nextDay() {
        selectedDate.value = selectedDate.value.plusDays(1)
    }

    fun setDate(date: LocalDate) {
        selectedDate.value = date
    }

    /**
     * Converts in the system zone, so a picker value at UTC midnight becomes the previous day in
     * zones west of UTC.
     */
    fun setDateFromEpoch(epochMillis: Long) {
        selectedDate.value = Instant.ofEpochMilli(epochMillis)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
    }

    fun toggleAllNotes() {
        showAllNotes.value = !showAllNotes.value
    }

    fun beginNoteEdit(noteId: String?) {
        editingNoteId.value = noteId
    }

    fun endNoteEdit() {
        editingNoteId.value = null
    }

    fun saveNote(noteId: String?, content: String) {
        // Blank content is dropped and the editor stays open.
        if (content.isBlank()) return
        viewModelScope.launch {
            // The date comes from uiState rather than selectedDate, so the note is saved under the
            // date last emitted to the screen.
            lessonPlanRepository.saveNote(
                classBookId = bookId,
                id = noteId,
                dateIso = uiState.value.dateIso,
                content = content
            )
            // The editor closes only after the repository call returns.
            editingNoteId.value = null
        }
    }

    fun deleteNote(noteId: String) {
        viewModelScope.launch {
            lessonPlanRepository.deleteNote(noteId)
            // The editor closes only if it was showing the deleted note.
            if (editingNoteId.value == noteId) editingNoteId.value = null
        }
    }

    fun savePeriodPlan(period: DailyLessonPeriodPlan) {
        viewModelScope.launch {
            lessonPlanRepository.savePeriodPlan(bookId, uiState.value.dateIso, period)
        }
    }

    fun addPeriodMedia(period: DailyLessonPeriodPlan, mediaItem: LessonPlanMediaItem) {
        viewModelScope.launch {
            lessonPlanRepository.addPeriodMedia(bookId, uiState.value.dateIso, period, mediaItem)
        }
    }

    fun removePeriodMedia(period: DailyLessonPeriodPlan, mediaId: String) {
        viewModelScope.launch {
            lessonPlanRepository.removePeriodMedia(bookId, uiState.value.dateIso, period, mediaId)
        }
    }

    // A grade code of 0 stands for all grades (unified schedule of a multi-grade class).
    private fun resolveGradeCode(
        book: ClassBook?,
        settings: BookClassSettings
    ): Int {
        // With no book loaded yet, the route grade is used.
        if (book == null) return scheduleGradeCode
        // A single-grade book always uses its own grade and ignores both the route and the
        // settings.
        if (!book.grade.isMultiGrade) return book.grade.code
        // For example, a multi-grade book in unified mode gives 0; otherwise the route grade is
        // used.
        return if (settings.isUnifiedScheduleMode()) 0 else scheduleGradeCode
    }

    private fun gradeLabel(gradeCode: Int): String {
        // Any code not found by Grade.fromCode yields an empty label.
        if (gradeCode == MultiGradeHelper.UNIFIED_GRADE_CODE) return "همه پایه\u200cها"
        return Grade.fromCode(gradeCode)?.displayName.orEmpty()
    }
}
