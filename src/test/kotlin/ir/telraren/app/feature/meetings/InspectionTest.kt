/*
 * Drives the inspection feature through its form, list and detail ViewModels on one starter book.
 * The first test saves a held parents' meeting so the form's class summary has a meeting to count.
 * It then submits the form until validation passes. The id that submit passes to its callback ties
 * together the list row, the detail screen and a second form opened on that id, which must save
 * over the same row. The second test checks that a custom period entered end-first is reordered.
 * Every state check polls with waitFor, because loading and saving finish asynchronously.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.repository.MeetingDraft
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.feature.inspection.InspectionDetailViewModel
import ir.telraren.app.feature.inspection.InspectionFormViewModel
import ir.telraren.app.feature.inspection.InspectionListViewModel
import ir.telraren.app.feature.students.StudentsKit
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Inspection form filled from the class data, list/delete, detail. */
@RunWith(RobolectricTestRunner::class)
class InspectionTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test gets its own
     * activity and starter book.
     */
    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()

    @Test
    fun formSumsTheClassDataRefusesMissingFieldsAndSavesForListDetailAndPdf() {
        val meetings = vm<MeetingsViewModel>(activity, "bookId" to bookId)
        meetings.submitMeeting(MeetingDraft(MeetingType.GENERAL_PARENT, "Parents", LocalDate.now().toString(), isHeld = true))
        // Waiting for the list ensures the meeting is stored before the form reads its counts.
        waitFor(meetings.uiState, read = { meetings.uiState.value }) { it.meetings.isNotEmpty() }

        // The route value "new" opens a blank form instead of loading a saved inspection.
        val form = vm<InspectionFormViewModel>(activity, "bookId" to bookId, "inspectionId" to "new")
        var s = waitFor(form.uiState, read = { form.uiState.value }) { it.book != null && it.meetingCount == 1 }
        assertEquals(3, s.studentCount) // the demo roster: two present, one late
        assertEquals(2, s.presentCount)
        assertTrue(s.scheduleCount > 0)

        // Receives the id that submit hands to its callback. It stays null while submit refuses
        // the form.
        var saved: String? = null
        form.submit { saved = it }
        // With no inspector name, submit sets errorMessage instead of calling back. This is the
        // first check, before the approval choice.
        assertEquals("نام بازرس را وارد کنید.", waitFor(form.uiState, read = { form.uiState.value }) { it.errorMessage != null }.errorMessage)
        form.setInspectorName("Mr. Inspector")
        waitFor(form.uiState, read = { form.uiState.value }) { it.inspectorName.isNotEmpty() }
        form.submit { saved = it }
        // The wait matches on the message prefix because errorMessage still holds the previous
        // message until the approval refusal replaces it.
        assertEquals("تأیید یا عدم تأیید فرم را مشخص کنید.", waitFor(form.uiState, read = { form.uiState.value }) { it.errorMessage?.startsWith("تأیید") == true }.errorMessage)

        form.setChecklist(InspectionChecklistKey.STUDENTS_CREATED.key, true)
        form.setTeachingStyle(InspectionTeachingStyle.DYNAMIC_ACTIVE)
        form.setOverallFeedback("Good class")
        form.setFormApproved(true)
        waitFor(form.uiState, read = { form.uiState.value }) { it.formApproved == true && it.overallFeedback.isNotEmpty() }
        form.submit { saved = it }
        // uiState is only the flow that is observed; the value read is the callback's id.
        val id = waitFor(form.uiState, read = { saved }) { it != null }!!

        val list = vm<InspectionListViewModel>(activity, "bookId" to bookId)
        // single() also proves the book has exactly one inspection.
        val row = waitFor(list.uiState, read = { list.uiState.value }) { it.inspections.isNotEmpty() }.inspections.single()
        assertEquals(id, row.id)
        assertEquals("Mr. Inspector", row.inspectorName)
        assertEquals(3, row.summary.studentCount)

        val detail = vm<InspectionDetailViewModel>(activity, "bookId" to bookId, "inspectionId" to id)
        val d = waitFor(detail.uiState, read = { detail.uiState.value }) { it.inspection != null }
        assertEquals(true, d.inspection!!.checklist[InspectionChecklistKey.STUDENTS_CREATED.key])
        assertNotNull(d.book)
        // (The detail screen's PDF button calls InspectionPdfHelper.export: Robolectric has no PdfDocument backend,
        // so PDF writing is not checked here.)

        // Reopening the saved inspection loads its fields and saves over the same row.
        val edit = vm<InspectionFormViewModel>(activity, "bookId" to bookId, "inspectionId" to id)
        // Waiting until the stored name appears means the rename below is not overwritten by a
        // late load.
        waitFor(edit.uiState, read = { edit.uiState.value }) { it.inspectorName == "Mr. Inspector" && it.book != null }
        edit.setInspectorName("Ms. Second")
        waitFor(edit.uiState, read = { edit.uiState.value }) { it.inspectorName == "Ms. Second" }
        var again: String? = null
        edit.submit { again = it }
        // Getting the same id back shows the second save updated the row instead of inserting one.
        assertEquals(id, waitFor(edit.uiState, read = { again }) { it != null })
        // The list ViewModel opened earlier picks up the rename on its own, and single() confirms
        // no second row appeared.
        assertEquals("Ms. Second", waitFor(list.uiState, read = { list.uiState.value }) { it.inspections.single().inspectorName == "Ms. Second" }.inspections.single().inspectorName)

        list.delete(id)
        waitFor(list.uiState, read = { list.uiState.value }) { it.inspections.isEmpty() }
    }

    @Test
    fun customPeriodWithStartAfterEndIsSwapped() {
        // No inspectionId is given, so the form starts empty.
        val form = vm<InspectionFormViewModel>(activity, "bookId" to bookId)
        form.setPeriodType(InspectionPeriodType.CUSTOM)
        form.setCustomStart("2024-05-10")
        form.setCustomEnd("2024-03-01")
        // Waiting on customEndIso confirms all three setters have been applied before the dates
        // are read.
        val s = waitFor(form.uiState, read = { form.uiState.value }) { it.book != null && it.periodType == InspectionPeriodType.CUSTOM && it.customEndIso == "2024-03-01" }
        // The start (2024-05-10) was after the end (2024-03-01), so the two are swapped: start
        // 2024-03-01, end 2024-05-10.
        assertEquals("2024-03-01", s.startDateIso)
        assertEquals("2024-05-10", s.endDateIso)
        // The demo attendance is dated today, outside March to May 2024, so nothing is counted as
        // present.
        assertEquals(0, s.presentCount) // today's demo attendance lies outside
        // A reversed range is corrected silently rather than refused.
        assertNull(s.errorMessage)
        assertNotNull(s.periodLabel)
    }
}
