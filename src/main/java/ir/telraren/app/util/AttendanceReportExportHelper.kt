/*
 * Builds one tall attendance report image from an AttendanceReportExportRequest, saves it as a PDF
 * or PNG in the app cache and returns a content Uri for the file. Both exports go through
 * renderBitmap, which loads the fonts, asks a Renderer for the total height and then lets it draw
 * onto the canvas from HighQualityExport.renderScaled. Renderer stacks its sections top to bottom:
 * header, percent bars, count bars, trend line, an optional special-days section and the student
 * table. Each drawing method takes a top y and returns the y below it. measureHeight adds up the
 * same section heights, so resizing a section means changing both.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.attendance.StudentAttendanceStat
import java.io.File

/** Renders the Persian attendance report and exports it as PDF or PNG. */
object AttendanceReportExportHelper {
    /**
     * Page geometry in canvas units: CONTENT_WIDTH is 794 - 2 × 22 = 750. The table columns and
     * the card titles are laid out inside it.
     */
    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    private const val CONTENT_WIDTH = PAGE_WIDTH - (2 * MARGIN)

    /**
     * Palette kept as hex strings and parsed with Color.parseColor each time they are used,
     * through paint() or directly.
     */
    private const val NAVY = "#0D2137"
    private const val NAVY_DEEP = "#071525"
    private const val GOLD = "#C9A227"
    private const val BODY_BG = "#EEF2F6"
    private const val CARD_BG = "#FFFFFF"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"

    /**
     * Status colours shared by the percent bars and the count bars; presentColor also strokes the
     * trend line and its dots.
     */
    private val presentColor = Color.parseColor("#2E7D32")
    private val excusedColor = Color.parseColor("#FFA000")
    private val unexcusedColor = Color.parseColor("#C62828")
    private val lateColor = Color.parseColor("#7B1FA2")
    private val earlyColor = Color.parseColor("#00838F")

    /**
     * runCatching turns any exception from rendering, writing or the FileProvider lookup into
     * Result.failure. The bitmap is recycled only after the writer has finished with it.
     */
    fun exportPdf(context: Context, request: AttendanceReportExportRequest): Result<Uri> =
        runCatching {
            val bitmap = renderBitmap(context, request)
            val file = createExportFile(context, fileBaseName(request), "pdf")
            HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
            bitmap.recycle()
            uriForFile(context, file)
        }

    fun exportImage(context: Context, request: AttendanceReportExportRequest): Result<Uri> =
        runCatching {
            val bitmap = renderBitmap(context, request)
            val file = createExportFile(context, fileBaseName(request), "png")
            HighQualityExport.writePng(bitmap, file)
            bitmap.recycle()
            uriForFile(context, file)
        }

    /**
     * Medium falls back to regular, which may itself be Typeface.DEFAULT, while bold falls back to
     * DEFAULT_BOLD. The Renderer is measured before renderScaled is called, so the bitmap is
     * created at its final height.
     */
    private fun renderBitmap(context: Context, request: AttendanceReportExportRequest): Bitmap {
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = Renderer(context, request, regular, medium, bold)
        val height = renderer.measureHeight()
        return HighQualityExport.renderScaled(PAGE_WIDTH, height) { canvas -> renderer.draw(canvas) }
    }

    private fun fileBaseName(request: AttendanceReportExportRequest): String =
        "گزارش-حضور-${request.rangeLabel}"

