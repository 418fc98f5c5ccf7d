/*
 * Builds a student's points-and-warnings report as one tall bitmap, then saves it as a paginated
 * PDF or a PNG under the app cache and returns a FileProvider content URI. Each export loads three
 * font weights and builds a Renderer. It asks the Renderer for the page height, has
 * HighQualityExport render at that size, and hands the bitmap to the matching writer. Renderer
 * measures and draws the same cards in the same order: header, totals, bar chart, line chart,
 * point list and warning list. Any exception from these steps comes back as a failed Result.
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
import java.io.File
import kotlin.math.max

object StudentGamificationExportHelper {
    /**
     * The bitmap width equals MARGIN + CONTENT_WIDTH + MARGIN (22 + 750 + 22 = 794), so every card
     * is centred with equal side margins.
     */
    private const val PAGE_WIDTH = 794

    private const val CONTENT_WIDTH = 750f
    private const val MARGIN = 22f

    private const val NAVY = "#0D2137"
    private const val CARD_BG = "#FFFFFF"
    private const val BODY_BG = "#EEF2F6"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"
    /**
     * These two parsed colours are shared by the totals boxes, the bar chart and the line chart,
     * so each series keeps one colour across all cards.
     */
    private val pointColor = Color.parseColor("#C9A227")
    private val warningColor = Color.parseColor("#E65100")

    /**
     * The bitmap is recycled only after the PDF writer has finished with it. The returned URI uses
     * the authority "<packageName>.fileprovider", which FileProvider resolves only if a provider
     * with that authority covers the cache "exports" folder.
     */
    fun exportPdf(context: Context, request: StudentGamificationExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val outputFile = createExportFile(context, fileBaseName(request), "pdf")
        HighQualityExport.writePdfFromBitmapPaginated(bitmap, outputFile)
        bitmap.recycle()
        uriForFile(context, outputFile)
    }

    fun exportImage(context: Context, request: StudentGamificationExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val outputFile = createExportFile(context, fileBaseName(request), "png")
        HighQualityExport.writePng(bitmap, outputFile)
        bitmap.recycle()
        uriForFile(context, outputFile)
    }

    /**
     * Each weight has a fallback. Medium falls back to whatever regular resolved to, and bold
     * falls back to Typeface.DEFAULT_BOLD.
     */
    private fun renderBitmap(context: Context, request: StudentGamificationExportRequest): Bitmap {
        val regular: Typeface = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium: Typeface = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold: Typeface = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = Renderer(context, request, regular, medium, bold)
        // The height is measured before drawing because the bitmap size is fixed when it is
        // created.
        return HighQualityExport.renderScaled(PAGE_WIDTH, renderer.measureHeight()) { canvas ->
            renderer.draw(canvas)
        }
    }

    private fun fileBaseName(request: StudentGamificationExportRequest): String =
        "گزارش-امتیاز-اخطار-${request.studentName}"

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val directory = File(context.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters that is not a word character, an Arabic-block character or a
        // hyphen collapses to one hyphen. Edge hyphens are then trimmed. For example,
        // "گزارش-امتیاز-اخطار-علی رضا" becomes "گزارش-امتیاز-اخطار-علی-رضا".
        val safeName = fileName.replace(Regex("[^\\w\\u0600-\\u06FF\\-]+"), "-").trim('-').ifBlank { "student-gamification" }
        // The millisecond timestamp suffix keeps repeated exports for the same student from
        // overwriting each other.
        return File(directory, "$safeName-${System.currentTimeMillis()}.$extension")
    }

    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /**
     * Renderer holds the fixed card heights used by both measureHeight and draw, so changing a
     * height here moves both together.
     */
    private class Renderer(
        private val context: Context,
        private val request: StudentGamificationExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        // Card heights and gaps are in bitmap pixels, the same coordinate space as PAGE_WIDTH.
        private val headerH = ReportExportHeader.HEIGHT
        private val totalsH = 92f
        private val barH = 208f
        private val lineH = 228f
        private val rowH = 46f
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f

        // The sum mirrors draw step by step. Take 2 point rows and no warnings: 16 + headerH + 12
        // + 92 + 12 + 208 + 12 + 228 + 12, then + 142 + 12 + 94 + 24, giving 864 + headerH. Any
        // total below 842 is raised to 842.
        fun measureHeight(): Int {
            var y = topPad + headerH + gap + totalsH + gap + barH + gap + lineH + gap
            y += listHeight(request.pointRows) + gap + listHeight(request.warningRows) + bottomPad
            return y.toInt().coerceAtLeast(842)
        }

        // Each step returns the bottom y of what it drew, and the next card starts one gap lower.
        // This method uses the y that ReportExportHeader.draw returns, while measureHeight adds
        // ReportExportHeader.HEIGHT. The two agree only if the header ends at top + HEIGHT.
        fun draw(canvas: Canvas) {
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            y = drawHeader(canvas, y) + gap
            y = drawTotals(canvas, y) + gap
            y = drawBarCard(canvas, y) + gap
            y = drawLineCard(canvas, y) + gap
            y = drawListCard(canvas, y, "فهرست امتیازها و علت آن‌ها", request.pointRows) + gap
            drawListCard(canvas, y, "فهرست اخطارها و علت آن‌ها", request.warningRows)
        }

        // 36 covers the title strip and the offset before the first row, and 14 is bottom padding.
        // An empty list reserves 44 for its placeholder line. For example, 3 rows give 3 × 46 + 50
        // = 188.
        private fun listHeight(rows: List<StudentGamificationListRow>): Float {
            val body = if (rows.isEmpty()) 44f else rowH * rows.size
            return body + 36f + 14f
        }

        private fun drawHeader(canvas: Canvas, top: Float): Float {
            return ReportExportHeader.draw(
                canvas,
                context,
                ReportHeaderInfo(
                    "گزارش امتیاز و اخطار",
                    "سوابق تشویق و تذکر دانش‌آموز",
                    request.teacherName,
                    request.schoolName,
                    request.gradeName,
                    request.className,
                    request.academicYear,
                    request.studentCount,
                    "کل سوابق",
                    request.reportDate,
                    request.generatedAt,
                    request.studentPhotoUri,
                    "دانش‌آموز",
                    request.studentName,
                    "آموزگار: ${request.teacherName.ifBlank { "—" }}   |   سال تحصیلی: ${request.academicYear.ifBlank { "—" }}",
                    "تعداد کل امتیازها: ${fa(request.totalPoints)}   |   تعداد کل اخطارها: ${fa(request.warningCount)}   |   رکورد امتیاز: ${fa(request.pointRows.size)}   |   رکورد اخطار: ${fa(request.warningRows.size)}",
                ),
                PAGE_WIDTH,
                MARGIN,
                regular,
                medium,
                bold,
                top,
            )
        }

        // Each box is (750 − 28) / 2 = 361 wide. The first spans x 32–393 and the second x
        // 401–762, leaving an 8 px gutter and 10 px inside each card edge.
        private fun drawTotals(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, totalsH, "جمع کل")
            val contentTop = top + 42f
            drawStatBox(canvas, MARGIN + 10f, contentTop, (CONTENT_WIDTH - 28f) / 2f, "تعداد کل امتیازها", fa(request.totalPoints), pointColor)
            drawStatBox(canvas, MARGIN + 379f, contentTop, (CONTENT_WIDTH - 28f) / 2f, "تعداد کل اخطارها", fa(request.warningCount), warningColor)
            return top + totalsH
        }

        private fun drawStatBox(canvas: Canvas, left: Float, top: Float, width: Float, caption: String, value: String, color: Int) {
            val rect = RectF(left, top, left + width, top + 40f)
            // The box fill is the same colour at alpha 24, giving a light tint behind the
            // full-strength number.
            canvas.drawRoundRect(rect, 10f, 10f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.argb(24, Color.red(color), Color.green(color), Color.blue(color)) })
            canvas.drawText(value, left + width / 2f, top + 18f, textPaint(bold, 16f, color, Paint.Align.CENTER))
            PdfTextLayout.drawSingleLineRtl(canvas, caption, left + width - 10f, top + 32f, width - 20f, textPaint(regular, 9f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT))
        }

        private fun drawBarCard(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, barH, "نمودار میله‌ای امتیاز و اخطار")
            // The plot area starts 40 below the card top and is 208 − 52 = 156 tall, clearing the
            // 30 px title strip.
            drawBarRow(canvas, top + 40f, barH - 52f, listOf(Triple("امتیاز", request.totalPoints, pointColor), Triple("اخطار", request.warningCount, warningColor)))
            return top + barH
        }

        private fun drawBarRow(canvas: Canvas, top: Float, height: Float, items: List<Triple<String, Int, Int>>) {
            val groupGap = 24f
            // With two items, each group is (750 − 36 − 24) / 2 = 345 wide.
            val barWidth = (CONTENT_WIDTH - 36f - (items.size - 1) * groupGap) / items.size
            val plotTop = top + 10f
            // 28 px is kept below plotBottom for the 24 px label cell drawn at plotBottom + 2.
            val plotBottom = top + height - 28f
            // Clamping to 1 keeps the division defined when both totals are zero.
            val maxValue = items.maxOf { it.second }.coerceAtLeast(1)

            items.forEachIndexed { index, (label, value, color) ->
                val x = MARGIN + 18f + index * (barWidth + groupGap)
                // A zero or negative value still shows a 4 px stub. For example, with 30 points
                // and 10 warnings the plot is 156 − 38 = 118 tall, so the bars are 118 and about
                // 39.3 px high.
                val barHeight = if (value <= 0) 4f else (plotBottom - plotTop) * (value.toFloat() / maxValue)
                // The 18 px inset on each side makes the drawn bar 309 px wide inside its 345 px
                // group.
                canvas.drawRoundRect(RectF(x + 18f, plotBottom - barHeight, x + barWidth - 18f, plotBottom), 10f, 10f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
                canvas.drawText(fa(value), x + barWidth / 2f, plotBottom - barHeight - 8f, textPaint(bold, 12f, color, Paint.Align.CENTER))
                PdfTextLayout.drawTableCell(canvas, label, x, plotBottom + 2f, barWidth, 24f, textPaint(medium, 11f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER), 2f, 8f, true)
            }
        }

        private fun drawLineCard(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, lineH, "نمودار خطی امتیاز و اخطار")
            val contentTop = top + 48f
            val chartLeft = MARGIN + 46f
            val chartRight = MARGIN + CONTENT_WIDTH - 28f
            val chartWidth = chartRight - chartLeft
            val chartTop = contentTop
            // 40 px below the chart is left for the x-axis labels at +14 and the legend at lineH −
            // 10.
            val chartBottom = top + lineH - 40f
            val chartHeight = chartBottom - chartTop
            // The panel extends 28 px left of the chart so the y-axis labels at chartLeft − 22 sit
            // on it.
            canvas.drawRoundRect(RectF(chartLeft - 28f, chartTop, chartRight + 10f, chartBottom + 18f), 8f, 8f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F7F9FC") })
            if (request.trend.isEmpty()) {
                canvas.drawText("هنوز سابقه‌ای برای نمودار خطی ثبت نشده", MARGIN + CONTENT_WIDTH / 2f, (chartTop + chartBottom) / 2f, textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER))
                return top + lineH
            }

            // One maximum is taken over both series so their heights are comparable. Clamping to 1
            // avoids dividing by zero when every value is zero.
            val maxValue = request.trend.maxOf { max(it.points, it.warnings) }.coerceAtLeast(1f)
            val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E6ED"); strokeWidth = 1f }
            for (index in 1..4) {
                val y = chartBottom - chartHeight * index / 4f
                canvas.drawLine(chartLeft, y, chartRight, y, gridPaint)
                // Gridline labels are truncated to Int. With maxValue 5 they read 1, 2, 3, 5.
                canvas.drawText(fa(((maxValue * index) / 4f).toInt()), chartLeft - 22f, y + 4f, textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.LEFT))
            }

            drawSeries(canvas, chartLeft, chartRight, chartBottom, maxValue, contentTop, request.trend.map { it.points }, pointColor)
            drawSeries(canvas, chartLeft, chartRight, chartBottom, maxValue, contentTop, request.trend.map { it.warnings }, warningColor)

            request.trend.forEachIndexed { index, point ->
                // With many points, only every step-th label and the last one are drawn.
                val step = (request.trend.size / 8).coerceAtLeast(1)
                if (request.trend.size > 12 && index % step != 0 && index != request.trend.lastIndex) return@forEachIndexed
                // This x formula matches drawSeries, so each label sits under its data point. A
                // single point is centred.
                val x = if (request.trend.size == 1) (chartLeft + chartRight) / 2f else chartLeft + chartWidth * index / max(1, request.trend.size - 1)
                canvas.drawText(point.label, x, chartBottom + 14f, textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER))
            }

            PdfTextLayout.drawSingleLineRtl(canvas, "طلایی: امتیاز روزانه   |   نارنجی: اخطار روزانه", MARGIN + CONTENT_WIDTH - 18f, top + lineH - 10f, CONTENT_WIDTH - 24f, textPaint(regular, 9f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT))
            return top + lineH
        }

        // Negative values are clamped to the baseline. Values never exceed maxValue, because the
        // caller takes maxValue from the same data. The dots are drawn inside the loop and the
        // stroked path after it, so the line lies over the dots.
        private fun drawSeries(canvas: Canvas, left: Float, right: Float, bottom: Float, maxValue: Float, top: Float, values: List<Float>, color: Int) {
            val path = Path()
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color; style = Paint.Style.STROKE; strokeWidth = 2.6f; strokeJoin = Paint.Join.ROUND; strokeCap = Paint.Cap.ROUND }
            values.forEachIndexed { index, value ->
                val x = if (values.size == 1) (left + right) / 2f else left + (right - left) * index / max(1, values.size - 1)
                val y = bottom - bottom.minus(top) * (value.coerceAtLeast(0f) / maxValue)
                if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
                canvas.drawCircle(x, y, 3.6f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
            }
            canvas.drawPath(path, linePaint)
        }

        private fun drawListCard(canvas: Canvas, top: Float, title: String, rows: List<StudentGamificationListRow>): Float {
            // The same listHeight as measureHeight is used, keeping the drawn card and the
            // reserved space equal.
            val height = listHeight(rows)
            drawCard(canvas, top, height, title)
            var y = top + 40f
            if (rows.isEmpty()) {
                PdfTextLayout.drawSingleLineRtl(canvas, "موردی ثبت نشده", MARGIN + CONTENT_WIDTH - 16f, y + 16f, CONTENT_WIDTH - 24f, textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT))
                return top + height
            }
            rows.forEach { row ->
                canvas.drawRoundRect(RectF(MARGIN + 10f, y, MARGIN + CONTENT_WIDTH - 10f, y + rowH - 6f), 8f, 8f, paint("#F5F7FA"))
                PdfTextLayout.drawSingleLineRtl(canvas, row.dateLabel, MARGIN + CONTENT_WIDTH - 18f, y + 14f, CONTENT_WIDTH - 36f, textPaint(bold, 10f, Color.parseColor(NAVY), Paint.Align.RIGHT))
                // The value label's right edge is at x = 22 + 750 − 465 = 307, so it sits toward
                // the left on the same baseline as the date.
                PdfTextLayout.drawSingleLineRtl(canvas, row.valueLabel, MARGIN + CONTENT_WIDTH - 465f, y + 14f, 240f, textPaint(medium, 10f, Color.parseColor("#1565C0"), Paint.Align.RIGHT))
                PdfTextLayout.drawSingleLineRtl(canvas, "علت: ${row.reason}", MARGIN + CONTENT_WIDTH - 18f, y + 30f, CONTENT_WIDTH - 36f, textPaint(regular, 9.5f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT))
                y += rowH
            }
            return top + height
        }

        // The title strip is rounded on every corner. The plain rectangle from top + 16 to top +
        // 30 then squares off its bottom corners, so only the top is rounded.
        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val rect = RectF(MARGIN, top, MARGIN + CONTENT_WIDTH, top + height)
            canvas.drawRoundRect(rect, 14f, 14f, paint(CARD_BG))
            canvas.drawRoundRect(RectF(MARGIN, top, MARGIN + CONTENT_WIDTH, top + 30f), 14f, 14f, paint(NAVY))
            canvas.drawRect(MARGIN, top + 16f, MARGIN + CONTENT_WIDTH, top + 30f, paint(NAVY))
            PdfTextLayout.drawSingleLineRtl(canvas, title, MARGIN + CONTENT_WIDTH - 14f, top + 20f, CONTENT_WIDTH - 28f, textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT))
        }

        private fun paint(hex: String): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(hex) }

        private fun textPaint(typeface: Typeface, size: Float, color: Int, align: Paint.Align) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface; textSize = size; this.color = color; textAlign = align
        }

        // Used for every number on the page, so counts and axis values appear in Persian digits.
        private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)
    }
}
