/*
 * Decodes a picked image at a bounded size and writes it back as a JPEG file, reporting success as
 * a Boolean.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/** Re-encodes a picked image as a size-limited JPEG (EXIF rotation applied). */
object ImageCompressor {
    fun compressToJpegFile(
        context: Context,
        sourceUri: Uri,
        destination: File,
        maxSide: Int = 2200,
        quality: Int = 85,
    ): Boolean = runCatching {
        // A null decode returns false from compressToJpegFile at once.
        val bitmap = DocumentImageProcessor.decodeBitmap(context, sourceUri, maxSide) ?: return false
        try {
            // Any exception becomes false. A true result also needs a non-empty destination.
            FileOutputStream(destination).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } finally {
            bitmap.recycle()
        }
    }.getOrDefault(false) && destination.length() > 0L
}
