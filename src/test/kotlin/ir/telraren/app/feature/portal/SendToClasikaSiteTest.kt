/*
 * Takes a class from a site intake form into the app and on to the parent portal. A logged-in
 * session creates the intake form, and four submissions are posted, one with no guardian fields. A
 * new book's StudentsViewModel then imports the form: three students are taken under the free
 * edition's cap, and one submission stays pending. SendToClasikaViewModel refuses to send until
 * the disclaimer is accepted. Its summary and SiteStandIn's record of pushed classes are then
 * checked against the three imported students.
 */
package ir.telraren.app.feature.portal

import ir.telraren.app.feature.TeachingTestSupport.await
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.clasika.ClasikaAccountApiClient
import ir.telraren.app.data.clasika.ClasikaAccountStore
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.feature.students.StudentsViewModel
import ir.telraren.app.site.SiteStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sending to Clasika against the site stand-in: students come in from a site intake form, then the class is pushed to the parent portal. */
@RunWith(RobolectricTestRunner::class)
class SendToClasikaSiteTest {
    @Before fun up() = SiteStandIn.start()
    @After fun down() { SiteStandIn.stop(); StudentsKit.stopHot() }

    @Test fun intakeStudentsAreImportedUnderTheFreeCapAndSentToTheParentPortal() {
        val activity = StudentsKit.mainActivity()
        val email = "teacher@school.ir"
        SiteStandIn.addAccount(email, "s3cret-pass", "مریم رضایی")
        val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
        val session = ClasikaSessionRepository(ClasikaAccountStore(app), ClasikaAccountApiClient(), DeviceFingerprint(app))
        val formId = runBlocking {
            assertTrue(session.login(email, "s3cret-pass").ok)
            session.createIntakeForm("ثبت‌نام پایه سوم", "1234", "1234", true, "single", 3, null).createdForm!!.form.id
        }
        listOf(Triple("سارا", "احمدی", "09121111111"), Triple("علی", "کریمی", "09122222222"), Triple("نیما", "راد", null),
            Triple("مینا", "نوری", "09123333333")).forEach { (first, last, phone) ->
            val guardian = if (phone == null) emptyMap() else mapOf("father_name" to "پدر $last", "father_phone" to phone)
            SiteStandIn.submitIntake(formId, mapOf("first_name" to first, "last_name" to last, "grade_level" to 3) + guardian)
        }
        // createBook returns the new book's id, which serves as the route argument below.
        val bookId = runBlocking {
            app.classBookRepository.createBook(ClassBookDraft(teacherFullName = "مریم رضایی", grade = Grade.THIRD, province = "تهران",
                city = "تهران", className = "سوم الف", schoolName = "دبستان نمونه"))
        }

        // Import: the free edition takes three active students; the fourth submission stays pending on the site.
        val students = StudentsKit.vm<StudentsViewModel>(activity, "bookId" to bookId)
        // Keeps uiState collected so its value keeps updating while the test reads it.
        StudentsKit.hot(students.uiState)
        // The import is started only once the book has loaded.
        await("the book") { students.uiState.value.book }
        students.importFromIntakeForm(formId)
        assertEquals("3 دانش‌آموز افزوده شد. 1 مورد به‌خاطر سقف نسخه رایگان وارد نشد.", await("the import") { students.uiState.value.intakeMessage })
        val form = runBlocking { session.listIntakeForms() }.forms.single()
        // The site records three submissions imported and one still pending.
        assertEquals(3 to 1, form.importedCount to form.pendingCount)

        val send = StudentsKit.vm<SendToClasikaViewModel>(activity, "bookId" to bookId)
        // Sending needs both a live connection and the portal enabled.
        await("the meta") { send.uiState.value.takeIf { it.connected && it.portalEnabled == true } }
        send.send()
        // Without the disclaimer accepted, send sets an error and pushes nothing.
        assertEquals("پذیرش مسئولیت انتشار الزامی است.", await("the refusal") { send.uiState.value.errorMessage })

        send.setDisclaimerAccepted(true)
        send.send()
        val done = await("the push") { send.uiState.value.takeIf { it.successDialogVisible } }
        // The summary reads 3 students, 2 visible to parents and 1 without parent data: the
        // imported submission with no guardian fields is the one not visible.
        assertTrue(done.summary, done.summary!!.startsWith("دانش‌آموز: ۳ · قابل‌نمایش برای اولیا: ۲ · بدون اطلاعات والدین/رابط: ۱ ·"))
        val ids = await("the students") { students.uiState.value.students.takeIf { it.size == 3 } }.map { it.id }.toSet()
        // The site holds one pushed class under this book id, carrying exactly the three imported
        // students.
        assertEquals(mapOf(bookId to ids), SiteStandIn.pushedClasses(email))
    }
}