    /**
     * Each run of characters that is not an ASCII word character, an Arabic-block letter or a
     * hyphen becomes one "-", and hyphens at either end are trimmed. For example, a range label of
     * "week 3" becomes "week-3". A name that ends up blank is replaced by the fallback. The
     * millisecond suffix gives every export its own file under cacheDir/exports.
     */
    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val exportDir = File(context.cacheDir, "exports").apply { mkdirs() }
        val safeName = fileName.replace(Regex("""[^\w\u0600-\u06FF\-]+"""), "-").trim('-')
            .ifBlank { "attendance-report" }
        return File(exportDir, "$safeName-${System.currentTimeMillis()}.$extension")
    }

    /**
     * The authority must match a FileProvider declared in the manifest whose paths cover
     * cacheDir/exports. Otherwise getUriForFile throws, and the export returns a failure.
     */
    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /**
     * Holds the request and fonts for a single render. Call measureHeight first to size the
     * bitmap, then draw onto it.
     */
    private class Renderer(
        private val context: Context,
        private val request: AttendanceReportExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        // Fixed section heights and spacing. The draw methods fill exactly these heights, and
        // measureHeight sums them in the same order.
        private val headerH = ReportExportHeader.HEIGHT
        private val percentH = 214f
        private val countH = 214f
        private val lineH = 208f
        private val tableHeaderH = 38f
        private val tableRowH = 32f
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f

        // Sorted once at construction, so measureHeight and drawStudentTable see the same row
        // count. A blank lastName or firstName is filled in from the full name through
        // PersianNameSort, and the pair is then compared last name first.
        private val sortedStudents: List<StudentAttendanceStat> = request.studentStats
            .sortedWith { a, b ->
                val aLast = a.lastName.ifBlank { ir.telraren.app.util.PersianNameSort.lastNameOf(a.name) }
                val aFirst = a.firstName.ifBlank { ir.telraren.app.util.PersianNameSort.firstNameOf(a.name) }
                val bLast = b.lastName.ifBlank { ir.telraren.app.util.PersianNameSort.lastNameOf(b.name) }
                val bFirst = b.firstName.ifBlank { ir.telraren.app.util.PersianNameSort.firstNameOf(b.name) }
                ir.telraren.app.util.PersianNameSort.compareLastThenFirst(aLast, aFirst, bLast, bFirst)
            }

        // With no special-days height and 10 students, tableCardH = 38 + 36 + 320 + 12 = 406, and
        // the total is 1130 + headerH. The result is never less than 842 (PAGE_WIDTH + 48), so a
        // short report still gets a tall page.
        fun measureHeight(): Int {
            val tableCardH = tableHeaderH + 36f + (sortedStudents.size * tableRowH) + 12f
            val specialH = ClassDayEventExportSection.height(request.specialDays)
            // The gap after the special-days section is counted only when it has height, matching
            // draw, which adds a gap only when the section moved y.
            val specialGap = if (specialH > 0f) gap else 0f
            val total = topPad + headerH + gap + percentH + gap + countH + gap + lineH + gap + specialH +
                specialGap + tableCardH + bottomPad
            return total.toInt().coerceAtLeast(PAGE_WIDTH + 48)
        }

        // The order of steps must match measureHeight. Each section returns its bottom y, and a
        // gap of 12 is added between sections.
        fun draw(canvas: Canvas) {
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            y = drawHeader(canvas, y)
            y += gap
            y = drawPercentBars(canvas, y)
            y += gap
            y = drawCountBars(canvas, y)
            y += gap
            y = drawLineCard(canvas, y)
            y += gap
            val afterSpecial = ClassDayEventExportSection.draw(
                canvas, request.specialDays, y, PAGE_WIDTH, MARGIN, medium, bold,
            )
            // When the section draws nothing, it returns y unchanged, so no extra gap is added
            // before the table.
            if (afterSpecial > y) y = afterSpecial + gap
            drawStudentTable(canvas, y)
        }

        private fun drawHeader(canvas: Canvas, top: Float): Float =
            ReportExportHeader.draw(
                canvas,
                context,
                ReportHeaderInfo(
                    title = "گزارش حضور و غیاب",
                    subtitle = request.reportSubtitle,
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
                    personRoleLabel = request.personRoleLabel,
                    personName = request.personName,
                    extraMeta = request.extraMeta,
                    statsCaption = request.statsCaption,
                ),
                PAGE_WIDTH,
                MARGIN,
                regular,
                medium,
                bold,
                top,
            )

        // The labels carry the percent text after a newline, and drawBarRow flattens it to a
        // space. Bar lengths come from percentValue on a fixed scale of 100, so each bar shows its
        // share of the whole chart height.
        private fun drawPercentBars(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, percentH, "نمودار میله\u200cای درصدی")
            val bars = listOf(
                Triple("حاضر\n${request.presentPercent}", percentValue(request.presentPercent), presentColor),
                Triple("غایب موجه\n${request.excusedPercent}", percentValue(request.excusedPercent), excusedColor),
                Triple("غایب غیرموجه\n${request.unexcusedPercent}", percentValue(request.unexcusedPercent), unexcusedColor),
                Triple("تاخیر\n${request.latePercent}", percentValue(request.latePercent), lateColor),
                Triple("خروج زودهنگام\n${request.earlyLeavePercent}", percentValue(request.earlyLeavePercent), earlyColor),
            )
            // The bar area starts 42 below the card top, clear of the 30-high title strip, and is
            // 214 - 58 = 156 high.
            drawBarRow(canvas, top + 42f, percentH - 58f, bars, { "${fa(it)}٪" }, 100)
            return top + percentH
        }

        // Without scaleMax, drawBarRow scales to the largest count, so the tallest bar fills the
        // whole bar area.
        private fun drawCountBars(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, countH, "نمودار میله\u200cای تعداد")
            val bars = listOf(
                Triple("حاضر", request.presentCount, presentColor),
                Triple("غایب موجه", request.excusedCount, excusedColor),
                Triple("غایب غیرموجه", request.unexcusedCount, unexcusedColor),
                Triple("تاخیر", request.lateCount, lateColor),
                Triple("خروج زودهنگام", request.earlyLeaveCount, earlyColor),
            )
            drawBarRow(canvas, top + 42f, countH - 58f, bars, { fa(it) })
            return top + countH
        }

        // The plot spans x 40 to 754. Points run from x 68 to 744, leaving room for the value
        // labels on the left. Vertically the plot runs from top + 48 to top + 172, and the day
        // labels sit below that.
        private fun drawLineCard(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, lineH, request.lineChartTitle)
            val chartLeft = MARGIN + 18f
            val chartRight = PAGE_WIDTH - MARGIN - 18f
            val chartTop = top + 48f
            val chartBottom = top + lineH - 36f
            canvas.drawRoundRect(
                RectF(chartLeft, chartTop, chartRight, chartBottom + 18f),
                8f,
                8f,
                paint("#F7F9FC"),
            )
            val points = request.presentCountTrend
            // With no points, the chart shows a centred message and the section still takes its
            // full lineH.
            if (points.isEmpty()) {
                canvas.drawText(
                    "داده\u200cای برای بازه انتخاب\u200cشده وجود ندارد",
                    (chartLeft + chartRight) / 2f,
                    (chartTop + chartBottom) / 2f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return top + lineH
            }

            // An explicit lineChartMax is used as given. Otherwise the largest value is used,
            // raised to at least 1 so the division below has a non-zero divisor.
            val maxY = (request.lineChartMax ?: points.maxOf { it.second }.coerceAtLeast(1f)).toFloat()
            val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#E0E6ED")
                strokeWidth = 1f
            }
            // Four grid lines at quarter heights, each labelled with maxY × k / 4 truncated to
            // Int. For maxY 30, the labels are 7, 15, 22 and 30.
            repeat(4) { index ->
                val y = chartBottom - ((chartBottom - chartTop) * (index + 1) / 4f)
                canvas.drawLine(chartLeft + 28f, y, chartRight - 10f, y, gridPaint)
                val value = ((maxY * (index + 1)) / 4f).toInt()
                canvas.drawText(
                    fa(value),
                    chartLeft + 6f,
                    y + 4f,
                    textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.LEFT),
                )
            }

            val linePath = Path()
            val fillPath = Path()
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = presentColor
                style = Paint.Style.STROKE
                strokeWidth = 2.6f
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
            }

            points.forEachIndexed { index, (label, value) ->
                val x = if (points.size == 1) {
                    (chartLeft + 28f + chartRight - 10f) / 2f
                } else {
                    // Points are evenly spaced over 676 units. With 5 points they land 169 apart,
                    // at 68, 237, 406, 575 and 744. A single point is centred at 406.
                    chartLeft + 28f + ((chartRight - chartLeft - 38f) * index / maxOf(1, points.size - 1))
                }
                // Negative values are drawn on the baseline. A value above an explicit
                // lineChartMax would plot above chartTop.
                val y = chartBottom - ((value.coerceAtLeast(0f) / maxY) * (chartBottom - chartTop))
                if (index == 0) {
                    linePath.moveTo(x, y)
                    // The fill polygon starts on the baseline below the first point, follows the
                    // line, and is closed back down to the baseline on the right.
                    fillPath.moveTo(x, chartBottom)
                    fillPath.lineTo(x, y)
                } else {
                    linePath.lineTo(x, y)
                    fillPath.lineTo(x, y)
                }
                canvas.drawCircle(x, y, 3.6f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = presentColor })
                // Up to 12 points, every day is labelled. Beyond that, only every step-th point
                // and the last one get a label. For 20 points, step is 2, so even indices and
                // index 19 are labelled.
                val step = (points.size / 8).coerceAtLeast(1)
                if (points.size <= 12 || index % step == 0 || index == points.lastIndex) {
                    canvas.drawText(
                        label,
                        x,
                        chartBottom + 14f,
                        textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                    )
                }
            }
            fillPath.lineTo(
                if (points.size == 1) (chartLeft + 28f + chartRight - 10f) / 2f else chartRight - 10f,
                chartBottom,
            )
            fillPath.close()
            // The fill uses the same green as presentColor with a 0x33 alpha, drawn before the
            // line so the stroke stays on top.
            canvas.drawPath(fillPath, paint("#332E7D32"))
            canvas.drawPath(linePath, linePaint)
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                "محور افقی: روز   |   محور عمودی: تعداد حاضر",
                chartRight,
                top + lineH - 10f,
                CONTENT_WIDTH - 24f,
                textPaint(regular, 9f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
            )
            return top + lineH
        }

        // The card height uses the same formula as measureHeight. The header row sits at top + 36,
        // below the title strip.
        private fun drawStudentTable(canvas: Canvas, top: Float) {
            val headers = listOf(
                "ردیف",
                "نام و نام خانوادگی",
                "حضور",
                "غیبت غیرموجه",
                "غیبت موجه",
                "تاخیر",
                "خروج زودهنگام",
            )

            // Weighted widths — RTL layout fills CONTENT_WIDTH [MARGIN → MARGIN+CONTENT_WIDTH]
            // right-to-left.  Column 1 (ردیف) is rightmost, column 7 is leftmost.
            val colWeights = floatArrayOf(
                0.55f, // ردیف
                2.15f, // نام و نام خانوادگی
                0.70f, // حضور
                1.15f, // غیبت غیرموجه
                1.00f, // غیبت موجه
                0.70f, // تاخیر
                1.25f, // خروج زودهنگام
            )
            // The weights add up to 7.5, so each weight unit is 750 / 7.5 = 100 wide. That gives
            // 55, 215, 70, 115, 100, 70 and 125.
            val colTotalW = colWeights.sum()
            val colWidths = colWeights.map { it * CONTENT_WIDTH / colTotalW }

            val cardHeight = tableHeaderH + 36f + (sortedStudents.size * tableRowH) + 12f
            drawCard(canvas, top, cardHeight, "فهرست دانش\u200cآموزان به ترتیب الفبا")
            val headerY = top + 36f
            drawTableRow(canvas, headerY, headers, colWidths, tableHeaderH, header = true)

            var y = headerY + tableHeaderH
            // With no students, only the header row and a centred message are drawn.
            if (sortedStudents.isEmpty()) {
                canvas.drawText(
                    "دانش\u200cآموزی برای نمایش وجود ندارد",
                    PAGE_WIDTH / 2f,
                    y + 22f,
                    textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return
            }

            sortedStudents.forEachIndexed { index, stat ->
                val alt = index % 2 == 1
                // The name is shown last name first. If both parts are blank, the full name field
                // is used instead.
                val fullName = listOf(stat.lastName, stat.firstName)
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { stat.name }
                // The cell order must follow headers, where unexcused comes before excused. This
                // differs from the order of the bar charts.
                val cells = listOf(
                    fa(index + 1),
                    fullName,
                    fa(stat.present),
                    fa(stat.unexcused),
                    fa(stat.excused),
                    fa(stat.late),
                    fa(stat.earlyLeave),
                )
                drawTableRow(canvas, y, cells, colWidths, tableRowH, false, alt)
                y += tableRowH
            }
        }

        private fun drawTableRow(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            widths: List<Float>,
            height: Float,
            header: Boolean,
            alt: Boolean = false,
        ) {
            // Cells are laid out leftwards from the right content edge.
            var x = MARGIN + CONTENT_WIDTH
            // Starting at 772 (the right content edge), the first cell takes 717–772 with the 55
            // width. Each later cell ends where the previous one began. cells must not outnumber
            // widths, or widths[index] throws.
            val fill = when {
                header -> Color.parseColor(NAVY)
                alt -> Color.parseColor("#F5F7FA")
                else -> Color.WHITE
            }
            val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                style = Paint.Style.STROKE
                strokeWidth = 0.8f
            }
            val textPaint = if (header) {
                textPaint(bold, 8.5f, Color.WHITE, Paint.Align.CENTER)
            } else {
                textPaint(medium, 9f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER)
            }
            cells.forEachIndexed { index, text ->
                val width = widths[index]
                val right = x
                val left = x - width
                // The fill is drawn first and the border stroke second, over the same rectangle,
                // so the grid lines stay visible on coloured rows.
                canvas.drawRect(
                    RectF(left, y, right, y + height),
                    Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fill },
                )
                canvas.drawRect(
                    RectF(left, y, right, y + height),
                    gridPaint,
                )
                PdfTextLayout.drawTableCell(
                    canvas, text, left, y, width, height, textPaint,
                    hPadding = 7f,
                )
                x = left
            }
        }

        private fun drawBarRow(
            canvas: Canvas,
            top: Float,
            height: Float,
            items: List<Triple<String, Int, Int>>,
            valueFormatter: (Int) -> String,
            scaleMax: Int? = null,
        ) {
            val cols = items.size
            // For 5 items, colW = (794 - 44 - 36 - 4 × 8) / 5 = 136.4. Columns start at 40 and are
            // 144.4 apart, so the last one ends at 754.
            val colW = (PAGE_WIDTH - 2 * MARGIN - 36f - ((cols - 1) * 8f)) / cols
            val barTop = top + 10f
            val barBottom = top + height - 36f
            // The count of 1 as a floor keeps an all-zero set from dividing by zero.
            val maxVal = (scaleMax ?: items.maxOf { it.second }).coerceAtLeast(1)

            items.forEachIndexed { index, (label, value, color) ->
                val left = MARGIN + 18f + (index * (colW + 8f))
                // Bars span at most 110 units (barTop top + 10 to barBottom top + height - 36). A
                // value of 45 on scale 100 gives 49.5, and a zero value gets a 4-unit stub so its
                // colour still shows.
                val barH = if (value <= 0) 4f else ((barBottom - barTop) * (value.toFloat() / maxVal))
                val barRect = RectF(left + 6f, barBottom - barH, left + colW - 6f, barBottom)
                canvas.drawRoundRect(barRect, 8f, 8f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
                canvas.drawText(
                    valueFormatter(value),
                    left + colW / 2f,
                    barBottom - barH - 8f,
                    textPaint(bold, 11f, color, Paint.Align.CENTER),
                )
                PdfTextLayout.drawTableCell(
                    canvas,
                    label.replace("\n", " "),
                    left,
                    barBottom + 2f,
                    colW,
                    32f,
                    textPaint(medium, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER),
                    hPadding = 7f,
                )
            }
        }

        // The title strip is a rounded rectangle 30 high. The plain rectangle from 16 to 30 covers
        // its lower rounded corners, so only the top corners stay rounded and match the card.
        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val right = PAGE_WIDTH - MARGIN
            canvas.drawRoundRect(RectF(MARGIN, top, right, top + height), 14f, 14f, paint(CARD_BG))
            canvas.drawRoundRect(RectF(MARGIN, top, right, top + 30f), 14f, 14f, paint(NAVY))
            canvas.drawRect(RectF(MARGIN, top + 16f, right, top + 30f), paint(NAVY))
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                title,
                right - 14f,
                top + 20f,
                right - MARGIN - 28f,
                textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT),
            )
        }

        // After toLatinDigits, only the digit characters are kept and parsed. For example, "85%"
        // gives 85, and text with no digits gives 0.
        private fun percentValue(persianPercent: String): Int =
            PersianDateFormatter.toLatinDigits(persianPercent)
                .filter { it.isDigit() }
                .toIntOrNull()
                ?: 0

        private fun paint(hex: String): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(hex) }

        // Returns a new TextPaint on each call, so callers can't change one another's paint
        // settings.
        private fun textPaint(
            typeface: Typeface,
            size: Float,
            color: Int,
            align: Paint.Align,
        ): TextPaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
                textAlign = align
            }

        private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)

        private fun dash(value: String): String = value.ifBlank { "—" }
    }
}
