/*
 * Runs a PDF or PNG export of the evaluation report and wraps the resulting URI, with its MIME
 * type and a fixed file name, as an ExportResult. It returns null when the export call yields no
 * value.
 */
package ir.telraren.app.feature.reports

import android.content.Context
import ir.telraren.app.util.EvaluationReportExportHelper
import ir.telraren.app.util.EvaluationReportExportRequest
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult

internal fun exportEvaluationReport(
    asPdf: Boolean,
    context: Context,
    exportRequest: EvaluationReportExportRequest,
): ExportResult? {
    // asPdf picks one of the two branches; they differ only in the helper method, the MIME type
    // and the file extension.
    return if (asPdf) {
        // getOrNull turns a failed export into null, and the let block then never runs.
        EvaluationReportExportHelper.exportPdf(context, exportRequest)
            .getOrNull()
            ?.let { uri ->
                ExportFileHelper.fromUri(
                    uri,
                    "application/pdf",
                    "گزارش-ارزشیابی.pdf",
                    "ارسال به ...",
                )
            }
    } else {
        EvaluationReportExportHelper.exportImage(context, exportRequest)
            .getOrNull()
            ?.let { uri ->
                ExportFileHelper.fromUri(
                    uri,
                    "image/png",
                    "گزارش-ارزشیابی.png",
                    "ارسال به ...",
                )
            }
    }
}
