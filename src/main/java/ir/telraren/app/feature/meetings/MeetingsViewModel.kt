/*
 * Builds the screen state for a class book's meetings list and runs the user's meeting actions.
 * Repository, DAO and settings flows for the book are merged with private UI flags into a single
 * MeetingsUiState. Dialogs hold only meeting ids, so each emission looks up the current Meeting
 * from the latest list. Actions change those flags, or call MeetingRepository in viewModelScope
 * and then move the flags to the next dialog. A save or delete changes the stored meetings, and
 * the observed flows then refresh the lists without any manual reload.
 */
package ir.telraren.app.feature.meetings

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.MeetingCompletionDraft
import ir.telraren.app.data.repository.MeetingDraft
import ir.telraren.app.data.repository.MeetingRepository
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Takes the book id from the saved navigation arguments and never changes it, so every repository
 * and DAO flow is keyed to one book for the life of the ViewModel.
 */
@HiltViewModel
class MeetingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    bookSettingsStore: BookSettingsStore,
    private val guardianDao: GuardianDao,
    private val meetingRepository: MeetingRepository
) : ViewModel() {
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val selectedFilter = MutableStateFlow(MeetingFilter.ALL)
    /**
     * Null means no wizard is open; a non-null value picks the meeting type the wizard creates.
     */
    private val wizardType = MutableStateFlow<MeetingType?>(null)
    private val selectedMeetingId = MutableStateFlow<String?>(null)
    private val fieldPreview = MutableStateFlow<MeetingFieldPreview?>(null)
    /**
     * These and selectedMeetingId store ids rather than Meeting objects, so a dialog always shows
     * the current stored row and turns null once that row leaves the list.
     */
    private val completingMeetingId = MutableStateFlow<String?>(null)
    private val editingMeetingId = MutableStateFlow<String?>(null)
    private val pendingDeleteMeetingId = MutableStateFlow<String?>(null)
    private val deleteInProgress = MutableStateFlow(false)
    private val saveSuccess = MutableStateFlow(false)
    private val saveSuccessPendingReminder = MutableStateFlow(false)

    /**
     * The typed combine overloads take at most five flows, so the fifteen sources are split into
     * three groups of five and then merged. Nothing is emitted until every source has emitted
     * once, and filterNotNull holds the initial empty state until the book exists.
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<MeetingsUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            studentDao.observeByClassBook(bookId),
            meetingRepository.observeMeetings(bookId),
            meetingRepository.observeStats(bookId),
            bookSettingsStore.observe(bookId)
        ) { book, students, meetings, stats, settings ->
            Quint(book, students, meetings, stats, settings)
        },
        combine(selectedFilter, wizardType, selectedMeetingId, fieldPreview, completingMeetingId) { filter, wizard, selectedId, preview, completingId ->
            MeetingSelectionFlags(filter, wizard, selectedId, preview, completingId)
        },
        combine(editingMeetingId, pendingDeleteMeetingId, deleteInProgress, saveSuccess, saveSuccessPendingReminder) { editingId, deleteId, deleting, saved, pendingReminder ->
            MeetingEditFlags(editingId, deleteId, deleting, saved, pendingReminder)
        }
    ) { base, selection, editing ->
        val (book, students, meetings, stats, settings) = base
        val (filter, wizard, selectedId, preview, completingId) = selection
        val (editingId, deleteId, deleting, saved, pendingReminder) = editing
        // Each filter value maps to the meeting type of the same name; ALL passes the list through
        // unchanged.
        val filteredMeetings = when (filter) {
            MeetingFilter.ALL -> meetings
            MeetingFilter.GENERAL_PARENT -> meetings.filter { it.type == MeetingType.GENERAL_PARENT }
            MeetingFilter.INDIVIDUAL -> meetings.filter { it.type == MeetingType.INDIVIDUAL }
            MeetingFilter.SCHOOL_STAFF -> meetings.filter { it.type == MeetingType.SCHOOL_STAFF }
            MeetingFilter.OTHER -> meetings.filter { it.type == MeetingType.OTHER }
        }
        // Only active students are passed on. recentMeetings is the first eight meetings in the
        // order the repository emits them. The field preview keeps its key but takes the fresh
        // meeting with the same id, and it becomes null if that meeting is gone.
        MeetingsUiState(
            book = book,
            students.filter { it.isActive }.map { it.toDomain() },
            meetings = meetings,
            filteredMeetings = filteredMeetings,
            recentMeetings = meetings.take(8),
            generalMeetings = meetings.filter { it.type == MeetingType.GENERAL_PARENT },
            individualMeetings = meetings.filter { it.type == MeetingType.INDIVIDUAL },
            staffMeetings = meetings.filter { it.type == MeetingType.SCHOOL_STAFF },
            otherMeetings = meetings.filter { it.type == MeetingType.OTHER },
            stats = stats,
            selectedFilter = filter,
            wizardType = wizard,
            selectedMeeting = selectedId?.let { id -> meetings.firstOrNull { it.id == id } },
            fieldPreview = preview?.let { p -> meetings.firstOrNull { it.id == p.meeting.id }?.let { MeetingFieldPreview(it, p.key) } },
            completingMeeting = completingId?.let { id -> meetings.firstOrNull { it.id == id } },
            editingMeeting = editingId?.let { id -> meetings.firstOrNull { it.id == id } },
            pendingDeleteMeeting = deleteId?.let { id -> meetings.firstOrNull { it.id == id } },
            deleteInProgress = deleting,
            teacherSignatureUri = settings.teacherSignatureUri,
            saveSuccess = saved,
            saveSuccessPendingReminder = pendingReminder
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MeetingsUiState())

    fun selectFilter(filter: MeetingFilter) { selectedFilter.value = filter }

    /**
     * Clears saveSuccess so a success flag from an earlier save is not shown while a new wizard is
     * open.
     */
    fun openWizard(type: MeetingType) {
        wizardType.value = type
        saveSuccess.value = false
    }

    /**
     * Without a licence only GENERAL_PARENT opens. For example, licensed = false with INDIVIDUAL
     * returns with no change, while licensed = true opens any type.
     */
    fun openAllowedWizard(type: MeetingType, licensed: Boolean) {
        if (!licensed && type != MeetingType.GENERAL_PARENT) return
        openWizard(type)
    }

    fun closeWizard() { wizardType.value = null }

    /**
     * Clears the field preview so a preview from another meeting does not carry over into this
     * detail view.
     */
    fun openMeetingDetail(meeting: Meeting) {
        selectedMeetingId.value = meeting.id
        fieldPreview.value = null
    }

    fun closeMeetingDetail() { selectedMeetingId.value = null }

    fun openFieldPreview(meeting: Meeting, key: String) { fieldPreview.value = MeetingFieldPreview(meeting, key) }

    fun closeFieldPreview() { fieldPreview.value = null }

    /**
     * Closes the detail view so only the completion dialog is shown.
     */
    fun openCompleteMeeting(meeting: Meeting) {
        completingMeetingId.value = meeting.id
        selectedMeetingId.value = null
    }

    fun closeCompleteMeeting() { completingMeetingId.value = null }

    fun dismissSaveSuccess() {
        saveSuccess.value = false
        saveSuccessPendingReminder.value = false
    }

    /**
     * Takes just the first emission of the guardian flow, giving a one-time snapshot instead of
     * live updates.
     */
    suspend fun loadGuardians(studentId: String): List<Guardian> = guardianDao.observeByStudent(studentId)
        .map { entities -> entities.map { it.toDomain() } }
        .first()

    /**
     * The flags are set only after createMeeting returns. If it throws, the coroutine ends before
     * them and the wizard stays open. A meeting saved as not yet held also raises the
     * pending-reminder flag.
     */
    fun submitMeeting(draft: MeetingDraft) {
        viewModelScope.launch {
            meetingRepository.createMeeting(bookId, draft)
            saveSuccessPendingReminder.value = !draft.isHeld
            saveSuccess.value = true
            wizardType.value = null
        }
    }

    /**
     * Only held meetings can be edited. The detail view and the wizard close so the edit dialog is
     * the only one showing.
     */
    fun openEditMeeting(meeting: Meeting) {
        if (!meeting.isHeld) return
        editingMeetingId.value = meeting.id
        selectedMeetingId.value = null
        wizardType.value = null
    }

    fun closeEditMeeting() { editingMeetingId.value = null }

    /**
     * Only held meetings can be deleted. The detail view closes so the confirmation dialog stands
     * alone.
     */
    fun requestDeleteMeeting(meeting: Meeting) {
        if (!meeting.isHeld) return
        pendingDeleteMeetingId.value = meeting.id
        selectedMeetingId.value = null
    }

    /**
     * Ignored while a delete is running, so the dialog cannot be closed in the middle of the
     * operation.
     */
    fun dismissDeleteMeeting() {
        if (deleteInProgress.value) return
        pendingDeleteMeetingId.value = null
    }

    /**
     * The id is read before launching, so a later request cannot change which meeting is deleted.
     * runCatching absorbs a failed delete, so the dialog closes and the in-progress flag resets
     * either way.
     */
    fun confirmDeleteMeeting() {
        val meetingId = pendingDeleteMeetingId.value ?: return
        viewModelScope.launch {
            deleteInProgress.value = true
            runCatching { meetingRepository.deleteMeeting(meetingId) }
            pendingDeleteMeetingId.value = null
            deleteInProgress.value = false
        }
    }

    /**
     * Forces isHeld to true on the saved draft. Once the update finishes, the edit dialog closes
     * and the detail view reopens on the same meeting.
     */
    fun updateMeeting(draft: MeetingDraft) {
        val meetingId = editingMeetingId.value ?: return
        viewModelScope.launch {
            meetingRepository.updateMeeting(meetingId, draft.copy(isHeld = true))
            editingMeetingId.value = null
            selectedMeetingId.value = meetingId
        }
    }

    /**
     * Once completeMeeting returns, the completion dialog closes and the detail view reopens on
     * the completed meeting, which now shows its stored result.
     */
    fun completeMeeting(draft: MeetingCompletionDraft) {
        val meetingId = completingMeetingId.value ?: return
        viewModelScope.launch {
            meetingRepository.completeMeeting(meetingId, draft)
            completingMeetingId.value = null
            selectedMeetingId.value = meetingId
        }
    }

    /** Five values carried through combine together. */
    private data class Quint<A, B, C, D, E>(val a: A, val b: B, val c: C, val d: D, val e: E)
}
