/*
 * Runs ClasikaConnectViewModel's intake-form picker against SiteStandIn. SiteStandIn answers HTTP
 * on real IO threads, while Robolectric's main looper only moves when the test advances it. The
 * test logs in through its own ClasikaSessionRepository, and await then waits until the view model
 * reports the session. A purchase is followed by draining the intents the app started until an
 * https ACTION_VIEW appears. SiteStandIn then settles that page as paid or cancelled, and the deep
 * link it returns is handed to MainActivity. Each step waits for its state before the next action,
 * so the order of calls in the test must stay as it is.
 */
package ir.telraren.app.feature.clasika

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.data.clasika.ClasikaAccountApiClient
import ir.telraren.app.data.clasika.ClasikaAccountStore
import ir.telraren.app.data.clasika.ClasikaIntakeFormDto
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.site.SiteStandIn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A paid intake form against the site stand-in: credit bought through the gateway, the clasika:// return, create and pick. */
@RunWith(RobolectricTestRunner::class)
class IntakeCreditSiteTest {
    /**
     * Typed as ClassManagerApplication; shadowOf(app) on it exposes the queue of activities the
     * app has started.
     */
    private val app = ApplicationProvider.getApplicationContext<ClassManagerApplication>()

    /**
     * The server runs for each test only; down stops it and ends StudentsKit's hot collectors so
     * no state or thread reaches the next test.
     */
    @Before fun up() = SiteStandIn.start()
    @After fun down() { SiteStandIn.stop(); StudentsKit.stopHot() }

