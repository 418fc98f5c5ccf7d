/*
 * Checks ParentMessagesViewModel against SiteStandIn's portal. A refresh before login reports the
 * connect-first error. A session then logs in with the seeded account, and both seeded messages
 * appear. A reply is written back to the site, closing a message removes it from the default open
 * list, and setFilter switches the list between closed and all.
 */
package ir.telraren.app.feature.portal

import ir.telraren.app.data.clasika.ClasikaAccountApiClient
import ir.telraren.app.data.clasika.ClasikaAccountStore
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.site.SiteStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parent-messages route against the site stand-in: it lists, filters, answers and closes the portal's messages. */
@RunWith(RobolectricTestRunner::class)
class ParentMessagesSiteTest {
    @Before fun up() = SiteStandIn.start()
    @After fun down() { SiteStandIn.stop(); StudentsKit.stopHot() }

    @Test fun messagesAreAnsweredAndClosedOnThePortalAndFilteredByStatus() {
        val activity = StudentsKit.mainActivity()
        SiteStandIn.addAccount("teacher@school.ir", "s3cret-pass", "مریم رضایی")
        // addParentMessage returns the message id that reply and close take.
        val absence = SiteStandIn.addParentMessage("teacher@school.ir", "s1", "سارا احمدی", "غیبت فردا", "سارا فردا به دکتر می‌رود.")
        val homework = SiteStandIn.addParentMessage("teacher@school.ir", "s2", "علی کریمی", "تکلیف ریاضی", "تمرین صفحه ۱۲ را نفهمیدیم.")
        val vm = StudentsKit.vm<ParentMessagesViewModel>(activity, "bookId" to "b1")
        vm.refresh()
        // No session exists yet, so the refresh fails with the connect error.
        assertEquals("ابتدا به کلاسیکا متصل شوید.", StudentsKit.waitFor(read = { vm.uiState.value.error }) { it != null })
        runBlocking {
            val session = ClasikaSessionRepository(ClasikaAccountStore(StudentsKit.app), ClasikaAccountApiClient(), DeviceFingerprint(StudentsKit.app))
            assertTrue(session.login("teacher@school.ir", "s3cret-pass").ok)
        }
        fun shown(ok: (List<String>) -> Boolean) =
            StudentsKit.waitFor(read = { vm.uiState.value.takeIf { !it.isLoading && it.isSubmitting == null }?.messages?.map { it.studentName } }) { it != null && ok(it) }
        shown { it.toSet() == setOf("سارا احمدی", "علی کریمی") }

        // An empty reply is refused before any call.
        vm.reply(absence)
        // reply with no draft is refused before any call.
        assertEquals("متن پاسخ را بنویسید.", StudentsKit.waitFor(read = { vm.uiState.value.error }) { it != null })
        vm.setReplyDraft(absence, "غیبت موجه ثبت شد.")
        vm.reply(absence)
        StudentsKit.waitFor(read = { vm.uiState.value.messages.find { it.id == absence }?.teacherReply }) { it == "غیبت موجه ثبت شد." }
        // parentMessage gives the status and reply pair; answering leaves the message open.
        assertEquals("open" to "غیبت موجه ثبت شد.", SiteStandIn.parentMessage(absence))

        // Closing the second conversation takes it out of the open list.
        vm.close(homework)
        // The default filter shows only open messages.
        shown { it == listOf("سارا احمدی") }
        // Closing without a reply stores an empty reply.
        assertEquals("closed" to "", SiteStandIn.parentMessage(homework))
        vm.setFilter("closed")
        shown { it == listOf("علی کریمی") }
        vm.setFilter("all")
        shown { it.size == 2 }
    }
}
