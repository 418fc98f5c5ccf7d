/*
 * Holds everything the meetings screen shows as one immutable value: the class book, its students,
 * several meeting lists, stats, and the current selection and dialog fields. Every field is a val,
 * so an update must build a new instance, usually with copy().
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.repository.MeetingStats
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.domain.model.Student

/**
 * Every parameter has a default, so MeetingsUiState() is a valid empty start: no book, empty
 * lists, the ALL filter, null for each optional meeting, type, preview and signature URI, and
 * false for the three Boolean flags.
 */
data class MeetingsUiState(
    val book: ClassBook? = null,
    val students: List<Student> = emptyList(),
    val meetings: List<Meeting> = emptyList(),
    val filteredMeetings: List<Meeting> = emptyList(),
    val recentMeetings: List<Meeting> = emptyList(),
    val generalMeetings: List<Meeting> = emptyList(),
    val individualMeetings: List<Meeting> = emptyList(),
    val staffMeetings: List<Meeting> = emptyList(),
    val otherMeetings: List<Meeting> = emptyList(),
    val stats: MeetingStats = MeetingStats(),

    // UI State
    val selectedFilter: MeetingFilter = MeetingFilter.ALL,
    val wizardType: MeetingType? = null,
    val selectedMeeting: Meeting? = null,
    val fieldPreview: MeetingFieldPreview? = null,
    val completingMeeting: Meeting? = null,
    val editingMeeting: Meeting? = null,
    val pendingDeleteMeeting: Meeting? = null,
    val deleteInProgress: Boolean = false,

    val teacherSignatureUri: String? = null,
    val saveSuccess: Boolean = false,
    val saveSuccessPendingReminder: Boolean = false
)
