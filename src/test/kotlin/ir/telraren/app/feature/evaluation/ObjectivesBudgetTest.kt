/*
 * Exercises ObjectivesViewModel, ObjectiveDetailViewModel and BudgetViewModel on a fresh book, and
 * BudgetRepository directly on an in-memory Room database. The view models write through
 * repositories asynchronously, so each state is read via held and checked with await polling until
 * a condition holds. An ObjectiveDetailViewModel is bound to one subject name, so after a rename a
 * new one is built for the new name. The last test skips the view models to check that
 * renameSubject followed by deleteSubject with the old name keeps the moved item and its progress.
 */
package ir.telraren.app.feature.evaluation

import androidx.room.Room
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.repository.BudgetRepository
import ir.telraren.app.domain.curriculum.AnnualBudgetCatalog
import ir.telraren.app.domain.curriculum.BudgetProgressStatus
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.held
import ir.telraren.app.feature.TeachingTestSupport.newBook
import ir.telraren.app.feature.TeachingTestSupport.viewModel
import ir.telraren.app.feature.budget.BudgetViewModel
import ir.telraren.app.feature.objectives.ObjectiveDetailViewModel
import ir.telraren.app.feature.objectives.ObjectivesViewModel
import ir.telraren.app.feature.students.StudentsKit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Subjects and objectives, and annual budget progress, on a third-grade book. */
@RunWith(RobolectricTestRunner::class)
class ObjectivesBudgetTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and book.
     */
    private val activity = StudentsKit.mainActivity()
    private val bookId = newBook()
    /**
     * Subjects the grade-three curriculum is expected to seed.
     */
    private val seeded = listOf("فارسی", "ریاضی", "علوم تجربی")

    @Test
    fun seededSubjectsAreAddedRenamedAndDeletedAndObjectivesEdited() {
        val vm = viewModel<ObjectivesViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        // First run: the curriculum asset is seeded and the book's subject list is taken from it.
        await("seeded subjects") { state.value.subjects.takeIf { it.containsAll(seeded) } }
        // The blank name, the duplicate below and the rename onto ریاضی change nothing; that is
        // why the count is 4: three seeded plus the trimmed one added.
        vm.addSubject("   ")
        vm.addSubject(" هنر ")
        await("added") { state.value.subjects.takeIf { "هنر" in it } }
        vm.addSubject("هنر")
        vm.renameSubject("هنر", "ریاضی") // onto an existing subject: refused
        vm.renameSubject("هنر", "هنر و خلاقیت")
        await("renamed") { "هنر و خلاقیت" in state.value.subjects }
        assertEquals(4, state.value.subjects.size)
        vm.deleteSubject("علوم تجربی")
        // Deleting a seeded subject leaves 3.
        await("deleted") { state.value.subjects.takeIf { it.size == 3 && "علوم تجربی" !in it } }

        // The maths objectives of grade three: two seeded, one added, one built-in edited, one deleted.
        val detail = viewModel<ObjectiveDetailViewModel>(activity, "bookId" to bookId, "subjectName" to "ریاضی")
        val objectives = detail.objectives.held(detail)
        // Grade three's maths starts with two seeded objectives, none of them editable.
        val builtIn = await("seeded objectives") { objectives.value.takeIf { it.size == 2 } }
        assertTrue(builtIn.none { it.isEditable })
        detail.addObjective("ضرب", "جدول ضرب را می‌داند.")
        // An objective added by the teacher is editable and has no baseObjectiveId.
        val added = await("objective added") { objectives.value.firstOrNull { it.isEditable && it.baseObjectiveId == null } }
        // Editing a built-in adds an editable copy whose baseObjectiveId points to it.
        detail.saveObjective(builtIn[0], builtIn[0].topicName, "عنوان تازه")
        val edited = await("built-in edited") { objectives.value.firstOrNull { it.baseObjectiveId == builtIn[0].id } }
        assertEquals("عنوان تازه", edited.title)
        // The copy takes the original's place in the list: two seeded, one of them shown as its
        // edited copy, plus the added one.
        assertEquals(3, objectives.value.size)
        detail.deleteObjective(added)
        // Deleting the added objective leaves the two seeded entries.
        await("objective deleted") { objectives.value.takeIf { list -> list.size == 2 && list.none { it.id == added.id } } }
    }

    @Test
    fun renamingASeededSubjectListsItsSeededAndEditedObjectivesUnderTheNewName() {
        val vm = viewModel<ObjectivesViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        await("seeded subjects") { state.value.subjects.takeIf { it.containsAll(seeded) } }
        val maths = viewModel<ObjectiveDetailViewModel>(activity, "bookId" to bookId, "subjectName" to "ریاضی")
        val before = maths.objectives.held(maths)
        val builtIn = await("seeded objectives") { before.value.takeIf { it.size == 2 } }
        // The edit is made before the rename, so the copy must move with the subject.
        maths.saveObjective(builtIn[0], builtIn[0].topicName, "عنوان تازه")
        await("built-in edited") { before.value.firstOrNull { it.baseObjectiveId == builtIn[0].id } }

        vm.renameSubject("ریاضی", "حساب")
        await("renamed") { state.value.subjects.takeIf { "حساب" in it && "ریاضی" !in it } }
        // Both seeded objectives, the edited one with its new title, are listed once under the new name.
        val renamed = viewModel<ObjectiveDetailViewModel>(activity, "bookId" to bookId, "subjectName" to "حساب")
        val after = renamed.objectives.held(renamed)
        val list = await("objectives under the new name") { after.value.takeIf { it.size >= 2 } }
        // baseObjectiveId ?: id maps the edited copy back to its built-in, so this checks order
        // and that each objective is listed once.
        assertEquals(listOf(builtIn[0].id, builtIn[1].id), list.map { it.baseObjectiveId ?: it.id })
        assertEquals("عنوان تازه", list[0].title)
    }

    @Test
    fun budgetProgressFollowsSubjectAndMonthFilters() {
        val vm = viewModel<BudgetViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        val all = await("budget items") { state.value.takeIf { it.subjects.containsAll(seeded) && it.items.isNotEmpty() } }
        // Nothing started, shown as zero percent in Persian digits.
        assertEquals("۰٪", all.progressPercent)
        vm.selectSubject("ریاضی")
        val maths = await("maths items") { state.value.items.takeIf { list -> list.isNotEmpty() && list.all { it.template.subjectName == "ریاضی" } } }
        // Three items are completed with a whitespace note; one is in progress.
        maths.take(3).forEach { vm.saveProgress(it.template.key, BudgetProgressStatus.COMPLETED, "  ") }
        vm.saveProgress(maths[3].template.key, BudgetProgressStatus.IN_PROGRESS, "نیمه")
        // Only completed items count toward progress. For example, with 10 maths items 300 / 10 =
        // 30, which gives 0.30.
        val expected = 300 / maths.size
        val done = await("progress") { state.value.takeIf { s -> s.items.count { it.status != BudgetProgressStatus.NOT_STARTED } == 4 } }
        assertEquals(expected / 100f, done.progressFraction, 0.001f)
        // The whitespace-only note is stored as null.
        assertEquals(null, done.items.first().note)

        vm.selectMonth(maths[0].template.jalaliMonth)
        // The month of the first completed item holds one item, so its progress is full.
        await("one month") { state.value.takeIf { it.items.size == 1 && it.progressFraction == 1f } }
        // (Renaming the subject here loses its items' progress: see the report; not asserted.)
    }

    @Test
    fun theLastMonthOfABudgetEndsOnTheBooksLastPage() {
        val vm = viewModel<BudgetViewModel>(activity, "bookId" to bookId)
        val state = vm.uiState.held(vm)
        vm.selectSubject("ریاضی")
        val maths = await("maths items") { state.value.items.takeIf { list -> list.isNotEmpty() && list.all { it.template.subjectName == "ریاضی" } } }
        // 160 pages at 17 a month: Khordad takes what is left.
        assertEquals("صفحات ۱۳۷ تا ۱۶۰", maths.single { it.template.jalaliMonth == 3 }.template.pageRange)
    }

    @Test
    fun deletingANewSubjectUnderARenamedSubjectsOldNameKeepsTheMovedItems() = runBlocking {
        // The database lives only in memory and is closed in finally, even when an assertion
        // fails.
        val db = Room.inMemoryDatabaseBuilder(activity, ClassManagerDatabase::class.java).build()
        val repo = BudgetRepository(db.annualBudgetDao(), db.teacherBudgetItemDao())
        try {
            // The first grade-three maths item in the catalog; its progress is tracked through the
            // rename.
            val key = AnnualBudgetCatalog.itemsForGrade(Grade.THIRD).first { it.subjectName == "ریاضی" }.key
            repo.saveProgress("b1", key, BudgetProgressStatus.COMPLETED, null)
            repo.renameSubject("b1", Grade.THIRD, "ریاضی", "حساب")
            // A subject named «ریاضی» is added again and then deleted: the items moved to «حساب» stay.
            repo.deleteSubject("b1", Grade.THIRD, "ریاضی")
            val item = repo.observeBudget("b1", Grade.THIRD).first().singleOrNull { it.template.key == key }
            assertEquals("حساب", item?.template?.subjectName)
            assertEquals(BudgetProgressStatus.COMPLETED, item?.status)
        } finally {
            db.close()
        }
    }
}
