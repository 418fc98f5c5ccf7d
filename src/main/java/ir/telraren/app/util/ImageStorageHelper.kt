package ir.telraren.app.util

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** Saves remote images (e.g. intake-form student photos) into app storage. */
object ImageStorageHelper {
    private const val STUDENT_PHOTO_FOLDER = "student_photos"

    /**
     * Downloads [url] into filesDir/student_photos and returns the file URI as text, the same
     * form MediaStorageHelper returns. Blank URLs, non-2xx answers and empty bodies give null.
     * Blocking: call off the main thread.
     */
    fun persistFromUrl(context: Context, url: String): String? {
        if (url.isBlank()) return null
        return runCatching {
            val dir = File(context.filesDir, STUDENT_PHOTO_FOLDER).apply { mkdirs() }
            val file = File(dir, "${UUID.randomUUID()}.jpg")
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 12_000
                readTimeout = 20_000
                instanceFollowRedirects = true
            }
            try {
                if (connection.responseCode !in 200..299) return@runCatching null
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            if (file.length() > 0L) {
                Uri.fromFile(file).toString()
            } else {
                file.delete()
                null
            }
        }.getOrNull()
    }
}
