/*
 * Tests StudentsViewModel's import from intake forms when a second form repeats names already
 * imported, under the free edition's student cap. Two forms are created through the session and
 * five submissions are posted straight to SiteStandIn. A class book is then created and the view
 * model is bound to it. The first import adds students at once. The second raises one question per
 * repeated name through intakeNameConflict, and the test answers them one at a time before
 * checking the roster, the summary and the form's counters on the site.
 */
package ir.telraren.app.feature.clasika

import ir.telraren.app.feature.TeachingTestSupport.await
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.clasika.ClasikaAccountApiClient
import ir.telraren.app.data.clasika.ClasikaAccountStore
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.site.SiteStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Intake name conflicts against the site stand-in: a second intake form repeats two names; one is merged, one kept apart (free cap). */
@RunWith(RobolectricTestRunner::class)
class IntakeNameConflictSiteTest {
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()

    @Before fun up() = SiteStandIn.start()
    @After fun down() { SiteStandIn.stop(); StudentsKit.stopHot() }

    @Test fun repeatedNamesAskFirstThenMergeOrStayApartUnderTheFreeCap() {
        val activity = StudentsKit.mainActivity()
        SiteStandIn.addAccount("teacher@school.ir", "s3cret-pass", "مریم رضایی")
        val session = ClasikaSessionRepository(ClasikaAccountStore(app), ClasikaAccountApiClient(), DeviceFingerprint(app))
        val (first, second) = runBlocking {
            AppPreferences(app).enterFreeEdition()
            session.login("teacher@school.ir", "s3cret-pass")
            // Both forms are created with the same settings; their ids come from createdForm, so
            // submissions can be posted to each.
            List(2) { session.createIntakeForm("ثبت‌نام ${it + 1}", "1234", "1234", true, "single", 3, null).createdForm!!.form.id }
        }
        // extra is added last, so its keys override the base fields of the same name.
        fun submit(form: Int, first: String, last: String, extra: Map<String, Any?> = emptyMap()) =
            SiteStandIn.submitIntake(form, mapOf("first_name" to first, "last_name" to last, "grade_level" to 3) + extra)
        submit(first, "سارا", "احمدی")
        submit(first, "علی", "کریمی")
        // A repeated name with an extra allergies field; merging must carry it onto the existing
        // student, as checked at the end.
        submit(second, "سارا", "احمدی", mapOf("allergies" to "بادام‌زمینی"))
        submit(second, "نیما", "راد")
        submit(second, "علی", "کریمی")
        val bookId = runBlocking { app.classBookRepository.createBook(ClassBookDraft(teacherFullName = "مریم رضایی", grade = Grade.THIRD, className = "سوم الف", schoolName = "دبستان نمونه")) }
        val vm = StudentsKit.vm<StudentsViewModel>(activity, "bookId" to bookId)
        // Keeps uiState collected so awaits see each update.
        StudentsKit.hot(vm.uiState)
        await("the book") { vm.uiState.value.book }

        vm.importFromIntakeForm(first)
        // Both names of the first form are new.
        assertEquals("2 دانش‌آموز افزوده شد.", await("the first import") { vm.uiState.value.intakeMessage })
        // Cleared so a later await cannot return this old message.
        vm.clearIntakeMessage()

        // The new name is added at once; each repeated name waits for the teacher's answer and nothing is marked yet.
        vm.importFromIntakeForm(second)
        val ask = await("the first question") { vm.intakeNameConflict.value }
        // remainingCount 2 counts this question and the one after it.
        assertEquals(Triple("سارا احمدی", "سارا احمدی", 2), Triple(ask.existingFullName, ask.incomingFullName, ask.remainingCount))
        // While questions are pending, the site still shows nothing imported from the second form.
        assertEquals(0, runBlocking { session.listIntakeForms() }.forms.single { it.id == second }.importedCount)
        vm.resolveIntakeNameConflict(merge = true)
        // takeIf waits past the earlier question, which can still be in the flow right after the
        // merge.
        assertEquals("علی کریمی" to 1, await("the second question") { vm.intakeNameConflict.value?.takeIf { it.remainingCount == 1 } }.let { it.incomingFullName to it.remainingCount })
        // Kept apart, Ali would be a fourth active student: the free edition stops at three.
        vm.resolveIntakeNameConflict(merge = false)
        // One added (the new name), one updated (the merged name), one skipped by the cap (the
        // name kept apart).
        assertEquals("1 دانش‌آموز افزوده شد، 1 دانش‌آموز به‌روز شد. 1 مورد به‌خاطر سقف نسخه رایگان وارد نشد.",
            await("the summary") { vm.uiState.value.intakeMessage })
        assertEquals(null, vm.intakeNameConflict.value)

        // Three students: two from the first import plus the new name from the second.
        val students = await("the roster") { vm.uiState.value.students.takeIf { it.size == 3 } }
        assertEquals(listOf("علی کریمی", "سارا احمدی", "نیما راد").sorted(), students.map { "${it.firstName} ${it.lastName}" }.sorted())
        assertEquals("بادام‌زمینی", students.single { it.firstName == "سارا" }.allergies)
        val form = runBlocking { session.listIntakeForms() }.forms.single { it.id == second }
        // Of the second form's three submissions, the merged and the added ones count as imported;
        // the capped one stays pending.
        assertEquals(2 to 1, form.importedCount to form.pendingCount)
    }
}
