/*
 * Builds a portfolio PDF for one student and saves it to app storage, returning a FileProvider URI
 * together with the file. The PDF has a header with a title, an optional photo and five info
 * lines, then one table per subject listing each work's feedback, score, date, title and subject.
 * export owns the flow: it opens the document and the first page, draws the header through
 * drawHeader, then hands the page, canvas and running y position to a PdfPager that
 * drawSubjectTable moves forward and pages over. Every drawing step reads and advances pager.y, so
 * steps must run in order on the current pager.canvas. When content would cross PAGE_HEIGHT -
 * MARGIN, newPage finishes the page and restarts y at MARGIN.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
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
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.date.PersianDateFormatter
import java.io.File
import java.io.FileOutputStream

object PortfolioPdfHelper {
    /**
     * A4 size in PostScript points (595 x 842); with MARGIN 36 the lowest drawable y is 806 and
     * the table width is 523.
     */
    private const val PAGE_WIDTH        = 595
    private const val PAGE_HEIGHT       = 842
    private const val MARGIN            = 36f
    /**
     * These heights feed the fit checks: a new subject needs 22 + 34 + 34 = 90 points below y, so
     * it moves to a new page once y exceeds 716.
     */
    private const val HEADER_ROW_HEIGHT = 34f
    private const val MIN_ROW_HEIGHT    = 34f

    /**
     * Input for one export; the iteration order of worksBySubject sets the order of the subject
     * tables, and its keys are also written into each row's subject column.
     */
    data class ExportArgs(
        val schoolName: String,
        val gradeName: String,
        val academicYear: String,
        val teacherName: String,
        val studentName: String,
        val studentPhotoUri: String?,
        val worksBySubject: Map<String, List<StudentWorkItem>>
    )

    /**
     * Returns the content URI and file on success; any exception becomes a failed Result. doc,
     * firstPage and openPager sit outside runCatching so the failure handler can reach whichever
     * page was open when drawing stopped.
     */
    fun export(context: Context, args: ExportArgs): Result<Pair<Uri, File>> {
        var doc: PdfDocument? = null
        var firstPage: PdfDocument.Page? = null
        var openPager: PdfPager? = null
        return runCatching {
        val pdf   = PdfDocument().also { doc = it }
        // Falls back to platform typefaces when a font resource resolves to null.
        val regFont  = ResourcesCompat.getFont(context, R.font.vazirmatn_regular)  ?: Typeface.DEFAULT
        val boldFont = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        val page       = startPage(pdf, 1).also { firstPage = it }
        val canvas     = page.canvas
        val y          = drawHeader(canvas, args, regFont, boldFont)

        // ── paint definitions ──────────────────────────────────────────────
        val cellPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color    = Color.parseColor("#1A1A1A"); textSize = 9.0f
            typeface = regFont; textAlign = Paint.Align.CENTER
        }
        val cellBoldPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color    = Color.WHITE; textSize = 9.5f
            typeface = boldFont; textAlign = Paint.Align.CENTER
        }
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#E0E0E0"); style = Paint.Style.STROKE; strokeWidth = 1f
        }

        // Counts items across all subjects, so a map holding only empty lists still produces the
        // placeholder page.
        if (args.worksBySubject.values.flatten().isEmpty()) {
            canvas.drawText(
                "موردی برای نمایش ثبت نشده است.",
                PAGE_WIDTH - MARGIN, y + 24f,
                bodyPaint(regFont, 12f)
            )
            pdf.finishPage(page)
        } else {
            // From here on, pages are reached only through the pager; openPager lets onFailure
            // finish the current page rather than the first one, which newPage may already have
            // finished.
            val pager = PdfPager(pdf, 1, page, canvas, y).also { openPager = it }
            for ((course, works) in args.worksBySubject) {
                // Empty subjects get no title and no table.
                if (works.isEmpty()) continue
                // Ensure space for the subject title, the table header and one row
                if (pager.y + 22f + HEADER_ROW_HEIGHT + MIN_ROW_HEIGHT > PAGE_HEIGHT - MARGIN) {
                    pager.newPage()
                }

                // ── subject title (bold, teal) ──────────────────────────────
                val subPaint = bodyPaint(boldFont, 13f).apply { color = Color.parseColor("#00838F") }
                PdfTextLayout.drawSingleLineRtl(
                    pager.canvas, course, PAGE_WIDTH - MARGIN, pager.y + 14f,
                    PAGE_WIDTH - 2 * MARGIN, subPaint
                )
                // The title baseline sits 14 points below the old y; advancing 22 leaves room
                // under it before the table starts.
                pager.y += 22f

                // ── table ────────────────────────────────────────────────────
                drawSubjectTable(course, works, pager, cellPaint, cellBoldPaint, borderPaint)
                pager.y += 14f
            }
            // Only the last open page is finished here; earlier pages were finished inside
            // newPage.
            pdf.finishPage(pager.page)
        }

        val dir  = File(context.filesDir, "portfolio_exports").apply { mkdirs() }
        // Named by the current millisecond, so each export writes a new file unless two exports
        // run within the same millisecond.
        val file = File(dir, "portfolio-${System.currentTimeMillis()}.pdf")
        FileOutputStream(file).use { pdf.writeTo(it) }
        pdf.close()
        // getUriForFile throws if the authority or directory isn't set up for the provider; that
        // failure reaches onFailure after the file has already been written.
        Pair(
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file),
            file
        )
        }.onFailure {
            // Cleanup errors are swallowed so the original exception stays the Result's failure.
            runCatching { doc?.finishAndClose(openPager?.page ?: firstPage) }
        }
    }

    /** Column widths, left to right in header order – must sum to tableW. */
    private fun columnWidths(tableW: Float): FloatArray {
        val w0 = tableW * 0.30f  // بازخورد آموزگار
        val w1 = tableW * 0.26f  // تاریخ
        val w2 = tableW * 0.22f  // عنوان فعالیت
        val w3 = tableW * 0.14f  // عنوان درس
        // The remainder keeps the sum exact: with tableW 523 the widths are about 156.9, 41.8,
        // 136.0, 115.1 and 73.2, and the second slot holds the score column to match the header
        // order.
        return floatArrayOf(w0, tableW - w0 - w1 - w2 - w3, w1, w2, w3)  // remainder: امتیاز
    }

    private fun startPage(pdf: PdfDocument, num: Int): PdfDocument.Page =
        startHighQualityPage(pdf, PAGE_WIDTH, PAGE_HEIGHT, num)

    private fun drawHeader(canvas: Canvas, args: ExportArgs, regular: Typeface, bold: Typeface): Float {
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0A1628"); textSize = 20f; typeface = bold; textAlign = Paint.Align.RIGHT
        }
        val textPaint = bodyPaint(regular, 11f)
        canvas.drawText("فهرست محتوای پوشه کار", PAGE_WIDTH - MARGIN, 44f, titlePaint)

        args.studentPhotoUri?.let { photoUri ->
            runCatching {
                val bitmap = when {
                    photoUri.startsWith("file://") -> BitmapFactory.decodeFile(photoUri.removePrefix("file://"))
                    photoUri.startsWith("/")      -> BitmapFactory.decodeFile(photoUri)
                    else                          -> null
                }
                // The photo is scaled into the 64-point square at the top-left corner, which is
                // why the info lines below get 80 points less width.
                bitmap?.let { canvas.drawBitmap(it, null, RectF(MARGIN, MARGIN, 100f, 100f), HighQualityExport.bitmapPaint) }
            }
        }

        val lines = listOf(
            "دانش‌آموز: ${args.studentName}",
            "پایه: ${args.gradeName}",
            "مدرسه: ${args.schoolName}",
            "آموزگار: ${args.teacherName}",
            "سال تحصیلی: ${args.academicYear}"
        )
        // Five lines at 16-point steps end at y 146, so content starts at the returned 156.
        var y = 66f
        lines.forEach { line ->
            PdfTextLayout.drawSingleLineRtl(canvas, line, PAGE_WIDTH - MARGIN, y, PAGE_WIDTH - 2 * MARGIN - 80f, textPaint)
            y += 16f
        }
        return y + 10f
    }

    private fun drawSubjectTable(
        course: String,
        works: List<StudentWorkItem>,
        pager: PdfPager,
        cellPaint: TextPaint,
        headerPaint: TextPaint,
        borderPaint: Paint
    ) {
        val tableLeft  = MARGIN
        val tableRight = PAGE_WIDTH - MARGIN
        val tableW     = tableRight - tableLeft
        val cw         = columnWidths(tableW).toList()
        // Labels go left to right in the same order as columnWidths and the row values, so the
        // subject column ends up rightmost for right-to-left reading.
        val headers    = listOf("بازخورد آموزگار", "امتیاز", "تاریخ", "عنوان فعالیت", "عنوان درس")

        /** Draws the header row on the pager's current canvas at its y and advances y past it. */
        fun drawHeaderRow() {
            // The dark fill is drawn first, then the per-cell borders and the white text on top of
            // it.
            pager.canvas.drawRect(tableLeft, pager.y, tableLeft + tableW, pager.y + HEADER_ROW_HEIGHT, Paint().apply { color = Color.parseColor("#0A1628") })
            var cellX = tableLeft
            headers.forEachIndexed { i, label ->
                pager.canvas.drawRect(cellX, pager.y, cellX + cw[i], pager.y + HEADER_ROW_HEIGHT, borderPaint)
                PdfTextLayout.drawInCell(pager.canvas, label, cellX, pager.y, cw[i], HEADER_ROW_HEIGHT, headerPaint, hPadding = 4f, vPadding = 7.5f, shrinkToFit = false)
                cellX += cw[i]
            }
            pager.y += HEADER_ROW_HEIGHT
        }

        // Keeps the header from being drawn without room for at least one minimum-height row
        // beneath it.
        if (pager.y + HEADER_ROW_HEIGHT + MIN_ROW_HEIGHT > PAGE_HEIGHT - MARGIN) {
            pager.newPage()
        }

        // Header row (center text, right-to-left order)
        drawHeaderRow()

        for ((idx, work) in works.withIndex()) {
            // Must stay in header order; a null or blank feedback shows a dash instead of an empty
            // cell.
            val values = listOf(
                work.feedback.orEmpty().ifBlank { "—" },
                PersianDateFormatter.toPersianDigits(work.score),
                PersianDateFormatter.formatRecordedAt(work.createdAtEpoch),
                work.title,
                course
            )

            // Measure row height
            val rowH = PdfTextLayout.measureRowHeight(
                values, cw, cellPaint,
                minHeight = MIN_ROW_HEIGHT
            )

            // Page-break before the row if it doesn't fit
            if (pager.y + rowH > PAGE_HEIGHT - MARGIN) {
                // A row is never split: it moves whole to the next page, which first gets its own
                // header row.
                pager.newPage()
                drawHeaderRow()
            }

            // Striping restarts with each subject, and the first row of every table is the tinted
            // one.
            val bgColor = if (idx % 2 == 0) Color.parseColor("#FAFAFA") else Color.WHITE
            pager.canvas.drawRect(tableLeft, pager.y, tableRight, pager.y + rowH, Paint().apply { color = bgColor })

            var cellX = tableLeft
            values.forEachIndexed { ci, text ->
                pager.canvas.drawRect(cellX, pager.y, cellX + cw[ci], pager.y + rowH, borderPaint)
                PdfTextLayout.drawInCell(
                    pager.canvas, text, cellX, pager.y, cw[ci], rowH,
                    cellPaint, hPadding = 4f, vPadding = 7f, shrinkToFit = false
                )
                cellX += cw[ci]
            }
            pager.y += rowH
        }
    }

    private fun bodyPaint(typeface: Typeface, size: Float) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1A1A1A"); textSize = size
        this.typeface = typeface; textAlign = Paint.Align.RIGHT
    }

    /** Minimal mutable page holder so helper functions can swap the active page. */
    private class PdfPager(
        private val pdf: PdfDocument,
        var pageNumber: Int,
        var page: PdfDocument.Page,
        var canvas: Canvas,
        var y: Float
    ) {
        /**
         * Callers must switch to the new page and canvas afterwards; the page number is one past
         * the previous one and drawing resumes at the top margin.
         */
        fun newPage() {
            pdf.finishPage(page)
            pageNumber++
            page   = startHighQualityPage(pdf, PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
            canvas = page.canvas
            y      = MARGIN
        }
    }
}
