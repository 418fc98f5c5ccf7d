/*
 * Hands a lesson-plan media file to ExportFileHelper for sharing, and turns stored location
 * strings into content URIs that other apps can open. share calls toShareableUri, then a MIME
 * lookup and a file-name builder, and passes all three results with a label string in an
 * ExportResult. MediaSaveHelper also uses toShareableUri.
 */
package ir.telraren.app.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import ir.telraren.app.domain.model.LessonPlanMediaType
import java.io.File

object MediaShareHelper {

    fun share(
        context: Context,
        localUri: String,
        mediaType: LessonPlanMediaType,
        title: String
    ) {
        // If the location cannot be resolved, the call ends silently and the user sees no message.
        val sourceUri = toShareableUri(context, localUri) ?: return
        val mimeType = resolveMimeType(context, sourceUri, mediaType)
        val fileName = buildFileName(title, mediaType)
        ExportFileHelper.share(
            context,
            ExportResult(
                sourceUri,
                mimeType,
                fileName,
                "ارسال فایل"
            )
        )
    }

    fun toShareableUri(context: Context, localUri: String): Uri? {
        if (localUri.isBlank()) return null
        return runCatching {
            when {
                localUri.startsWith("content://") -> Uri.parse(localUri)
                localUri.startsWith("file://") -> {
                    // These returns exit toShareableUri itself, because runCatching is inline.
                    val file = File(Uri.parse(localUri).path ?: return null)
                    if (!file.exists()) return null
                    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                }
                else -> {
                    val file = File(localUri)
                    if (!file.exists()) return null
                    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                }
            }
        }.getOrNull()
    }

    private fun resolveMimeType(
        context: Context,
        uri: Uri,
        mediaType: LessonPlanMediaType
    ): String {
        val resolver = context.contentResolver.getType(uri)
        if (!resolver.isNullOrBlank()) return resolver
        val extension = uri.path.orEmpty().substringAfterLast('.', "")
        val mimeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        if (!mimeFromExtension.isNullOrBlank()) return mimeFromExtension
        return when (mediaType) {
            LessonPlanMediaType.IMAGE -> "image/*"
            LessonPlanMediaType.VIDEO -> "video/*"
            LessonPlanMediaType.AUDIO -> "audio/*"
        }
    }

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
