/*
 * Tests licence activation, the Bazaar purchase path, the free edition and status sync. It uses
 * LicenseViewModel, AppEditionViewModel, FeatureAccess, the app's licence status syncer and its
 * preferences. Before each test the app enters the free edition with PIN setup marked not skipped.
 * Preferences are read through a new AppPreferences on the application context at each access.
 * waitFor polls a condition for up to 30 seconds, and any failure inside it, including one thrown
 * by the condition, is rethrown as IllegalStateException naming what was awaited.
 */
package ir.telraren.app.feature.license

import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.feature.students.StudentsKit
import ir.telraren.app.ui.AppEditionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Licence screen ViewModel, Bazaar purchase (stand-in answers unpaid), free edition, status sync. */
@RunWith(RobolectricTestRunner::class)
class LicenseFreeEditionTest {
    @After fun stopApp() = StudentsKit.stopHot()

    private lateinit var activity: MainActivity
    private val app get() = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val prefs get() = AppPreferences(app)

    @Before fun start() {
        activity = StudentsKit.mainActivity()
        runBlocking { prefs.enterFreeEdition(); prefs.setPinSetupSkipped(false) }
    }

    /**
     * Gets a ViewModel of type T for the activity through StudentsKit.vm.
     */
    private inline fun <reified T : ViewModel> vm(): T = StudentsKit.vm(activity)

    private fun waitFor(what: String, cond: () -> Boolean) =
        runCatching { StudentsKit.waitFor(30_000, read = cond) { it } }.onFailure { throw IllegalStateException("timed out: $what") }

    @Test fun activationRejectsMalformedCodeLocallyAndFailsWithTheClientsMessageWithoutServer() {
        val vm = vm<LicenseViewModel>()
        // Too short for the code format, so activation is refused without contacting anything and
        // the callback never runs.
        vm.onCodeChange("CM-12")
        vm.activate { error("must not activate") }
        // One idle pass of the main looper is enough for the refusal dialog to show.
        ShadowLooper.idleMainLooper()
        assertEquals("کد نامعتبر", vm.uiState.value.dialog.title)
        assertFalse(vm.uiState.value.activating)

        vm.dismissDialog()
        // Lower-case but well formed: it passes the local check and fails only at the server step,
        // with the connection message.
        vm.onCodeChange("cm-abcd-efgh-jk12")
        vm.activate { error("must not activate") }
        // Waits for both conditions, so the state read next is the final one.
        waitFor("activation answer") { vm.uiState.value.dialog.visible && !vm.uiState.value.activating }
        val state = vm.uiState.value
        assertEquals("فعال‌سازی انجام نشد", state.dialog.title)
        assertEquals(LicenseDialogState.Kind.Error, state.dialog.kind)
        assertEquals("اتصال به سرور فعالساز برقرار نشد. اینترنت را بررسی کنید.", state.error)
        assertFalse(state.alreadyLicensed)
        // The failed attempt stores no activation.
        assertFalse(runBlocking { prefs.isLicenseActivated() })
        // Dismissing an error dialog continues nothing.
        vm.dismissDialog()
        assertFalse(vm.uiState.value.dialog.visible)
    }

    @Test fun bazaarPurchaseAnsweredUnpaidShowsAnErrorAndLeavesTheFreeEdition() {
        val vm = vm<LicenseViewModel>()
        var continued = false
        // The continuation sets `continued`, which must stay false.
        vm.purchaseFromBazaar(activity.activityResultRegistry) { continued = true }
        waitFor("purchase failure") { vm.uiState.value.dialog.kind == LicenseDialogState.Kind.Error }
        // The error dialog can appear before bazaarPurchasing drops, so each is awaited on its
        // own.
        waitFor("purchase idle") { !vm.uiState.value.bazaarPurchasing }
        assertEquals("خطا در خرید", vm.uiState.value.dialog.title)
        assertEquals("پرداخت کافه‌بازار در این نسخه در دسترس نیست.", vm.uiState.value.dialog.message)
        vm.dismissDialog()
        // Lets any work posted by the dismissal run before the continuation is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(continued)
        assertFalse(runBlocking { prefs.isLicenseActivated() })
    }

