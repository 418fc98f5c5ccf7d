package ir.telraren.app.feature.evaluation

import ir.telraren.app.feature.FreeEditionHost
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.TeachingTestSupport.app
import ir.telraren.app.feature.TeachingTestSupport.await
import ir.telraren.app.feature.TeachingTestSupport.starterBook
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The evaluation wizard composed with its Hilt ViewModel and route argument, under the free edition's licence
 * gate wired as ClassManagerApp wires it (AppEditionViewModel's consumed free-trial keys).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class EvaluationTest {
    private val activity = StudentsKit.mainActivity()

    @After fun tearDown() = StudentsKit.stopHot()

    private lateinit var vm: EvaluationViewModel
    private val gate = LicenseGateState()

    private fun show(bookId: String) {
        vm = StudentsKit.vm<EvaluationViewModel>(activity, "bookId" to bookId)
        listOf(vm.book, vm.students, vm.subjects, vm.objectives).forEach { StudentsKit.hot(it) }
        val edition = StudentsKit.vm<AppEditionViewModel>(activity)
        activity.setContent { FreeEditionHost(edition, gate) { EvaluationScreen(bookId, PaddingValues(), onReport = {}, viewModel = vm) } }
    }

    private fun tap(text: String) = StudentsKit.click(activity, text)

    private fun evaluations(bookId: String) = runBlocking { app.evaluationRepository.observeByClassBook(bookId).first() }

    /** Month and subject step, then the students step with two ratings, then the confirm dialog. */
    private fun rateAndConfirm(expectEmpty: Boolean) {
        await("subjects") { vm.subjects.value.contains("ریاضی") }
        vm.selectSubject("ریاضی")
        await("objectives selected", 10_000) { vm.formState.value.selectedObjectiveIds.isNotEmpty() }
        tap("مرحله بعد: رتبه\u200cبندی دانش\u200cآموزان")
        await("students step", 10_000) { vm.formState.value.step == EvaluationWizardStep.STUDENTS_RANK && vm.students.value.size == 3 }
        if (expectEmpty) {
            // Saving with no rating is refused with a message.
                tap("ثبت ارزشیابی")
            await("refusal", 5_000) { vm.formState.value.errorMessage != null }
        } else {
            // The month's saved ratings come back for editing.
            assertEquals(2, vm.formState.value.ratingsByStudentId.size)
        }
        val (first, second) = vm.students.value
        vm.setStudentLevel(first.id, DescriptiveLevel.EXCELLENT)
        vm.setStudentLevel(second.id, DescriptiveLevel.NEEDS_IMPROVEMENT, note = " تمرین بیشتر ", updateNote = true)
        tap("ثبت ارزشیابی")
        tap("ثبت")
    }

    @Test
    fun freeTrialSavesOneEvaluationThenTheGateRefuses() {
        val bookId = starterBook()
        show(bookId)
        rateAndConfirm(expectEmpty = true)
        await("saved", 20_000) { vm.formState.value.showSuccessDialog }
        val saved = evaluations(bookId)
        // Grade five's maths has one seeded objective: one record per rated student.
        assertEquals(2, saved.size)
        val (first, second) = vm.students.value
        assertEquals("EXCELLENT", saved.single { it.studentId == first.id }.level)
        assertEquals("تمرین بیشتر", saved.single { it.studentId == second.id }.note)
        tap("باشه")
        await("trial spent", 10_000) { !gate.hasFreeTrial(FreeTrialFeatures.EvaluationRecord) }

        // The one free use is spent: the second save shows the licence prompt and writes nothing.
        rateAndConfirm(expectEmpty = false)
        await("licence prompt", 10_000) { gate.current == FreeTrialFeatures.evaluation }
        assertEquals(2, evaluations(bookId).size)
        assertEquals(false, vm.formState.value.showSuccessDialog)
    }
}
