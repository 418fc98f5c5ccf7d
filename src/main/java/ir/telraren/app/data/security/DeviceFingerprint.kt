/*
 * Derives device identifiers from ANDROID_ID and build fields: fingerprint hashes them into a hex
 * string that hardwareCode shortens, while deviceName and androidVersion build readable labels.
 */
package ir.telraren.app.data.security

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import javax.inject.Inject

/** Stable device id: ANDROID_ID plus build fields, hashed with SHA-256. */
class DeviceFingerprint @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {
    @SuppressLint("HardwareIds")
    fun fingerprint(): String {
        // If reading ANDROID_ID throws or yields null, an empty string is used, so the hash then
        // rests on build fields alone.
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty()
        // The "|" separator keeps field boundaries distinct, and null fields become empty.
        val source = listOf(androidId, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.BOARD, Build.HARDWARE)
            .joinToString("|") { it.orEmpty() }
        // SHA-256 yields 32 bytes, each written as two lowercase hex digits, giving 64 characters.
        return MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * When the manufacturer and model are equal, distinct keeps one copy. If both are blank, the
     * result is "Android".
     */
    fun deviceName(): String =
        listOf(Build.MANUFACTURER.orEmpty(), Build.MODEL.orEmpty()).filter { it.isNotBlank() }.distinct()
            .joinToString(" ").ifBlank { "Android" }

    /** Short readable form of the fingerprint, e.g. A1B2-C3D4-E5F6. */
    fun hardwareCode(): String = fingerprint().take(12).uppercase().chunked(4).joinToString("-")

    fun androidVersion(): String = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
