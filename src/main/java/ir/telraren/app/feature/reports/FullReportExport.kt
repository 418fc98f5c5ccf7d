/*
 * Exports the full report as a PDF or PNG and wraps the returned Uri in an ExportResult with a
 * matching MIME type, file name and label.
 */
package ir.telraren.app.feature.reports

import android.content.Context

import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.FullReportExportHelper
import ir.telraren.app.util.FullReportExportRequest

/**
 * asPdf picks both the helper call and every metadata string; if the helper reports failure,
 * getOrNull gives null and no ExportResult is built.
 */
internal fun exportFullReport(asPdf: Boolean, context: Context, request: FullReportExportRequest): ExportResult? = if (asPdf) {
    FullReportExportHelper.exportPdf(context, request)
} else {
    FullReportExportHelper.exportImage(context, request)
}.getOrNull()?.let { uri ->
    ExportFileHelper.fromUri(uri, if (asPdf) "application/pdf" else "image/png", if (asPdf) "گزارش-کل.pdf" else "گزارش-کل.png", if (asPdf) "خروجی PDF" else "خروجی تصویر")
}
