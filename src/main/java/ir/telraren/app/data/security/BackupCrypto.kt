/*
 * Encrypts and decrypts backup files with AES-GCM, using a key derived from a password. A plain
 * header holds the magic text, a random salt and a random IV, and the ciphertext follows it.
 * encryptFile and decryptFile open the files and pass the streams to the private stream methods.
 * Both stream methods call deriveKey with the header's salt, so the same password and salt always
 * rebuild the same key. The isEncrypted checks let callers spot the header before asking for a
 * password. Decryption reads the header back in the order it was written, and any failure ends as
 * BackupPasswordInvalidException.
 */
package ir.telraren.app.data.security

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object BackupCrypto {
    /**
     * Written as US-ASCII, so the magic takes five bytes, one per character.
     */
    const val MAGIC = "CMBK1"
    private const val SALT_BYTES = 16
    private const val IV_BYTES = 12
    private const val ITERATIONS = 100_000
    private const val KEY_BITS = 256
    private const val GCM_TAG_BITS = 128
    private const val BUFFER_SIZE = 64 * 1024

    const val MIN_PASSWORD_LENGTH = 6

    fun isEncrypted(file: File): Boolean {
        // Header (magic, salt, IV) plus the GCM authentication tag
        if (!file.exists() || file.length() < MAGIC.length + SALT_BYTES + IV_BYTES + GCM_TAG_BITS / 8) return false
        val header = ByteArray(MAGIC.length)
        file.inputStream().use { it.read(header) }
        return header.contentEquals(MAGIC.toByteArray(Charsets.US_ASCII))
    }

    fun isEncrypted(bytes: ByteArray): Boolean {
        // Only the magic prefix is compared here, not the full header length.
        if (bytes.size < MAGIC.length) return false
        return bytes.copyOfRange(0, MAGIC.length).contentEquals(MAGIC.toByteArray(Charsets.US_ASCII))
    }

    fun encryptFile(input: File, output: File, password: String) {
        // Checked before either file is opened, so a short password leaves the output file
        // untouched.
        require(password.length >= MIN_PASSWORD_LENGTH) {
            "رمز باید حداقل $MIN_PASSWORD_LENGTH نویسه باشد"
        }
        FileInputStream(input).use { ins ->
            output.outputStream().use { out ->
                encryptStream(ins, out, password)
            }
        }
    }

    fun decryptFile(input: File, output: File, password: String) {
        try {
            FileInputStream(input).use { ins ->
                FileOutputStream(output).use { out ->
                    decryptStream(ins, out, password)
                }
            }
        } catch (e: Exception) {
            // Removes any partly written plaintext before rethrowing, whatever the failure was.
            output.delete()
            when (e) {
                is BackupPasswordInvalidException -> throw e
                is AEADBadTagException -> throw BackupPasswordInvalidException()
                else -> throw BackupPasswordInvalidException()
            }
        }
    }

    private fun encryptStream(input: InputStream, output: OutputStream, password: String) {
        // A fresh salt and IV on each call give every backup its own key and IV, even under the
        // same password.
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val key = deriveKey(password, salt)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))

        output.write(MAGIC.toByteArray(Charsets.US_ASCII))
        output.write(salt)
        output.write(iv)

        val buffer = ByteArray(BUFFER_SIZE)
        var read: Int
        while (input.read(buffer).also { read = it } > 0) {
            val update = cipher.update(buffer, 0, read)
            if (update != null && update.isNotEmpty()) output.write(update)
        }
        // doFinal appends the 16-byte authentication tag after the last ciphertext bytes.
        output.write(cipher.doFinal())
    }

    private fun decryptStream(input: InputStream, output: OutputStream, password: String) {
        val magic = ByteArray(MAGIC.length)
        if (input.read(magic) != MAGIC.length || !magic.contentEquals(MAGIC.toByteArray(Charsets.US_ASCII))) {
            throw BackupPasswordInvalidException()
        }

        val salt = ByteArray(SALT_BYTES)
        val iv = ByteArray(IV_BYTES)
        // The salt is read before the IV, matching the order encryptStream writes them.
        if (input.read(salt) != SALT_BYTES || input.read(iv) != IV_BYTES) {
            throw BackupPasswordInvalidException()
        }

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val key = deriveKey(password, salt)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))

        val buffer = ByteArray(BUFFER_SIZE)
        var read: Int
        while (input.read(buffer).also { read = it } > 0) {
            val update = cipher.update(buffer, 0, read)
            if (update != null && update.isNotEmpty()) output.write(update)
        }
        // doFinal checks the tag, so a wrong password or altered data throws here.
        output.write(cipher.doFinal())
    }

    private fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        // The same password and salt always yield the same 256-bit key after 100,000 iterations.
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS)
        val encoded = pbkdf2Factory().generateSecret(spec).encoded
        return SecretKeySpec(encoded, "AES")
    }
}
