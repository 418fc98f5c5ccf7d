/*
 * Exports a lesson point request as a PDF or PNG image, then wraps the resulting file as a
 * shareable ExportResult whose MIME type, file name and share title all follow the chosen format.
 */
package ir.telraren.app.feature.lessonpoints

import android.content.Context
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.LessonPointExportHelper
import ir.telraren.app.util.LessonPointExportRequest

internal suspend fun lessonPointExportResult(
    asPdf: Boolean,
    context: Context,
    request: LessonPointExportRequest,
): ExportResult? {
    // A failed export becomes null through getOrNull, and the function then returns null.
    val uri = if (asPdf) {
        LessonPointExportHelper.exportPdf(context, request)
    } else {
        LessonPointExportHelper.exportImage(context, request)
    }.getOrNull()
    return uri?.let {
        ExportFileHelper.fromUri(
            uri = it,
            mimeType = if (asPdf) "application/pdf" else "image/png",
            fileName = if (asPdf) "امتیاز-درسی.pdf" else "امتیاز-درسی.png",
            shareTitle = if (asPdf) "خروجی PDF" else "خروجی تصویر",
        )
    }
}