    @Test fun freeEditionEntryAndOneTimeTrialPerGatedFeature() {
        val vm = vm<LicenseViewModel>()
        var entered = false
        vm.enterFreeEdition { entered = true }
        waitFor("free entry") { entered }
        assertTrue(runBlocking { prefs.isFreeEdition() })
        // Entering the free edition also marks PIN setup as skipped.
        assertTrue(runBlocking { prefs.pinSetupSkipped.first() })

        val edition = vm<AppEditionViewModel>()
        // Keeps a collector on freeTrialConsumedKeys until the finally block cancels it.
        val sub = CoroutineScope(Dispatchers.Unconfined).launch { edition.freeTrialConsumedKeys.collect {} }
        try {
            // Trials already used (by earlier tests in this process) stay used; take one still open.
            val consumed = runBlocking { prefs.freeTrialConsumedKeys.first() }
            // Five gated trials, minus those already used. The test needs at least two left open,
            // since open[1] is read below.
            val open = listOf(FreeTrialFeatures.HomeworkCreate, FreeTrialFeatures.LotteryDraw, FreeTrialFeatures.HonorsAdd,
                FreeTrialFeatures.LessonPlanAdd, FreeTrialFeatures.ReportCardCreate).filter { it !in consumed }
            val homework = open[0]
            // Waits until the ViewModel's keys match what the preferences hold.
            waitFor("trials loaded") { edition.freeTrialConsumedKeys.value == consumed }
            assertTrue(edition.hasFreeTrial(homework))
            edition.consumeFreeTrial(homework)
            // Consuming an ungated key leaves it available, as the students_list check shows.
            edition.consumeFreeTrial("students_list") // not gated: never recorded
            waitFor("trial consumed") { !edition.hasFreeTrial(homework) }
            assertTrue(edition.hasFreeTrial(open[1]))
            assertTrue(edition.hasFreeTrial("students_list"))
            // Exactly one key is added: the consumed trial.
            assertEquals(consumed + homework, edition.freeTrialConsumedKeys.value)
        } finally { sub.cancel() }
        // Gated features stay closed without a licence; ungated ones stay open.
        assertFalse(FeatureAccess.isFeatureEnabled(LicensedFeatures.export.key, licensed = false))
        assertTrue(FeatureAccess.isFeatureEnabled(LicensedFeatures.export.key, licensed = true))
        assertTrue(FeatureAccess.isFeatureEnabled("students_list", licensed = false))
        assertEquals(
            "در نسخه رایگان حداکثر ۵ زنگ در روز مجاز است. برای برنامه کامل فعالساز بخرید.",
            FeatureAccess.freeScheduleLimitMessage(),
        )
    }

    @Test fun statusSyncWithoutKeyOrServerKeepsFreeEditionAndCertificateRemovalBlocksAutoRestore() {
        // No stored key: a forced sync asks nothing and changes nothing.
        runBlocking { app.licenseStatusSyncer.syncIfNeeded(force = true) }
        assertTrue(runBlocking { prefs.isFreeEdition() })
        assertFalse(runBlocking { prefs.isLicenseActivated() })

        val vm = vm<LicenseViewModel>()
        // Removing the certificate also sets the skip-auto-restore flag, and the code display
        // falls back to "—".
        vm.removeLocalActivationCertificate()
        waitFor("removal dialog") { vm.uiState.value.dialog.visible }
        assertEquals("گواهی فعالسازی حذف شد", vm.uiState.value.dialog.title)
        assertTrue(runBlocking { prefs.shouldSkipLicenseAutoRestore() })
        assertFalse(runBlocking { prefs.isLicenseActivated() })
        assertEquals("—", vm.uiState.value.licenseCodeDisplay)
        // The debug unlock does nothing in this build.
        var unlocked = false
        vm.activateDebug { unlocked = true }
        // Checked at once: the callback was not run.
        assertFalse(unlocked)
        assertFalse(runBlocking { prefs.isLicenseActivated() })
    }
}
