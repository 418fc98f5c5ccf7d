/*
 * Takes one report card through its whole life for the first demo student. A portfolio work filed
 * as an EXCELLENT goal for the current month supplies an evaluation. The list ViewModel refuses a
 * period with an unreadable start month, then generates a monthly card. The editor is refused
 * finalising until every subject has a level and feedback, then finalises, exports a PDF and
 * unfinalises, and the list deletes the card. Each ViewModel's state is kept collecting with hot
 * and polled with waitFor, and each step depends on state the previous one produced.
 */
package ir.telraren.app.feature.reportcard

import ir.telraren.app.MainActivity
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.domain.model.ReportPeriodType
import ir.telraren.app.feature.students.StudentSubjectPortfolioViewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsKit.app
import ir.telraren.app.feature.students.StudentsKit.hot
import ir.telraren.app.feature.students.StudentsKit.starterBook
import ir.telraren.app.feature.students.StudentsKit.vm
import ir.telraren.app.feature.students.StudentsKit.waitFor
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.feature.students.portfolio.WorkEvaluationGoalInput
import ir.telraren.app.util.ReportCardPdfHelper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Report cards generated for a period from evaluations, edited, finalised, exported, deleted. */
@RunWith(RobolectricTestRunner::class)
class ReportCardTest {
    private val activity = StudentsKit.mainActivity()
    private val book = starterBook()

    @After fun tearDown() = StudentsKit.stopHot()

    @Test
    fun generateEditFinaliseExportAndDelete() {
        // The students list supplies the id of the first of the three demo students.
        val students = vm<StudentsViewModel>(activity, "bookId" to book).also { hot(it.uiState) }
        val studentId = waitFor(read = { students.uiState.value }) { it.students.size == 3 }.students.first().id
        // One evaluation this month (a portfolio work filed as a goal) gives that subject a suggested level.
        val subject = WeeklyCurriculumCatalog.subjectsForGrade(Grade.FIFTH).first().subjectName
        val work = vm<StudentSubjectPortfolioViewModel>(activity, "bookId" to book, "studentId" to studentId, "subjectName" to subject)
        hot(work.uiState)
        waitFor(read = { work.uiState.value }) { it.student != null }
        // The goal input carries level EXCELLENT and the current month key, so this evaluation
        // falls inside the monthly period generated later.
        work.addWork("Test", "file:///x.jpg", LessonPlanMediaType.IMAGE, null, 3,
            WorkEvaluationGoalInput(DescriptiveLevel.EXCELLENT, PersianDateFormatter.currentMonthKey()))

        val list = vm<ReportCardListViewModel>(activity, "bookId" to book, "studentId" to studentId).also { hot(it.uiState) }
        waitFor(read = { list.uiState.value }) { it.student != null }
        // A two-month period from an unreadable start month: refused with a message, nothing created.
        list.setPeriod(ReportPeriodType.BIMONTHLY)
        list.setStartMonth("bad")
        var created: String? = null
        // The callback receives the id of a created card. With the bad start month it must not be
        // called, and created stays null.
        list.generate { created = it }
        // The predicate requires both an error and generating being false, so the assertions read
        // a finished attempt.
        var s = waitFor(read = { list.uiState.value }) { it.error != null && !it.generating }
        assertEquals("بازه انتخاب‌شده معتبر نیست.", s.error)
        list.setPeriod(ReportPeriodType.MONTHLY)
        list.setStartMonth(PersianDateFormatter.currentMonthKey())
        // Choosing a valid period and start month clears the earlier error.
        assertEquals(null, waitFor(read = { list.uiState.value }) { it.periodType == ReportPeriodType.MONTHLY }.error)
        // s still holds the state of the refused attempt, which shows that no card was created.
        assertTrue(s.cards.isEmpty())

        Thread.sleep(400) // let the evaluation land
        list.generate { created = it }
        val cardId = waitFor(read = { created }) { it != null }!!
        // Waits until the card's average is present as well as the card itself, so the lookup
        // below does not read a missing entry.
        s = waitFor(read = { list.uiState.value }) { it.cards.isNotEmpty() && it.averagePercents[cardId] != null }
        assertEquals(cardId, s.cards.single().id)
        assertEquals(100f, s.averagePercents[cardId]!!, 0.01f) // only the EXCELLENT subject counts

        val editor = vm<ReportCardEditorViewModel>(activity, "bookId" to book, "studentId" to studentId, "reportCardId" to cardId)
        hot(editor.uiState)
        var d = waitFor(read = { editor.uiState.value.detail }) { it != null }!!
        // One row per subject of the book's objectives catalogue, the evaluated one included.
        assertTrue(d.subjects.size > 1)
        assertEquals(DescriptiveLevel.EXCELLENT, d.subjects.single { it.subjectName == subject }.autoLevel)
        // The subjects still lack feedback, so finalize(true) calls its callback, and setting
        // blocked to true records that refusal.
        assertFalse(d.allFeedbackComplete)
        var blocked = false
        editor.finalize(true) { blocked = true }
        assertTrue(blocked)

        editor.setNote("Well done")
        // Every subject without a level gets GOOD. The evaluated subject keeps its automatic
        // EXCELLENT, so every row ends up with an effective level.
        for (row in d.subjects.filter { it.effectiveLevel == null }) editor.setLevel(row, DescriptiveLevel.GOOD)
        d = waitFor(read = { editor.uiState.value.detail!! }) { det -> det.subjects.all { it.effectiveLevel != null } && det.card.teacherNote == "Well done" }
        // Uses the refreshed detail so that only rows still lacking feedback get text.
        for (row in d.subjects.filter { !it.hasFeedback }) editor.setFeedback(row, "Keeps trying in ${row.subjectName}")
        d = waitFor(read = { editor.uiState.value.detail!! }) { it.allFeedbackComplete }
        // This callback would reset blocked to false. blocked staying true in the assertion after
        // the wait shows that finalising was not refused this time.
        editor.finalize(true) { blocked = false }
        d = waitFor(read = { editor.uiState.value.detail!! }) { it.card.isFinalized }
        assertTrue(blocked)

        // The editor's export (only for finalised cards). Robolectric has no PdfDocument backend, so a
        // failure is accepted only for that reason; a success must be a PDF file.
        val st = editor.uiState.value
        // All arguments come from the editor's state and the finalised detail, and the card title
        // fills two parameters.
        val pdf = ReportCardPdfHelper.export(
            app, st.book!!.schoolName, st.book!!.teacherFullName, st.book!!.academicYear, st.book!!.grade.displayName,
            st.student!!.firstName, st.student!!.lastName, st.student!!.photoUri, d.card.title, d.card.title,
            d.subjects, d.card.teacherNote, st.teacherSignatureUri,
        )
        pdf.onSuccess { uri ->
            val file = File(app.cacheDir, "exports").walk().filter { it.isFile && it.name.endsWith(".pdf") }.maxBy { it.lastModified() }
            // A PDF file begins with the ASCII bytes "%PDF", so the first four bytes are compared.
            assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
            assertTrue(uri.toString().startsWith("content://"))
        }.onFailure { assertEquals("document is closed!", it.message) }

        // Unfinalises the card and waits for that to show before deleting it through the list.
        editor.finalize(false)
        waitFor(read = { editor.uiState.value.detail!! }) { !it.card.isFinalized }
        list.delete(cardId)
        waitFor(read = { list.uiState.value }) { it.cards.isEmpty() }
    }
}
