/*
 * Exercises the lesson points and sponsor scheme ViewModels on the starter book's three students.
 * Tests call ViewModel methods directly and wait on held uiState until results appear. The first
 * test takes one activity through editor validation, mark bumps with a cap, ranking, export
 * preview tables, editing and deletion. The second saves maths evaluations through the evaluation
 * repository and watches TarhHamiViewModel's candidate list change, then nominates and removes a
 * candidate. Each test gets its own activity and book from fresh instance fields.
 */
package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.TeachingTestSupport.app
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.held
import ir.telraren.app.feature.TeachingTestSupport.starterBook
import ir.telraren.app.feature.TeachingTestSupport.viewModel
import ir.telraren.app.feature.hamtarh.TarhHamiViewModel
import ir.telraren.app.feature.objectives.ObjectiveDetailViewModel
import ir.telraren.app.feature.students.StudentsKit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lesson points (marks, ranking, export preview) and the sponsor scheme on the starter book's three students. */
@RunWith(RobolectricTestRunner::class)
class LessonPointsTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()

    @Test
    fun marksAreSavedRankedExportedEditedAndDeleted() {
        val vm = viewModel<LessonPointsViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        // Destructures the three students, in list order, as a, b and c.
        val (a, b, c) = await("students") { state.value.students.takeIf { it.size == 3 } }
        vm.openNewEditor()
        // Saving an empty editor is refused for the missing title first.
        vm.save()
        assertEquals("عنوان پرسش یا فعالیت را وارد کنید.", await("title refused") { state.value.error })
        vm.onTitleChange("پرسش از درس قبل")
        vm.save()
        // With a title but no marks, the refusal message starts with "حداقل".
        await("empty marks refused") { state.value.error?.startsWith("حداقل") }
        // a ends at 3 positive and 1 negative, a total of 2, as the export row below confirms.
        vm.bumpPositive(a.id, 3)
        vm.bumpNegative(a.id, 1)
        vm.bumpPositive(b.id, 25) // capped at 20
        // c is marked not asked, so c gets no marks.
        vm.toggleNotAsked(c.id)
        vm.save()
        assertEquals("امتیاز درسی ثبت شد.", await("saved") { state.value.message })
        assertFalse(state.value.editorOpen)

        // Waits until b's capped 20 tops the ranking.
        val ranking = await("ranking") { state.value.ranking.takeIf { it.firstOrNull()?.totalPoints == 20 } }
        // b (20) ranks 1, a (2) ranks 2, and not-asked c ranks 3.
        assertEquals(listOf(b.id to 1, a.id to 2, c.id to 3), ranking.map { it.student.id to it.rank })
        // ranking[1] is a; its one negative mark is reported as -1.
        assertEquals(-1, ranking[1].negativeSum)

        // Export preview for today: one table, all students; a not-asked student is flagged, not scored.
        // The preview's table can come before its marks do: wait for the marks.
        val table = await("export table") { state.value.exportTables.singleOrNull()?.takeIf { t -> t.rows.any { it.total != 0 } } }
        assertEquals(3, table.rows.size)
        assertEquals(2, table.rows.single { it.name == "${a.firstName} ${a.lastName}" }.total)
        assertTrue(table.rows.single { it.name == "${c.firstName} ${c.lastName}" }.notAsked)
        // Limiting the export to a leaves a single row in the single table.
        vm.setExportStudents(setOf(a.id))
        await("one student") { state.value.exportTables.singleOrNull()?.rows?.size == 1 }
        // (The PDF/PNG file itself is not written here: its Persian file name cannot be mapped by this JVM's
        // file-name encoding, so FileProvider refuses it; the preview tables above are what the export draws.)

        // Editing starts from the saved marks; deleting removes the activity and its points.
        val activityRow = state.value.activities.single()
        vm.openEditActivity(activityRow)
        // Opening the saved activity refills the drafts with a's 3 positive and 1 negative marks.
        await("editor filled") { state.value.drafts[a.id]?.takeIf { state.value.editorOpen && it.positive == 3 && it.negative == 1 } }
        vm.clearStudentPoints(b.id)
        vm.save()
        // Waits for a message other than the first save's, so the update message is the one read.
        assertEquals("فعالیت به\u200cروز شد.", await("updated") { state.value.message?.takeIf { it != "امتیاز درسی ثبت شد." } })
        // With b's 20 cleared, a's 2 puts a first.
        await("re-ranked") { state.value.ranking.firstOrNull()?.student?.id == a.id }
        vm.askDelete(activityRow.id)
        // Deletion needs both steps: askDelete picks the id and confirmDelete removes it.
        vm.confirmDelete()
        // The students stay in the ranking with totals of 0 once the activity is gone.
        await("deleted") { state.value.activities.isEmpty() && state.value.ranking.all { it.totalPoints == 0 } }
    }

    @Test
    fun weakMathsStudentsAreCandidatesAndCanBeNominatedAndRemoved() {
        // Supplies the maths objective whose id the evaluations below are saved against.
        val detail = viewModel<ObjectiveDetailViewModel>(activity, "bookId" to bookId, "subjectName" to "ریاضی")
        val objectives = detail.objectives.held(detail)
        val objective = await("maths objective") { objectives.value.firstOrNull() }
        val vm = viewModel<TarhHamiViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        val maths = await("cards") { state.value.subjectCards.firstOrNull { it.subjectName == "ریاضی" } }
        // Before any evaluation, maths has no candidates.
        assertTrue(maths.candidates.isEmpty())
        assertTrue(await("intro shown on first visit") { state.value.showIntro })

        // This ViewModel is used here only for its list of students.
        val points = viewModel<LessonPointsViewModel>(activity, "bookId" to bookId)
        val roster = points.uiState.held(points)
        val students = await("students") { roster.value.students.takeIf { it.size == 3 } }
        // The evaluation month key derived with a null argument; all three evaluations share it.
        val month = PersianDateFormatter.defaultEvaluationMonthKey(null)
        runBlocking {
            // The levels go NEEDS_IMPROVEMENT, ACCEPTABLE, EXCELLENT. Only the first two make
            // candidates, so EXCELLENT students are left out.
            app.evaluationRepository.saveEvaluation(students[0].id, objective.id, month, DescriptiveLevel.NEEDS_IMPROVEMENT, null)
            app.evaluationRepository.saveEvaluation(students[1].id, objective.id, month, DescriptiveLevel.ACCEPTABLE, null)
            app.evaluationRepository.saveEvaluation(students[2].id, objective.id, month, DescriptiveLevel.EXCELLENT, null)
        }
        val candidates = await("two candidates") {
            state.value.subjectCards.single { it.subjectName == "ریاضی" }.candidates.takeIf { it.size == 2 }
        }
        assertFalse(candidates.any { it.studentId == students[2].id })

        vm.openCandidate("ریاضی", candidates[0])
        // Nominating takes two calls; after confirmNomination the lightbox is closed (null).
        vm.confirmNomination()
        val nominated = await("nominated") { state.value.nominatedStudents.singleOrNull() }
        assertEquals(listOf("ریاضی"), nominated.subjects)
        assertEquals(null, state.value.lightbox)
        // The candidate stays listed but is flagged as nominated.
        assertTrue(state.value.subjectCards.single { it.subjectName == "ریاضی" }.candidates.single { it.studentId == candidates[0].studentId }.isNominated)

        vm.requestRemoveNomination(nominated)
        vm.confirmRemoveNomination()
        // Confirming also clears removeCandidate.
        await("removed") { state.value.nominatedStudents.isEmpty() && state.value.removeCandidate == null }
        vm.dismissIntro(dontShowAgain = true)
        // Checked without waiting: dismissing updates showIntro at once.
        assertFalse(state.value.showIntro)
    }
}
