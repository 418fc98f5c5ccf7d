package ir.telraren.app.data.security

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

internal fun pbkdf2Factory(): SecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")

/**
 * Salted PBKDF2-HMAC-SHA256 hashing for the lock PIN and its recovery code.
 * Salt and hash are stored as Base64 text.
 */
object PinHasher {
    private const val SALT_BYTES = 16
    private const val ITERATIONS = 120_000
    private const val KEY_BITS = 256

    /** Returns (salt, hash), both Base64. */
    fun hash(secret: String): Pair<String, String> {
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        return encode(salt) to encode(derive(secret, salt))
    }

    /** Constant-time comparison; a malformed stored salt or hash rejects. */
    fun verify(secret: String, salt: String, hash: String): Boolean {
        val expected = runCatching { Base64.decode(hash, Base64.NO_WRAP) }.getOrNull() ?: return false
        val saltBytes = runCatching { Base64.decode(salt, Base64.NO_WRAP) }.getOrNull() ?: return false
        if (expected.isEmpty() || saltBytes.isEmpty()) return false
        return MessageDigest.isEqual(derive(secret, saltBytes), expected)
    }

    private fun derive(secret: String, salt: ByteArray): ByteArray =
        pbkdf2Factory().generateSecret(PBEKeySpec(secret.toCharArray(), salt, ITERATIONS, KEY_BITS)).encoded

    private fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
