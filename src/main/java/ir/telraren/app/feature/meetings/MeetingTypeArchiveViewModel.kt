/*
 * Builds the screen state for one class book's archive of meetings of a single type, reading the
 * book id and the type from navigation arguments. Four repository and store flows are combined
 * with local selection flags into one uiState, which the UI collects. The open and close methods
 * only set ids in MutableStateFlows, and the combine block resolves each id against the current
 * meeting list. Completing, editing and deleting go through MeetingRepository in viewModelScope,
 * then reset the matching flag.
 */
package ir.telraren.app.feature.meetings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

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

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MeetingTypeArchiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    bookSettingsStore: BookSettingsStore,
    private val guardianDao: GuardianDao,
    private val meetingRepository: MeetingRepository,
) : ViewModel() {
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    val meetingType: MeetingType =
        savedStateHandle.get<String>("meetingType")?.let {
            // valueOf throws on an unknown name, and runCatching turns that into null, so a
            // missing or unrecognised argument yields MeetingType.OTHER.
            runCatching { MeetingType.valueOf(it) }.getOrNull()
        } ?: MeetingType.OTHER

    /**
     * These flows hold ids rather than Meeting objects, so each dialog shows the latest stored
     * copy; an id whose meeting is gone or of another type resolves to null in uiState.
     */
    private val selectedMeetingId = MutableStateFlow<String?>(null)
    private val fieldPreview = MutableStateFlow<MeetingFieldPreview?>(null)
    private val completingMeetingId = MutableStateFlow<String?>(null)
    private val editingMeetingId = MutableStateFlow<String?>(null)
    private val pendingDeleteMeetingId = MutableStateFlow<String?>(null)
    private val deleteInProgress = MutableStateFlow(false)

    /**
     * The combine overloads used here take at most five flows, so the inputs are grouped into two
     * combines plus deleteInProgress. Because of filterNotNull, nothing is emitted until the book
     * exists, and until then collectors see only the initial state that carries just the type.
     */
    val uiState: StateFlow<MeetingArchiveUiState> =
        combine(
            combine(
                classBookRepository.observeBook(bookId).filterNotNull(),
                studentDao.observeByClassBook(bookId),
                meetingRepository.observeMeetings(bookId),
                bookSettingsStore.observe(bookId),
            ) { book, students, meetings, settings ->
                ArchiveCore(book, students, meetings, settings)
            },
            combine(
                selectedMeetingId,
                fieldPreview,
                completingMeetingId,
                editingMeetingId,
                pendingDeleteMeetingId,
            ) { selected, preview, completing, editing, pendingDelete ->
                ArchiveUiFlags(selected, preview, completing, editing, pendingDelete)
            },
            deleteInProgress,
        ) { core, flags, delInProg ->
            val meetingsOfType = core.meetings.filter { it.type == meetingType }
            // Students are narrowed to active ones, and every selection is looked up in
            // meetingsOfType, not in all meetings.
            MeetingArchiveUiState(
                book = core.book,
                type = meetingType,
                students =
                    core.students.filter { student -> student.isActive }
                        .map { student -> student.toDomain() },
                meetings = meetingsOfType,
                selectedMeeting = flags.selectedId?.let { id -> meetingsOfType.firstOrNull { it.id == id } },
                fieldPreview =
                    flags.preview?.let { preview ->
                        meetingsOfType.firstOrNull { it.id == preview.meeting.id }?.let { meeting ->
                            MeetingFieldPreview(meeting, preview.key)
                        }
                    },
                completingMeeting = flags.completingId?.let { id -> meetingsOfType.firstOrNull { it.id == id } },
                editingMeeting = flags.editingId?.let { id -> meetingsOfType.firstOrNull { it.id == id } },
                pendingDeleteMeeting = flags.deleteId?.let { id -> meetingsOfType.firstOrNull { it.id == id } },
                deleteInProgress = delInProg,
                teacherSignatureUri = core.settings.teacherSignatureUri,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            MeetingArchiveUiState(type = meetingType),
        )

    fun openMeeting(meeting: Meeting) {
        selectedMeetingId.value = meeting.id
        // Opening a meeting clears any field preview left from an earlier one.
        fieldPreview.value = null
    }

    fun closeMeeting() {
        selectedMeetingId.value = null
    }

    fun openField(
        meeting: Meeting,
        key: String,
    ) {
        fieldPreview.value = MeetingFieldPreview(meeting, key)
    }

    fun closeField() {
        fieldPreview.value = null
    }

    fun openComplete(meeting: Meeting) {
        // The detail view is closed while the completion form is open, and completeMeeting reopens
        // it afterwards.
        completingMeetingId.value = meeting.id
        selectedMeetingId.value = null
    }

    fun closeComplete() {
        completingMeetingId.value = null
    }

    fun completeMeeting(draft: MeetingCompletionDraft) {
        // The id is captured before launching, so a later closeComplete cannot change which
        // meeting is completed.
        val meetingId = completingMeetingId.value ?: return
        viewModelScope.launch {
            meetingRepository.completeMeeting(meetingId, draft)
            completingMeetingId.value = null
            // These two updates run only if completeMeeting returns normally; otherwise the form
            // stays open.
            selectedMeetingId.value = meetingId
        }
    }

    fun openEditMeeting(meeting: Meeting) {
        // Only held meetings can be edited; for others the call does nothing.
        if (!meeting.isHeld) return
        editingMeetingId.value = meeting.id
        selectedMeetingId.value = null
    }

    fun closeEditMeeting() {
        editingMeetingId.value = null
    }

    fun updateMeeting(draft: MeetingDraft) {
        val meetingId = editingMeetingId.value ?: return
        viewModelScope.launch {
            // Whatever the form sent, an edited meeting is saved as held.
            meetingRepository.updateMeeting(meetingId, draft.copy(isHeld = true))
            editingMeetingId.value = null
            selectedMeetingId.value = meetingId
        }
    }

    fun requestDeleteMeeting(meeting: Meeting) {
        // Deletion follows the same held-only rule as editing.
        if (!meeting.isHeld) return
        pendingDeleteMeetingId.value = meeting.id
        selectedMeetingId.value = null
    }

    fun dismissDeleteMeeting() {
        // While a delete runs, the confirmation dialog cannot be dismissed, so the pending id
        // stays set until the delete finishes.
        if (deleteInProgress.value) return
        pendingDeleteMeetingId.value = null
    }

    fun confirmDeleteMeeting() {
        val meetingId = pendingDeleteMeetingId.value ?: return
        viewModelScope.launch {
            deleteInProgress.value = true
            // Failures are swallowed here, so the dialog closes and the progress flag resets
            // whether or not the delete succeeded.
            runCatching { meetingRepository.deleteMeeting(meetingId) }
            pendingDeleteMeetingId.value = null
            deleteInProgress.value = false
        }
    }

    /**
     * Takes only the first emission of the observing query as a one-off snapshot, suspending until
     * the DAO emits once.
     */
    suspend fun loadGuardians(studentId: String): List<Guardian> =
        guardianDao.observeByStudent(studentId)
            .map { guardians -> guardians.map { guardian -> guardian.toDomain() } }
            .first()
}
