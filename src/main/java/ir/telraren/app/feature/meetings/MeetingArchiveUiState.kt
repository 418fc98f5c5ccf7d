/*
 * Holds the meeting archive state: the class book, meeting type, students and meetings, plus which
 * meeting is selected, previewed, being completed, edited or pending deletion, and a teacher
 * signature URI.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.domain.model.Student

/**
 * Every property has a default (null, empty list, false, or MeetingType.OTHER), so a no-argument
 * constructor call gives a valid starting state; since all are val, changes go through copy().
 */
data class MeetingArchiveUiState(
    val book: ClassBook? = null,
    val type: MeetingType = MeetingType.OTHER,
    val students: List<Student> = emptyList(),
    val meetings: List<Meeting> = emptyList(),
    val selectedMeeting: Meeting? = null,
    val fieldPreview: MeetingFieldPreview? = null,
    val completingMeeting: Meeting? = null,
    val editingMeeting: Meeting? = null,
    val pendingDeleteMeeting: Meeting? = null,
    val deleteInProgress: Boolean = false,
    val teacherSignatureUri: String? = null,
)
