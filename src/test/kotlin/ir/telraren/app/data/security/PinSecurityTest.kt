/*
 * Checks PinHasher's salted hashing of PINs and PinRecoveryCode's generation, display format and
 * normalising of eight-digit recovery codes. hash returns a (salt, hash) pair, and verify takes a
 * candidate back against both parts, so every test hashes first and verifies after. Recovery codes
 * are normalized before hashing and again before verifying, which is what lets a dashed or
 * Persian-digit entry match the stored hash.
 */
package ir.telraren.app.data.security

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinSecurityTest {

    @Test fun rightPinVerifiesAndWrongPinIsRejected() {
        // The pair is destructured salt first, hash second, and verify takes them in that order
        // after the candidate.
        val (salt, hash) = PinHasher.hash("4821")
        assertTrue(PinHasher.verify("4821", salt, hash))
        assertFalse(PinHasher.verify("4822", salt, hash))
        // An empty candidate must fail as well as a near miss.
        assertFalse(PinHasher.verify("", salt, hash))
    }

    @Test fun samePinGetsFreshSaltEachTime() {
        val first = PinHasher.hash("1234")
        val second = PinHasher.hash("1234")
        assertNotEquals(first.first, second.first)
        // Both parts differ between two calls on the same PIN, so the salt changes each call and
        // feeds into the hash.
        assertNotEquals(first.second, second.second)
        // Each stored pair only verifies with its own salt.
        assertFalse(PinHasher.verify("1234", second.first, first.second))
    }

    @Test fun malformedStoredValuesReject() {
        assertFalse(PinHasher.verify("1234", "", ""))
        // Values that cannot be decoded give false instead of throwing.
        assertFalse(PinHasher.verify("1234", "not base64 !!", "also not"))
    }

    @Test fun generatedRecoveryCodeIsEightDigitsAndVerifiesAfterNormalizing() {
        val raw = PinRecoveryCode.generate()
        assertTrue(PinRecoveryCode.isValidFormat(raw))
        val (salt, hash) = PinHasher.hash(PinRecoveryCode.normalize(raw))
        // What the user types back, shown as 1234-5678 and possibly in Persian digits.
        val typed = PinRecoveryCode.format(raw).map { c -> if (c in '0'..'9') '۰' + (c - '0') else c }.joinToString("")
        assertTrue(PinHasher.verify(PinRecoveryCode.normalize(typed), salt, hash))
        // Adds one to the last digit mod 10 and appends it as text, e.g. 12345679 becomes
        // 12345670, so the code is always exactly one digit off.
        val wrong = raw.take(7) + ((raw.last() - '0' + 1) % 10)
        assertFalse(PinHasher.verify(PinRecoveryCode.normalize(wrong), salt, hash))
    }

    @Test fun recoveryCodeFormatRules() {
        assertEquals("12345678", PinRecoveryCode.normalize(" 1234-5678 "))
        assertEquals("1234-5678", PinRecoveryCode.format("12345678"))
        // A ninth digit is dropped, leaving the first eight.
        assertEquals("12345678", PinRecoveryCode.normalize("123456789"))
        assertFalse(PinRecoveryCode.isValidFormat("1234567"))
        // isValidFormat accepts only the bare eight digits, so the dashed display form fails.
        assertFalse(PinRecoveryCode.isValidFormat("1234-5678"))
        assertFalse(PinRecoveryCode.isValidFormat("abcdefgh"))
    }
}
