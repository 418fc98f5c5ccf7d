/*
 * Turns the view model's current attendance report into a file that can be shared. It builds an
 * export request, renders it as a PDF or a PNG through AttendanceReportExportHelper, and then
 * wraps the resulting URI with the matching MIME type, file name and chooser title.
 */
package ir.telraren.app.feature.students

import android.content.Context
import ir.telraren.app.util.AttendanceReportExportHelper
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult

/**
 * Builds the export request from the view model and exports it as an image or PDF.
 */
internal suspend fun exportAttendanceResult(
    viewModel: StudentAttendanceAnalysisViewModel,
    asPdf: Boolean,
    context: Context
): ExportResult? {
    // If the view model yields no request, the function returns null before any rendering starts.
    val request = viewModel.buildExportRequest() ?: return null
    val result = if (asPdf) {
        AttendanceReportExportHelper.exportPdf(context, request)
    } else {
        AttendanceReportExportHelper.exportImage(context, request)
    }

    // A failed render also gives null through getOrNull, which is the same result as a missing
    // request.
    return result.getOrNull()?.let { uri ->
        if (asPdf) {
            ExportFileHelper.fromUri(
                uri,
                "application/pdf",
                "گزارش-حضور-دانش\u200cآموز.pdf",
                "ارسال به ..."
            )
        } else {
            ExportFileHelper.fromUri(
                uri,
                "image/png",
                "گزارش-حضور-دانش\u200cآموز.png",
                "ارسال به ..."
            )
        }
    }
}
