/*
 * Creates a uniquely named JPEG file in a camera folder under the app cache and exposes it as a
 * FileProvider content URI that a camera can write to; createTempUri returns just that URI.
 */
package ir.telraren.app.util

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File
import java.util.UUID

object CameraImageHelper {

    fun createTempUri(context: Context): Uri {
        return createCaptureTarget(context).uri
    }

    fun createCaptureTarget(context: Context): CaptureTarget {
        val cacheDir = File(context.cacheDir, "camera")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        // A random UUID in each name keeps a new capture from overwriting an earlier one in the
        // same folder.
        val file = File(cacheDir, "capture_${UUID.randomUUID()}.jpg")
        // The authority must match a FileProvider declared as packageName plus ".fileprovider";
        // otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        return CaptureTarget(file = file, uri = uri)
    }

    data class CaptureTarget(
        val file: File,
        val uri: Uri
    )
}
