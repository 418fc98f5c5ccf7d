/*
 * Tests LicenseApiClient and the local key helpers with no licence server reachable, under a plain
 * Application in place of the app's own. The activation and status calls must come back as NETWORK
 * failures that keep nothing. LicenseKeyFactory's form check, normalisation and masking are
 * checked on sample codes.
 */
package ir.telraren.app.data.license

import android.app.Application
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.data.security.LicenseKeyFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseActivationTest {

    private val client = LicenseApiClient(DeviceFingerprint(RuntimeEnvironment.getApplication()))

    @Test fun activationIsRefusedWithTheClientsOwnMessageWhenNoServerAnswers() = runBlocking {
        // The licence server host (StoreConfig) cannot be reached from tests.
        val result = client.activateLicense("CM-ABCD-EFGH-JKLM")
        assertFalse(result.ok)
        assertEquals("NETWORK", result.code)
        // The message comes from the client itself, since no server answer exists to supply one.
        assertEquals("اتصال به سرور فعالساز برقرار نشد. اینترنت را بررسی کنید.", result.message)
        assertEquals(null, result.licenseKey)
    }

    @Test fun statusCheckWithoutServerKeepsNothing() = runBlocking {
        val result = client.checkLicenseStatus("CM-ABCD-EFGH-JKLM")
        assertFalse(result.ok)
        assertEquals("NETWORK", result.code)
        // A failed network check must not tell the caller to deactivate the stored licence.
        assertFalse(result.shouldDeactivate)
    }

    @Test fun localFormCheckRejectsSpecialAndMalformedCodes() {
        assertFalse(LicenseKeyFactory.isValid("DEBUG-DEV-UNLOCK"))
        assertFalse(LicenseKeyFactory.isValid("LEGACY-UPGRADE"))
        assertFalse(LicenseKeyFactory.isValid("CM-ABC-DEFG-HIJK"))
        // Surrounding spaces, lower case and Persian digits are accepted. The next line shows
        // normalize upper-casing a key and mask hiding its two middle groups.
        assertTrue(LicenseKeyFactory.isValid(" cm-abcd-efgh-jk۱۲ "))
        assertEquals("CM-****-****-JK12", LicenseKeyFactory.mask(LicenseKeyFactory.normalize("cm-abcd-efgh-jk12")))
    }

    @Test fun deviceFingerprintIsStable() {
        val fp = DeviceFingerprint(RuntimeEnvironment.getApplication())
        assertEquals(fp.fingerprint(), fp.fingerprint())
        assertEquals(64, fp.fingerprint().length)
    }
}
