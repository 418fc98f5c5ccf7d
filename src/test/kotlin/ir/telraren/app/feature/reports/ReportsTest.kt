/*
 * Checks the report hubs and the report ViewModels against the demo book, under a Compose rule
 * that hosts MainActivity. The first test reads hub totals. The second starts from the program's
 * opening screen and navigates by visible text through the book's report hub, then checks full and
 * custom report figures and how they follow the student selection. The third hosts the custom
 * report in the free edition to see the export lock, then writes the evaluation report's PNG.
 * Native graphics mode lets the exports draw real bitmaps.
 */
package ir.telraren.app.feature.reports

import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import ir.telraren.app.MainActivity
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkEvaluationType
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.feature.FreeEditionHost
import ir.telraren.app.feature.GamesReportsKit.app
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.feature.homework.AddHomeworkViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import ir.telraren.app.ui.openBookFromStart
import ir.telraren.app.ui.tap
import ir.telraren.app.ui.waitShown
import ir.telraren.app.util.EvaluationReportExportHelper
import ir.telraren.app.util.EvaluationReportExportRequest
import java.time.LocalDate
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Report hubs, full/custom/homework report figures, export lock and the evaluation image export. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportsTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * With a StandardTestDispatcher, coroutines queued by composition do not run until the rule's
     * clock advances or the test waits for idle.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val bookId = starterBook()

    @Test
    fun hubsCountTheDemoClass() {
        val global = vm<ReportsViewModel>(compose.activity)
        val g = waitFor(global.uiState, read = { global.uiState.value }) { it.books.isNotEmpty() }
        // Only the starter book exists, so the global hub lists just its id, with three students
        // and three attendance records.
        assertEquals(listOf(bookId), g.books.map { it.id })
        assertEquals(3, g.totalStudents)
        assertEquals(3, g.totalAttendance)

        val book = vm<BookReportsViewModel>(compose.activity, "bookId" to bookId)
        val b = waitFor(book.uiState, read = { book.uiState.value }) { it.book != null }
        assertEquals(3, b.studentCount)
        assertEquals(3, b.attendanceCount)
        // The demo data holds attendance but no evaluations.
        assertEquals(0, b.evaluationCount)
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun hubButtonsOpenTheBooksHomeworkAndFullReportsWhichFollowTheStudentSelection() {
        var saved: String? = null
        // Homework is assigned to all students, is due today and uses completion evaluation. The
        // callback receives the saved id that waitFor polls.
        vm<AddHomeworkViewModel>(compose.activity, "bookId" to bookId).createHomework(
            "ریاضی", "تمرین ۱", null, LocalDate.now().toString(), null, HomeworkAssigneeMode.ALL, emptyList(), "", HomeworkEvaluationType.COMPLETION,
        ) { saved = it }
        waitFor(read = { saved }) { it != null }
        // From the program's start: dashboard tile, then the book's report hub and its buttons.
        compose.openBookFromStart(bookId, "مدرسه نمونه کلاسیکا")
        compose.tap("گزارش‌ها")
        compose.waitShown("گزارش‌های دفتر")
        compose.tap("مشاهده گزارش تکالیف")
        compose.waitShown("تکالیف: ۱") // each of the three students has the saved homework
        // The back press must run on the UI thread, and waiting for idle lets the previous screen
        // settle before the next step.
        val back = { compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }; compose.waitForIdle() }
        back()
        // A student of the attendance report opens the student's profile.
        compose.tap("مشاهده گزارش حضور")
        compose.tap("نیما", substring = true)
        compose.waitShown("کارنامه‌ها")
        // A back press during the screen change is dropped: each waits for the screen before it.
        back(); compose.waitShown("آمار دانش‌آموزان"); back()
        compose.tap("ساخت گزارش کل")
        // The full report lists the three demo students, each by last name then first name.
        listOf("محمدی آوا", "رضایی پارسا", "کریمی نیما").forEach { compose.waitShown(it) }

        val full = vm<FullReportViewModel>(compose.activity, "bookId" to bookId)
        // Select-all together with the quick range of 7 is expected to cover every demo attendance
        // record: three in all, two present and one late.
        full.setSelectAll(true)
        full.applyQuickRange(7)
        var f = waitFor(full.uiState, read = { full.uiState.value }) { it.book != null && it.attendanceSummary.total == 3 }
        assertEquals(2, f.attendanceSummary.present)
        assertEquals(1, f.attendanceSummary.late)
        // The student named here is the late one, so selecting only that student leaves one
        // record, and that record is late.
        val late = f.students.single { it.firstName == "نیما" }
        full.setSelection(setOf(late.id))
        // Choosing an explicit selection also turns select-all off, which the predicate requires.
        f = waitFor(full.uiState, read = { full.uiState.value }) { !it.selectAllStudents && it.attendanceSummary.total == 1 }
        assertEquals(1, f.attendanceSummary.late)

        val custom = vm<CustomReportViewModel>(compose.activity, "bookId" to bookId)
        custom.setSelectAll(true)
        custom.applyQuickRange(7)
        val c = waitFor(custom.uiState, read = { custom.uiState.value }) { it.book != null && it.summary.present == 2 }
        assertEquals(25, c.summary.totalPoints) // demo points 12 + 8 + 5
        assertEquals(1, c.summary.late)
        // toggleSection takes a transform of the current sections. Switching off these five leaves
        // hasAny false.
        custom.toggleSection { it.copy(attendanceIssues = false, presentCount = false, pointsAndDetails = false, warningsAndDetails = false, evaluationStatus = false) }
        // The assertion repeats the condition that the wait already required.
        assertTrue(!waitFor(custom.uiState, read = { custom.uiState.value }) { !it.sections.hasAny }.sections.hasAny)

        // Switching select-all off clears the selection.
        custom.setSelectAll(false)
        // Switching select-all off also empties the explicit selection.
        assertTrue(waitFor(custom.uiState, read = { custom.uiState.value }) { !it.selectAllStudents }.selectedStudentIds.isEmpty())
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    fun freeUserSeesTheExportLockAndTheEvaluationImageExportWritesAPng() {
        val custom = vm<CustomReportViewModel>(compose.activity, "bookId" to bookId)
        val edition = vm<AppEditionViewModel>(compose.activity)
        // Replaces the activity's content with the custom report inside FreeEditionHost, using a
        // default LicenseGateState.
        compose.activity.setContent { FreeEditionHost(edition, LicenseGateState()) { CustomReportScreen(bookId, viewModel = custom) } }
        compose.waitForIdle()
        custom.setSelectAll(true)
        waitFor(custom.uiState, read = { custom.uiState.value }) { it.book != null && it.students.isNotEmpty() }
        compose.mainClock.advanceTimeBy(1_000) // effects run on the rule's test dispatcher
        // A free user sees the locked-export hint and not the export button's label.
        compose.onNodeWithText(FeatureAccess.EXPORT_LOCKED_HINT).assertExists()
        compose.onNodeWithText("دریافت خروجی گزارش").assertDoesNotExist()

        // The image the evaluation report screen exports, from the request it builds out of its state.
        val eval = vm<EvaluationReportViewModel>(compose.activity, "bookId" to bookId)
        val s = waitFor(eval.uiState, read = { eval.uiState.value }) { it.teacherName.isNotEmpty() }
        assertEquals(3, s.studentCount)
        // Built as the evaluation report screen builds it: fields from its state, the constant
        // period label and today's labels from PersianDateFormatter.
        val request = EvaluationReportExportRequest(
            s.teacherName, s.schoolName, s.gradeName, s.className, s.academicYear.orEmpty(), s.studentCount,
            "همه ماه‌ها", PersianDateFormatter.todayLabel(), PersianDateFormatter.formatShamsiFull(LocalDate.now()),
            s.teacherPhotoUri, s.levelDistribution, s.evaluationTrend, s.studentReports, s.subjectBreakdowns, s.specialDays,
        )
        StudentsKit.forgetFileProviderRoots()
        EvaluationReportExportHelper.exportImage(app, request).getOrThrow()
        // single() also proves that exactly one PNG landed in the exports folder.
        val png = java.io.File(app.cacheDir, "exports").listFiles()!!.single { it.name.endsWith(".png") }
        // A PNG file starts with byte 0x89 followed by ASCII "PNG", so bytes 1 to 3 are compared.
        assertEquals("PNG", png.readBytes().copyOfRange(1, 4).toString(Charsets.US_ASCII))
    }
}
