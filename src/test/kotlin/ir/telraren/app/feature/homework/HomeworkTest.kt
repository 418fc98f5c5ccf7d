/*
 * Drives the homework feature through its ViewModels and Compose screens on the starter book,
 * inside the activity that StudentsKit starts. Each test uses the shared AddHomeworkViewModel to
 * create homework with the create helper. It then opens a list or detail ViewModel with the same
 * bookId (and homeworkId), and polls that ViewModel's held uiState with await until the expected
 * values appear. Effects on reminders are checked by reading the app's reminders store directly,
 * by ids of the form homework-review-<homeworkId>. StudentsKit.stopHot runs after every test.
 */
package ir.telraren.app.feature.homework

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkEvaluationType
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.FreeEditionHost
import ir.telraren.app.feature.TeachingTestSupport.app
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.held
import ir.telraren.app.feature.TeachingTestSupport.starterBook
import ir.telraren.app.feature.TeachingTestSupport.viewModel
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Homework list filters, adding for all / chosen students (the add screen under the free trial), review and delete on the starter book. */
@RunWith(RobolectricTestRunner::class)
class HomeworkTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity,
     * starter book id and add ViewModel from these initialisers.
     */
    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()
    private val add = viewModel<AddHomeworkViewModel>(activity, "bookId" to bookId)
    /**
     * Tests read the add form's latest state through addState.value. Student lists and subjects
     * appear asynchronously, so reads of them go through await.
     */
    private val addState = add.uiState.held(add)

    /**
     * Creates homework with fixed blank-only and empty values for two of the unnamed arguments.
     * `created` is set only by the completion callback, and await polls it until it is non-null,
     * so the helper returns the new homework's id.
     */
    private fun create(
        subject: String, title: String, due: String, review: String?, mode: HomeworkAssigneeMode,
        ids: List<String> = emptyList(), type: HomeworkEvaluationType = HomeworkEvaluationType.COMPLETION,
    ): String {
        var created: String? = null
        add.createHomework(subject, title, "  ", due, review, mode, ids, "", type) { created = it }
        return await("homework $title created") { created }
    }

    /**
     * Takes one snapshot of every stored reminder and returns only the ids, for membership checks
     * against homework-review-<id>.
     */
    private fun reminderIds() = runBlocking { app.remindersStore.observeAllSnapshot().map { it.id } }

    @Test
    fun listFiltersBySubjectMonthAndRangeAndSorts() {
        // The starter book has three students; waiting for exactly three ensures students[0]
        // exists before SELECTED mode uses it.
        val students = await("students") { addState.value.students.takeIf { it.size == 3 } }
        assertTrue(addState.value.subjects.contains("ریاضی"))
        // Created in this order, so newest-first puts تمرین ۲ first. The due dates are 2024-10-06,
        // 2024-11-10 and 2024-11-12, which the month and range checks below rely on.
        create("ریاضی", "تمرین ۱", "2024-10-06", null, HomeworkAssigneeMode.ALL)
        create("فارسی", "املا", "2024-11-10", null, HomeworkAssigneeMode.SELECTED, listOf(students[0].id))
        create("ریاضی", "تمرین ۲", "2024-11-12", null, HomeworkAssigneeMode.ALL)

        val list = viewModel<HomeworkListViewModel>(activity, "bookId" to bookId)
        val state = list.uiState.held(list)
        await("three listed") { state.value.items.size == 3 }
        // Newest first by creation time.
        assertEquals(listOf("تمرین ۲", "املا", "تمرین ۱"), state.value.items.map { it.homework.title })
        // Only the two subjects that have homework are expected, even though the add form offers
        // more.
        assertEquals(listOf("ریاضی", "فارسی"), state.value.availableSubjects)

        list.setSubjectFilter("ریاضی")
        // The subject filter keeps newest-first order: تمرین ۲ stays before تمرین ۱.
        await("maths only") { state.value.items.map { it.homework.title }.takeIf { it == listOf("تمرین ۲", "تمرین ۱") } }
        list.setSubjectFilter(null)
        // 2024-10-06 gives one month key and both November dates share another, so exactly two
        // keys are expected.
        val months = state.value.availableMonthKeys
        assertEquals(2, months.size)
        list.setMonthFilter(months.last()) // the older month (mehr)
        await("one month") { state.value.items.map { it.homework.title } == listOf("تمرین ۱") }
        list.setMonthFilter(null)
        // Nov 1 to Nov 10 keeps املا (due 11-10), so the end date counts as inside the range.
        // تمرین ۲ (11-12) and تمرین ۱ (10-06) fall outside it.
        list.setDateRange(LocalDate.of(2024, 11, 1), LocalDate.of(2024, 11, 10))
        await("range") { state.value.items.map { it.homework.title } == listOf("املا") }
        list.setDateRange(LocalDate.of(2024, 12, 1), LocalDate.of(2024, 11, 1)) // reversed: nothing matches
        await("reversed range") { state.value.items.isEmpty() }
        list.setDateRange(null, null)
        list.setSort(HomeworkListSort.BY_SUBJECT)
        // The two ریاضی items sort before فارسی and stay newest first within their subject.
        await("by subject") { state.value.items.map { it.homework.title } == listOf("تمرین ۲", "تمرین ۱", "املا") }
    }

    /** Fills the add form's title as typing does (the label is merged into the field's node). */
    private fun typeTitle(title: String) = StudentsKit.settle(50).let {
        // first throws NoSuchElementException if no editable node carries that label yet;
        // settle(50) runs before the search for this reason.
        StudentsKit.nodes(activity).first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "عنوان تکلیف" }
        }.config[SemanticsActions.SetText].action!!(AnnotatedString(title))
    }

    /** Adding homework on its screens in the free edition: an incomplete form keeps the one free use, which saves; the next asks for the licence. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun incompleteFormKeepsTheFreeTrialThenOneSaveThenTheLicencePrompt() {
        val edition = viewModel<AppEditionViewModel>(activity)
        val list = viewModel<HomeworkListViewModel>(activity, "bookId" to bookId)
        // A fresh gate per test; its free-trial record and current value are what the assertions
        // read.
        val gate = LicenseGateState()
        // Switches the host between the add screen and the list. onSaved flips it to false and
        // onAddHomework flips it back to true.
        val adding = mutableStateOf(true)
        activity.setContent {
            FreeEditionHost(edition, gate) {
                if (adding.value) AddHomeworkScreen(bookId, onBack = {}, onSaved = { adding.value = false }, viewModel = add)
                else HomeworkScreen(bookId, PaddingValues(), onAddHomework = { adding.value = true }, onOpenHomework = {}, viewModel = list)
            }
        }
        // Waits until the form has loaded subjects before pressing save.
        await("subjects") { addState.value.subjects.isNotEmpty() }
        // The title is still empty here, so save shows the completion message instead of saving.
        StudentsKit.click(activity, "ثبت تکلیف")
        await("message") { StudentsKit.settle(50); StudentsKit.shows(activity, "عنوان، درس و دانش\u200cآموزان را کامل کنید.") }
        StudentsKit.settle()
        assertTrue("free use unspent", gate.hasFreeTrial(FreeTrialFeatures.HomeworkCreate))

        typeTitle("تمرین صفحه")
        StudentsKit.click(activity, "ثبت تکلیف")
        // A successful save fires onSaved, so the list replaces the form and shows the new title.
        await("listed") { StudentsKit.settle(50); !adding.value && StudentsKit.shows(activity, "تمرین صفحه") }
        await("trial spent") { !gate.hasFreeTrial(FreeTrialFeatures.HomeworkCreate) }

        StudentsKit.click(activity, "تکلیف جدید")
        typeTitle("تمرین دوم")
        StudentsKit.click(activity, "ثبت تکلیف")
        // Read straight after the click without waiting: the gate's current value must already be
        // the homework licence feature.
        assertEquals(FreeTrialFeatures.homework, gate.current)
    }

    /** An unreviewed student's feedback dialog: «ذخیره» without a chosen status keeps the dialog and the typed feedback. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun feedbackDialogWithoutStatusKeepsTheTypedFeedback() {
        // ALL mode, so the detail lists all three starter students.
        val hw = create("ریاضی", "تمرین بازخورد", "2024-10-07", null, HomeworkAssigneeMode.ALL)
        val detail = viewModel<HomeworkDetailViewModel>(activity, "bookId" to bookId, "homeworkId" to hw)
        val state = detail.uiState.held(detail)
        await("rows") { state.value.rows.takeIf { state.value.homework != null && it.size == 3 } }
        // The screen is set only after the homework and its rows have loaded.
        activity.setContent { HomeworkDetailScreen(bookId, hw, PaddingValues(), onBack = {}, viewModel = detail, addViewModel = add) }
        StudentsKit.click(activity, "بازخورد")
        // await returns the feedback field's node once the dialog shows it; its SetText action
        // then types the feedback.
        await("dialog") { StudentsKit.settle(50); StudentsKit.nodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "بازخورد" }
        } }.config[SemanticsActions.SetText].action!!(AnnotatedString("دیر تحویل داد"))
        StudentsKit.settle(50)
        // Pressed as a tap does: a disabled button does nothing.
        StudentsKit.nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "ذخیره" } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .takeIf { it.config.getOrNull(SemanticsProperties.Disabled) == null }?.let { it.config[SemanticsActions.OnClick].action!!() }
        StudentsKit.settle()
        // The typed text must still be in some editable node after the press.
        assertTrue("dialog still holds the typed feedback", StudentsKit.nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "دیر تحویل داد" })
        // All three students still count as unreviewed, so nothing was saved.
        assertEquals(3, state.value.noReview)
    }

    @Test
    fun reviewsPerStudentAndBatchClearTheReminderThenDelete() {
        val students = await("students") { addState.value.students.takeIf { it.size == 3 } }
        // GROUP mode with the first two students; review date 2024-10-08.
        val chosen = create(
            "ریاضی", "برای دو نفر", "2024-10-07", "2024-10-08", HomeworkAssigneeMode.GROUP, students.take(2).map { it.id },
        )
        // ALL mode with descriptive evaluation; review date 2024-10-09.
        val all = create(
            "علوم تجربی", "آزمایش", "2024-10-07", "2024-10-09", HomeworkAssigneeMode.ALL, type = HomeworkEvaluationType.DESCRIPTIVE,
        )
        // Creating homework with a review date adds a homework-review-<id> reminder for each of
        // them.
        assertTrue(reminderIds().containsAll(listOf("homework-review-$chosen", "homework-review-$all")))

        val detail = viewModel<HomeworkDetailViewModel>(activity, "bookId" to bookId, "homeworkId" to chosen)
        val state = detail.uiState.held(detail)
        // Only the two assignees get rows, not the whole class.
        val rows = await("assignees only") { state.value.rows.takeIf { state.value.homework != null && it.size == 2 } }
        // An empty map with no callback; the counts asserted next show it recorded nothing.
        detail.saveCompletionBatch(emptyMap(), "x") // nothing to save
        var saved = false
        // The feedback's surrounding spaces are trimmed, as the "آفرین" check below shows.
        detail.saveCompletionBatch(mapOf(rows[0].first.id to HomeworkReviewStatus.DONE), "  آفرین  ") { saved = true }
        await("batch saved") { saved && state.value.completedDone == 1 }
        // One DONE review and one still missing, out of the two assignees.
        assertEquals(1, state.value.noReview)
        assertEquals("آفرین", state.value.rows.first { it.first.id == rows[0].first.id }.second!!.feedback)
        assertTrue("reminder stays while a review is missing", "homework-review-$chosen" in reminderIds())

        detail.saveCompletionReviews(listOf(rows[1].first.id), HomeworkReviewStatus.PARTIAL, null, emptyMap())
        // The second assignee marked PARTIAL leaves no unreviewed students. Only then does the
        // review reminder go.
        await("all reviewed") { state.value.completedPartial == 1 && state.value.noReview == 0 }
        await("review reminder cleared") { "homework-review-$chosen" !in reminderIds() }

        // A descriptive homework counts levels; deleting it removes it and its reminder.
        val descriptive = viewModel<HomeworkDetailViewModel>(activity, "bookId" to bookId, "homeworkId" to all)
        val dState = descriptive.uiState.held(descriptive)
        // Three rows, because this homework used ALL mode.
        await("all students") { dState.value.rows.size == 3 }
        descriptive.saveDescriptiveReview(students[2].id, DescriptiveLevel.GOOD, "خوب بود")
        await("level counted") { dState.value.overallCounts[DescriptiveLevel.GOOD] == 1 }
        // Levels with no reviews map to 0 rather than being absent, since assertEquals(0, null)
        // would fail.
        assertEquals(0, dState.value.overallCounts[DescriptiveLevel.EXCELLENT])
        var deleted = false
        descriptive.deleteHomework { deleted = true }
        // The callback firing alone is not enough: the state must also report deleted and drop the
        // homework.
        await("deleted") { deleted && dState.value.deleted && dState.value.homework == null }
        assertTrue("homework-review-$all" !in reminderIds())
    }
}
