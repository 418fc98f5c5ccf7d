/*
 * Copies a lesson-plan media item into a ClassManager subfolder of the shared Downloads directory
 * and reports the result with a toast. saveToDevice turns the stored location string into a
 * readable URI through MediaShareHelper and builds a file name and MIME type. On Android 10 (Q)
 * and later it saves through MediaStore; on older versions it writes the file directly. Every
 * exception on the way, including those raised by error(), is caught in saveToDevice, and its
 * message becomes the failure toast.
 */
package ir.telraren.app.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast
import ir.telraren.app.domain.model.LessonPlanMediaType
import java.io.File

object MediaSaveHelper {

    /**
     * Never throws to the caller. A null exception message falls back to a generic text, and the
     * success toast runs only after the chosen save path returns.
     */
    fun saveToDevice(
        context: Context,
        localUri: String,
        mediaType: LessonPlanMediaType,
        title: String
    ) {
        runCatching {
            // A blank string, a missing file or a path that FileProvider cannot map gives null
            // here. error() turns that null into an exception whose message the user sees.
            val sourceUri = MediaShareHelper.toShareableUri(context, localUri)
                ?: error("فایل یافت نشد")
            val fileName = buildFileName(title, mediaType)
            val mimeType = resolveMimeType(context, sourceUri, mediaType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveViaMediaStore(context, sourceUri, fileName, mimeType)
            } else {
                saveToLegacyDownloads(context, sourceUri, fileName)
            }
            Toast.makeText(context, "فایل در پوشه Downloads ذخیره شد", Toast.LENGTH_SHORT).show()
        }.onFailure { throwable ->
            Toast.makeText(
                context,
                throwable.message ?: "خطا در ذخیره فایل",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Inserts the Downloads row first, streams the bytes into it, and then clears IS_PENDING.
     */
    private fun saveViaMediaStore(
        context: Context,
        sourceUri: Uri,
        fileName: String,
        mimeType: String
    ) {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/ClassManager"
                )
                // Keep the entry hidden until the copy has finished
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        // insert returns null when the provider refuses the row, and error() then stops the save
        // before any copy.
        val destination = context.contentResolver.insert(collection, values)
            ?: error("خطا در ایجاد فایل")
        copyStream(context, sourceUri, destination)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so that the update writes only IS_PENDING and does not send the name, MIME
            // type and path again.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(destination, values, null, null)
        }
    }

    /**
     * Writes to the same Downloads/ClassManager folder that the MediaStore path uses. An existing
     * file with the same name is truncated and overwritten.
     */
    private fun saveToLegacyDownloads(
        context: Context,
        sourceUri: Uri,
        fileName: String
    ) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val targetDir = File(downloadsDir, "ClassManager").apply { mkdirs() }
        val targetFile = File(targetDir, fileName)
        // copyTo returns a byte count, so the Elvis branch runs only when openInputStream returns
        // null.
        context.contentResolver.openInputStream(sourceUri)?.use { input ->
            targetFile.outputStream().use { output ->
                input.copyTo(output)
            }
        } ?: error("خطا در خواندن فایل")
    }

    private fun copyStream(context: Context, sourceUri: Uri, destinationUri: Uri) {
        (context.contentResolver.openInputStream(sourceUri) ?: error("خطا در خواندن فایل")).use { input ->
            (context.contentResolver.openOutputStream(destinationUri) ?: error("خطا در نوشتن فایل")).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Tries the resolver type, then the path extension, then a fixed type for each media kind. For
     * example, a VIDEO URI ending in lesson.mp4 with no resolver type gives extension mp4, which
     * maps to video/mp4. An IMAGE path with no dot gives an empty extension and falls through to
     * image/jpeg.
     */
    private fun resolveMimeType(
        context: Context,
        sourceUri: Uri,
        mediaType: LessonPlanMediaType
    ): String {
        context.contentResolver.getType(sourceUri)?.takeIf { it.isNotBlank() }?.let { return it }
        val extension = sourceUri.path.orEmpty().substringAfterLast('.', "")
        val mimeByExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        if (!mimeByExt.isNullOrBlank()) return mimeByExt
        return when (mediaType) {
            LessonPlanMediaType.IMAGE -> "image/jpeg"
            LessonPlanMediaType.VIDEO -> "video/mp4"
            LessonPlanMediaType.AUDIO -> "audio/mp4"
        }
    }

    /**
     * The extension depends only on mediaType, not on the source file's actual format.
     */
    private fun buildFileName(title: String, mediaType: LessonPlanMediaType): String {
        val safeTitle = title.trim().ifBlank { "media" }.replace(Regex(""), "-").trim(*charArrayOf())
        val base = safeTitle.ifBlank { "media" }
        val extension = when (mediaType) {
            LessonPlanMediaType.IMAGE -> "jpg"
            LessonPlanMediaType.VIDEO -> ""
            LessonPlanMediaType.AUDIO -> ""
        }
        return "$base.$extension"
    }
}