    /** Runs the main looper, its clock moving on (compose frames, delays), until [ok]; the site answers on IO threads in real time. */
    private fun poll(what: () -> String, ok: () -> Boolean) {
        // Wall-clock deadline, not looper time, because the site's replies come from real threads;
        // each wait gets 20 000 ms.
        val deadline = System.currentTimeMillis() + 20_000
        while (!ok()) {
            // what() is called only here, so the message shows the state at the moment of timeout.
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for ${what()}")
            // Each pass moves the looper clock by 50 ms, running due delays and frames. The 20 ms
            // sleep gives IO threads time to post. For example, a 200 ms delay completes after
            // four passes.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Returns the snapshot that satisfied ok, so assertions read that state even if uiState moves
     * on afterwards.
     */
    private fun ClasikaConnectViewModel.await(what: String, ok: (ClasikaConnectUiState) -> Boolean): ClasikaConnectUiState {
        poll({ "$what: ${uiState.value}" }) { ok(uiState.value) }
        return uiState.value
    }

    /** The browser page the lightbox hands to another app (ACTION_VIEW on an https address). */
    private fun openedPaymentPage(vm: ClasikaConnectViewModel): String {
        var url: String? = null
        poll({ "the payment page: ${vm.uiState.value}" }) {
            // nextStartedActivity pops one intent per call and gives null when the queue is empty.
            // This ends the sequence, so each poll drains the queue and drops intents that are not
            // https views.
            url = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_VIEW && it.data?.scheme == "https" }?.dataString
            url != null
        }
        // Not null: poll returns only after the block has set url.
        return url!!
    }

    /** The gateway sends the browser to the app's deep link; MainActivity (singleTop) gets it as a new intent. */
    private fun returnTo(link: String) =
        StudentsKit.activities.single().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test fun creditIsBoughtAtTheGatewayAndOnlyAPaidReturnLetsTheFormBeCreatedAndPicked() {
        // The account's phone number is what the picker later offers as paymentPhone.
        SiteStandIn.addAccount("teacher@school.ir", "s3cret-pass", "مریم رضایی", "09121234567")
        // Each intake form costs 150 000, the value priceToman must report.
        SiteStandIn.chargeForIntakeForms(150_000)
        val activity = StudentsKit.mainActivity()
        runBlocking {
            AppPreferences(app).enterFreeEdition()
            // The view model is not given this repository; await("the session") below waits until
            // it sees the login as connected.
            val session = ClasikaSessionRepository(ClasikaAccountStore(app), ClasikaAccountApiClient(), DeviceFingerprint(app))
            assertTrue(session.login("teacher@school.ir", "s3cret-pass").ok)
        }
        val vm = ViewModelProvider(activity)[ClasikaConnectViewModel::class.java]
        vm.await("the session") { it.connected }
        var picked: ClasikaIntakeFormDto? = null
        vm.openIntakeFormPicker { picked = it }
        // Both loaders must be finished before credits, price and gateway are read; otherwise
        // their initial values would be compared.
        var s = vm.await("the credit") { it.requiresPayment && !it.listLoading && !it.intakeMetaLoading }
        // Expected: creation blocked, zero credits, the price set above, the default gateway, and
        // the account's phone.
        assertEquals(listOf(false, 0, 150_000, "zarinpal", "09121234567"),
            listOf(s.canCreate, s.credits, s.priceToman, s.selectedGateway, s.paymentPhone))

        // Without credit the site refuses the form.
        vm.showCreateFormPane()
        // The form metadata must be loaded before the fields are filled, or a late load could
        // reset them.
        vm.await("the create pane") { !it.intakeMetaLoading }
        vm.onCreateTitleChange("ثبت‌نام پایه سوم")
        vm.onCreatePasswordChange("1234")
        vm.onCreatePasswordConfirmChange("1234")
        vm.onCreateGradeLevelChange(3)
        vm.onCreateAcceptTermsChange(true)
        vm.createIntakeForm()
        // busy turning false marks the end of the refused request.
        s = vm.await("the refusal") { !it.busy }
        // The refusal keeps the CREATE pane, creates nothing and leaves creation blocked.
        assertEquals(Triple(IntakePickerPane.CREATE, null, false), Triple(s.paneMode, s.createdForm, s.canCreate))

        // A cancelled payment: the return opens the create pane again, still without credit.
        vm.buyIntakeCredit()
        val cancelled = openedPaymentPage(vm)
        // The URL is passed as the message, so a failure prints the page that was opened.
        assertTrue(cancelled, cancelled.startsWith("https://portal.example/pay/"))
        // The page went to the browser as an intent, so no paymentUrl is left in the state.
        assertNull(vm.uiState.value.paymentUrl)
        // Moving to the list first shows that the return itself reopens the CREATE pane.
        vm.showListPane()
        vm.await("the list") { !it.listLoading }
        // settlePayment gives back the deep link that the gateway redirects the browser to.
        returnTo(SiteStandIn.settlePayment(cancelled, paid = false))
        s = vm.await("the failed return") { it.paneMode == IntakePickerPane.CREATE && !it.intakeMetaLoading && !it.listLoading }
        assertEquals(Triple(true, false, 0), Triple(s.visible, s.canCreate, s.credits))
        // Only the start of the error is checked; the text may go on after it.
        assertTrue(s.error.orEmpty(), s.error.orEmpty().startsWith("پرداخت کامل نشد"))

        vm.buyIntakeCredit()
        val paid = openedPaymentPage(vm)
        // Each purchase opens a new page, so the settled cancelled page is not reused.
        assertFalse(paid == cancelled)
        vm.showListPane()
        vm.await("the list") { !it.listLoading }
        returnTo(SiteStandIn.settlePayment(paid, paid = true))
        s = vm.await("the paid return") { it.paneMode == IntakePickerPane.CREATE && !it.intakeMetaLoading && !it.listLoading }
        // The paid return adds exactly one credit and allows creation.
        assertEquals(true to 1, s.canCreate to s.credits)

        // The credit pays for one form; the new form is listed and picked.
        vm.createIntakeForm()
        s = vm.await("the new form") { it.paneMode == IntakePickerPane.CREATED && !it.listLoading }
        val created = s.createdForm!!
        // Creating the form uses up the credit: credits return to 0 and creation is blocked again.
        assertEquals(listOf("ثبت‌نام پایه سوم", "1234", 0, false), listOf(created.form.title, created.password, s.credits, s.canCreate))
        vm.showListPane()
        // The site lists only the new form.
        assertEquals(listOf(created.form.id), vm.await("the list") { !it.listLoading }.forms.map { it.id })
        vm.selectForm(created.form.id)
        // Confirming calls the callback passed to openIntakeFormPicker and hides the picker.
        vm.confirmSelectedForm()
        assertEquals(created.form.id, picked?.id)
        assertFalse(vm.uiState.value.visible)
    }
}
