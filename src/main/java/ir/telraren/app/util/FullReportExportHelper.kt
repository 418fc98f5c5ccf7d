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
import ir.telraren.app.feature.attendance.HeatmapDayStatus

import java.io.File

object FullReportExportHelper {
    /**
     * PAGE_WIDTH is the pixel width of both the page and the canvas. Cards span from MARGIN to
     * PAGE_WIDTH - MARGIN, so CONTENT_WIDTH equals 794 - 2 * 22 = 750, and the right edge sits at
     * 772.
     */
    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    private const val CONTENT_WIDTH = 750f
    private const val NAVY = "#0D2137"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"
    private const val CARD_BG = "#FFFFFF"
    private const val BODY_BG = "#EEF2F6"

    /**
     * Any exception thrown while creating the file, writing the PDF or resolving the URI is caught
     * by runCatching and returned as Result.failure instead of being thrown to the caller.
     */
    fun exportPdf(context: Context, request: FullReportExportRequest): Result<Uri> = runCatching {
        val file = createExportFile(context, "گزارش-کل", "pdf")
        FullReportDocument(context, request).writePdf(file)
        uriForFile(context, file)
    }

    /**
     * The bitmap is rendered before the file is created and is recycled only after writePng
     * returns. A failure at any step is wrapped in the returned Result.
     */
    fun exportImage(context: Context, request: FullReportExportRequest): Result<Uri> = runCatching {
        val bitmap = FullReportDocument(context, request).renderBitmap()
        val file = createExportFile(context, "گزارش-کل", "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    /**
     * Lays out one tall page of stacked cards from a single request. measureHeight predicts the
     * total height that draw then fills, section by section, top to bottom. Each draw helper takes
     * a top y and returns the bottom of what it drew.
     */
    private class Renderer(
        private val context: Context,
        private val request: FullReportExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        /**
         * sectionH is shared by the attendance bar card and the homework donut card. lineH sizes
         * the trend chart card. gap separates consecutive cards.
         */
        private val headerH = ReportExportHeader.HEIGHT
        private val sectionH = 214f
        private val lineH = 196f
        private val tableHeaderH = 38f
        private val tableRowH = 30f
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f

        // The heatmap card is at least 160 tall and grows when the days need more than four rows;
        // measureHeight and drawHeatmapSection both use it.
        private fun heatmapHeight(): Float = if (request.heatmapDays.isEmpty()) 80f else
            maxOf(160f, 56f + ((request.heatmapDays.size + 6) / 7) * 26f)

        /**
         * Adds the same card heights, in the same order, that draw paints. Any change to a
         * section's height formula must be made here too, or content will be clipped or leave
         * empty space. The result is raised to at least 842 so short reports still fill a full
         * page.
         */
        fun measureHeight(): Int {
            // This must match tableH in drawHomeworkTable and the value returned by
            // drawHomeworkTableReturn. For example, 10 students give 38 + 36 + 300 + 12 = 386.
            val homeworkH = tableHeaderH + 36f + (request.homeworkLines.size * tableRowH) + 12f
            val heatmapH = heatmapHeight()
            // An empty student list reserves an 80-pixel placeholder card. Otherwise 28 per
            // subject breakdown and 48 per student are reserved on top of 120.
            val evaluationH = if (request.evaluationStudentReports.isEmpty()) 80f else
                (request.evaluationSubjectBreakdowns.size * 28f + 120f +
                    request.evaluationStudentReports.size * 48f)

            var y = topPad + headerH + gap
            y += sectionH + gap
            y += heatmapH + gap
            y += sectionH + gap
            y += lineH + gap
            y += homeworkH + gap
            y += evaluationH + bottomPad
            // toInt truncates the fractional pixel height before the 842 floor is applied.
            return y.toInt().coerceAtLeast(842)
        }

        /**
         * Each helper returns its card's bottom edge, and gap is added before the next card
         * begins. This chaining is why the section order here must stay in step with
         * measureHeight.
         */
        fun draw(canvas: Canvas) {
            // The body colour is painted first, so the gaps between cards show it.
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            y = drawHeader(canvas, y) + gap
            y = drawAttendanceSection(canvas, y) + gap
            y = drawHeatmapSection(canvas, y) + gap
            y = drawHomeworkSection(canvas, y) + gap
            y = drawLineSection(canvas, y) + gap
            y = drawHomeworkTableReturn(canvas, y) + gap
            drawEvaluationSection(canvas, y)
        }

        /**
         * Delegates the header block to ReportExportHeader, passing the request's class and
         * teacher metadata plus a homework-count line. The returned bottom y becomes the start of
         * the first card.
         */
        private fun drawHeader(canvas: Canvas, top: Float): Float = ReportExportHeader.draw(
            canvas = canvas,
            context = context,
            info = ReportHeaderInfo(
                title = "گزارش کل",
                subtitle = "خلاصه حضور، غیبت و تکالیف دانش‌آموزان",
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
                extraMeta = "تکالیف بازه: ${fa(request.homeworkCount)} مورد",
            ),
            pageWidth = PAGE_WIDTH,
            margin = MARGIN,
            regular = regular,
            medium = medium,
            bold = bold,
            top = top,
        )

        /**
         * The card height is computed up front because drawCard paints the background before any
         * rows. With 2 breakdowns and 3 students it is 56 + 50 + 132 + 24 = 262.
         */
        private fun drawEvaluationSection(canvas: Canvas, top: Float): Float {
            val h = if (request.evaluationStudentReports.isEmpty()) {
                80f
            } else {
                request.evaluationSubjectBreakdowns.size * 28f + 50f +
                    request.evaluationStudentReports.size * 44f + 24f
            }
            drawCard(canvas, top, h, "ارزشیابی کل و جزئی دروس")
            // The first text baseline sits 42 pixels below the card top, below the 30-pixel title
            // band.
            var y = top + 42f

            if (request.evaluationStudentReports.isEmpty()) {
                canvas.drawText(
                    "ارزشیابی ثبت‌شده‌ای نیست",
                    PAGE_WIDTH / 2f,
                    y + 10f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                // Returns the placeholder's bottom early, so the distribution and per-student rows
                // are skipped when there is nothing to list.
                return top + h
            }

            val distribution = request.evaluationLevelDistribution
            // Writes one right-aligned line with every DescriptiveLevel and its count. A level
            // missing from the distribution map is shown as 0.
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                text = DescriptiveLevel.entries.joinToString("  |  ") { level ->
                    "${level.displayName}: ${fa(distribution[level] ?: 0)}"
                },
                rightX = PAGE_WIDTH - MARGIN - 14f,
                baselineY = y,
                maxWidth = CONTENT_WIDTH - 28f,
                paint = textPaint(medium, 11f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
            )
            y += 26f

            // Each subject gets one line listing the count for every level, 24 pixels apart.
            request.evaluationSubjectBreakdowns.forEach { breakdown ->
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    text = "${breakdown.subjectName}: " + DescriptiveLevel.entries.joinToString(" · ") {
                        "${it.displayName} ${fa(breakdown.count(it))}"
                    },
                    rightX = PAGE_WIDTH - MARGIN - 14f,
                    baselineY = y,
                    maxWidth = CONTENT_WIDTH - 28f,
                    paint = textPaint(regular, 10f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )
                y += 24f
            }

            y += 6f
            // Student rows are spaced 40 pixels apart. For the 2-breakdown, 3-student example, the
            // baselines fall at top + 122, 162 and 202, inside the 262-pixel card.
            request.evaluationStudentReports.forEach { row ->
                val subjects = row.subjectLevels.entries.joinToString("، ") { (name, level) ->
                    "$name: ${level?.displayName ?: "—"}"
                }
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    text = "${row.studentName} — $subjects",
                    rightX = PAGE_WIDTH - MARGIN - 14f,
                    baselineY = y,
                    maxWidth = CONTENT_WIDTH - 28f,
                    paint = textPaint(medium, 10f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )
                y += 40f
            }
            return top + h
        }

        /**
         * Wraps drawHomeworkTable, which returns nothing, so the table can join the y-chaining in
         * draw. It repeats the table's height formula to find the bottom edge.
         */
        private fun drawHomeworkTableReturn(canvas: Canvas, top: Float): Float {
            drawHomeworkTable(canvas, top)
            return top + (tableHeaderH + 36f + (request.homeworkLines.size * tableRowH) + 12f)
        }

        /**
         * Five fixed attendance categories, each with its own colour, are handed to drawBarRow as
         * label, count and colour triples.
         */
        private fun drawAttendanceSection(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, sectionH, "خلاصه حضور و غیاب")
            val totals = request.attendance
            val items = listOf(
                Triple("حاضر", totals.present, Color.parseColor("#2E7D32")),
                Triple("موجه", totals.excused, Color.parseColor("#FFA000")),
                Triple("غیرموجه", totals.unexcused, Color.parseColor("#C62828")),
                Triple("تأخیر", totals.late, Color.parseColor("#7B1FA2")),
                Triple("خروج زود", totals.earlyLeave, Color.parseColor("#00838F")),
            )
            // The bar area starts 42 pixels below the card top and is 214 - 52 = 162 pixels tall,
            // leaving room for the title band and a bottom inset.
            drawBarRow(canvas, top + 42f, sectionH - 52f, items)
            return top + sectionH
        }

        /**
         * Draws a pie of homework review counts with a white hole punched in the middle. A legend
         * of the same five categories is drawn to the right.
         */
        private fun drawHomeworkSection(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, sectionH, "وضعیت تکالیف (تعداد بررسی)")
            val totals = request.homeworkTotals
            val items = listOf(
                Triple("انجام", totals.done, Color.parseColor("#2E7D32")),
                Triple("ناقص", totals.partial, Color.parseColor("#F57F17")),
                Triple("نشده", totals.notDone, Color.parseColor("#C62828")),
                Triple("بدون تاثیر", totals.noEffect, Color.parseColor("#00897B")),
                Triple("بررسی‌نشده", totals.unreviewed, Color.parseColor("#546E7A")),
            )
            // Coercing to 1 keeps the sweep division valid when every count is zero. In that case
            // no slice is drawn because zero counts are skipped.
            val rawTotal = items.sumOf { it.second }.coerceAtLeast(1)
            val chartTop = top + 38f
            // That leaves 214 - 50 = 164 pixels of chart height, so the radius works out to
            // min(120, 164 * 0.38) ≈ 62.3.
            val availableH = sectionH - 42f - 8f
            // Donut chart on the left, legend on the right
            val centerX = MARGIN + CONTENT_WIDTH * 0.3f
            val centerY = chartTop + availableH / 2f
            val radius = minOf(120f, availableH * 0.38f)
            val arcRect = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
            // Slices start at -90 degrees, the top of the circle, and each sweep is added to the
            // start angle so the slices follow one another clockwise.
            var startAngle = -90f

            items.forEach { (_, count, color) ->
                if (count <= 0) return@forEach
                val sweep = (count.toFloat() / rawTotal) * 360f
                val sliceFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
                canvas.drawArc(arcRect, startAngle, sweep, true, sliceFill)
                startAngle += sweep
            }

            // A card-coloured circle at 52% of the radius covers the pie centre, turning it into a
            // ring. The total is then written in that hole.
            val donutCore = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.parseColor(CARD_BG) }
            canvas.drawCircle(centerX, centerY, radius * 0.52f, donutCore)
            canvas.drawText(
                fa(items.sumOf { it.second }),
                centerX,
                centerY + 5f,
                textPaint(bold, 13f, Color.parseColor(NAVY), Paint.Align.CENTER),
            )

            // Legend rows are 28 pixels apart. With five items, the last baseline lands at
            // chartTop + 130, within the card.
            var y = chartTop + 18f
            val legendX = MARGIN + CONTENT_WIDTH * 0.55f
            items.forEach { (label, count, color) ->
                val swatch = RectF(legendX, y - 7f, legendX + 12f, y + 5f)
                canvas.drawRoundRect(swatch, 3f, 3f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    text = "$label  ${fa(count)}",
                    rightX = PAGE_WIDTH - MARGIN - 16f,
                    baselineY = y,
                    maxWidth = 300f,
                    paint = textPaint(medium, 11f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )
                y += 28f
            }
            return top + sectionH
        }

        /**
         * Plots request.presentCountTrend as a single polyline over a light rounded panel. Only
         * the second value of each pair is used, scaled against the largest value.
         */
        private fun drawLineSection(canvas: Canvas, top: Float): Float {
            drawCard(canvas, top, lineH, "روند تعداد حاضر در بازه")
            val chartLeft = MARGIN + 16f
            val chartRight = PAGE_WIDTH - MARGIN - 16f
            val chartTop = top + 44f
            val chartBottom = top + lineH - 28f
            val chartRect = RectF(chartLeft, chartTop, chartRight, chartBottom)
            canvas.drawRoundRect(
                chartRect,
                8f,
                8f,
                Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F7F9FC") },
            )
            val points = request.presentCountTrend
            // With no points, the panel keeps a centred message and the card still returns its
            // full height.
            if (points.isEmpty()) {
                canvas.drawText(
                    "داده‌ای برای نمودار خطی نیست",
                    (chartLeft + chartRight) / 2f,
                    (chartTop + chartBottom) / 2f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return top + lineH
            }

            // The largest value maps to the panel top. Flooring at 1 avoids division by zero when
            // every value is zero or below.
            val maxY = points.maxOf { it.second }.coerceAtLeast(1f)
            val innerLeft = chartLeft + 24f
            val innerRight = chartRight - 8f
            val path = Path()
            points.forEachIndexed { index, (_, value) ->
                val px = innerLeft + (innerRight - innerLeft) * index / (points.size - 1).coerceAtLeast(1)
                val py = chartBottom - (value / maxY) * (chartBottom - chartTop)
                if (index == 0) path.moveTo(px, py) else path.lineTo(px, py)
                // A lone point only produces moveTo, which strokes nothing, so a small circle is
                // added to make it visible.
                if (points.size == 1) path.addCircle(px, py, 3f, Path.Direction.CW)
            }
            canvas.drawPath(
                path,
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.parseColor("#2E7D32")
                    style = Paint.Style.STROKE
                    strokeWidth = 2.5f
                },
            )
            return top + lineH
        }

        /**
         * Lays out the month's days as a grid of coloured cells, seven per row. Height comes from
         * heatmapHeight, the same value measureHeight reserves.
         */
        private fun drawHeatmapSection(canvas: Canvas, top: Float): Float {
            val h = heatmapHeight()
            drawCard(canvas, top, h, "نقشه حضور ماهانه — ${request.heatmapMonthLabel}")
            if (request.heatmapDays.isEmpty()) {
                canvas.drawText(
                    "داده‌ای برای نقشه حضور نیست",
                    PAGE_WIDTH / 2f,
                    top + 52f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return top + h
            }
            // This local gap of 4 shadows the renderer's 12-pixel gap between cards, but only
            // within this method.
            val cellSize = 22f
            val gap = 4f
            var y = top + 44f
            // x is the right edge of the next cell and moves 26 pixels left per day. Every seventh
            // index resets it and drops one row, so 30 days fill 5 rows and end at top + 170 of a
            // 186-pixel card.
            var x = PAGE_WIDTH - MARGIN - 16f
            // Seven cells per row, laid out right to left
            request.heatmapDays.forEachIndexed { index, day ->
                if (index > 0 && index % 7 == 0) {
                    x = PAGE_WIDTH - MARGIN - 16f
                    y += cellSize + gap
                }
                val left = x - cellSize
                val right = x
                // Each HeatmapDayStatus has a fixed fill colour. The text colour below keeps the
                // day number readable against the pale no-data fill.
                val color = when (day.status) {
                    HeatmapDayStatus.NO_DATA -> Color.parseColor("#ECEFF1")
                    HeatmapDayStatus.ALL_PRESENT -> Color.parseColor("#43A047")
                    HeatmapDayStatus.MINOR -> Color.parseColor("#FFCA28")
                    HeatmapDayStatus.HIGH -> Color.parseColor("#FB8C00")
                    HeatmapDayStatus.SEVERE -> Color.parseColor("#E53935")
                }
                val cellRect = RectF(left, y, right, y + cellSize)
                canvas.drawRoundRect(cellRect, 4f, 4f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
                val textColor = if (day.status == HeatmapDayStatus.NO_DATA) {
                    Color.parseColor("#78909C")
                } else {
                    Color.WHITE
                }
                canvas.drawText(
                    fa(day.jalaliDay),
                    (left + right) / 2f,
                    y + cellSize / 2f + 4f,
                    textPaint(bold, 8f, textColor, Paint.Align.CENTER),
                )
                x -= cellSize + gap
            }
            return top + h
        }
        /**
         * Draws a card holding a header row and one row per homework line, all cells filled right
         * to left.
         */
        private fun drawHomeworkTable(canvas: Canvas, top: Float) {
            val headers = listOf("ردیف", "نام", "انجام", "ناقص", "نشده", "بدون تاثیر")
            val weights = floatArrayOf(0.5f, 2.2f, 0.8f, 0.8f, 0.9f, 1.0f)
            // Weights sum to 6.2, so each column is weight * 750 / 6.2. For example, the name
            // column is about 266 and the row-number column about 60. The widths add up to
            // CONTENT_WIDTH, so each row spans the full card.
            val w = weights.map { it * CONTENT_WIDTH / weights.sum() }
            val tableH = tableHeaderH + 36f + (request.homeworkLines.size * tableRowH) + 12f
            drawCard(canvas, top, tableH, "جزئیات تکالیف دانش‌آموزان")
            // The header row starts 36 pixels below the card top, and each student row follows
            // tableRowH below the last.
            var y = top + 36f
            drawTableRow(canvas, y, headers, w, tableHeaderH, isHeader = true)
            y += tableHeaderH
            // Rows are numbered from 1. Every odd index gets the alternate background, producing
            // striped rows.
            request.homeworkLines.forEachIndexed { index, line ->
                drawTableRow(
                    canvas,
                    y,
                    listOf(fa(index + 1), line.studentName, fa(line.done), fa(line.partial), fa(line.notDone), fa(line.noEffect)),
                    w,
                    tableRowH,
                    isHeader = false,
                    alt = index % 2 == 1,
                )
                y += tableRowH
            }
        }

        /**
         * Draws one bar per item across the full card width, with heights scaled to the largest
         * value. Each bar has its number above it and its label in a cell below the baseline.
         */
        private fun drawBarRow(canvas: Canvas, top: Float, height: Float, items: List<Triple<String, Int, Int>>) {
            val labelH = 36f
            val gapBetween = 8f
            val startX = MARGIN + 14f
            val availableW = CONTENT_WIDTH - 28f
            // With five items, the bar width is (722 - 4 * 8) / 5 = 138 pixels.
            val barW = (availableW - (items.size - 1) * gapBetween) / items.size
            val baseY = top + height - labelH
            val barTop = top + 8f
            // Flooring the maximum at 1 keeps the division valid when every count is zero.
            val maxValue = items.maxOf { it.second }.coerceAtLeast(1)

            items.forEachIndexed { index, (label, value, color) ->
                val left = startX + index * (barW + gapBetween)
                // A zero or negative value gets a 4-pixel stub instead of nothing. Otherwise the
                // height is proportional: with a maximum of 20, a value of 10 fills half of the
                // span from barTop to baseY.
                val barH = if (value <= 0) 4f else (value.toFloat() / maxValue) * (baseY - barTop)
                val barRect = RectF(left + 6f, baseY - barH, left + barW - 6f, baseY)
                canvas.drawRoundRect(
                    barRect,
                    8f, 8f,
                    Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color },
                )
                canvas.drawText(
                    fa(value),
                    left + barW / 2f,
                    baseY - barH - 6f,
                    textPaint(bold, 11f, color, Paint.Align.CENTER),
                )
                PdfTextLayout.drawInCell(
                    canvas = canvas,
                    text = label,
                    left = left,
                    top = baseY + 2f,
                    width = barW,
                    height = labelH - 8f,
                    basePaint = textPaint(medium, 9f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER),
                    hPadding = 2f,
                    vPadding = 7f,
                )
            }
        }

        /**
         * cells and w are read by the same index, so w must have at least as many entries as
         * cells. Drawing starts at the right margin and moves left by each width.
         */
        private fun drawTableRow(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            w: List<Float>,
            height: Float,
            isHeader: Boolean,
            alt: Boolean = false,
        ) {
            val bg = when {
                isHeader -> Color.parseColor(NAVY)
                alt -> Color.parseColor("#F5F7FA")
                else -> Color.WHITE
            }
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                style = Paint.Style.STROKE
                strokeWidth = 0.8f
            }
            val textPaint = if (isHeader) {
                textPaint(bold, 8.5f, Color.WHITE, Paint.Align.CENTER)
            } else {
                textPaint(medium, 9f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER)
            }
            // Cells run right to left
            var cellRight = PAGE_WIDTH - MARGIN
            cells.forEachIndexed { index, text ->
                val cellLeft = cellRight - w[index]
                val cellRect = RectF(cellLeft, y, cellRight, y + height)
                // Each cell is filled first and then outlined, so the grey border stays on top of
                // the background.
                canvas.drawRect(cellRect, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bg })
                canvas.drawRect(RectF(cellLeft, y, cellRight, y + height), linePaint)
                PdfTextLayout.drawInCell(
                    canvas = canvas,
                    text = text,
                    left = cellLeft,
                    top = y,
                    width = w[index],
                    height = height,
                    basePaint = textPaint,
                    hPadding = 3f,
                    vPadding = 7f,
                )
                cellRight -= w[index]
            }
        }

        /**
         * Every section starts with this card: a white rounded body and a 30-pixel navy title band
         * holding a white right-aligned title.
         */
        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val cardRect = RectF(MARGIN, top, PAGE_WIDTH - MARGIN, top + height)
            canvas.drawRoundRect(
                cardRect,
                14f, 14f,
                Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(CARD_BG) },
            )
            val badge = RectF(MARGIN, top, PAGE_WIDTH - MARGIN, top + 30f)
            canvas.drawRoundRect(badge, 14f, 14f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(NAVY) })
            // The band is a rounded rect, so its lower corners would also be rounded. This square
            // rect over its bottom 14 pixels makes only the top corners follow the card's curve.
            canvas.drawRect(
                MARGIN,
                top + 16f,
                PAGE_WIDTH - MARGIN,
                top + 30f,
                Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(NAVY) },
            )
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                title,
                PAGE_WIDTH - MARGIN - 14f,
                top + 20f,
                maxWidth = CONTENT_WIDTH - 28f,
                textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT),
            )
        }

        /**
         * Builds a new anti-aliased TextPaint on each call. sizeSp is applied directly as a pixel
         * text size, with no density scaling.
         */
        private fun textPaint(
            typeface: Typeface,
            sizeSp: Float,
            color: Int,
            align: Paint.Align,
        ) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            textSize = sizeSp
            this.color = color
            textAlign = align
        }

        /**
         * Every number drawn by the renderer goes through this, so counts and day numbers are
         * formatted by PersianDateFormatter.toPersianDigits.
         */
        private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)
    }

    /**
     * Loads the Vazirmatn fonts, falling back to system faces when one is unavailable. Medium
     * falls back to the already-resolved regular face. The page is measured before it is handed to
     * HighQualityExport for drawing.
     */
    private fun renderBitmap(context: Context, request: FullReportExportRequest): Bitmap {
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = Renderer(context, request, regular, medium, bold)
        return HighQualityExport.renderScaled(PAGE_WIDTH, renderer.measureHeight()) { canvas -> renderer.draw(canvas) }
    }

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val exportDir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Runs of characters that are not ASCII word characters, hyphens or in the U+0600–U+06FF
        // block become a single hyphen, and edge hyphens are trimmed. A base left blank falls back
        // to "full-report".
        val safeBase = fileName.replace(Regex("""[^\w\u0600-\u06FF\-]+"""), "-").trim('-').ifBlank { "full-report" }
        // The millisecond timestamp keeps repeated exports from overwriting each other in the
        // cache's exports folder.
        return File(exportDir, "$safeBase-${System.currentTimeMillis()}.$extension")
    }

    /**
     * FileProvider requires this authority to match a provider declared by the app and the file to
     * lie in one of its configured paths. Otherwise it throws, which the export functions turn
     * into a failed Result.
     */
    private fun uriForFile(context: Context, file: File): Uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        file,
    )
}
