/*
 * Describes one export: its URI, MIME type, file name and share-chooser title.
 */
package ir.telraren.app.util

import android.net.Uri

data class ExportResult(
    val uri: Uri,
    val mimeType: String,
    val fileName: String,
    val shareTitle: String
)
