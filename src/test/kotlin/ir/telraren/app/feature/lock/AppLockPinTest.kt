/*
 * Tests the PIN lock through PinSetupViewModel, AppLockViewModel and SettingsViewModel against the
 * app's preferences and its lock controller. Each test starts in the free edition with no PIN, PIN
 * setup not skipped and the controller unlocked. Results arrive asynchronously, so checks wait
 * with waitFor on ViewModel state or on locals set by callbacks. Stored effects are read back with
 * runBlocking through preferences methods such as verifyPin and verifyRecoveryCode.
 */
package ir.telraren.app.feature.lock

import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.ClassManagerApplication
import ir.telraren.app.MainActivity
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.security.PinRecoveryCode
import ir.telraren.app.feature.settings.SettingsViewModel
import ir.telraren.app.feature.students.StudentsKit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Unlock overlay ViewModel, first-run PIN setup, PIN management in Settings. */
@RunWith(RobolectricTestRunner::class)
class AppLockPinTest {
    private lateinit var activity: MainActivity
    private val app get() = ApplicationProvider.getApplicationContext<ClassManagerApplication>()
    private val prefs get() = AppPreferences(app)

    @Before fun start() {
        activity = StudentsKit.mainActivity()
        runBlocking { prefs.enterFreeEdition(); prefs.clearPin(); prefs.setPinSetupSkipped(false) }
        // Unlocks the controller so a lock left from an earlier test does not carry over.
        app.appLockController.unlock()
    }

    @After fun stop() = StudentsKit.stopHot()

    private inline fun <reified T : ViewModel> vm(): T = StudentsKit.vm(activity)

    private fun waitFor(what: String, cond: () -> Boolean) =
        runCatching { StudentsKit.waitFor(30_000, read = cond) { it } }.onFailure { throw IllegalStateException("timed out: $what") }

    @Test fun firstRunSetupRefusesBadPinsSavesAGoodOneAndCanBeSkipped() {
        val setup = vm<PinSetupViewModel>()
        // A two-digit PIN fails the exact-four-digits check; the callback would fail the test if
        // it ran.
        setup.savePin("12", "12") { error("saved a 2-digit PIN") }
        waitFor("format error") { setup.error.value != null }
        assertEquals("پین باید دقیقاً ۴ رقم باشد", setup.error.value)
        setup.savePin("1234", "1243") { error("saved a mismatched PIN") }
        waitFor("match error") { setup.error.value == "پین و تکرار آن یکسان نیستند" }
        var code: String? = null
        // A valid, matching PIN saves and passes the new recovery code to the callback.
        setup.savePin("4821", "4821") { code = it }
        waitFor("PIN saved") { code != null }
        assertNull(setup.error.value)
        assertTrue(PinRecoveryCode.isValidFormat(code!!))
        // Saving a PIN also marks setup as skipped, so setup does not ask again.
        assertTrue(runBlocking { prefs.verifyPin("4821") && prefs.pinSetupSkipped.first() })
        // Setting a PIN does not lock the app.
        assertFalse(app.appLockController.locked.value)

        runBlocking { prefs.clearPin(); prefs.setPinSetupSkipped(false) }
        var skipped = false
        // Skipping stores the skipped flag without creating a PIN.
        vm<PinSetupViewModel>().skip { skipped = true }
        waitFor("skip") { skipped }
        assertTrue(runBlocking { prefs.pinSetupSkipped.first() })
        assertFalse(runBlocking { prefs.hasPin() })
    }

    @Test fun lockedAppOpensOnlyWithTheRightPin() {
        val lock = vm<AppLockViewModel>()
        lock.controller.lockNow()
        ShadowLooper.idleMainLooper()
        // lockNow has no effect while no PIN is stored.
        assertFalse("no PIN: lock now does nothing", lock.locked.value)

        runBlocking { prefs.setPin("4821") }
        lock.controller.lockNow()
        waitFor("locked") { lock.locked.value }
        // The length check runs before comparison, so "48" gets the format error, not the
        // wrong-PIN one.
        lock.submitPin("48")
        waitFor("format error") { lock.error.value != null }
        assertEquals("پین باید ۴ رقم باشد", lock.error.value)
        lock.submitPin("1111")
        waitFor("wrong PIN") { lock.error.value == "پین نادرست است" }
        // A wrong four-digit PIN leaves the app locked.
        assertTrue(lock.locked.value)
        lock.submitPin("4821")
        waitFor("unlocked") { !lock.locked.value }
        assertNull(lock.error.value)
        assertEquals(LockUiStep.Unlock, lock.step.value)
    }

