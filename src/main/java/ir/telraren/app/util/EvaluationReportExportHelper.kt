/*
 * Renders a class evaluation report as one tall bitmap and saves it as a paginated PDF or a PNG in
 * the app cache, returning a shareable content Uri. The public export methods build a private
 * renderer, which first measures the total page height and then draws onto a canvas of that size.
 * The sections run top to bottom: header, level donut, trend line, class-wide bars, optional
 * special-days block, and one bar card per subject. Each draw step takes the current y and returns
 * the bottom of what it drew, and the callers add the gaps. The height computed by measureHeight
 * must follow that same sequence, or the content is clipped or padded.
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
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.SubjectLevelBreakdown
import java.io.File
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

object EvaluationReportExportHelper {

    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    /**
     * Drawable width inside both margins: 794 - 2 * 22 = 750.
     */
    private const val CONTENT_WIDTH = PAGE_WIDTH - 2f * MARGIN

    private const val NAVY_DEEP = "#071525"
    private const val NAVY = "#0D2137"

    private const val BODY_BG = "#EEF2F6"
    private const val CARD_BG = "#FFFFFF"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"
    private const val GOLD = "#C9A227"
    private val excellentColor = Color.parseColor("#2E7D32")
    private val goodColor = Color.parseColor("#1565C0")
    private val needsColor = Color.parseColor("#C62828")
    private val acceptableColor = Color.parseColor("#EF6C00")
    private val totalColor = Color.parseColor("#0D2137")

    /**
     * runCatching turns any failure (rendering, file writing, or FileProvider rejecting the path)
     * into a failed Result instead of throwing to the caller.
     */
    fun exportPdf(context: Context, request: EvaluationReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, fileBaseName(request), "pdf")
        HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
        // The bitmap is recycled only after the writer has finished with it, so this line must
        // stay after the write call.
        bitmap.recycle()
        uriForFile(context, file)
    }

    /**
     * Follows the same path as exportPdf, but writes a single PNG without pagination.
     */
    fun exportImage(context: Context, request: EvaluationReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, fileBaseName(request), "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    private fun renderBitmap(
        context: Context,
        request: EvaluationReportExportRequest
    ): Bitmap {
        // Fallbacks keep rendering possible when a font resource fails to load; medium falls back
        // to the loaded regular face rather than the platform default.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = EvaluationReportRenderer(context, request, regular, medium, bold)
        // The height is measured before drawing because the canvas size is fixed when
        // HighQualityExport.renderScaled creates it.
        val height = renderer.measureHeight()
        return HighQualityExport.renderScaled(PAGE_WIDTH, height) { canvas ->
            renderer.draw(canvas)
        }
    }

    private fun fileBaseName(request: EvaluationReportExportRequest): String =
        "گزارش-ارزشیابی-${request.rangeLabel}"

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Each run of characters outside word characters, the U+0600–U+06FF block and hyphen
        // becomes a single hyphen, and edge hyphens are trimmed; for example a range label "Week
        // 1/2" becomes "Week-1-2".
        val safe = fileName.replace(Regex("""[^\w\u0600-\u06FF\-]+"""), "-").trim('-')
        // A blank result falls back to a fixed name, and the millisecond timestamp keeps repeated
        // exports from overwriting each other.
        return File(dir, "${safe.ifBlank { "evaluation-report" }}-${System.currentTimeMillis()}.$extension")
    }

    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private class EvaluationReportRenderer(
        private val context: Context,
        private val request: EvaluationReportExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface
    ) {
        // Section heights are in page units on the 794-wide page; measureHeight and draw both rely
        // on them.
        private val headerH = ReportExportHeader.HEIGHT
        private val donutH = 236f
        private val lineH = 208f
        private val overallH = 214f
        private val subjectH = 186f
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f

        // Per student, the most frequent level across subjects, counted per level.
        private val overallCounts: Map<DescriptiveLevel, Int> by lazy {
            // Every level starts at zero, so levels that no student reaches still appear with a
            // count of 0.
            val counts = DescriptiveLevel.entries.associateWith { 0 }.toMutableMap()
            // For example, subject levels {GOOD, GOOD, EXCELLENT} count GOOD once for that
            // student. Students whose levels are all null are skipped. On a tie, maxByOrNull keeps
            // the first level in the order the levels were first seen.
            request.studentReports.forEach { student ->
                val majority = student.subjectLevels.values
                    .filterNotNull()
                    .groupingBy { it }
                    .eachCount()
                    .maxByOrNull { it.value }
                    ?.key ?: return@forEach
                // getValue is safe here because every enum entry was seeded above.
                counts[majority] = counts.getValue(majority) + 1
            }
            counts
        }

        // Adds the same fixed sections and gaps that draw walks through. For example, with no
        // special days and 2 subjects this gives 746 + headerH + 2 * (186 + 12) = 1142 + headerH.
        fun measureHeight(): Int {
            val subjectCount = request.subjectBreakdowns.size.coerceAtLeast(0)
            val specialDaysH = ClassDayEventExportSection.height(request.specialDays)
            // The extra gap is counted only when the events section has height, matching draw,
            // which adds a gap only when the section moved y.
            val specialGap = if (specialDaysH > 0f) gap else 0f
            val contentH =
                topPad +
                    headerH +
                    gap +
                    donutH +
                    gap +
                    lineH +
                    gap +
                    overallH +
                    specialGap +
                    specialDaysH +
                    gap +
                    subjectCount * (subjectH + gap) +
                    bottomPad
            // The height is truncated to whole pixels and never drops below 842, so short reports
            // still fill a full-height page.
            return contentH.toInt().coerceAtLeast(842)
        }

        fun draw(canvas: Canvas) {
            // The background is filled first, and every card is painted on top of it.
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            y = drawHeader(canvas, y)
            y += gap
            y = drawDonutCard(canvas, y)
            y += gap
            y = drawLineCard(canvas, y)
            y += gap
            y = drawOverallBars(canvas, y)
            y += gap
            val eventsY = ClassDayEventExportSection.draw(
                canvas = canvas,
                events = request.specialDays,
                top = y,
                pageWidth = PAGE_WIDTH,
                margin = MARGIN,
                medium = medium,
                bold = bold
            )
            // If the events section drew nothing, it returns the same y and no extra gap is
            // inserted.
            y = if (eventsY > y) eventsY + gap else y
            // Each subject card starts where the previous one ended, plus a gap, which matches the
            // subjectCount * (subjectH + gap) term in measureHeight.
            request.subjectBreakdowns.forEach { subjectReport ->
                y = drawSubjectBars(canvas, y, subjectReport) + gap
            }
        }

        // Delegates to the shared header drawer and returns the y where the header ends.
        private fun drawHeader(canvas: Canvas, top: Float): Float = ReportExportHeader.draw(
            canvas,
            context,
            ReportHeaderInfo(
                title = "گزارش ارزشیابی",
                subtitle = "گزارش توصیفی دانش\u200cآموزان کلاس",
                teacherName = request.teacherName,
                schoolName = request.schoolName,
                gradeName = request.gradeName,
                className = request.className,
                academicYear = request.academicYear,
                studentCount = request.studentCount,
                rangeLabel = request.rangeLabel,
                reportDate = request.reportDate,
                generatedAt = request.generatedAt,
                teacherPhotoUri = request.teacherPhotoUri
            ),
            PAGE_WIDTH,
            MARGIN,
            regular,
            medium,
            bold,
            top
        )

        private fun drawDonutCard(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, donutH, "نمودار دایره\u200cای توزیع رتبه\u200cها")
            // Despite its name, cx is a vertical position: top + 36. It anchors both the chart
            // centre and the first legend row.
            val cx = top + 36f
            // The centre y is cx + (236 - 48) / 2 = top + 130.
            val cy = cx + (donutH - 48f) / 2f
            // Entries keep the enum order, and that order sets both the clockwise slice order and
            // the legend order; missing levels count as 0.
            val entries = DescriptiveLevel.entries.map { level ->
                Triple(shortLabel(level), request.levelDistribution[level] ?: 0, colorOf(level))
            }
            // The total is forced to at least 1 so the fractions never divide by zero; when every
            // count is 0, no slice is drawn and the legend shows 0%.
            val total = entries.sumOf { it.second }.coerceAtLeast(1)
            // (236 - 48) * 0.42 = 78.96, which is below 135, so the radius is 78.96.
            val radius = minOf(135f, ((donutH - 48f) * 0.42f))
            val cxCenter = 262f
            // Canvas measures angles clockwise from three o'clock, so -90 starts the first slice
            // at twelve o'clock.
            var startAngle = -90f
            entries.forEach { (_, value, color) ->
                if (value <= 0) return@forEach
                val fraction = value.toFloat() / total
                val sweep = fraction * 360f
                val rect = RectF(
                    cxCenter - radius,
                    cy - radius,
                    cxCenter + radius,
                    cy + radius
                )
                canvas.drawArc(rect, startAngle, sweep, true, paint("#FFFFFF").apply { this.color = color })
                val labelAngle = Math.toRadians((startAngle + sweep / 2).toDouble())
                // The percent is truncated, so labels can add up to less than 100; for example,
                // three equal slices each show 33.
                val percent = (fraction * 100).toInt()
                // Labels on slices under 8% are skipped, because they would not fit inside the
                // ring.
                if (percent >= 8) {
                    canvas.drawText(
                        "${fa(percent)}٪",
                        cxCenter + (cos(labelAngle) * radius * 0.62f).toFloat(),
                        cy + (sin(labelAngle) * radius * 0.62f).toFloat() + 4f,
                        textPaint(bold, 10f, Color.WHITE, Paint.Align.CENTER)
                    )
                }
                startAngle += sweep
            }
            // This filled circle covers the centre of the pie and turns it into a donut; it has to
            // come after the arcs.
            canvas.drawCircle(cxCenter, cy, radius * 0.52f, paint("#FFFFFF"))
            // The centre text is fixed and does not depend on the data.
            canvas.drawText(
                "۱۰۰٪",
                cxCenter,
                cy + 6f,
                textPaint(bold, 14f, Color.parseColor(NAVY), Paint.Align.CENTER)
            )

            // Legend rows start at top + 54 and step 28, so the fifth row sits at top + 166,
            // inside the 236-high card.
            var legendY = cx + 18f
            entries.forEach { (label, value, color) ->
                val legendRect = RectF(457f, legendY - 8f, 471f, legendY + 6f)
                canvas.drawRoundRect(legendRect, 3f, 3f, paint("#FFFFFF").apply { this.color = color })
                // The legend text is right-aligned to the card's inner edge and limited to 285
                // wide, which places it to the right of the pie.
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    "$label  ${fa(value)} نفر  (${fa((value.toFloat() / total * 100).toInt())}٪)",
                    PAGE_WIDTH - MARGIN - 18f,
                    legendY,
                    285f,
                    textPaint(medium, 12f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT)
                )
                legendY += 28f
            }
            return top + donutH
        }

        private fun drawLineCard(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, lineH, "نمودار خطی ارزشیابی کل کلاس")
            // The plot runs from top + 48 to chartBottom = top + 172, a height of 124 for the
            // value range 1 to 4.
            val contentTop = top + 48f
            val chartBottom = top + lineH - 36f
            // The background rect reaches 18 below chartBottom so the x-axis labels drawn at
            // chartBottom + 14 fall inside it.
            val chartRect = RectF(MARGIN + 18f, contentTop, PAGE_WIDTH - MARGIN - 18f, chartBottom + 18f)
            canvas.drawRoundRect(chartRect, 8f, 8f, paint("#F7F9FC"))
            val trend = request.evaluationTrend
            // With no trend points, a centred message replaces the chart, and no grid or path is
            // drawn.
            if (trend.isEmpty()) {
                canvas.drawText(
                    "داده\u200cای برای بازه انتخاب\u200cشده وجود ندارد",
                    PAGE_WIDTH / 2f,
                    (contentTop + chartBottom) / 2f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER)
                )
                return top + lineH
            }

            val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#E0E6ED")
                strokeWidth = 1f
            }
            val gridLabels = listOf("۱", "۲", "۳", "۴")
            for (i in 0..3) {
                // Gridline i marks value i + 1, at thirds of the plot height: i = 0 sits at
                // chartBottom, i = 3 at contentTop.
                val y = chartBottom - (chartBottom - contentTop) * i / 3f
                canvas.drawLine(48f, y, 746f, y, gridPaint)
                canvas.drawText(
                    gridLabels[i],
                    44f,
                    y + 4f,
                    textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.LEFT)
                )
            }

            val linePath = Path()
            val fillPath = Path()
            // Despite its name, this stroke paint draws the trend line, not the dots.
            val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#6A1B9A")
                style = Paint.Style.STROKE
                strokeWidth = 2.6f
                strokeJoin = Paint.Join.ROUND
                strokeCap = Paint.Cap.ROUND
            }

            trend.forEachIndexed { index, (label, value) ->
                val x = if (trend.size == 1) {
                    403f
                } else {
                    62f + index * 682f / maxOf(1, trend.size - 1)
                }
                // Values are clamped to the 1–4 axis. For example, 2.5 maps to chartBottom - 0.5 *
                // 124 = top + 110.
                val clamped = value.coerceIn(1f, 4f)
                val y = chartBottom - ((clamped - 1f) / 3f) * (chartBottom - contentTop)
                if (index == 0) {
                    linePath.moveTo(x, y)
                    // The fill outline starts on the baseline under the first point, so after
                    // closing it covers the area beneath the line.
                    fillPath.moveTo(x, chartBottom)
                    fillPath.lineTo(x, y)
                } else {
                    linePath.lineTo(x, y)
                    fillPath.lineTo(x, y)
                }
                canvas.drawCircle(x, y, 4.2f, paint("#6A1B9A"))
                // Locale.US makes the decimal separator a period before the digits are converted
                // to Persian digits; the label shows the clamped value, not the raw one.
                val valueText = PersianDateFormatter.toPersianDigits(String.format(Locale.US, "%.1f", clamped))
                canvas.drawText(
                    valueText,
                    x,
                    y - 8f,
                    textPaint(bold, 8f, Color.parseColor("#4A148C"), Paint.Align.CENTER)
                )
                // Up to 10 points are all labelled. Beyond that, every (size / 8)-th point and the
                // last point are labelled; for example, 20 points label indices 0, 2, …, 18 and
                // 19.
                val labelToDraw = when {
                    trend.size <= 10 -> label
                    index % maxOf(trend.size / 8, 1) == 0 -> label
                    index == trend.lastIndex -> label
                    else -> ""
                }
                if (labelToDraw.isNotBlank()) {
                    canvas.drawText(
                        labelToDraw,
                        x,
                        chartBottom + 14f,
                        textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER)
                    )
                }
            }

            // Dropping to the baseline at the last point's x closes the fill; the x values repeat
            // the ones used for the last point above.
            fillPath.lineTo(
                if (trend.size == 1) 403f else 744f,
                chartBottom
            )
            fillPath.close()
            canvas.drawPath(fillPath, paint("#336A1B9A"))
            canvas.drawPath(linePath, dotPaint)
            return top + lineH
        }

        private fun drawOverallBars(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, overallH, "گزارش کلی کلاس")
            // These counts use the per-student majority levels, not the raw level distribution
            // used by the donut.
            val excellent = overallCounts[DescriptiveLevel.EXCELLENT] ?: 0
            val good = overallCounts[DescriptiveLevel.GOOD] ?: 0
            val needs = overallCounts[DescriptiveLevel.NEEDS_IMPROVEMENT] ?: 0
            val acceptable = overallCounts[DescriptiveLevel.ACCEPTABLE] ?: 0

            // Total students comes first, so every bar is scaled against the class size. Students
            // whose majority is NO_EFFECT, or who have no levels, raise the total but no other
            // bar.
            val items = listOf(
                Triple("تعداد کل دانش\u200cآموزان", request.studentCount, totalColor),
                Triple("خیلی خوب", excellent, excellentColor),
                Triple("خوب", good, goodColor),
                Triple("نیاز به تلاش", needs, needsColor),
                Triple("قابل قبول", acceptable, acceptableColor)
            )

            // For this card the bar area is 214 - 88 = 126 high, starting 42 below the card top.
            drawBarRow(
                canvas,
                top = top + 42f,
                height = overallH - 88f,
                items = items
            )
            drawCountLine(
                canvas,
                y = top + overallH - 28f,
                parts = listOf(
                    "کل: ${fa(request.studentCount)}",
                    "خیلی خوب: ${fa(excellent)}",
                    "خوب: ${fa(good)}",
                    "نیاز به تلاش: ${fa(needs)}",
                    "قابل قبول: ${fa(acceptable)}"
                )
            )
            return top + overallH
        }

        private fun drawSubjectBars(canvas: Canvas, top: Float, breakdown: SubjectLevelBreakdown): Float {
            // Per-subject cards have no total bar, so these bars are scaled to the largest level
            // count alone.
            drawCard(canvas, top, subjectH, "درس ${breakdown.subjectName}")
            val excellent = breakdown.count(DescriptiveLevel.EXCELLENT)
            val good = breakdown.count(DescriptiveLevel.GOOD)
            val needs = breakdown.count(DescriptiveLevel.NEEDS_IMPROVEMENT)
            val acceptable = breakdown.count(DescriptiveLevel.ACCEPTABLE)
            val items = listOf(
                Triple("خیلی خوب", excellent, excellentColor),
                Triple("خوب", good, goodColor),
                Triple("نیاز به تلاش", needs, needsColor),
                Triple("قابل قبول", acceptable, acceptableColor)
            )
            drawBarRow(
                canvas,
                top = top + 42f,
                height = subjectH - 88f,
                items = items
            )
            drawCountLine(
                canvas,
                y = top + subjectH - 28f,
                parts = listOf(
                    "خیلی خوب: ${fa(excellent)}",
                    "خوب: ${fa(good)}",
                    "نیاز به تلاش: ${fa(needs)}",
                    "قابل قبول: ${fa(acceptable)}"
                )
            )
            return top + subjectH
        }

        private fun drawBarRow(
            canvas: Canvas,
            top: Float,
            height: Float,
            items: List<Triple<String, Int, Int>>
        ) {
            // The guard keeps maxOf from throwing on an empty list.
            if (items.isEmpty()) return
            val gap = 10f
            // Bars with gaps always span 714 wide from x = 40 to 754. For example, five items give
            // (714 - 40) / 5 = 134.8 each, and four give 171.
            val availableWidth = 714f - (items.size - 1) * gap
            val barWidth = availableWidth / items.size
            // Bars grow upward from a baseline 28 above the area's bottom; the label cell uses the
            // space below it.
            val baseline = top + height - 28f
            // The maximum is forced to at least 1, so an all-zero row doesn't divide by zero.
            val maxValue = items.maxOf { it.second }.coerceAtLeast(1)

            items.forEachIndexed { index, (label, value, color) ->
                val x = 40f + index * (barWidth + gap)
                val plotTop = top + 8f
                val plotBottom = baseline
                // A zero value still shows a 4-high stub. Other bars are proportional: with a max
                // of 30 and a plot height of 90, a value of 10 draws 30 high.
                val barHeight = if (value <= 0) 4f else (plotBottom - plotTop) * (value.toFloat() / maxValue)
                // The bar is inset 8 on each side of its slot.
                val rect = RectF(x + 8f, plotBottom - barHeight, x + barWidth - 8f, plotBottom)
                canvas.drawRoundRect(rect, 8f, 8f, paint("#FFFFFF").apply { this.color = color })
                canvas.drawText(
                    fa(value),
                    x + barWidth / 2f,
                    plotBottom - barHeight - 8f,
                    textPaint(bold, 12f, color, Paint.Align.CENTER)
                )
                // The level name is drawn in a 24-high cell just under the baseline, as wide as
                // the bar slot.
                PdfTextLayout.drawTableCell(
                    canvas,
                    label,
                    x,
                    plotBottom + 2f,
                    barWidth,
                    24f,
                    textPaint(medium, 10f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER),
                    2f,
                    7.5f,
                    true
                )
            }
        }

        private fun drawCountLine(canvas: Canvas, y: Float, parts: List<String>) {
            // The parts are joined with five spaces and drawn as one centred line across the
            // card's inner width.
            val line = parts.joinToString("     ")
            PdfTextLayout.drawCenteredTextInRect(
                canvas,
                line,
                RectF(MARGIN + 12f, y - 10f, PAGE_WIDTH - MARGIN - 12f, y + 12f),
                textPaint(medium, 11f, Color.parseColor(NAVY), Paint.Align.CENTER),
                4f,
                1f,
                8f,
                true
            )
        }

        // Draws a white rounded card with a navy title strip 30 high.
        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val left = MARGIN
            val right = PAGE_WIDTH - MARGIN
            val cardRect = RectF(left, top, right, top + height)
            canvas.drawRoundRect(cardRect, 14f, 14f, paint(CARD_BG))
            val accentRect = RectF(left, top, right, top + 30f)
            canvas.drawRoundRect(accentRect, 14f, 14f, paint(NAVY))
            // This plain rect squares off the strip's lower corners, so only the top corners stay
            // rounded to match the card.
            canvas.drawRect(left, top + 16f, right, top + 30f, paint(NAVY))
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                title,
                right - 14f,
                top + 20f,
                CONTENT_WIDTH - 28f,
                textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT)
            )
        }

        // The when is exhaustive and has no else, so adding a DescriptiveLevel entry fails to
        // compile until it is given a colour here.
        private fun colorOf(level: DescriptiveLevel): Int = when (level) {
            DescriptiveLevel.EXCELLENT -> excellentColor
            DescriptiveLevel.GOOD -> goodColor
            DescriptiveLevel.ACCEPTABLE -> acceptableColor
            DescriptiveLevel.NEEDS_IMPROVEMENT -> needsColor
            DescriptiveLevel.NO_EFFECT -> Color.parseColor("#607D8B")
        }

        // Only NEEDS_IMPROVEMENT gets a different label on the donut; every other level uses its
        // displayName.
        private fun shortLabel(level: DescriptiveLevel): String = when (level) {
            DescriptiveLevel.NEEDS_IMPROVEMENT -> "نیاز به تلاش"
            else -> level.displayName
        }

        // Each call returns a new anti-aliased Paint, so callers can change its colour with apply
        // without affecting other draws.
        private fun paint(hex: String): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor(hex)
        }

        // textAlign sets what the x passed to drawText means: the left edge, the centre or the
        // right edge of the text.
        private fun textPaint(
            typeface: Typeface,
            size: Float,
            color: Int,
            align: Paint.Align
        ): TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            textSize = size
            this.color = color
            textAlign = align
        }

        // Turns the integer into a string of Persian digits for every number shown on the page.
        private fun fa(value: Int) = PersianDateFormatter.toPersianDigits(value)

        private fun dash(value: String) = value.ifBlank { "—" }
    }

}
