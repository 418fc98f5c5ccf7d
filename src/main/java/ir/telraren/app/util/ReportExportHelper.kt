/*
 * Writes a title, a header row and data rows to a file in the cache exports folder and returns a
 * FileProvider URI. The URI is wrapped in Result, so a failure comes back as a failed Result
 * rather than a thrown exception. exportCsv and exportExcel build the whole text in memory.
 * exportTablePdf lays out pages with PdfDocument, starting a new page before any row that would
 * cross the bottom margin and repeating the header there. All three name the file through
 * exportFile and get the URI through uriFor.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import java.io.File
import java.io.FileOutputStream

/**
 * Generic table exports (CSV, Excel, PDF) of a titled header row plus data rows. Files go to
 * cacheDir/exports under a timestamped name and come back as FileProvider URIs.
 */
object ReportExportHelper {
    /**
     * A4 in points: 595 × 842.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 24f
    private const val NAVY = "#0D2137"
    private const val ROW_ALT = "#F5F7FA"
    private const val BORDER = "#CFD8DC"

    fun exportCsv(context: Context, title: String, headers: List<String>, rows: List<List<String>>): Result<Uri> =
        runCatching {
            // The header row goes first, then each data row; every cell passes through csvEscape,
            // and each line ends with LF.
            val text = buildString {
                // The byte order mark makes spreadsheet programs read the file as UTF-8.
                append('\uFEFF')
                (listOf(headers) + rows).forEach { row -> append(row.joinToString(",", transform = ::csvEscape)).append('\n') }
            }
            val file = exportFile(context, title, "csv")
            file.writeText(text, Charsets.UTF_8)
            uriFor(context, file)
        }

    /** An HTML table with Office namespaces saved as .xls, which spreadsheet apps open as a sheet. */
    fun exportExcel(context: Context, title: String, headers: List<String>, rows: List<List<String>>): Result<Uri> =
        runCatching {
            val html = buildString {
                append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" ")
                append("xmlns:x=\"urn:schemas-microsoft-com:office:excel\" xmlns=\"http://www.w3.org/TR/REC-html40\">")
                append("<head><meta charset=\"UTF-8\"><style>body{direction:rtl;font-family:Tahoma;} ")
                append("table{border-collapse:collapse;} th,td{border:1px solid #B0BEC5;padding:6px;text-align:center;} ")
                append("th{background:$NAVY;color:#fff;font-weight:bold;}</style></head><body>")
                // The title becomes an h2 heading, and every title, header and cell string is
                // escaped.
                append("<h2>${escapeHtml(title)}</h2><table><tr>")
                headers.forEach { append("<th>${escapeHtml(it)}</th>") }
                append("</tr>")
                rows.forEach { row ->
                    append("<tr>")
                    // Rows are written as given, so a row shorter or longer than headers yields a
                    // ragged table.
                    row.forEach { append("<td>${escapeHtml(it)}</td>") }
                    append("</tr>")
                }
                append("</table></body></html>")
            }
            val file = exportFile(context, title, "xls")
            file.writeText(html, Charsets.UTF_8)
            uriFor(context, file)
        }

    /** A4 pages with the title on top and the table right to left; rows never split across pages. */
    fun exportTablePdf(context: Context, title: String, headers: List<String>, rows: List<List<String>>): Result<Uri> =
        runCatching {
            val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
            val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
            fun paint(typeface: Typeface, size: Float, color: Int) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
                textAlign = Paint.Align.CENTER
            }
            val titlePaint = paint(bold, 14f, Color.parseColor(NAVY))
            val headerPaint = paint(bold, 9f, Color.WHITE)
            val cellPaint = paint(regular, 8.5f, Color.parseColor("#263238"))
            val fill = Paint(Paint.ANTI_ALIAS_FLAG)
            val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(BORDER)
                style = Paint.Style.STROKE
                strokeWidth = 0.8f
            }
            // With no headers the table still gets one full-width column, so the width division
            // never divides by zero.
            val columns = headers.size.coerceAtLeast(1)
            // Widths are equal: with five columns each is (595 - 48) / 5 = 109.4.
            val colWidths = List(columns) { (PAGE_WIDTH - 2 * MARGIN) / columns }

            val doc = PdfDocument()
            var pageNumber = 1
            var page = startHighQualityPage(doc, PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
            try {
            // y is the top of the next thing to draw, and drawRow advances it by the row height.
            var y = MARGIN

            fun drawRow(cells: List<String>, textPaint: TextPaint, background: Int, height: Float) {
                // Cells go from the right margin leftward, so the first cell is the rightmost
                // column. Missing cells draw empty, and cells past the header count are dropped.
                var right = PAGE_WIDTH - MARGIN
                colWidths.forEachIndexed { i, w ->
                    val rect = RectF(right - w, y, right, y + height)
                    fill.color = background
                    page.canvas.drawRect(rect, fill)
                    page.canvas.drawRect(rect, stroke)
                    PdfTextLayout.drawTableCell(page.canvas, cells.getOrElse(i) { "" }, rect.left, y, w, height, textPaint)
                    right -= w
                }
                y += height
            }

            fun drawHeader() = drawRow(headers, headerPaint, Color.parseColor(NAVY), PdfTextLayout.measureRowHeight(headers, colWidths, headerPaint))

            // The title is right-aligned with its baseline 16 below the top margin, on the first
            // page only. This switches titlePaint to right alignment; nothing else uses that
            // paint.
            PdfTextLayout.drawSingleLineRtl(page.canvas, title, PAGE_WIDTH - MARGIN, y + 16f, PAGE_WIDTH - 2 * MARGIN, titlePaint.apply { textAlign = Paint.Align.RIGHT })
            y += 30f
            drawHeader()
            rows.forEachIndexed { index, row ->
                val height = PdfTextLayout.measureRowHeight(row, colWidths, cellPaint)
                // The usable bottom is 842 - 24 = 818. A row that would end below it moves to a
                // new page, which starts with the header again.
                if (y + height > PAGE_HEIGHT - MARGIN) {
                    doc.finishPage(page)
                    pageNumber++
                    page = startHighQualityPage(doc, PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
                    y = MARGIN
                    drawHeader()
                }
                // Odd indexes, that is the second, fourth and so on data rows, get the light
                // background.
                drawRow(row, cellPaint, if (index % 2 == 1) Color.parseColor(ROW_ALT) else Color.WHITE, height)
            }
            // The file is created only after every page has been laid out.
            doc.finishPage(page)
            val file = exportFile(context, title, "pdf")
            FileOutputStream(file).use { doc.writeTo(it) }
            uriFor(context, file)
            } finally {
                // doc.finishAndClose(page) runs whether layout and writing succeed or throw.
                doc.finishAndClose(page)
            }
        }

    private fun exportFile(context: Context, title: String, extension: String): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters other than ASCII word characters, Arabic-block letters and
        // hyphens becomes one hyphen, so "Class 7 / Math" becomes "Class-7-Math". A title left
        // blank falls back to "report", and the millisecond timestamp keeps repeated exports of
        // one title apart.
        val safeName = title.replace(Regex("[^\\w\\u0600-\\u06FF\\-]+"), "-").trim('-').ifBlank { "report" }
        return File(dir, "$safeName-${System.currentTimeMillis()}.$extension")
    }

    /**
     * The authority must match the app's configured FileProvider, or getUriForFile throws; the
     * callers' runCatching turns that into a failed Result.
     */
    private fun uriFor(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /**
     * Quotes a cell only when it holds a comma, quote or line break, doubling the quotes inside:
     * a"b becomes "a""b".
     */
    private fun csvEscape(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"${value.replace("\"", "\"\"")}\"" else value

    /**
     * & is replaced first so the entities added afterwards are not escaped a second time.
     */
    private fun escapeHtml(value: String): String =
        value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