    @Test fun forgottenPinIsResetWithTheRecoveryCodeButNotWithALicenceKeyInTheFreeEdition() {
        // setPin returns the recovery code for the stored PIN.
        val oldCode = runBlocking { prefs.setPin("4821") }
        val lock = vm<AppLockViewModel>()
        lock.controller.lockNow()
        waitFor("locked") { lock.locked.value }

        // Goes from forgot to the licence route; in the free edition a licence key is refused and
        // the step stays License.
        lock.openForgot(); lock.openLicenseRecovery()
        lock.submitLicenseRecovery("CM-ABCD-EFGH-JK12")
        waitFor("licence refused") { lock.error.value != null }
        assertEquals("کد لایسنس با این برنامه هم‌خوانی ندارد", lock.error.value)
        assertEquals(LockUiStep.License, lock.step.value)

        lock.backToForgot(); lock.openRecoveryCode()
        // Seven digits are refused as too short, before the code is compared.
        lock.submitRecoveryCode("1234567")
        waitFor("short code") { lock.error.value == "کد بازیابی باید ۸ رقم باشد" }
        // Keeps the first seven characters and raises the last digit by one modulo 10, so the code
        // always differs from the real one. For example, 12345679 becomes 12345670.
        val wrong = oldCode.take(7) + ((oldCode.last() - '0' + 1) % 10)
        lock.submitRecoveryCode(wrong)
        waitFor("wrong code") { lock.error.value == "کد بازیابی نادرست است" }
        lock.submitRecoveryCode(oldCode)
        waitFor("new PIN step") { lock.step.value == LockUiStep.NewPin }

        lock.submitNewPinAfterRecovery("5555", "5556")
        waitFor("mismatch") { lock.error.value == "پین و تکرار آن یکسان نیستند" }
        lock.submitNewPinAfterRecovery("5555", "5555")
        // After the new PIN the step shows the new recovery code, and the app stays locked until
        // it is acknowledged.
        waitFor("new code shown") { lock.step.value == LockUiStep.ShowRecovery }
        val newCode = lock.recoveryCodeToShow.value!!
        assertTrue(lock.locked.value)
        lock.acknowledgeNewRecoveryCode()
        assertFalse(lock.locked.value)
        assertTrue(runBlocking { prefs.verifyPin("5555") && !prefs.verifyPin("4821") })
        // The shown code is passed through PinRecoveryCode.format before being verified; the old
        // code no longer verifies.
        assertTrue(runBlocking { prefs.verifyRecoveryCode(PinRecoveryCode.format(newCode)) && !prefs.verifyRecoveryCode(oldCode) })
    }

    @Test fun settingsSetChangeReissueAndRemovePin() {
        val settings = vm<SettingsViewModel>()
        var code: String? = null
        // setNewPin passes the new recovery code to the callback.
        settings.setNewPin("4821", "4821") { code = it }
        waitFor("PIN set") { code != null }
        assertTrue(runBlocking { prefs.verifyPin("4821") })

        // A wrong current PIN blocks the change and sets pinError.
        settings.changePin("0000", "1357", "1357") { error("changed with a wrong PIN") }
        waitFor("wrong current") { settings.pinError.value == "پین فعلی نادرست است" }
        var changed: String? = null
        // A successful change passes a recovery code to the callback, kept in `changed`.
        settings.changePin("4821", "1357", "1357") { changed = it }
        waitFor("changed") { changed != null }
        assertTrue(runBlocking { prefs.verifyPin("1357") && !prefs.verifyPin("4821") })

        var reissued: String? = null
        settings.issueRecoveryCode("1357") { reissued = it }
        waitFor("reissued") { reissued != null }
        // Reissuing with the current PIN makes the code from the change stop verifying.
        assertTrue(runBlocking { prefs.verifyRecoveryCode(reissued!!) && !prefs.verifyRecoveryCode(changed!!) })

        settings.setBiometricEnabled(true)
        waitFor("biometric on") { runBlocking { prefs.biometricUnlockEnabled.first() } }
        // A wrong PIN on removal is refused with the same wrong-PIN message.
        settings.removePin("0000") { error("removed with a wrong PIN") }
        waitFor("wrong PIN on remove") { settings.pinError.value == "پین فعلی نادرست است" }
        var removed = false
        settings.removePin("1357") { removed = true }
        waitFor("removed") { removed }
        // Removal clears the PIN and the recovery code, turns biometric unlock off and clears
        // pinError.
        assertFalse(runBlocking { prefs.hasPin() })
        assertFalse(runBlocking { prefs.hasRecoveryCode.first() })
        assertFalse("biometric goes off with the PIN", runBlocking { prefs.biometricUnlockEnabled.first() })
        assertNull(settings.pinError.value)
    }
}
