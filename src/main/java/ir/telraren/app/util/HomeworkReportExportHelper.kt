/*
 * Draws a one-class homework status report onto a single tall bitmap, then saves it in the app
 * cache as a paginated PDF or a PNG and returns a content URI for it. Both export functions go
 * through renderBitmap, which loads three typefaces with fallbacks and hands a Renderer to
 * HighQualityExport.renderScaled. The Renderer first reports its total height through
 * measureHeight and then paints the header, donut chart, bar chart and student table from top to
 * bottom in draw. The canvas size is fixed before drawing starts, so measureHeight and draw must
 * add up the same section heights and gaps.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import java.io.File

object HomeworkReportExportHelper {

    /**
     * The horizontal layout is symmetric: 22 + 750 + 22 = 794, so every card spans the full width
     * between equal margins.
     */
    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    private const val CONTENT_WIDTH = 750f

    /**
     * These are kept as hex strings and parsed at each use. The five status colors below are
     * parsed once and shared by the donut, its legend and the bars.
     */
    private const val NAVY = "#0D2137"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"
    private const val BODY_BG = "#EEF2F6"
    private const val CARD_BG = "#FFFFFF"

    private val doneColor = Color.parseColor("#2E7D32")
    private val partialColor = Color.parseColor("#F57F17")
    private val notDoneColor = Color.parseColor("#C62828")
    private val noEffectColor = Color.parseColor("#00897B")
    private val unreviewedColor = Color.parseColor("#78909C")

    /**
     * runCatching turns any failure in rendering, file creation, writing or URI lookup into
     * Result.failure. The bitmap is recycled only after the writer has finished reading it.
     */
    fun exportPdf(context: Context, request: HomeworkReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        // The range label becomes part of the file name, and createExportFile sanitizes it before
        // use.
        val file = createExportFile(context, "گزارش-تکالیف-${request.rangeLabel}", "pdf")
        HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    /**
     * Uses the same rendering as exportPdf, but writes one PNG with no page splitting.
     */
    fun exportImage(context: Context, request: HomeworkReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, "گزارش-تکالیف-${request.rangeLabel}", "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    private fun renderBitmap(context: Context, request: HomeworkReportExportRequest): Bitmap {
        // If the medium font fails to load it falls back to the regular typeface, which may itself
        // be the system default.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = Renderer(context, request, regular, medium, bold)
        // The height from measureHeight fixes the canvas size before draw runs, so anything drawn
        // below that height would be cut off.
        return HighQualityExport.renderScaled(PAGE_WIDTH, renderer.measureHeight()) { canvas ->
            renderer.draw(canvas)
        }
    }

    private class Renderer(
        private val context: Context,
        private val request: HomeworkReportExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        /**
         * These are fixed section heights and spacings in page units, shared by measureHeight and
         * the draw methods.
         */
        private val headerH = ReportExportHeader.HEIGHT
        private val donutH = 236f
        private val barsH = 214f
        private val tableHeaderH = 38f
        private val tableRowH = 32f
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f

        /**
         * The students are sorted once, by last name and then first name, so measureHeight and
         * drawTable count and list exactly the same rows.
         */
        private val sortedStudents = request.studentStats.sortedWith { a, b ->
            PersianNameSort.compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)
        }

        /**
         * Adds the top padding, each section plus its gap, and the bottom padding. For example,
         * with 3 students the table takes 38 + 36 + 3×32 + 12 = 182.
         */
        fun measureHeight(): Int {
            var y = topPad
            y += headerH + gap
            y += donutH + gap
            y += barsH + gap
            // Same table height formula as in drawTable: header band 36, column header row, one
            // row per student (at least one, for the empty-list message), and 12 below.
            y += tableHeaderH + 36f + sortedStudents.size.coerceAtLeast(1) * tableRowH + 12f
            y += bottomPad
            // toInt drops any fraction, and short reports are padded up to a minimum height of
            // 842.
            return y.toInt().coerceAtLeast(842)
        }

        /**
         * Each section returns its bottom y, and the same 12-unit gap is added between sections,
         * mirroring the sum in measureHeight.
         */
        fun draw(canvas: Canvas) {
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            // measureHeight reserves ReportExportHeader.HEIGHT for this block, while draw
            // continues from whatever y the header call returns.
            y = ReportExportHeader.draw(
                canvas,
                context,
                ReportHeaderInfo(
                    title = "گزارش تکالیف",
                    subtitle = "وضعیت انجام تکالیف دانش‌آموزان کلاس",
                    teacherName = request.teacherName,
                    schoolName = request.schoolName,
                    gradeName = request.gradeName,
                    className = request.className,
                    academicYear = request.academicYear,
                    studentCount = request.studentCount,
                    rangeLabel = request.rangeLabel,
                    reportDate = request.reportDate,
                    generatedAt = request.generatedAt,
                    teacherPhotoUri = request.teacherPhotoUri,
                ),
                PAGE_WIDTH,
                MARGIN,
                regular,
                medium,
                bold,
                y,
            )
            y += gap

            y = drawDonut(canvas, y)
            y += gap
            y = drawBars(canvas, y)
            y += gap
            drawTable(canvas, y)
        }

        private fun drawDonut(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, donutH, "نمودار دایره‌ای وضعیت دانش‌آموزان")
            // The total is at least 1, so the divisions below cannot fail. When every count is
            // zero no slice is drawn and every legend row shows 0%.
            val total = listOf(
                request.doneStudents,
                request.partialStudents,
                request.notDoneStudents,
                request.noEffectStudents,
                request.unreviewedStudents,
            ).sum().coerceAtLeast(1)

            // The ring sits on the left side of the card, and the legend occupies roughly x 457 to
            // 754 on the right.
            val cx = 262f
            // The ring is centered in the area below the title band: donutH − 48 = 188, so cy =
            // top + 130 and the radius is min(135, 188×0.42) ≈ 79.
            val cy = top + 36f + (donutH - 48f) / 2f
            val radius = minOf(135f, (donutH - 48f) * 0.42f)
            val segments = listOf(
                Triple("انجام‌شده", request.doneStudents, doneColor),
                Triple("ناقص", request.partialStudents, partialColor),
                Triple("انجام‌نشده", request.notDoneStudents, notDoneColor),
                Triple("بدون تاثیر", request.noEffectStudents, noEffectColor),
                Triple("بررسی‌نشده", request.unreviewedStudents, unreviewedColor),
            )

            // On an Android canvas, −90° points straight up and positive sweeps run clockwise, so
            // slices start at twelve o'clock.
            var start = -90f
            segments.forEach { (_, count, color) ->
                if (count <= 0) return@forEach
                // For example, 3 of 12 students gives a 90° sweep.
                val sweep = count.toFloat() / total * 360f
                val rect = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
                canvas.drawArc(rect, start, sweep, true, filled(color))
                val mid = Math.toRadians((start + sweep / 2).toDouble())
                // Integer division truncates the percentage, e.g. 1 of 3 gives 33, so the slice
                // labels can add up to less than 100.
                val pct = count * 100 / total
                // Labels appear only on slices of at least 8%. Each label sits along the slice's
                // middle angle at 0.62 of the radius, inside the visible ring.
                if (pct >= 8) {
                    val tx = (cx + Math.cos(mid) * radius * 0.62f).toFloat()
                    val ty = (cy + Math.sin(mid) * radius * 0.62f).toFloat()
                    canvas.drawText(
                        formatPersianDigits(pct) + "٪",
                        tx,
                        ty + 4f,
                        textPaint(bold, 10f, Color.WHITE, android.graphics.Paint.Align.CENTER),
                    )
                }
                start += sweep
            }
            // This white disc of 0.52 radius covers the center of the pie, turning it into a ring
            // that still fits the 0.62-radius labels.
            canvas.drawCircle(cx, cy, radius * 0.52f, filled(Color.parseColor("#FFFFFF")))
            canvas.drawText(
                "۱۰۰٪",
                cx,
                cy + 6f,
                textPaint(bold, 14f, Color.parseColor(NAVY), android.graphics.Paint.Align.CENTER),
            )

            // Legend rows start at top + 58 and are 32 apart, so the fifth row lands at top + 186,
            // inside the 236-high card. Unlike the slices, zero-count statuses still get a row.
            var ly = top + 58f
            segments.forEach { (label, count, color) ->
                val pct = count * 100 / total
                val square = RectF(457f, ly - 8f, 471f, ly + 6f)
                canvas.drawRoundRect(square, 3f, 3f, filled(color))
                    // The text is right-aligned at x 754 and limited to 285 units wide.
                    PdfTextLayout.drawSingleLineRtl(
                        canvas,
                    "$label  ${formatPersianDigits(count)} نفر  (${formatPersianDigits(pct)}٪)",
                    754f,
                    ly,
                    285f,
                    textPaint(medium, 12f, Color.parseColor(TEXT_BODY), android.graphics.Paint.Align.RIGHT),
                )
                ly += 32f
            }
            return top + donutH
        }

        private fun drawBars(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, barsH, "نمودار میله‌ای تعداد دانش‌آموزان")
            val groups = listOf(
                Triple("انجام‌شده", request.doneStudents, doneColor),
                Triple("ناقص", request.partialStudents, partialColor),
                Triple("انجام‌نشده", request.notDoneStudents, notDoneColor),
                Triple("بدون تاثیر", request.noEffectStudents, noEffectColor),
                Triple("بررسی‌نشده آموزگار", request.unreviewedStudents, unreviewedColor),
            )
            // With five groups the bar width is (750 − 36 − 40) / 5 = 134.8.
            val barW = (CONTENT_WIDTH - 36f - (groups.size - 1) * 10f) / groups.size
            // The plot area runs from top + 50 to top + 174, so chartH is 124. The space below it
            // holds the labels.
            val chartTop = top + 50f
            val chartBottom = top + barsH - 40f
            val chartH = chartBottom - chartTop
            // The largest count fills the full chart height, and coercing to at least 1 avoids
            // division by zero when every count is 0.
            val maxVal = groups.maxOf { it.second }.coerceAtLeast(1)

            groups.forEachIndexed { i, (label, count, color) ->
                val left = MARGIN + 18f + i * (barW + 10f)
                // A zero count still draws a 4-unit stub so that its colored bar stays visible.
                val barH = if (count <= 0) 4f else count.toFloat() / maxVal * chartH
                val bottom = chartBottom
                val top2 = bottom - barH
                // Each bar is inset 8 units on both sides of its slot.
                val rect = RectF(left + 8f, top2, left + barW - 8f, bottom)
                canvas.drawRoundRect(rect, 8f, 8f, filled(color))
                canvas.drawText(
                    formatPersianDigits(count),
                    left + barW / 2,
                    top2 - 8f,
                    textPaint(bold, 12f, color, android.graphics.Paint.Align.CENTER),
                )
                // The group label sits in a 32-high cell just under the baseline, as wide as the
                // slot.
                PdfTextLayout.drawTableCell(
                    canvas,
                    label,
                    left,
                    bottom + 2f,
                    barW,
                    32f,
                    textPaint(medium, 9.5f, Color.parseColor(TEXT_BODY), android.graphics.Paint.Align.CENTER),
                    2f,
                    7f,
                    true,
                )
            }
            return top + barsH
        }

        private fun drawTable(canvas: Canvas, top: Float) {
            val headers = listOf("ردیف", "نام", "انجام", "ناقص", "نشده", "بدون تاثیر", "بررسی‌نشده")
            // The ratios sum to 6.6, so the name column gets 750×1.9/6.6 ≈ 216 and the row-number
            // column gets about 57.
            val colRatios = floatArrayOf(0.5f, 1.9f, 0.75f, 0.7f, 0.7f, 1.0f, 1.05f)
            val sum = colRatios.sum()
            val widths = colRatios.map { CONTENT_WIDTH * it / sum }
            // This height must match the table term in measureHeight. An empty list still reserves
            // one row for the message.
            val height = tableHeaderH + 36f + sortedStudents.size.coerceAtLeast(1) * tableRowH + 12f
            drawCard(canvas, top, height, "فهرست دانش‌آموزان به ترتیب نام خانوادگی")
            // Rows start below the 36-unit title area of the card.
            var y = top + 36f
            drawRow(canvas, y, headers, widths, tableHeaderH, true)
            y += tableHeaderH

            // With no students, the message is centered in the one reserved row and no data rows
            // are drawn.
            if (sortedStudents.isEmpty()) {
                canvas.drawText(
                    "دانش‌آموزی برای نمایش وجود ندارد",
                    MARGIN + CONTENT_WIDTH / 2,
                    y + 22f,
                    textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), android.graphics.Paint.Align.CENTER),
                )
                return
            }

            // The name is last name then first name, skipping blank parts. If both are blank, the
            // student's fullName is shown instead.
            sortedStudents.forEachIndexed { index, st ->
                val fullName = listOf(st.lastName, st.firstName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { st.fullName }
                drawRow(
                    canvas,
                    y,
                    listOf(
                        formatPersianDigits(index + 1),
                        fullName,
                        formatPersianDigits(st.done),
                        formatPersianDigits(st.partial),
                        formatPersianDigits(st.notDone),
                        formatPersianDigits(st.noEffect),
                        formatPersianDigits(st.unreviewed),
                    ),
                    widths,
                    tableRowH,
                    false,
                    index % 2 == 1,
                )
                y += tableRowH
            }
        }

        private fun drawRow(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            widths: List<Float>,
            height: Float,
            header: Boolean,
            alt: Boolean = false,
        ) {
            val fill = when {
                header -> NAVY
                alt -> "#F5F7FA"
                else -> "#FFFFFF"
            }
            // A new stroke Paint is created for every row. It draws the cell borders after the
            // fills.
            val stroke = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                style = android.graphics.Paint.Style.STROKE
                strokeWidth = 0.8f
            }
            val paint = if (header) {
                textPaint(bold, 8.5f, Color.WHITE, android.graphics.Paint.Align.CENTER)
            } else {
                textPaint(medium, 9f, Color.parseColor(TEXT_BODY), android.graphics.Paint.Align.CENTER)
            }
            // Cells are placed from the right edge leftward, so the first cell, the row number, is
            // the rightmost column, matching right-to-left reading.
            var x = MARGIN + CONTENT_WIDTH
            cells.forEachIndexed { i, text ->
                val w = widths[i]
                x -= w
                val rect = RectF(x, y, x + w, y + height)
                // Fill first, then the border, so the fill does not cover the border line.
                canvas.drawRect(rect, filled(Color.parseColor(fill)))
                canvas.drawRect(rect, stroke)
                PdfTextLayout.drawTableCell(canvas, text, x, y, w, height, paint, 3f, 7f, true)
            }
        }

        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val card = RectF(MARGIN, top, MARGIN + CONTENT_WIDTH, top + height)
            canvas.drawRoundRect(card, 14f, 14f, filled(Color.parseColor(CARD_BG)))
            // The rounded navy band would round all four corners. The plain rectangle from top +
            // 16 to top + 30 squares off its lower corners, so only the card's top corners look
            // rounded.
            val head = RectF(MARGIN, top, MARGIN + CONTENT_WIDTH, top + 30f)
            canvas.drawRoundRect(head, 14f, 14f, filled(Color.parseColor(NAVY)))
            canvas.drawRect(MARGIN, top + 16f, MARGIN + CONTENT_WIDTH, top + 30f, filled(Color.parseColor(NAVY)))
        // The title is right-aligned 14 units in from the card's right edge, with a maximum width
        // that leaves 14 units on each side.
        PdfTextLayout.drawSingleLineRtl(
            canvas,
                title,
            MARGIN + CONTENT_WIDTH - 14f,
                top + 20f,
            CONTENT_WIDTH - 28f,
                textPaint(bold, 12f, Color.WHITE, android.graphics.Paint.Align.RIGHT),
        )
        }

        /**
         * A new anti-aliased TextPaint is built on every call. No paint is cached or shared
         * between draws.
         */
        private fun textPaint(
            typeface: Typeface,
            size: Float,
            color: Int,
            align: android.graphics.Paint.Align,
        ): TextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            textSize = size
            this.color = color
            textAlign = align
        }

        private fun formatPersianDigits(value: Int): String = PersianDateFormatter.toPersianDigits(value)
    }

    private fun filled(color: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private fun createExportFile(context: Context, baseName: String, extension: String): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters that are not \w, not in the Arabic block U+0600–U+06FF and not a
        // hyphen becomes a single hyphen, and hyphens at the ends are trimmed. For example, "a
        // b/c" becomes "a-b-c".
        val safe = baseName.replace(Regex("[^\\w\\u0600-\\u06FF\\-]+"), "-").trim('-')
        val nameBase = safe.ifBlank { "homework-report" }
        // The millisecond timestamp gives each export its own file name instead of overwriting the
        // previous one.
        return File(dir, "$nameBase-${System.currentTimeMillis()}.$extension")
    }

    /**
     * FileProvider.getUriForFile throws if the file is not under a path configured for this
     * authority. Inside the exporters' runCatching, that becomes a failed Result.
     */
    private fun uriForFile(context: Context, file: File): Uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        file,
    )
}
