/*
 * Drives AttendanceViewModel, AttendanceReportViewModel and StudentAttendanceAnalysisViewModel on
 * the starter book for one fixed day, reading results from their uiState flows kept collected by
 * hot. Each test first waits until the chosen day has loaded with all three starter students, then
 * marks statuses, submits and checks the effects: counts, automatic points and warnings seen
 * through StudentsViewModel's rankings, day events that block or allow attendance, report totals,
 * an image export and a timetable-driven day notice. totals() is read before and after a submit so
 * only that submit's change is compared.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.runtime.getValue
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassDayEventType
import ir.telraren.app.feature.students.StudentAttendanceAnalysisViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.app
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.util.AttendanceReportExportHelper
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Daily attendance (statuses, events, day events), class and student reports and exports. */
@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    /**
     * Created per test instance, so each test gets its own activity and starter book.
     */
    private val activity = StudentsKit.mainActivity()
    private val book = starterBook()
    /** A school Saturday with no official holiday (24 Aban 1404); the demo rows are for today only. */
    private val day = LocalDate.of(2025, 11, 15)

    @After fun tearDown() = StudentsKit.stopHot()

    /**
     * Every attendance view model is pinned to the same fixed day.
     */
    private fun attendance(): AttendanceViewModel =
        vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState); it.setDate(day) }

    /**
     * The date check stops a state from an earlier date passing; three rows means the starter
     * roster has loaded for the day.
     */
    private fun AttendanceViewModel.state() = waitFor(read = { uiState.value }) { it.dateIso == day.toString() && it.rows.size == 3 }

    /**
     * Maps student id to (total points, total warnings); waiting for three rankings makes sure
     * every student is counted.
     */
    private fun totals(): Map<String, Pair<Int, Int>> {
        val list = vm<StudentsViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        return waitFor(read = { list.uiState.value }) { it.allPointsRankings.size == 3 }
            .allPointsRankings.associate { it.student.id to (it.totalPoints to it.totalWarnings) }
    }

    @Test
    fun statusesEventsSubmitAndClassDayEvents() {
        val before = totals()
        val att = attendance()
        var s = att.state()
        assertFalse(s.blocksAttendance)
        assertFalse(s.canSubmit)
        val (a, b, c) = s.rows.map { it.student.id }
        // A blank note is dropped; the row's note is asserted null below.
        att.setStatus(a, AttendanceStatus.PRESENT, "  ")
        att.setExcusedAbsence(b, "sick", 1)
        att.setLateEvent(c, "08:20", "bus", 2)
        s = waitFor(read = { att.uiState.value }) { it.allMarked }
        // One present, one absent (the excused student) and one late.
        assertEquals(listOf(1, 1, 1), listOf(s.presentCount, s.absentCount, s.lateCount))
        assertTrue(s.isDirty && s.canSubmit)
        assertNull(s.rows.first { it.student.id == a }.note)
        // Early leave replaces the late event; setStatus(LATE) afterwards keeps its time.
        att.setEarlyLeaveEvent(c, "11:00", null, 1)
        // Setting the status after the event keeps the event's time, as the next assertion checks.
        att.setStatus(c, AttendanceStatus.EARLY_LEAVE)
        s = waitFor(read = { att.uiState.value }) { it.earlyLeaveCount == 1 }
        assertEquals("11:00", s.rows.first { it.student.id == c }.eventTime)

        var done = false
        att.submitAttendance { done = true }
        waitFor(read = { done }) { it }
        // Saved and not dirty means the write has come back into the state.
        s = waitFor(read = { att.uiState.value }) { it.hasSavedRecords && !it.isDirty }
        assertEquals(listOf(AttendanceStatus.PRESENT, AttendanceStatus.EXCUSED, AttendanceStatus.EARLY_LEAVE), listOf(a, b, c).map { id -> s.rows.first { it.student.id == id }.status })
        // The submit's automatic awards: a presence point, the excused and early-leave warnings.
        val after = totals()
        // Differences from the earlier totals as (points, warnings): a gains a point, b and c one
        // warning each.
        assertEquals(listOf(1 to 0, 0 to 1, 0 to 1), listOf(a, b, c).map { id ->
            after.getValue(id).let { (p, w) -> (p - before.getValue(id).first) to (w - before.getValue(id).second) }
        })

        // An educational holiday blocks the day and submit writes nothing; a virtual class does not block.
        att.registerEducationalHoliday("")
        s = waitFor(read = { att.uiState.value }) { it.blocksAttendance }
        assertEquals(ClassDayEventType.EDUCATIONAL_HOLIDAY, s.teacherDayEvent!!.type)
        att.markAllPresent()
        // done is true from the first submit; this callback would set it false, so done staying
        // true shows the blocked day's submit never completed.
        att.submitAttendance { done = false }
        // A fixed wait, since the expected outcome is that nothing happens.
        StudentsKit.settle(400)
        assertTrue(done)
        att.registerVirtualClass("snow")
        s = waitFor(read = { att.uiState.value }) { it.isVirtualClass }
        assertFalse(s.blocksAttendance)
        // The notice ends with the reason text passed in.
        assertTrue(s.dayNotice!!.endsWith("snow"))
        // The next day (Sunday) has no saved rows; going back clears the drafts.
        att.markAllPresent()
        // The all-present marks are drafts for this day only; the next day loads with nothing
        // saved and nothing dirty.
        att.nextDay()
        s = waitFor(read = { att.uiState.value }) { it.dateIso == day.plusDays(1).toString() && it.rows.size == 3 }
        assertFalse(s.hasSavedRecords || s.isDirty)
    }

    @Test
    fun classReportStudentAnalysisAndTheirExports() {
        val att = attendance()
        val (a, b, c) = att.state().rows.map { it.student.id }
        att.markAllPresent()
        // b is then changed to unexcused, giving two present and one unexcused.
        att.setStatus(b, AttendanceStatus.UNEXCUSED)
        // submit reads the latest state, as after a tap on the screen
        waitFor(read = { att.uiState.value }) { it.allMarked && it.absentCount == 1 }
        var done = false
        att.submitAttendance { done = true }
        waitFor(read = { done }) { it }

        val report = vm<AttendanceReportViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        report.selectPeriod(AttendanceReportPeriod.DATE_RANGE)
        report.selectRangeStart(day)
        report.selectRangeEnd(day)
        // Period, end date and total must all match before the counts are read, so an earlier
        // state cannot pass.
        val r = waitFor(read = { report.uiState.value }) { it.selectedPeriod == AttendanceReportPeriod.DATE_RANGE && it.rangeEnd == day && it.totalRecords == 3 }
        assertEquals(listOf(2, 1), listOf(r.presentCount, r.unexcusedCount))
        assertEquals(3, r.studentStats.size)

        val analysis = vm<StudentAttendanceAnalysisViewModel>(activity, "bookId" to book, "studentId" to b).also { hot(it.uiState) }
        analysis.selectPeriod(AttendanceReportPeriod.DATE_RANGE)
        // A four-day range ending on the test day; within it b has one unexcused absence and no
        // presence, as the export request shows.
        analysis.selectRangeStart(day.minusDays(3))
        analysis.selectRangeEnd(day)
        waitFor(read = { analysis.uiState.value }) { it.selectedPeriod == AttendanceReportPeriod.DATE_RANGE && it.rangeStart == day.minusDays(3) && it.unexcusedCount == 1 }
        val request = analysis.buildExportRequest()!!
        assertEquals(1, request.studentCount)
        assertEquals(1, request.studentStats.single().unexcused)
        assertEquals(0, request.presentCount)

        // The export writes under cache/exports (PNG); the PDF needs PdfDocument, which Robolectric lacks.
        val png = AttendanceReportExportHelper.exportImage(app, request)
        assertTrue(png.exceptionOrNull().toString(), png.isSuccess)
        // single means exactly one PNG must be in cache/exports.
        val written = File(app.cacheDir, "exports").listFiles()!!.single { it.name.endsWith(".png") }
        assertTrue(written.length() > 0)
        // Either the PDF is written with content, or it fails with exactly this message; both
        // outcomes pass.
        AttendanceReportExportHelper.exportPdf(app, request).onSuccess {
            assertTrue(File(app.cacheDir, "exports").listFiles()!!.any { it.name.endsWith(".pdf") && it.length() > 0 })
        }.onFailure { assertEquals("document is closed!", it.message) }

        // Before its student has loaded, the analysis has nothing to export.
        assertNull(vm<StudentAttendanceAnalysisViewModel>(activity, "bookId" to book, "studentId" to "nobody").buildExportRequest())
    }

    @Test
    fun thursdayColumnCountsWhenFewerSchoolDaysPlusThursday() {
        // Four school days plus Thursday: the fifth timetable column, filled by the starter schedule, is Thursday.
        val store = BookSettingsStore(app)
        // Saved through BookSettingsStore before the view model is made, so the first load already
        // sees four school days plus Thursday.
        runBlocking { store.save(book, store.get(book).copy(schoolDays = 4, includeThursday = true)) }
        val att = vm<AttendanceViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        // Five days after the Saturday is the Thursday.
        val thursday = day.plusDays(5)
        att.setDate(thursday)
        val onThursday = waitFor(read = { att.uiState.value }) { it.dateIso == thursday.toString() && it.rows.size == 3 }
        // The notice is passed as the failure message, so a blocked Thursday shows why.
        assertFalse(onThursday.dayNotice, onThursday.blocksAttendance)
        att.previousDay()
        val onWednesday = waitFor(read = { att.uiState.value }) { it.dateIso == thursday.minusDays(1).toString() && it.rows.size == 3 }
        // Wednesday is outside the four school days and the Thursday column here, so the state
        // carries this notice.
        assertEquals("آموزگار گرامی مطابق برنامه درسی شما، امروز تعطیل آموزشی است", onWednesday.dayNotice)
    }
}
