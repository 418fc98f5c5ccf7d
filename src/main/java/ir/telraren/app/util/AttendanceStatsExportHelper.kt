/*
 * Turns an AttendanceStatsExportRequest into a shareable report file and returns a FileProvider
 * content Uri wrapped in a Result. The file is either a multi-page A4 PDF drawn on PdfDocument
 * canvases or an HTML table saved with an .xls extension. For the PDF, exportPdf creates one
 * AttendanceReportPdfRenderer and calls it in a fixed order. drawFirstPage lays out the header,
 * the cards, three charts and the table title and returns the next free y; drawTablePages draws
 * the rows, opening more pages as needed, and hands back the last page; drawSignature then draws
 * at the bottom of that page before it is finished and written. Drawing methods pass the vertical
 * position along as a returned Float rather than as stored state, and both exports write to the
 * cache directory's exports folder under a sanitized, time-stamped name.
 */
package ir.telraren.app.util

import android.content.Context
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
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds no state between calls; each export builds its document and its file from the request
 * alone.
 */
object AttendanceStatsExportHelper {
    /**
     * Page size in PostScript points, as PdfDocument expects; 595 by 842 is A4. The first page and
     * every continuation page use this size.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    /**
     * CONTENT_WIDTH equals PAGE_WIDTH minus MARGIN on both sides (595 - 2 × 20 = 555). Cards, the
     * table and its column widths are sized from it, so changing one of these constants means
     * updating the other.
     */
    private const val MARGIN = 20f
    private const val CONTENT_WIDTH = 555f

    /**
     * Each colour string is parsed with Color.parseColor where it is used, so it must stay in
     * #RRGGBB or #AARRGGBB form; otherwise drawing throws, and runCatching turns that into a
     * failed Result.
     */
    private const val NAVY_BG = "#0A1628"
    private const val NAVY_HEADER = "#0D2137"
    private const val GOLD = "#C9A227"
    private const val GOLD_LIGHT = "#E8D5A3"
    private const val CARD_BG = "#FFFFFF"
    private const val ROW_ALT = "#F5F7FA"
    /**
     * The three PIE_ colours are used by both the pie slices and the matching legend swatches, so
     * slices and legend share one order: present, excused, unexcused.
     */
    private const val PIE_PRESENT = "#1A237E"
    private const val PIE_EXCUSED = "#5C6BC0"
    private const val PIE_UNEXCUSED = "#B0BEC5"

    /**
     * Persian column titles, in the order row number, name, present, excused absence, unexcused
     * absence. Both exports use this list. Its order must match the row values built for each
     * student and, for the PDF, the five entries of colWeights.
     */
    private val tableHeaders = listOf(
        "ردیف",
        "نام و نام خانوادگی",
        "تعداد حاضر",
        "تعداد غیبت موجه",
        "تعداد غیبت غیرموجه",
    )

    /**
     * runCatching catches any exception from font loading, drawing, file creation or writing and
     * returns it as a failed Result instead of throwing. When getFont returns null, the platform
     * default typefaces are used.
     */
    fun exportPdf(context: Context, request: AttendanceStatsExportRequest): Result<Uri> = runCatching {
        val document = PdfDocument()
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = AttendanceReportPdfRenderer(context, request, regular, bold)

        // The first page is number 1; drawTablePages counts upward from this value when it opens
        // continuation pages.
        val pageNumber = 1
        var page = startHighQualityPage(document, PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
        try {
        var canvas = page.canvas

        // drawFirstPage returns the y just below the table title. With the fixed card heights this
        // is 638 points, which leaves room on page one for the column header and three
        // minimum-height rows.
        val y = renderer.drawFirstPage(canvas)
        // drawTablePages finishes every page it fills except the last one. It returns that last
        // page still open, together with its canvas, so finishing it is left to the caller.
        val tablePageResult = renderer.drawTablePages(
            startCanvas = canvas,
            startY = y,
            pageNumber = pageNumber,
            document = document,
            currentPage = page,
        )
        // From here canvas and page refer to the last table page, which is still the first page
        // when the table is short.
        canvas = tablePageResult.canvas
        page = tablePageResult.page

        // The signature card sits at a fixed position near the bottom of this last page, so it has
        // to be drawn before finishPage closes the page to drawing.
        renderer.drawSignature(canvas)
        document.finishPage(page)

        // The output file is only opened after all pages are drawn, so a failure while drawing
        // leaves no file behind.
        val file = createExportFile(context, request.fileName, "pdf")
        // use closes the stream even when writeTo throws; the document itself is dealt with in the
        // finally block.
        FileOutputStream(file).use { document.writeTo(it) }
        uriForFile(context, file)
        } finally {
            // Runs after success and after failure alike, receiving whichever page was current
            // last.
            document.finishAndClose(page)
        }
    }

    /**
     * Produces an HTML document that declares the Office and Excel namespaces and saves it with an
     * .xls extension, so spreadsheet applications that accept HTML tables open it as a sheet. It
     * uses the same column titles and badge prefix as the PDF table but has no charts and no
     * signature.
     */
    fun exportExcel(context: Context, request: AttendanceStatsExportRequest): Result<Uri> = runCatching {
        val file = createExportFile(context, request.fileName, "xls")
        // Every text value from the request goes through escapeHtml before insertion; the counts
        // and the row index are inserted as they are.
        val html = buildString {
            append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" ")
            append("xmlns:x=\"urn:schemas-microsoft-com:office:excel\" ")
            append("xmlns=\"http://www.w3.org/TR/REC-html40\">")
            append("<head><meta charset=\"UTF-8\">")
            append("<style>")
            // Right-to-left direction matches the Persian text. The cell styles repeat the PDF
            // table's border colour and dark header row.
            append("body{direction:rtl;font-family:Tahoma;} ")
            append("table{width:100%;border-collapse:collapse;} ")
            append("th,td{border:1px solid #B0BEC5;padding:6px;text-align:center;vertical-align:middle;word-wrap:break-word;} ")
            append("th{background:#0D2137;color:#fff;font-weight:bold;}")
            append("</style></head><body>")
            append("<h2>گزارش حضور و غیاب دانش‌آموزان</h2>")
            append("<p>آموزگار: ${escapeHtml(request.teacherName)}</p>")
            append("<p>مدرسه: ${escapeHtml(request.schoolName)}</p>")
            append("<p>پایه: ${escapeHtml(request.gradeName)} • کلاس: ${escapeHtml(request.className)} • سال: ${escapeHtml(request.academicYear)}</p>")
            append("<p><b>${escapeHtml(request.periodLabel)}</b></p>")
            append("<p>تاریخ تولید: ${escapeHtml(request.generatedAt)}</p>")
            append("<table><tr>")
            for (h in tableHeaders) append("<th>${escapeHtml(h)}</th>")
            append("</tr>")
            // Rows follow the order of request.stats, and the first column is a 1-based row
            // number, so the third student gets 3.
            request.stats.forEachIndexed { index, stat ->
                append("<tr>")
                append("<td>${index + 1}</td>")
                // Uses the same badge prefix as the PDF rows. It is joined to the name before
                // escaping, so the prefix and the name are escaped together.
                val badge = AttendancePeriodHelper.studentBadge(stat.present, stat.excused, stat.unexcused)
                append("<td>${escapeHtml(AttendancePeriodHelper.badgePrefix(badge) + stat.name)}</td>")
                append("<td>${stat.present}</td>")
                append("<td>${stat.excused}</td>")
                append("<td>${stat.unexcused}</td>")
                append("</tr>")
            }
            append("</table></body></html>")
        }
        // Written as UTF-8 to match the charset declared in the meta tag, which the Persian text
        // depends on.
        file.writeText(html, Charsets.UTF_8)
        uriForFile(context, file)
    }

