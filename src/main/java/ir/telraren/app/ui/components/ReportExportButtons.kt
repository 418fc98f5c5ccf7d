/*
 * Shows three equal-width buttons inside LicensedExportBlock that export one report table as CSV,
 * Excel or PDF. Each button passes the same title, headers and rows to a ReportExportHelper
 * method. On success, the returned Uri is wrapped by ExportFileHelper.fromUri with a MIME type and
 * a title-based file name, then stored in resultFile for ExportResultLightbox to show. Dismissing
 * the lightbox resets resultFile to null. A failed export only shows a short toast and leaves
 * resultFile as it was.
 */
package ir.telraren.app.ui.components

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.ReportExportHelper

/** دکمه‌های خروجی گزارش: CSV / Excel / PDF همراه با لایت‌باکس نتیجه خروجی. */
@Composable
fun ReportExportButtons(
    title: String,
    headers: List<String>,
    rows: List<List<String>>,
    modifier: Modifier = Modifier,
) {
    val ctx = LocalContext.current
    // remember keeps the latest export result across recompositions, and null is what the lightbox
    // receives when nothing is to be shown.
    var resultFile by remember { mutableStateOf<ExportResult?>(null) }
    ExportResultLightbox(
        result = resultFile,
        onDismiss = { resultFile = null },
    )
    LicensedExportBlock(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) on every button splits the row width evenly, one third each.
            GoldPrimaryButton("CSV", {
                // For a title of "Sales", the file name becomes "Sales.csv", and the Excel and PDF
                // buttons yield "Sales.xls" and "Sales.pdf".
                ReportExportHelper.exportCsv(ctx, title, headers, rows).onSuccess { uri ->
                    resultFile = ExportFileHelper.fromUri(uri, "text/csv", "$title.csv", "خروجی CSV")
                }.onFailure { Toast.makeText(ctx, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show() }
            }, modifier = Modifier.weight(1f))
            GoldPrimaryButton("Excel", {
                ReportExportHelper.exportExcel(ctx, title, headers, rows).onSuccess { uri ->
                    resultFile = ExportFileHelper.fromUri(uri, "application/vnd.ms-excel", "$title.xls", "خروجی Excel")
                }.onFailure { Toast.makeText(ctx, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show() }
            }, modifier = Modifier.weight(1f))
            GoldPrimaryButton("PDF", {
                ReportExportHelper.exportTablePdf(ctx, title, headers, rows).onSuccess { uri ->
                    resultFile = ExportFileHelper.fromUri(uri, "application/pdf", "$title.pdf", "خروجی PDF")
                }.onFailure { Toast.makeText(ctx, "خطا در ساخت خروجی", Toast.LENGTH_SHORT).show() }
            }, modifier = Modifier.weight(1f))
        }
    }
}
