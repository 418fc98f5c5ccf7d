/*
 * Turns an exported file into a content URI bundle, then either sends it through a share chooser
 * or copies its bytes into a document URI the caller picked. Both save paths stream through the
 * content resolver.
 */
package ir.telraren.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

object ExportFileHelper {
    fun fromFile(context: Context, file: File, mimeType: String, fileName: String, shareTitle: String): ExportResult {
        // The authority must match a FileProvider declared as package name plus ".fileprovider",
        // and the file must lie under that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        return ExportResult(uri, mimeType, fileName, shareTitle)
    }

    fun fromUri(uri: Uri, mimeType: String, fileName: String, shareTitle: String): ExportResult = ExportResult(uri, mimeType, fileName, shareTitle)

    fun share(context: Context, export: ExportResult) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = export.mimeType
            putExtra(Intent.EXTRA_STREAM, export.uri)
            // Lets the chosen receiving app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, export.shareTitle))
    }

    @Throws(FileNotFoundException::class)
    fun saveToDocument(context: Context, export: ExportResult, targetUri: Uri) {
        // If either stream opens as null, nothing is copied and no error is raised.
        context.contentResolver.openInputStream(export.uri)?.use { input ->
            context.contentResolver.openOutputStream(targetUri)?.use { output -> input.copyTo(output) }
        }
    }

    @Throws(FileNotFoundException::class)
    fun saveFileToDocument(context: Context, file: File, targetUri: Uri) {
        context.contentResolver.openOutputStream(targetUri)?.use { output ->
            FileInputStream(file).use { input -> input.copyTo(output) }
        }
    }
}
