package ir.telraren.app.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import ir.telraren.app.domain.model.LessonPlanMediaType
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object MediaStorageHelper {
    /**
     * Public so that callers can pass it as persistFromUri's folder; LESSON_PLAN_FOLDER is the
     * default.
     */
    const val STUDENT_WORK_FOLDER = "student_works"
    private const val LESSON_PLAN_FOLDER = "lesson_plan_media"

    /**
     * Returns null on any failure. The return null statements leave persistFromUri directly,
     * because runCatching is inline.
     */
    fun persistFromUri(
        context: Context,
        sourceUri: Uri,
        type: LessonPlanMediaType,
        folder: String = LESSON_PLAN_FOLDER
    ): String? {
        return runCatching {
            val destinationDir = File(context.filesDir, folder).apply { mkdirs() }
            if (type == LessonPlanMediaType.IMAGE) {
                val destinationFile = File(destinationDir, "${UUID.randomUUID()}.jpg")
                val compressed = ImageCompressor.compressToJpegFile(context, sourceUri, destinationFile)
                if (!compressed) {
                    // Fall back to a raw copy when compression fails
                    context.contentResolver.openInputStream(sourceUri)?.use { input ->
                        FileOutputStream(destinationFile).use { output ->
                            input.copyTo(output)
                        }
                    } ?: return null
                }
                // A missing or zero-byte file, whether from compression or from the fallback copy,
                // is deleted and reported as null.
                return@runCatching if (destinationFile.exists() && destinationFile.length() > 0L) {
                    Uri.fromFile(destinationFile).toString()
                } else {
                    destinationFile.delete()
                    null
                }
            } else {
                // Non-image copies get no size check, so an empty source still yields a URI.
                val extension = resolveExtension(context, sourceUri, type)
                val destinationFile = File(destinationDir, "${UUID.randomUUID()}.$extension")
                context.contentResolver.openInputStream(sourceUri)?.use { input ->
                    FileOutputStream(destinationFile).use { output ->
                        input.copyTo(output)
                    }
                } ?: return null
                return@runCatching Uri.fromFile(destinationFile).toString()
            }
        }.getOrNull()
    }

    /**
     * Works as a move: it copies with overwrite and then deletes the source. A failed delete still
     * returns the new URI, while a failed copy returns null.
     */
    fun persistRecordedAudio(context: Context, sourceFile: File): String? {
        return runCatching {
            val destinationDir = File(context.filesDir, LESSON_PLAN_FOLDER).apply { mkdirs() }
            val destinationFile = File(destinationDir, "${UUID.randomUUID()}")
            sourceFile.copyTo(destinationFile, overwrite = true)
            sourceFile.delete()
            Uri.fromFile(destinationFile).toString()
        }.getOrNull()
    }

    /**
     * Only the URI is built here; the file itself is not created. An exception from FileProvider
     * is not caught and reaches the caller.
     */
    fun createTempVideoUri(context: Context): Uri {
        val tempFile = File(context.cacheDir, "video_${UUID.randomUUID()}")
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            tempFile
        )
    }

    /**
     * Creates the directory but not the file. The returned File can be passed to
     * persistRecordedAudio.
     */
    fun createTempAudioFile(context: Context): File {
        val directory = File(context.cacheDir, "audio_recordings").apply { mkdirs() }
        return File(directory, "rec_${UUID.randomUUID()}")
    }

    fun deleteMedia(uriString: String) {
        runCatching {
            val uri = Uri.parse(uriString)
            if (uri.scheme == "file") {
                uri.path?.let { File(it).delete() }
            }
        }
    }

    private fun resolveExtension(
        context: Context,
        sourceUri: Uri,
        type: LessonPlanMediaType
    ): String {
        // For example, video/mp4 from the resolver gives mp4. A null type skips the lookup and
        // falls through to the default for that media type.
        val mimeType = context.contentResolver.getType(sourceUri)
        val fromMime = mimeType?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }
        if (!fromMime.isNullOrBlank()) return fromMime
        return when (type) {
            LessonPlanMediaType.IMAGE -> "jpg"
            LessonPlanMediaType.VIDEO -> ""
            LessonPlanMediaType.AUDIO -> ""
        }
    }
}
