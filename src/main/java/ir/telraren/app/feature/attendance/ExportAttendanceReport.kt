/*
 * Exports an attendance report as either a PDF or a PNG image, then wraps the resulting URI in a
 * shareable export result. The same asPdf flag picks both the helper call and the MIME type and
 * file name, so these always agree.
 */
package ir.telraren.app.feature.attendance

import android.content.Context
import ir.telraren.app.util.AttendanceReportExportHelper
import ir.telraren.app.util.AttendanceReportExportRequest
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult

internal suspend fun exportAttendanceReport(asPdf: Boolean, context: Context, exportRequest: AttendanceReportExportRequest): ExportResult? {
    val imageResult = if (asPdf) {
        AttendanceReportExportHelper.exportPdf(context, exportRequest)
    } else {
        AttendanceReportExportHelper.exportImage(context, exportRequest)
    }

    // When the result holds no URI, the function returns null instead of an ExportResult.
    return imageResult.getOrNull()?.let { uri ->
        if (asPdf) {
            ExportFileHelper.fromUri(
                uri = uri,
                mimeType = "application/pdf",
                fileName = "گزارش-حضور.pdf",
                shareTitle = "ارسال به ..."
            )
        } else {
            ExportFileHelper.fromUri(
                uri = uri,
                mimeType = "image/png",
                fileName = "گزارش-حضور.png",
                shareTitle = "ارسال به ..."
            )
        }
    }
}
