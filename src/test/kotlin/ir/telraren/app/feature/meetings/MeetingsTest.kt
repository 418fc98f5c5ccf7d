/*
 * Exercises MeetingsViewModel and MeetingTypeArchiveViewModel on a starter book. The tests cover
 * wizard saves, completion, the rule that only held meetings can be edited or deleted, and the
 * per-type archive. Reminders are checked in the app's reminders store under the id "meeting-"
 * plus the meeting id. An upcoming meeting has such a reminder; a held or completed one has none.
 * Each action is followed by a wait on uiState, because the list, the reminder write and the
 * separate stats query can finish at different moments.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.repository.MeetingCompletionDraft
import ir.telraren.app.data.repository.MeetingDraft
import ir.telraren.app.domain.model.MeetingStatus
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.feature.GamesReportsKit.app
import ir.telraren.app.feature.GamesReportsKit.snapshot
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.feature.students.StudentsKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Meetings wizard, complete, edit, delete; meeting-type archive. */
@RunWith(RobolectricTestRunner::class)
class MeetingsTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()
    /**
     * An ISO date string, the same form MeetingDraft takes.
     */
    private val today = java.time.LocalDate.now().toString()

    /**
     * Reads the stored reminders once and keeps only their ids.
     */
    private fun reminderIds() = snapshot(app.remindersStore.observeAllReminders()).map { it.id }.toSet()

    @Test
    fun wizardSavesMeetingsAndAFreeUserOpensOnlyTheParentsWizard() {
        val m = vm<MeetingsViewModel>(activity, "bookId" to bookId)
        // With licensed = false the staff wizard stays closed, while the parents wizard opens.
        m.openAllowedWizard(MeetingType.SCHOOL_STAFF, licensed = false)
        // Waiting for the book ensures the ViewModel has loaded before wizardType is checked to
        // still be null.
        assertNull(waitFor(m.uiState, read = { m.uiState.value }) { it.book != null }.wizardType)
        m.openAllowedWizard(MeetingType.GENERAL_PARENT, licensed = false)
        assertEquals(MeetingType.GENERAL_PARENT, waitFor(m.uiState, read = { m.uiState.value }) { it.wizardType != null }.wizardType)

        m.submitMeeting(MeetingDraft(MeetingType.GENERAL_PARENT, "Term start", today, agenda = "  "))
        var s = waitFor(m.uiState, read = { m.uiState.value }) { it.saveSuccess }
        // The meeting is not held, so the save asks for a reminder, and the wizard closes.
        assertTrue(s.saveSuccessPendingReminder)
        assertNull(s.wizardType)
        val upcoming = s.meetings.single()
        assertEquals(MeetingStatus.UPCOMING, upcoming.status)
        assertNull(upcoming.agenda)
        assertTrue("meeting-${upcoming.id}" in reminderIds())

        // A held meeting with a blank topic takes the type's name and asks no reminder.
        m.openWizard(MeetingType.INDIVIDUAL)
        // A title of only a space counts as blank.
        m.submitMeeting(MeetingDraft(MeetingType.INDIVIDUAL, " ", today, isHeld = true))
        // The stats are a query of their own and may follow the list a moment later: both of today's meetings counted.
        s = waitFor(m.uiState, read = { m.uiState.value }) { it.meetings.size == 2 && it.saveSuccess && it.stats.todayCount == 2 }
        // isHeld = true means no reminder is requested.
        assertEquals(false, s.saveSuccessPendingReminder)
        val held = s.meetings.single { it.type == MeetingType.INDIVIDUAL }
        assertEquals(MeetingType.INDIVIDUAL.displayName, held.title)
        assertTrue("meeting-${held.id}" !in reminderIds())
        // Of the two meetings, only one counts as needing follow-up.
        assertEquals(1, s.stats.needsFollowUpCount)

        m.selectFilter(MeetingFilter.INDIVIDUAL)
        assertEquals(listOf(held.id), waitFor(m.uiState, read = { m.uiState.value }) { it.selectedFilter == MeetingFilter.INDIVIDUAL }.filteredMeetings.map { it.id })
    }

    @Test
    fun completeKeepsStoredFieldsAndOnlyHeldMeetingsCanBeEditedOrDeleted() {
        val m = vm<MeetingsViewModel>(activity, "bookId" to bookId)
        // The agenda and note are set here so the completion below can show they are kept.
        m.submitMeeting(MeetingDraft(MeetingType.SCHOOL_STAFF, "Staff", today, agenda = "Plan", note = "keep"))
        val meeting = waitFor(m.uiState, read = { m.uiState.value }) { it.meetings.size == 1 }.meetings.single()
        // The user acts after the save has finished (its reminder is written).
        waitFor(read = { reminderIds() }) { "meeting-${meeting.id}" in it }

        m.openEditMeeting(meeting)
        m.requestDeleteMeeting(meeting)
        // The predicate { true } returns the first state read, right after the two requests.
        var s = waitFor(m.uiState, read = { m.uiState.value }) { true }
        // The meeting is still upcoming, so both the edit request and the delete request are
        // ignored.
        assertNull(s.editingMeeting)
        assertNull(s.pendingDeleteMeeting)

        m.openCompleteMeeting(meeting)
        // The empty agenda and null note leave the stored "Plan" and "keep" in place; only
        // resolutions is written.
        m.completeMeeting(MeetingCompletionDraft(agenda = "", resolutions = "Decided", note = null))
        s = waitFor(m.uiState, read = { m.uiState.value }) { it.meetings.singleOrNull()?.status == MeetingStatus.DONE && it.selectedMeeting != null }
        val done = s.meetings.single()
        assertEquals("Plan", done.agenda)
        assertEquals("Decided", done.resolutions)
        assertEquals("keep", done.note)
        assertNull(s.completingMeeting)
        // Completing the meeting removes its reminder.
        assertTrue("meeting-${done.id}" !in reminderIds())

        m.requestDeleteMeeting(done)
        waitFor(m.uiState, read = { m.uiState.value }) { it.pendingDeleteMeeting != null }
        // Deleting takes two steps: the request sets pendingDeleteMeeting, and the confirm runs
        // the delete.
        m.confirmDeleteMeeting()
        // The dialog closes and the progress flag resets once the delete has run.
        waitFor(m.uiState, read = { m.uiState.value }) { it.meetings.isEmpty() && it.pendingDeleteMeeting == null && !it.deleteInProgress }
    }

    @Test
    fun archiveShowsOneTypeAndEditSavesTheMeetingAsHeld() {
        val m = vm<MeetingsViewModel>(activity, "bookId" to bookId)
        // One held INDIVIDUAL meeting and one upcoming OTHER meeting, so each archive has exactly
        // one entry.
        m.submitMeeting(MeetingDraft(MeetingType.INDIVIDUAL, "Ali's parents", today, isHeld = true))
        m.submitMeeting(MeetingDraft(MeetingType.OTHER, "Misc", today))
        waitFor(m.uiState, read = { m.uiState.value }) { it.meetings.size == 2 }

        // The meeting type is passed in the route by its enum name.
        val a = vm<MeetingTypeArchiveViewModel>(activity, "bookId" to bookId, "meetingType" to "INDIVIDUAL")
        val meeting = waitFor(a.uiState, read = { a.uiState.value }) { it.meetings.isNotEmpty() }.meetings.single()
        assertEquals("Ali's parents", meeting.title)

        a.openEditMeeting(meeting)
        waitFor(a.uiState, read = { a.uiState.value }) { it.editingMeeting != null }
        a.updateMeeting(MeetingDraft(MeetingType.INDIVIDUAL, "Renamed", today, isHeld = false))
        val s = waitFor(a.uiState, read = { a.uiState.value }) { it.selectedMeeting?.title == "Renamed" }
        assertEquals(MeetingStatus.DONE, s.selectedMeeting!!.status)
        assertNull(s.editingMeeting)

        // An unknown type name in the route falls back to OTHER.
        val other = vm<MeetingTypeArchiveViewModel>(activity, "bookId" to bookId, "meetingType" to "BOGUS")
        // An unknown type name in the route falls back to OTHER.
        assertEquals(MeetingType.OTHER, other.meetingType)
        assertEquals(listOf("Misc"), waitFor(other.uiState, read = { other.uiState.value }) { it.meetings.isNotEmpty() }.meetings.map { it.title })
    }
}