    /**
     * Builds the target path only; the exports folder is created here, while the file itself comes
     * into being when the caller writes to it.
     */
    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val exportsDir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The millisecond stamp gives two exports with the same report name different files,
        // unless both land in the same millisecond.
        val stamp = System.currentTimeMillis()
        val safeName = sanitizeFileName(fileName)
        return File(exportsDir, "$safeName-$stamp.$extension")
    }

    /**
     * The authority is the package name plus ".fileprovider". It has to match a FileProvider
     * declared in the manifest whose paths cover the cache exports folder; otherwise getUriForFile
     * throws and the export returns a failed Result.
     */
    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )

    // Keeps word characters, Persian letters and hyphens; everything else becomes a hyphen.
    private fun sanitizeFileName(name: String): String =
        name.replace(Regex("[^\\w\\u0600-\\u06FF\\-]+"), "-").trim('-').ifBlank { "attendance-report" }

    /**
     * Each character is escaped independently, so text that already contains "&amp;" becomes
     * "&amp;amp;". Single quotes are left as they are.
     */
    private fun escapeHtml(value: String): String = buildString {
        // Example: "A & B <x>" becomes "A &amp; B &lt;x&gt;".
        value.forEach { ch ->
            when (ch) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                else -> append(ch)
            }
        }
    }

    /**
     * Draws the PDF report onto canvases supplied by exportPdf. It keeps the request and the two
     * typefaces for the whole export and creates fresh Paint objects at each draw call. It holds
     * no drawing position of its own: each section method takes a start y and returns the y below
     * what it drew. Pages are opened and finished only inside drawTablePages.
     */
    private class AttendanceReportPdfRenderer(
        private val context: Context,
        private val request: AttendanceStatsExportRequest,
        private val regular: Typeface,
        private val bold: Typeface,
    ) {
        /**
         * Relative column widths, in the same order as tableHeaders. They sum to 6.7, so across
         * 555 points the widths come out at about 45.6, 207.1, 87.0, 103.5 and 111.8, with the
         * name column taking the most space.
         */
        private val colWeights = floatArrayOf(0.55f, 2.5f, 1.05f, 1.25f, 1.35f)
        /**
         * Scaled so the five widths always add up to CONTENT_WIDTH whatever the weights are, which
         * makes the table run exactly from one margin to the other.
         */
        private val colWidths = colWeights.map { it * CONTENT_WIDTH / colWeights.sum() }
        private val headerRowHeight = 30f

        /**
         * Returned by drawTablePages so the caller can keep drawing on, and later finish, the last
         * page the table reached.
         */
        data class TablePageResult(
            val canvas: Canvas,
            val page: PdfDocument.Page,
            val y: Float,
        )

        /**
         * Draws the fixed sections of page one from top to bottom, each starting where the
         * previous one ended. Starting at y = 34, the header ends at 126, the profile and info
         * cards at 284, the charts row at 462 and the trend chart at 604. The table title then
         * ends at 638, which is the value returned.
         */
        fun drawFirstPage(canvas: Canvas): Float {
            drawPageFrame(canvas)
            var y = MARGIN + 14f
            y = drawMainHeader(canvas, y)
            y = drawProfileAndInfoRow(canvas, y)
            y = drawChartsRow(canvas, y)
            y = drawLineChartSection(canvas, y)
            return drawTableSectionHeader(canvas, y)
        }

        /**
         * Draws the column header and one row per student, starting at startY on the given page.
         * Before each row it measures the row's height. If the row would pass PAGE_HEIGHT - 72 =
         * 770, it finishes the current page and opens the next one with a frame, a compact title
         * and a repeated column header, then draws the row there. The caller must not finish
         * currentPage itself, because this method may already have done so.
         */
        fun drawTablePages(
            startCanvas: Canvas,
            startY: Float,
            pageNumber: Int,
            document: PdfDocument,
            currentPage: PdfDocument.Page,
        ): TablePageResult {
            // startNewPage captures and reassigns these locals, so after any page break they refer
            // to the new page.
            var canvas = startCanvas
            var page = currentPage
            var pageNum = pageNumber
            var y = startY

            // Finishes the current page and continues the table on a new framed page.
            fun startNewPage() {
                document.finishPage(page)
                // Page numbers keep counting from the number passed in, so the second page is 2
                // when the first was 1.
                pageNum += 1
                page = startHighQualityPage(document, PAGE_WIDTH, PAGE_HEIGHT, pageNum)
                canvas = page.canvas
                drawPageFrame(canvas)
                // A continuation page starts lower than page one: y = 42, the compact title moves
                // it to 60, and the caller's drawTableHeader moves it to 90. That leaves 680
                // points, room for 26 rows at the 26-point minimum.
                y = MARGIN + 22f
                y = drawTableSectionHeader(canvas, y, compact = true)
            }

            // Column header for the first page; continuation pages get their own from the
            // page-break branch below.
            y = drawTableHeader(canvas, y)
            // index counts over the whole list, not per page, so row numbers and the alternating
            // shading carry on across page breaks.
            request.stats.forEachIndexed { index, stat ->
                val badge = AttendancePeriodHelper.studentBadge(stat.present, stat.excused, stat.unexcused)
                val prefix = AttendancePeriodHelper.badgePrefix(badge)
                val nameDisplay = prefix + stat.name
                val rowValues = listOf(
                    (index + 1).toString(),
                    nameDisplay,
                    stat.present.toString(),
                    stat.excused.toString(),
                    stat.unexcused.toString(),
                )
                // Measured with the same cellPaint and colWidths that drawTableRow uses, so the
                // measured height matches the drawn text; 26 is passed as minHeight.
                val rowHeight = PdfTextLayout.measureRowHeight(
                    rowValues,
                    colWidths,
                    cellPaint(),
                    minHeight = 26f,
                )
                // A row is never split; if its bottom would pass 770, the whole row moves to a new
                // page. With the first column header ending at 668, three 26-point rows fit on
                // page one (ending at 746). A fourth would end at 772, so it moves to page two.
                if (y + rowHeight > PAGE_HEIGHT - 72f) {
                    startNewPage()
                    y = drawTableHeader(canvas, y)
                }
                // Odd indexes, that is the 2nd, 4th and later even-numbered rows, get the ROW_ALT
                // background.
                drawTableRow(canvas, y, rowValues, rowHeight, alt = index % 2 == 1)
                y += rowHeight
            }

            // The session note is drawn only when there was at least one session. It reserves 24
            // points and may need a page of its own, which then gets the compact title but no
            // column header.
            if (request.totalSessions > 0) {
                val noteHeight = 24f
                if (y + noteHeight > PAGE_HEIGHT - 72f) {
                    startNewPage()
                }
                // The 8-point step puts the note's baseline below the last row; the further 16
                // points are added to the y returned to the caller.
                y += 8f
                canvas.drawText(
                    "توجه: تعداد جلسات این گزارش ${request.totalSessions} جلسه می‌باشد.",
                    (PAGE_WIDTH / 2f),
                    y,
                    textPaint(regular, 8.5f, Color.parseColor(GOLD_LIGHT), Paint.Align.CENTER),
                )
                y += 16f
            }
            // canvas and page here are the last ones reached, which may be the same ones passed
            // in.
            return TablePageResult(canvas, page, y)
        }

        /**
         * Draws onto whatever canvas it is given, at fixed coordinates: a white card from y = 766
         * to 828 across the content width, its title at the top right, and the teacher's signature
         * image centred at x = 475. It does not use the table's final y.
         */
        fun drawSignature(canvas: Canvas) {
            val cardTop = PAGE_HEIGHT - 76f
            val cardBottom = PAGE_HEIGHT - 14f
            val cardRect = RectF(MARGIN, cardTop, PAGE_WIDTH - MARGIN, cardBottom)
            val cardPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(CARD_BG)
                style = android.graphics.Paint.Style.FILL
            }
            val cardStroke = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 1f
            }
            canvas.drawRoundRect(cardRect, 10f, 10f, cardPaint)
            canvas.drawRoundRect(cardRect, 10f, 10f, cardStroke)
            canvas.drawText(
                "امضای آموزگار",
                PAGE_WIDTH - MARGIN - 14f,
                cardTop + 20f,
                textPaint(bold, 10f, Color.parseColor(NAVY_HEADER), Paint.Align.RIGHT),
            )
            // The returned Boolean decides the placeholder: false leads to the dotted line below.
            val drewSig = PdfSignatureHelper.drawSignature(
                canvas = canvas,
                context = context,
                signatureUri = request.teacherSignatureUri,
                centerX = PAGE_WIDTH - MARGIN - 100f,
                topY = cardTop + 8f,
                maxWidth = 150f,
                maxHeight = 48f,
            )
            if (!drewSig) {
                // Dotted line as a placeholder for a handwritten signature.
                var dotX = MARGIN + 20f
                // Dots every 6 points from x = 40 while x is below 405, which gives 61 dots at y =
                // 804. They end at 400, where the 150-point signature area centred on 475 begins.
                while (dotX < 405f) {
                    canvas.drawCircle(dotX, cardBottom - 24f, 1.2f, android.graphics.Paint().apply {
                        color = Color.parseColor("#B0BEC5")
                    })
                    dotX += 6f
                }
            }
        }

        /**
         * Fills the whole page with NAVY_BG, draws a gold border inset 10 points and a thin
         * light-gold border inset 14 points, and adds an ornament at each outer corner. Page one
         * and every continuation page start with this call, so anything drawn before it would be
         * painted over.
         */
        private fun drawPageFrame(canvas: Canvas) {
            canvas.drawColor(Color.parseColor(NAVY_BG))
            val borderPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD)
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 2f
            }
            val innerPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD_LIGHT)
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 0.8f
            }
            canvas.drawRect(
                RectF(10f, 10f, PAGE_WIDTH - 10f, PAGE_HEIGHT - 10f),
                borderPaint,
            )
            canvas.drawRect(
                RectF(14f, 14f, PAGE_WIDTH - 14f, PAGE_HEIGHT - 14f),
                innerPaint,
            )
            // The sign arguments mirror the ornament so that its arms point into the page at each
            // corner.
            drawCornerOrnament(canvas, 10f, 10f, 1f, 1f)
            drawCornerOrnament(canvas, PAGE_WIDTH - 10f, 10f, -1f, 1f)
            drawCornerOrnament(canvas, 10f, PAGE_HEIGHT - 10f, 1f, -1f)
            drawCornerOrnament(canvas, PAGE_WIDTH - 10f, PAGE_HEIGHT - 10f, -1f, -1f)
        }

        /**
         * sx and sy are +1 or -1 at every call; they flip the two 16-point arms and the circle
         * toward the page interior. At the top-right corner (585, 10), with sx = -1 and sy = 1,
         * the horizontal arm runs to x = 569 and the circle is centred at (575, 20).
         */
        private fun drawCornerOrnament(
            canvas: Canvas,
            cx: Float,
            cy: Float,
            sx: Float,
            sy: Float,
        ) {
            val p = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD)
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 1.5f
            }
            val len = 16f
            canvas.drawLine(cx, cy, cx + sx * len, cy, p)
            canvas.drawLine(cx, cy, cx, cy + sy * len, p)
            canvas.drawCircle(cx + sx * 10f, cy + sy * 10f, 3f, p)
        }

        /**
         * Draws a gold ring with a book emoji, the report title and a rounded label pill, all
         * centred on the page width. From startY = 34, the logo centre is at 50, the title
         * baseline at 74 and the pill runs from 92 to 114; the method returns 126.
         */
        private fun drawMainHeader(canvas: Canvas, startY: Float): Float {
            val logoSize = 36f
            val logoCenterX = PAGE_WIDTH / 2f
            val logoCenterY = startY + 16f
            canvas.drawCircle(
                logoCenterX,
                logoCenterY,
                logoSize / 2f,
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor(GOLD)
                    style = android.graphics.Paint.Style.FILL
                },
            )
            canvas.drawCircle(
                logoCenterX,
                logoCenterY,
                logoSize / 2f - 4f,
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor(NAVY_BG)
                    style = android.graphics.Paint.Style.FILL
                },
            )
            canvas.drawText(
                "📖",
                logoCenterX,
                logoCenterY + 5f,
                textPaint(bold, 12f, Color.parseColor(GOLD), Paint.Align.CENTER),
            )

            var y = logoCenterY + 24f
            canvas.drawText(
                "گزارش حضور و غیاب دانش‌آموزان",
                PAGE_WIDTH / 2f,
                y,
                textPaint(bold, 17f, Color.WHITE, Paint.Align.CENTER),
            )
            y += 18f
            val pillWidth = 130f
            val pillHeight = 22f
            val pillRect = RectF(
                PAGE_WIDTH / 2f - pillWidth / 2f,
                y,
                PAGE_WIDTH / 2f + pillWidth / 2f,
                y + pillHeight,
            )
            canvas.drawRoundRect(pillRect, 11f, 11f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#132238")
                style = android.graphics.Paint.Style.FILL
            })
            canvas.drawRoundRect(pillRect, 11f, 11f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD)
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 1f
            })
            canvas.drawText(
                "کلاسیکا",
                PAGE_WIDTH / 2f,
                y + 15f,
                textPaint(regular, 9f, Color.parseColor(GOLD_LIGHT), Paint.Align.CENTER),
            )
            // Leaves 12 points of space after the pill before the cards row.
            return y + pillHeight + 12f
        }

        /**
         * Places two equal cards side by side, each (555 - 10) / 2 = 272.5 wide. The teacher
         * profile goes on the right at x = 302.5, so it comes first in right-to-left reading, and
         * the report info goes on the left at the margin. Returns the y below the cards plus the
         * gap.
         */
        private fun drawProfileAndInfoRow(canvas: Canvas, startY: Float): Float {
            val gap = 10f
            val cardWidth = (CONTENT_WIDTH - gap) / 2f
            val cardHeight = 148f
            val profileLeft = PAGE_WIDTH - MARGIN - cardWidth
            val infoLeft = MARGIN
            drawProfileCard(canvas, profileLeft, startY, cardWidth, cardHeight)
            drawInfoCard(canvas, infoLeft, startY, cardWidth, cardHeight)
            return startY + cardHeight + gap
        }

        /**
         * Draws the profile card, with the photo at the top right and five label/value rows to its
         * left. With left = 302.5 and width 272.5, the photo starts at x = 511 and labels are
         * right-aligned at 501 with a 70-point maxWidth. Values end at 429, with 116.5 points of
         * width down to the card's inner left edge.
         */
        private fun drawProfileCard(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
        ) {
            drawCard(canvas, left, top, width, height, "پروفایل آموزگار")
            val photoSize = 52f
            val photoLeft = left + width - photoSize - 12f
            val photoTop = top + 34f
            drawPhotoCircle(canvas, photoLeft, photoTop, photoSize, request.teacherPhotoUri)

            val textRight = photoLeft - 10f
            var rowY = photoTop + 12f
            val labelPaint = textPaint(regular, 8f, Color.parseColor("#607D8B"), Paint.Align.RIGHT)
            val valuePaint = textPaint(bold, 8.5f, Color.parseColor(NAVY_HEADER), Paint.Align.RIGHT)
            // A blank class name shows a dash instead of an empty value; the other fields are
            // drawn as given.
            val classDisplay = request.className.ifBlank { "—" }
            val profileRows = listOf(
                "نام آموزگار" to request.teacherName,
                "نام پایه تحصیلی" to request.gradeName,
                "نام مدرسه" to request.schoolName,
                "نام کلاس" to classDisplay,
                "سال تحصیلی" to request.academicYear,
            )
            // Five rows 16 points apart, starting 12 below the photo top, put the last baseline at
            // top + 110, above the gold rule at top + 136.
            for ((label, value) in profileRows) {
                PdfTextLayout.drawSingleLineRtl(
                    canvas = canvas,
                    text = "$label:",
                    rightX = textRight,
                    baselineY = rowY,
                    maxWidth = 70f,
                    paint = labelPaint,
                )
                // The 40-point floor keeps a usable value width if the card is ever made narrower
                // than this layout assumes.
                PdfTextLayout.drawSingleLineRtl(
                    canvas = canvas,
                    text = value,
                    rightX = textRight - 72f,
                    baselineY = rowY,
                    maxWidth = (textRight - 72f - (left + 10f)).coerceAtLeast(40f),
                    paint = valuePaint,
                )
                rowY += 16f
            }

            val lineY = top + height - 12f
            canvas.drawLine(
                left + 12f,
                lineY,
                left + width - 12f,
                lineY,
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(GOLD); strokeWidth = 1f },
            )
        }

        /**
         * Draws the report info card: the generation date, then a grey summary box filling the
         * rest of the card with five bullet lines of totals and percentages. The percentages are
         * preformatted strings from the request and are not computed here.
         */
        private fun drawInfoCard(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
        ) {
            drawCard(canvas, left, top, width, height, "اطلاعات گزارش")
            val textRight = left + width - 12f
            var rowY = top + 42f
            canvas.drawText(
                "تاریخ تولید گزارش: ${request.generatedAt}",
                textRight,
                rowY,
                textPaint(regular, 8.5f, Color.parseColor(NAVY_HEADER), Paint.Align.RIGHT),
            )
            rowY += 18f

            val summaryBoxTop = rowY
            val summaryBoxHeight = height - (summaryBoxTop - top) - 10f
            val summaryRect = RectF(left + 10f, summaryBoxTop, left + width - 10f, summaryBoxTop + summaryBoxHeight)
            canvas.drawRoundRect(summaryRect, 8f, 8f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#ECEFF1")
            })
            canvas.drawText(
                "خلاصه گزارش",
                textRight - 6f,
                summaryBoxTop + 16f,
                textPaint(bold, 9f, Color.parseColor(NAVY_HEADER), Paint.Align.RIGHT),
            )

            var summaryY = summaryBoxTop + 28f
            val summaryRows = listOf(
                "کل دانش‌آموزان" to "${request.totalStudents} نفر",
                "کل جلسات" to "${request.totalSessions} جلسه",
                "میانگین درصد حضور" to request.presentPercent,
                "میانگین درصد غیبت موجه" to request.excusedPercent,
                "میانگین درصد غیبت غیرموجه" to request.unexcusedPercent,
            )
            for ((label, value) in summaryRows) {
                PdfTextLayout.drawSingleLineRtl(
                    canvas = canvas,
                    text = "• $label: $value",
                    rightX = textRight - 6f,
                    baselineY = summaryY,
                    maxWidth = width - 36f,
                    paint = textPaint(regular, 8f, Color.parseColor("#37474F"), Paint.Align.RIGHT),
                )
                summaryY += 11.5f
            }
        }

        /**
         * Second row of cards, each 272.5 by 168, with the per-student bar chart on the right and
         * the status pie on the left. Each chart is drawn 8 points in from the card sides and 36
         * below its top, clearing the 28-point title bar, which leaves 256.5 by 124 points.
         */
        private fun drawChartsRow(canvas: Canvas, startY: Float): Float {
            val gap = 10f
            val cardWidth = (CONTENT_WIDTH - gap) / 2f
            val cardHeight = 168f
            val barLeft = PAGE_WIDTH - MARGIN - cardWidth
            val pieLeft = MARGIN

            drawCard(canvas, barLeft, startY, cardWidth, cardHeight, "نمودار درصد میانگین حضور دانش‌آموزان")
            drawStudentBarChart(canvas, barLeft + 8f, startY + 36f, cardWidth - 16f, cardHeight - 44f)

            drawCard(canvas, pieLeft, startY, cardWidth, cardHeight, "نمودار توزیع وضعیت حضور و غیاب")
            drawPieChart(canvas, pieLeft + 8f, startY + 36f, cardWidth - 16f, cardHeight - 44f)

            return startY + cardHeight + gap
        }

        /**
         * Full-width card for the per-session trend; the chart area inside it is 535 by 88 points.
         */
        private fun drawLineChartSection(canvas: Canvas, startY: Float): Float {
            val cardHeight = 132f
            drawCard(canvas, MARGIN, startY, CONTENT_WIDTH, cardHeight, "نمودار روند درصد حضور و غیاب در طول جلسات")
            drawSessionLineChart(canvas, MARGIN + 10f, startY + 36f, CONTENT_WIDTH - 20f, cardHeight - 44f)
            return startY + cardHeight + 10f
        }

        /**
         * Has two forms. The full form draws a 28-point navy bar holding the title and returns y +
         * 34. The compact form, used on continuation pages, draws only white title text with a
         * continuation marker at y and returns y + 18.
         */
        private fun drawTableSectionHeader(canvas: Canvas, y: Float, compact: Boolean = false): Float {
            if (compact) {
                canvas.drawText(
                    "فهرست حضور و غیاب دانش‌آموزان (ادامه)",
                    PAGE_WIDTH - MARGIN,
                    y,
                    textPaint(bold, 11f, Color.WHITE, Paint.Align.RIGHT),
                )
                return y + 18f
            }
            val headerHeight = 28f
            val rect = RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + headerHeight)
            canvas.drawRoundRect(rect, 8f, 8f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(NAVY_HEADER)
            })
            canvas.drawText(
                "فهرست حضور و غیاب دانش‌آموزان",
                PAGE_WIDTH - MARGIN - 12f,
                y + 19f,
                textPaint(bold, 10.5f, Color.WHITE, Paint.Align.RIGHT),
            )
            return y + headerHeight + 6f
        }

        /**
         * Gives every card the same look: a white rounded body, a 28-point navy title bar at the
         * top, and a white right-aligned title with a maxWidth of width - 24. Callers place their
         * content below top + 28.
         */
        private fun drawCard(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
            title: String,
        ) {
            val rect = RectF(left, top, left + width, top + height)
            canvas.drawRoundRect(rect, 10f, 10f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(CARD_BG)
            })
            val titleHeight = 28f
            val titleRect = RectF(left, top, left + width, top + titleHeight)
            canvas.drawRoundRect(titleRect, 10f, 10f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(NAVY_HEADER)
            })
            // Squares off the lower corners of the title bar.
            canvas.drawRect(
                RectF(left, top + 18f, left + width, top + titleHeight),
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(NAVY_HEADER) },
            )
            PdfTextLayout.drawSingleLineRtl(
                canvas = canvas,
                text = title,
                rightX = left + width - 12f,
                baselineY = top + 19f,
                maxWidth = width - 24f,
                paint = textPaint(bold, 9f, Color.WHITE, Paint.Align.RIGHT),
            )
        }

        /**
         * Draws a gold ring and, inside it, either the image loaded from uri clipped to a circle
         * or, when nothing was loaded, a grey disc with a person emoji.
         */
        private fun drawPhotoCircle(
            canvas: Canvas,
            left: Float,
            top: Float,
            size: Float,
            uri: String?,
        ) {
            val radius = size / 2f
            val centerX = left + radius
            val centerY = top + radius
            canvas.drawCircle(centerX, centerY, radius, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD)
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 2f
            })
            val bitmap = PdfSignatureHelper.loadBitmap(context, uri)
            if (bitmap != null) {
                // save and restoreToCount bracket the circular clip, so the clip applies only to
                // the photo and not to later drawing on the same canvas.
                val count = canvas.save()
                val clipPath = android.graphics.Path().apply {
                    addCircle(centerX, centerY, radius - 2f, android.graphics.Path.Direction.CW)
                }
                canvas.clipPath(clipPath)
                // The scale fills the circle's bounding square, keeping the aspect ratio; the clip
                // crops the overflow.
                val scale = maxOf(size / bitmap.width, size / bitmap.height)
                // Example: a 200 by 100 image in a 52-point circle gets scale max(0.26, 0.52) =
                // 0.52. It is drawn 104 by 52 and centred, so 26 points are cropped on each side.
                val drawWidth = bitmap.width * scale
                val drawHeight = bitmap.height * scale
                val dest = RectF(
                    centerX - drawWidth / 2f,
                    centerY - drawHeight / 2f,
                    centerX + drawWidth / 2f,
                    centerY + drawHeight / 2f,
                )
                canvas.drawBitmap(
                    bitmap,
                    null,
                    dest,
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG or android.graphics.Paint.FILTER_BITMAP_FLAG),
                )
                canvas.restoreToCount(count)
                // Recycled right after drawing, so the bitmap must not be used again once this
                // method returns.
                if (!bitmap.isRecycled) bitmap.recycle()
            } else {
                canvas.drawCircle(centerX, centerY, radius - 2f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#ECEFF1")
                })
                canvas.drawText(
                    "👤",
                    centerX,
                    centerY + 4f,
                    textPaint(regular, 16f, Color.parseColor("#90A4AE"), Paint.Align.CENTER),
                )
            }
        }

        /**
         * Draws the three status shares as pie slices sized from the request's counts, then a
         * legend beside them. The slice labels are computed here from the counts, while the legend
         * shows the request's preformatted percentage strings.
         */
        private fun drawPieChart(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
        ) {
            // The floor of 1 avoids division by zero. When all three counts are zero every
            // fraction is 0, no slice is drawn, and only the legend appears.
            val total = (request.presentCount + request.excusedCount + request.unexcusedCount).coerceAtLeast(1)
            val slices = listOf(
                request.presentCount.toFloat() / total to Color.parseColor(PIE_PRESENT),
                request.excusedCount.toFloat() / total to Color.parseColor(PIE_EXCUSED),
                request.unexcusedCount.toFloat() / total to Color.parseColor(PIE_UNEXCUSED),
            )
            // The pie sits at 38% of the width, leaving the right side for the legend at 68%. For
            // the 256.5 by 124 area the radius is min(71.8, 47.1) = 47.1, so the height limits it.
            val centerX = left + width * 0.38f
            val centerY = top + height / 2f
            val radius = minOf(width * 0.28f, height * 0.38f)
            // Slices start at 12 o'clock (-90 degrees) and go clockwise, following Android's angle
            // convention. Counts of 30, 10 and 10 give fractions of 0.6, 0.2 and 0.2 and sweeps of
            // 216, 72 and 72 degrees.
            var startAngle = -90f
            for ((fraction, color) in slices) {
                // Empty slices are skipped so that no zero-width wedge or 0% label is drawn.
                if (fraction <= 0f) continue
                val sweep = 360f * fraction
                val rect = RectF(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius,
                )
                canvas.drawArc(
                    rect,
                    startAngle,
                    sweep,
                    true,
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        this.color = color
                        style = android.graphics.Paint.Style.FILL
                    },
                )
                // The label sits on the slice's bisector at 55% of the radius; for the 216-degree
                // slice above, the bisector is at 18 degrees. The percentage is truncated, so a
                // third shows as 33% and the three labels can add up to less than 100.
                val midAngle = Math.toRadians((startAngle + sweep / 2f).toDouble())
                val labelRadius = radius * 0.55f
                val labelX = centerX + (labelRadius * cos(midAngle)).toFloat()
                val labelY = centerY + (labelRadius * sin(midAngle)).toFloat()
                canvas.drawText(
                    "${(fraction * 100).toInt()}%",
                    labelX,
                    labelY,
                    textPaint(bold, 7.5f, Color.WHITE, Paint.Align.CENTER),
                )
                startAngle += sweep
            }

            val legendX = left + width * 0.68f
            var legendY = top + 16f
            val legends = listOf(
                Triple("حاضر", request.presentPercent, PIE_PRESENT),
                Triple("غیبت موجه", request.excusedPercent, PIE_EXCUSED),
                Triple("غیبت غیرموجه", request.unexcusedPercent, PIE_UNEXCUSED),
            )
            for ((label, value, color) in legends) {
                canvas.drawRect(
                    RectF(legendX, legendY - 8f, legendX + 10f, legendY + 2f),
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        this.color = Color.parseColor(color)
                    },
                )
                canvas.drawText(
                    "$label ($value)",
                    legendX + 16f,
                    legendY,
                    textPaint(regular, 7.5f, Color.parseColor("#37474F"), Paint.Align.LEFT),
                )
                legendY += 16f
            }
        }

        /**
         * Draws the first 12 students' attendance percentages as vertical bars, left to right in
         * list order, or a no-data message when the list is empty.
         */
        private fun drawStudentBarChart(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
        ) {
            val students = request.studentAttendancePercents.take(12)
            if (students.isEmpty()) {
                canvas.drawText(
                    "داده‌ای موجود نیست",
                    left + width / 2f,
                    top + height / 2f,
                    textPaint(regular, 9f, Color.parseColor("#90A4AE"), Paint.Align.CENTER),
                )
                return
            }
            val chartWidth = width - 16f
            val chartHeight = height - 30f
            val chartTop = top + 8f
            val barCount = students.size
            // Bars share the width equally with 4 points between them; for 12 bars in 240.5 points
            // each bar is about 16 points wide.
            val barWidth = (chartWidth / barCount) - 4f
            for ((index, entry) in students.withIndex()) {
                val (label, percent) = entry
                val x = left + 8f + index * (barWidth + 4f)
                // Heights are clamped to 0..100 percent of the 94-point chart height, so 75% gives
                // 70.5 points. The text above the bar shows the unclamped value, truncated to an
                // integer.
                val barHeight = chartHeight * (percent.coerceIn(0f, 100f) / 100f)
                val barTop = chartTop + (chartHeight - barHeight)
                val barRect = RectF(x, barTop, x + barWidth, chartTop + chartHeight)
                canvas.drawRect(
                    barRect,
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.parseColor(NAVY_HEADER)
                    },
                )
                canvas.drawText(
                    "${percent.toInt()}%",
                    x + barWidth / 2f,
                    barTop - 4f,
                    textPaint(regular, 6.5f, Color.parseColor(NAVY_HEADER), Paint.Align.CENTER),
                )
                // Names longer than 8 characters are cut to 7 plus an ellipsis.
                val displayLabel = if (label.length > 8) label.take(7) + "…" else label
                canvas.drawText(
                    displayLabel,
                    x + barWidth / 2f,
                    chartTop + chartHeight + 12f,
                    textPaint(regular, 6f, Color.parseColor("#607D8B"), Paint.Align.CENTER),
                )
            }
        }

        /**
         * Plots request.lineTrend as a filled line over a light background with five horizontal
         * grid lines at 0, 25, 50, 75 and 100 percent, or shows a message when there are no
         * points.
         */
        private fun drawSessionLineChart(
            canvas: Canvas,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
        ) {
            val points = request.lineTrend
            if (points.isEmpty()) {
                canvas.drawText(
                    "داده‌ای برای نمودار روند موجود نیست",
                    left + width / 2f,
                    top + height / 2f,
                    textPaint(regular, 9f, Color.parseColor("#90A4AE"), Paint.Align.CENTER),
                )
                return
            }
            val bg = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#F5F7FA")
            }
            canvas.drawRoundRect(RectF(left, top, left + width, top + height), 6f, 6f, bg)

            val padding = 14f
            val chartLeft = left + padding
            val chartRight = left + width - padding
            val chartTop = top + padding
            // Leaves 24 points below the plot for the session labels drawn at chartBottom + 14; in
            // the 88-point area the plot is 50 points high.
            val chartBottom = top + height - 24f
            val chartWidth = chartRight - chartLeft
            val chartHeight = chartBottom - chartTop

            val gridPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#E0E0E0")
                strokeWidth = 1f
            }
            for (i in 0..4) {
                val y = chartTop + (chartHeight * i / 4f)
                canvas.drawLine(chartLeft, y, chartRight, y, gridPaint)
            }

            val path = android.graphics.Path()
            val fillPath = android.graphics.Path()
            // Points are spaced evenly across the plot width, so 5 points over 507 points fall
            // 126.75 apart; a single point goes in the middle.
            points.forEachIndexed { index, (label, value) ->
                val x = if (points.size == 1) {
                    (chartLeft + chartRight) / 2f
                } else {
                    chartLeft + (chartWidth * index / (points.size - 1).coerceAtLeast(1))
                }
                // Values are clamped to 0..100 for position but labelled with their own truncated
                // value.
                val y = chartBottom - (chartHeight * (value.coerceIn(0f, 100f) / 100f))
                // fillPath starts on the baseline under the first point and rises to it. After
                // following every point and dropping back to the baseline at the right end, it
                // closes into the area under the line.
                if (index == 0) {
                    path.moveTo(x, y)
                    fillPath.moveTo(x, chartBottom)
                    fillPath.lineTo(x, y)
                } else {
                    path.lineTo(x, y)
                    fillPath.lineTo(x, y)
                }
                canvas.drawCircle(x, y, 3f, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor(NAVY_HEADER)
                })
                canvas.drawText(
                    "${value.toInt()}%",
                    x,
                    y - 6f,
                    textPaint(regular, 6.5f, Color.parseColor(NAVY_HEADER), Paint.Align.CENTER),
                )
                canvas.drawText(
                    label,
                    x,
                    chartBottom + 14f,
                    textPaint(regular, 6f, Color.parseColor("#78909C"), Paint.Align.CENTER),
                )
            }
            // With one point the fill closes back at the same x, giving a vertical line with no
            // area.
            fillPath.lineTo(
                if (points.size == 1) (chartLeft + chartRight) / 2f else chartRight,
                chartBottom,
            )
            fillPath.close()
            // The translucent fill is drawn before the 2-point line so the line stays on top of
            // it.
            canvas.drawPath(
                fillPath,
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#331A237E")
                },
            )
            canvas.drawPath(
                path,
                android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor(NAVY_HEADER)
                    style = android.graphics.Paint.Style.STROKE
                    strokeWidth = 2f
                },
            )
        }

        // Columns are laid out right to left, starting at the right margin.
        private fun drawTableHeader(canvas: Canvas, y: Float): Float {
            // Each column ends where the previous one began. With the computed widths, the
            // row-number column runs from 575 down to about 529.4.
            var right = PAGE_WIDTH - MARGIN
            for (i in tableHeaders.indices) {
                val colWidth = colWidths[i]
                val cellLeft = right - colWidth
                val cellRight = right
                val rect = RectF(cellLeft, y, cellRight, y + headerRowHeight)
                canvas.drawRect(
                    rect,
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.parseColor(NAVY_HEADER)
                    },
                )
                PdfTextLayout.drawTableCell(
                    canvas = canvas,
                    text = tableHeaders[i],
                    left = cellLeft,
                    top = y,
                    width = colWidth,
                    height = headerRowHeight,
                    paint = textPaint(bold, 8f, Color.WHITE, Paint.Align.CENTER),
                    hPadding = 7f,
                )
                right = cellLeft
            }
            return y + headerRowHeight
        }

        /**
         * Draws one table row at y with the given height; each cell is filled, outlined in light
         * grey, then given its text. row must not hold more entries than colWidths, since each
         * width is looked up by the same index.
         */
        private fun drawTableRow(
            canvas: Canvas,
            y: Float,
            row: List<String>,
            rowHeight: Float,
            alt: Boolean,
        ) {
            val bgColor = if (alt) Color.parseColor(ROW_ALT) else Color.WHITE
            var right = PAGE_WIDTH - MARGIN
            for (i in row.indices) {
                val colWidth = colWidths[i]
                val cellLeft = right - colWidth
                val cellRight = right
                val rect = RectF(cellLeft, y, cellRight, y + rowHeight)
                canvas.drawRect(
                    rect,
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply { color = bgColor },
                )
                canvas.drawRect(
                    RectF(cellLeft, y, cellRight, y + rowHeight),
                    android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.parseColor("#CFD8DC")
                        style = android.graphics.Paint.Style.STROKE
                        strokeWidth = 0.8f
                    },
                )
                PdfTextLayout.drawTableCell(
                    canvas = canvas,
                    text = row[i],
                    left = cellLeft,
                    top = y,
                    width = colWidth,
                    height = rowHeight,
                    paint = cellPaint(),
                    hPadding = 7f,
                )
                right = cellLeft
            }
        }

        /**
         * Returns a new TextPaint on each call. drawTablePages measures rows with it and
         * drawTableRow draws with it, so this single definition keeps measured and drawn text the
         * same size.
         */
        private fun cellPaint(): TextPaint =
            textPaint(regular, 8.5f, Color.parseColor("#263238"), Paint.Align.CENTER)

        /**
         * Every text paint is anti-aliased. The alignment decides whether the x passed to drawText
         * is the left end, the centre or the right end of the text.
         */
        private fun textPaint(typeface: Typeface, size: Float, color: Int, align: Paint.Align): TextPaint =
            TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
                textAlign = align
            }
    }
}
