/*
 * Exports a custom report as a PDF or PNG image and wraps the result with matching metadata; a
 * failed export returns null instead of throwing.
 */
package ir.telraren.app.feature.reports

import android.content.Context

import ir.telraren.app.util.CustomReportExportHelper
import ir.telraren.app.util.CustomReportExportRequest
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult

internal fun exportReport(
    asPdf: Boolean,
    context: Context,
    request: CustomReportExportRequest,
): ExportResult? {
    val result = if (asPdf) CustomReportExportHelper.exportPdf(context, request)
    else CustomReportExportHelper.exportImage(context, request)
    return result.getOrNull()?.let {
        // Every argument switches on asPdf, so the MIME type, the Persian file name and the label
        // always match the exported format.
        ExportFileHelper.fromUri(
            it,
            if (asPdf) "application/pdf" else "image/png",
            if (asPdf) "گزارش-سفارشی.pdf" else "گزارش-سفارشی.png",
            if (asPdf) "خروجی PDF" else "خروجی تصویر",
        )
    }
}
