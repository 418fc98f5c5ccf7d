/*
 * Renders a class-wide report covering attendance, a monthly heatmap, homework, evaluations,
 * charts and signatures, either as a multi-page PDF or as one tall bitmap. Each export builds a
 * Session that runs the same compose sequence twice. The first pass has no canvas and only
 * advances the y cursor and counts pages. The second pass repeats that layout onto a real canvas.
 * Page breaks come from ensure, which starts a new page when a block would cross BOTTOM. Measuring
 * first lets every footer print the final page count. All helpers read and advance the shared
 * cursor y, so the call order in compose is the order on the page.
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
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.TextPaint

import androidx.core.content.res.ResourcesCompat

import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.attendance.HeatmapDayStatus
import ir.telraren.app.feature.reports.FullReportEvalLine
import ir.telraren.app.feature.reports.FullReportSubjectSummary

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds the context used for fonts and header drawing, and the request whose data fills every
 * section. Each public call creates a fresh Session, so cursor and page state never carry over
 * between exports.
 */
@Suppress("LargeClass", "TooManyFunctions")
class FullReportDocument(
    private val context: Context,
    private val request: FullReportExportRequest,
) {
    /**
     * Measures first so pageCount is final before any footer is drawn, then draws into a new
     * PdfDocument and writes it to file. The finally block hands the last open page to
     * finishAndClose whether drawing or writing threw. An IOException from the stream still
     * propagates to the caller.
     */
    @Throws(IOException::class)
    fun writePdf(file: File) {
        val session = Session(paged = true)
        session.measure()
        val document = PdfDocument()
        try {
            // Must be set before draw: openPage returns early without a document, which leaves
            // canvas null so nothing is drawn.
            session.document = document
            session.draw()
            FileOutputStream(file).use { document.writeTo(it) }
        } finally {
            document.finishAndClose(session.pdfPage)
        }
    }

    /**
     * Unpaged, so ensure never breaks and measure returns the whole content height. The result is
     * never less than PAGE_HEIGHT, plus 8. The lambda stores the canvas it receives into the
     * session before drawing, because every helper draws through session.canvas.
     */
    fun renderBitmap(): Bitmap {
        val session = Session(paged = false)
        val height = session.measure()
        return HighQualityExport.renderScaled(PAGE_WIDTH, height) { canvas ->
            session.canvas = canvas
            session.draw()
        }
    }

    @Suppress("LargeClass", "TooManyFunctions")
    private inner class Session(private val paged: Boolean) {
        /**
         * Top of the first page's content; continued pages restart at CONTINUE_TOP instead.
         */
        private var y = 12f
        private var page = 1
        /**
         * Set by measure and read by finishPage for the footer, so draw must run after measure.
         */
        private var pageCount = 1
        var pdfPage: PdfDocument.Page? = null
        /**
         * False while measuring; compose and ensure branch on it so the two passes take the same
         * breaks but only the drawing pass touches pages.
         */
        private var drawing = false
        var document: PdfDocument? = null
        var canvas: Canvas? = null

        /**
         * Each font falls back to a platform typeface when the resource can't be loaded; medium
         * falls back to regular.
         */
        private val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        private val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        private val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        /**
         * The same paint wraps narrative text in drawLineTable and draws it, so the measured line
         * breaks match the drawn ones.
         */
        private val bodyPaint = textPaint(regular, 9f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT)
        private val cellPaint = textPaint(medium, 9f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER)

        /**
         * Runs compose with no canvas, so only y and page move. For example, a final y of 900
         * returns max(900, 1123) + 8 = 1131, while a final y of 2400 returns 2408. pageCount is
         * the page number reached after the last break.
         */
        fun measure(): Int {
            drawing = false
            canvas = null
            resetCursor(firstPage = true)
            compose()
            pageCount = page
            return (y.toInt().coerceAtLeast(PAGE_HEIGHT) + 8)
        }

        /**
         * In paged mode the first page is opened here, which also draws the letterhead and sets y
         * below it. The last page is finished after compose, while intermediate pages are finished
         * inside ensure.
         */
        fun draw() {
            drawing = true
            resetCursor(firstPage = true)
            if (paged) openPage(false)
            compose()
            if (paged) finishPage()
        }

        /**
         * Both passes call this with firstPage true, so both start from the same cursor and page
         * 1.
         */
        private fun resetCursor(firstPage: Boolean) {
            page = 1
            y = if (firstPage) 12f else CONTINUE_TOP
        }

        /**
         * Fixed section order; each step advances y itself and the GAP additions are identical in
         * both passes. The letterhead is drawn here in every case except the paged drawing pass,
         * where openPage(false) has already drawn it.
         */
        private fun compose() {
            if (!paged || !drawing) y = drawLetterhead(y) + GAP
            y = section("خلاصه حضور و غیاب", 214f) { top -> drawAttendance(top) } + GAP
            // An empty heatmap shows only a message, so its card shrinks from 180 to 80.
            val heatmapHeight = if (request.heatmapDays.isEmpty()) 80f else 180f
            y = section("نقشه حضور ماهانه — ${request.heatmapMonthLabel}", heatmapHeight) { top ->
                drawHeatmap(top, heatmapHeight)
            } + GAP
            y = section("وضعیت تکالیف", 214f) { top -> drawHomeworkPie(top) } + GAP
            y = section("روند تعداد حاضر", 196f) { top -> drawPresentLine(top, 196f) } + GAP
            drawHomeworkTable()
            y += GAP
            drawOverallEvalTable()
            y += GAP
            drawStudentCards()
            y += GAP
            drawIssuedCards()
            y += GAP
            drawAcademicCharts()
            y += GAP
            drawSignatures()
            y += 16f
        }

        /**
         * Reserves the whole card height up front, so a card is never split across pages. After
         * ensure, y may be CONTINUE_TOP on a new page, and the body receives that same top.
         * Returns the card's bottom edge; callers add GAP.
         */
        private fun section(title: String, height: Float, drawBody: (Float) -> Unit): Float {
            ensure(height)
            drawCard(y, height, title)
            drawBody(y)
            return y + height
        }

        /**
         * Does nothing when unpaged or when y + height stays within BOTTOM. Otherwise both passes
         * increment page. The drawing pass also closes the current page and opens a continued one;
         * the measuring pass just moves y to CONTINUE_TOP, so both end at y = 50. Example: y =
         * 1000 and height 214 gives 1214 > 1090, so a new page starts. Only one break is taken per
         * call.
         */
        private fun ensure(height: Float) {
            if (!paged || y + height <= BOTTOM) return
            if (drawing) finishPage()
            page += 1
            if (drawing) openPage(true) else y = CONTINUE_TOP
        }

        /**
         * Starts PDF page number page and paints the background. The first page gets the full
         * letterhead starting at 12. Continued pages get the bar drawn from 10 to 40, and content
         * resumes at CONTINUE_TOP (50) just below it.
         */
        private fun openPage(continued: Boolean) {
            val pdfDocument = document ?: return
            pdfPage = startHighQualityPage(pdfDocument, PAGE_WIDTH, PAGE_HEIGHT, page)
            canvas = pdfPage?.canvas
            canvas?.drawColor(BODY_BG)
            if (!continued) {
                y = 12f
                y = drawLetterhead(12f) + GAP
            } else {
                drawContinueBar()
                y = CONTINUE_TOP
            }
        }

        /**
         * Draws the navy footer band from 1101 to 1123, below BOTTOM (1090) so content never
         * reaches it. The page label uses pageCount from the measuring pass. The page is finished
         * only when a canvas exists, so the measuring pass closes nothing.
         */
        private fun finishPage() {
            canvas?.let { c ->
                c.drawRect(0f, PAGE_HEIGHT - 22f, PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat(), fill(NAVY))
                val label = "صفحه ${fa(page)} از ${fa(pageCount)}"
                c.drawText(label, PAGE_WIDTH / 2f, PAGE_HEIGHT - 7f, textPaint(medium, 9f, Color.WHITE, Paint.Align.CENTER))
                document?.finishPage(pdfPage)
            }
        }

        /**
         * Without a canvas, returns top + ReportExportHeader.HEIGHT so measuring reserves the
         * header's height. With a canvas, returns the value from ReportExportHeader.draw.
         */
        private fun drawLetterhead(top: Float): Float {
            val c = canvas ?: return top + ReportExportHeader.HEIGHT
            val info = ReportHeaderInfo(
                title = "گزارش کل",
                subtitle = "حضور، تکلیف و ارزشیابی توصیفی کلاس",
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
            )
            return ReportExportHeader.draw(
                canvas = c,
                context = context,
                info = info,
                pageWidth = PAGE_WIDTH,
                margin = MARGIN,
                regular = regular,
                medium = medium,
                bold = bold,
                top = top,
            )
        }

        private fun drawContinueBar() {
            val c = canvas ?: return
            c.drawRoundRect(RectF(MARGIN, 10f, PAGE_WIDTH - MARGIN, 40f), 8f, 8f, fill(NAVY))
            PdfTextLayout.drawSingleLineRtl(
                canvas = c,
                text = "گزارش کل — ${request.className} — ادامه",
                rightX = PAGE_WIDTH - MARGIN - 12f,
                baselineY = 30f,
                maxWidth = PAGE_WIDTH - MARGIN * 2f - 24f,
                paint = textPaint(bold, 11f, Color.WHITE, Paint.Align.RIGHT),
            )
        }

        /**
         * Five bars start 42 below the card top in a 162-high plot; 42 + 162 = 204 stays inside
         * the 214 card.
         */
        private fun drawAttendance(top: Float) {
            val attendance = request.attendance
            drawBarRow(
                top = top + 42f,
                height = 162f,
                items = listOf(
                    Triple("حاضر", attendance.present, Color.parseColor("#2E7D32")),
                    Triple("موجه", attendance.excused, Color.parseColor("#FFA000")),
                    Triple("غیرموجه", attendance.unexcused, Color.parseColor("#C62828")),
                    Triple("تأخیر", attendance.late, Color.parseColor("#7B1FA2")),
                    Triple("خروج زود", attendance.earlyLeave, Color.parseColor("#00838F")),
                ),
            )
        }

        @Suppress("LongMethod")
        private fun drawHeatmap(top: Float, height: Float) {
            val c = canvas ?: return
            if (request.heatmapDays.isEmpty()) {
                c.drawText(
                    "داده\u200cای برای نقشه حضور نیست",
                    PAGE_WIDTH / 2f,
                    top + 52f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return
            }
            val cell = 22f
            val gap = 4f
            val step = cell + gap
            var startY = top + 44f
            var startX = PAGE_WIDTH - MARGIN - 16f - cell
            request.heatmapDays.forEachIndexed { index, day ->
                // Seven days per row, laid out right to left.
                if (index > 0 && index % 7 == 0) {
                    startY += step
                    startX = PAGE_WIDTH - MARGIN - 16f - cell
                }
                // NO_DATA gets a pale fill, so its day number is drawn gray rather than white.
                val color = when (day.status) {
                    HeatmapDayStatus.NO_DATA -> Color.parseColor("#ECEFF1")
                    HeatmapDayStatus.ALL_PRESENT -> Color.parseColor("#43A047")
                    HeatmapDayStatus.MINOR -> Color.parseColor("#FFCA28")
                    HeatmapDayStatus.HIGH -> Color.parseColor("#FB8C00")
                    HeatmapDayStatus.SEVERE -> Color.parseColor("#E53935")
                }
                c.drawRoundRect(RectF(startX, startY, startX + cell, startY + cell), 4f, 4f, fill(color))
                c.drawText(
                    fa(day.jalaliDay),
                    startX + cell / 2f,
                    startY + cell / 2f + 4f,
                    textPaint(
                        bold,
                        8f,
                        if (day.status == HeatmapDayStatus.NO_DATA) Color.parseColor("#78909C") else Color.WHITE,
                        Paint.Align.CENTER,
                    ),
                )
                startX -= step
            }
        }

        /**
         * The centre label is the sum of all five counts, in Persian digits.
         */
        private fun drawHomeworkPie(top: Float) {
            val totals = request.homeworkTotals
            val slices = listOf(
                Triple("انجام", totals.done, Color.parseColor("#2E7D32")),
                Triple("ناقص", totals.partial, Color.parseColor("#F57F17")),
                Triple("نشده", totals.notDone, Color.parseColor("#C62828")),
                Triple("بدون تاثیر", totals.noEffect, Color.parseColor("#00897B")),
                Triple("بررسی\u200cنشده", totals.unreviewed, Color.parseColor("#546E7A")),
            )
            drawDonut(top + 38f, 164f, slices, fa(slices.sumOf { it.second }))
        }

        /**
         * maxValue null scales the line to the data's own maximum, at least 1. The plot runs from
         * 40 below the card top to 18 above its bottom.
         */
        private fun drawPresentLine(top: Float, height: Float) {
            drawLineChart(
                top = top + 40f,
                bottom = top + height - 18f,
                points = request.presentCountTrend,
                color = Color.parseColor("#2E7D32"),
                maxValue = null,
                emptyText = "داده\u200cای برای نمودار خطی نیست",
            )
        }

        @Suppress("LongMethod")
        private fun drawHomeworkTable() {
            val headers = listOf("ردیف", "نام و نام خانوادگی", "انجام", "ناقص", "نشده", "بدون تاثیر")
            val widths = widthsOf(floatArrayOf(0.48f, 2.30f, 0.78f, 0.78f, 0.78f, 1.05f))
            val rows = request.homeworkLines
            if (rows.isEmpty()) {
                ensure(78f)
                drawCard(y, 78f, "جزئیات تکالیف دانش\u200cآموزان")
                canvas?.drawText(
                    "تکلیفی در این بازه نیست",
                    PAGE_WIDTH / 2f,
                    y + 54f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                y += 78f
                return
            }
            var headerDrawn = false
            rows.forEachIndexed { index, row ->
                val rowHeight = ROW_H
                // A new block starts on the first row, or, in paged mode, when the next row would
                // pass BOTTOM.
                val newPage = index == 0 || (paged && y + rowHeight > BOTTOM)
                if (newPage) {
                    // For the first row, the page turns only when title, header and row (32 + 30 +
                    // 28 = 90) don't fit below y. Later block starts always follow an overflow, so
                    // they always turn. turnPage does nothing when unpaged.
                    if (index > 0 || y + TITLE_H + HEADER_H + rowHeight > BOTTOM) turnPage()
                    val title = if (!headerDrawn && index == 0) {
                        "جزئیات تکالیف دانش\u200cآموزان"
                    } else {
                        "جزئیات تکالیف دانش\u200cآموزان (ادامه)"
                    }
                    drawTitle(title)
                    drawFixedRow(headers, widths, HEADER_H, header = true, alt = false)
                    headerDrawn = true
                }
                drawFixedRow(
                    listOf(
                        fa(index + 1),
                        row.studentName,
                        fa(row.done),
                        fa(row.partial),
                        fa(row.notDone),
                        fa(row.noEffect),
                    ),
                    widths,
                    rowHeight,
                    header = false,
                    alt = index % 2 == 1,
                )
            }
        }

        @Suppress("LongMethod")
        private fun drawOverallEvalTable() {
            val headers = listOf(
                "ردیف", "نام درس", "خیلی خوب", "خوب", "قابل قبول", "نیاز به تلاش بیشتر", "بدون اثر",
            )
            val widths = widthsOf(floatArrayOf(0.42f, 1.70f, 0.82f, 0.62f, 0.90f, 1.35f, 0.82f))
            val rows = request.subjectSummaries
            if (rows.isEmpty()) {
                ensure(78f)
                drawCard(y, 78f, "ارزشیابی کلی دروس")
                canvas?.drawText(
                    "ارزشیابی ثبت\u200cشده\u200cای نیست",
                    PAGE_WIDTH / 2f,
                    y + 54f,
                    textPaint(regular, 12f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                y += 78f
                return
            }
            rows.forEachIndexed { index, row ->
                val rowHeight = ROW_H
                val newPage = index == 0 || (paged && y + rowHeight > BOTTOM)
                if (newPage) {
                    if (index > 0 || y + TITLE_H + HEADER_H + rowHeight > BOTTOM) turnPage()
                    drawTitle(
                        if (index == 0) "ارزشیابی کلی دروس" else "ارزشیابی کلی دروس (ادامه)",
                    )
                    drawFixedRow(headers, widths, HEADER_H, header = true, alt = false)
                }
                drawFixedRow(
                    listOf(
                        fa(index + 1),
                        row.subjectName,
                        fa(row.excellent),
                        fa(row.good),
                        fa(row.acceptable),
                        fa(row.needs),
                        fa(row.noEffect),
                    ),
                    widths,
                    rowHeight,
                    header = false,
                    alt = index % 2 == 1,
                )
            }
        }

        /**
         * One table per student, with an objective column. A student with no lines produces
         * nothing, because drawLineTable returns early.
         */
        private fun drawStudentCards() {
            request.studentEvals.forEach { evalCard ->
                drawLineTable(
                    title = "ارزشیابی توصیفی — ${evalCard.displayName}",
                    lines = evalCard.lines,
                    withObjectives = true,
                )
            }
        }

        /**
         * One table per card without an objective column, followed by the teacher's note only when
         * the note is not blank.
         */
        private fun drawIssuedCards() {
            request.issuedCards.forEach { notebook ->
                drawLineTable(
                    title = notebook.heading,
                    lines = notebook.lines,
                    withObjectives = false,
                )
                val note = notebook.teacherNote
                if (note.isNotBlank()) drawWrappedNote("یادداشت آموزگار — ${notebook.displayName}", note)
            }
        }

        @Suppress("LongMethod")
        private fun drawLineTable(
            title: String,
            lines: List<FullReportEvalLine>,
            withObjectives: Boolean,
        ) {
            if (lines.isEmpty()) return
            val headers = if (withObjectives) {
                listOf("ردیف", "نام درس", "هدف", "ارزشیابی", "توضیح")
            } else {
                listOf("ردیف", "نام درس", "ارزشیابی", "توضیح توصیفی")
            }
            val widths = if (withObjectives) {
                widthsOf(floatArrayOf(0.38f, 1.05f, 1.55f, 0.85f, 2.15f))
            } else {
                widthsOf(floatArrayOf(0.40f, 1.25f, 1.15f, 3.15f))
            }
            // The narrative column is always the last one: index 4 with objectives, 3 without.
            val narrativeCol = if (withObjectives) 4 else 3
            val lineHeight = NOTE_LINE
            val vPad = 4f
            var headerDrawn = false
            lines.forEachIndexed { index, line ->
                val rowNo = index + 1
                // A blank narrative becomes a dash, so every line still gets a row.
                var remaining = line.narrative.ifBlank { "—" }
                var segment = 0
                // Long narratives are split into several rows that fit the space left on the page.
                while (remaining.isNotEmpty()) {
                    val maxTextWidth = widths[narrativeCol] - vPad * 2f
                    var narrParts = PdfTextLayout.wrapPersianText(remaining, bodyPaint, maxTextWidth)
                    if (narrParts.isEmpty()) narrParts = listOf("—")
                    // Capacity is the number of 13.5-high lines that fit above BOTTOM. When the
                    // header must still be drawn on this page, it reserves 62 (title 32 + header
                    // 30). On a fresh page at y = 50: (1090 − 50 − 62)/13.5 = 72.4, which gives 72
                    // lines.
                    var capacity = noteCapacity(if (headerDrawn) 0f else 62f)
                    if (capacity < 1) {
                        if (paged) {
                            turnPage()
                            // After the turn y is CONTINUE_TOP, so the retried capacity is
                            // positive and the loop advances. Resetting headerDrawn makes the
                            // header repeat on the new page.
                            headerDrawn = false
                            continue
                        }
                        // Unpaged output never turns pages, so the rest goes into one row.
                        capacity = narrParts.size
                    }
                    val count = minOf(narrParts.size, capacity)
                    // Joining with newlines keeps the measured line breaks when the chunk is drawn
                    // as a paragraph.
                    val chunk = narrParts.take(count).joinToString("\n")
                    // The objective appears only in a line's first segment, and its wrapped height
                    // can make that row taller than the narrative alone.
                    val metaHeight = if (withObjectives && segment == 0) {
                        val objParts = PdfTextLayout.wrapPersianText(
                            line.objectiveLabel.ifBlank { "—" },
                            bodyPaint,
                            widths[2] - vPad * 2f,
                        )
                        objParts.size * lineHeight + vPad * 2f
                    } else {
                        0f
                    }
                    // Five narrative lines give 5·13.5 + 8 = 75.5. One line gives 21.5, which is
                    // raised to ROW_H (28).
                    val rowHeight = maxOf(count * lineHeight + vPad * 2f, metaHeight).coerceAtLeast(ROW_H)

                    // A header is needed when none has been drawn on this page yet, or when the
                    // row would overflow in paged mode.
                    val needHeader = !headerDrawn || (paged && y + rowHeight > BOTTOM)
                    if (needHeader) {
                        // An overflow after a header already drawn turns the page. The ensure that
                        // follows can also break before a table's first header when title, header
                        // and row don't fit.
                        if (headerDrawn && y + rowHeight > BOTTOM) turnPage()
                        // The plain title is used only for a header drawn on a line's first
                        // segment before any header on this page; every other header gets the
                        // continuation prefix.
                        val title2 = if (!headerDrawn && segment == 0) title else "ادامه $title"
                        ensure(rowHeight + 62f)
                        drawTitle(title2)
                        drawFixedRow(headers, widths, HEADER_H, header = true, alt = false)
                        headerDrawn = true
                    }

                    drawNarrativeRow(
                        index = rowNo,
                        line = line,
                        narrative = chunk,
                        widths = widths,
                        height = rowHeight,
                        alt = index % 2 == 1,
                        withObjectives = withObjectives,
                        showObjective = segment == 0,
                    )
                    // The leftover wrapped lines are rejoined and wrapped again on the next
                    // iteration.
                    remaining = narrParts.drop(count).joinToString("\n")
                    segment += 1
                    // Limits a single line to at most 41 rows.
                    if (segment > 40) break
                }
            }
            // Spacing after the table; empty tables skip it through the early return.
            y += 8f
        }

        /**
         * Draws a full-width note under its own title and splits it into chunks across pages; part
         * < 40 caps the number of chunks. In paged mode, each chunk takes as many 13.5-high lines
         * as fit below a 32-high title, at least one. Unpaged, it takes every line at once.
         */
        private fun drawWrappedNote(title: String, text: String) {
            val lineHeight = NOTE_LINE
            var remaining = text.trim()
            var part = 0
            while (remaining.isNotEmpty() && part < 40) {
                var parts = PdfTextLayout.wrapPersianText(
                    remaining,
                    bodyPaint,
                    PAGE_WIDTH - MARGIN * 2f - 16f,
                )
                // If wrapping yields nothing, the raw text becomes a single line so the loop still
                // consumes it.
                if (parts.isEmpty()) parts = listOf(remaining)
                val capacity = if (paged) noteCapacity(TITLE_H).coerceAtLeast(1) else parts.size
                val count = minOf(parts.size, capacity)
                val chunk = parts.take(count).joinToString("\n")
                val textHeight = count * lineHeight
                // May still break the page when the title, the text and 12 of padding don't fit.
                // The white box drawn below is textHeight + 10 high.
                ensure(TITLE_H + textHeight + 12f)
                drawTitle(if (part == 0) title else "ادامه $title")
                canvas?.drawRect(
                    RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + textHeight + 10f),
                    fill(Color.WHITE),
                )
                canvas?.let { c ->
                    PdfTextLayout.drawRtlParagraph(
                        c,
                        chunk,
                        RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + textHeight + 10f),
                        bodyPaint,
                        8f,
                        4f,
                        Layout.Alignment.ALIGN_NORMAL,
                        false,
                    )
                }
                // Moves past the box; the unused lines are rejoined for the next chunk.
                y += textHeight + 10f
                remaining = parts.drop(count).joinToString("\n")
                part += 1
            }
            y += 8f
        }

        /**
         * Example: y = 900 with a 32 reserve gives (1090 − 900 − 32)/13.5 = 11.7, which becomes 11
         * lines. Space below the reserve clamps to 0 rather than going negative.
         */
        private fun noteCapacity(reserveHeight: Float): Int {
            val available = BOTTOM - y - reserveHeight
            return (available / NOTE_LINE).toInt().coerceAtLeast(0)
        }

        @Suppress("LongParameterList")
        private fun drawNarrativeRow(
            index: Int,
            line: FullReportEvalLine,
            narrative: String,
            widths: List<Float>,
            height: Float,
            alt: Boolean,
            withObjectives: Boolean,
            showObjective: Boolean,
        ) {
            val values = if (withObjectives) {
                listOf(
                    fa(index),
                    line.subjectName,
                    if (showObjective) line.objectiveLabel else "",
                    line.levelLabel,
                    narrative,
                )
            } else {
                listOf(fa(index), line.subjectName, line.levelLabel, narrative)
            }
            val c = canvas
            var left = PAGE_WIDTH - MARGIN
            val narrativeCol = if (withObjectives) 4 else 3
            // -1 never matches a column, so no cell is treated as an objective when the table has
            // no objective column.
            val objectiveCol = if (withObjectives) 2 else -1
            values.forEachIndexed { col, value ->
                val width = widths[col]
                left -= width
                c?.drawRect(RectF(left, y, left + width, y + height), fill(if (alt) ALT else Color.WHITE))
                c?.drawRect(RectF(left, y, left + width, y + height), stroke())
                if (col == narrativeCol || col == objectiveCol) {
                    c?.let { canvas ->
                        PdfTextLayout.drawRtlParagraph(
                            canvas,
                            value,
                            RectF(left, y, left + width, y + height),
                            bodyPaint,
                            4f,
                            4f,
                            Layout.Alignment.ALIGN_NORMAL,
                            false,
                        )
                    }
                } else {
                    c?.let { canvas ->
                        PdfTextLayout.drawInCell(
                            canvas,
                            value,
                            left,
                            y,
                            width,
                            height,
                            cellPaint,
                            hPadding = 3f,
                            vPadding = 7f,
                        )
                    }
                }
            }
            y += height
        }

        @Suppress("LongMethod")
        private fun drawAcademicCharts() {
            val levels = levelCounts(request.subjectSummaries)

            heading("نمودار روند درسی کلاس")
            chartPie("نمودار دایره\u200cای توزیع ارزشیابی کلاس", levels)
            chartBars("نمودار میله\u200cای توزیع ارزشیابی کلاس", levels)
            chartLine("نمودار خطی روند میانگین کلاس", request.classTrend)

            request.subjectTrends.forEach { series ->
                val row = request.subjectSummaries.find { it.subjectName == series.title }
                val subjectLevels = row?.let {
                    // This order (excellent, good, acceptable, needs, noEffect) must match LEVELS,
                    // because counts are paired with labels and colours by index.
                    listOf(it.excellent, it.good, it.acceptable, it.needs, it.noEffect)
                } ?: List(5) { 0 }
                heading("نمودارهای درس ${series.title}")
                chartPie("نمودار دایره\u200cای — ${series.title}", subjectLevels)
                chartBars("نمودار میله\u200cای — ${series.title}", subjectLevels)
                chartLine("نمودار خطی روند — ${series.title}", series.points)
            }
        }

        /**
         * Sums each level across every subject; an empty list gives five zeros.
         */
        private fun levelCounts(rows: List<FullReportSubjectSummary>): List<Int> = listOf(
            rows.sumOf { it.excellent },
            rows.sumOf { it.good },
            rows.sumOf { it.acceptable },
            rows.sumOf { it.needs },
            rows.sumOf { it.noEffect },
        )

        /**
         * Reserves 36 but draws a 30-high band, then advances 38, leaving an 8 gap before the next
         * block.
         */
        private fun heading(title: String) {
            ensure(36f)
            canvas?.drawRoundRect(
                RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + 30f),
                8f,
                8f,
                fill(Color.parseColor("#16324F")),
            )
            canvas?.let { c ->
                PdfTextLayout.drawSingleLineRtl(
                    canvas = c,
                    text = title,
                    rightX = PAGE_WIDTH - MARGIN - 12f,
                    baselineY = y + 20f,
                    maxWidth = PAGE_WIDTH - MARGIN * 2f - 24f,
                    paint = textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT),
                )
            }
            y += 38f
        }

        /**
         * The card is 206 high and y advances 218, the card plus a 12 gap. getOrElse fills missing
         * counts with 0. The centre label is a fixed text, not the total.
         */
        private fun chartPie(title: String, counts: List<Int>) {
            ensure(206f)
            drawCard(y, 206f, title)
            drawDonut(
                innerTop = y + 36f,
                innerH = 158f,
                slices = LEVELS.mapIndexed { index, pair ->
                    val value = counts.getOrElse(index) { 0 }
                    Triple(pair.first, value, pair.second)
                },
                center = "۱۰۰٪",
            )
            y += 218f
        }

        /**
         * The card is 198 high and y advances 210, the card plus a 12 gap.
         */
        private fun chartBars(title: String, counts: List<Int>) {
            ensure(198f)
            drawCard(y, 198f, title)
            drawBarRow(
                top = y + 40f,
                height = 146f,
                items = LEVELS.mapIndexed { index, pair ->
                    val value = counts.getOrElse(index) { 0 }
                    Triple(pair.first, value, pair.second)
                },
            )
            y += 210f
        }

        /**
         * Uses a fixed 0 to 4 scale. Because maxValue is non-null, drawLineChart also prints the 4
         * and 0 axis labels.
         */
        private fun chartLine(title: String, points: List<Pair<String, Float>>) {
            ensure(198f)
            drawCard(y, 198f, title)
            drawLineChart(
                top = y + 40f,
                bottom = y + 198f - 16f,
                points = points,
                color = Color.parseColor("#1565C0"),
                maxValue = 4f,
                emptyText = "میانگین ثبت\u200cشده\u200cای برای این روند نیست",
            )
            y += 210f
        }

        /**
         * Three boxes laid out right to left. Box width is (750 − 20)/3 − 8 ≈ 235.3. The first box
         * spans 758 down to ≈ 522.7, each next box follows after an 8 gap, and the last ends at 36
         * = MARGIN + 14. Only the teacher's name is printed, at boxTop + 36 above the signing line
         * at boxTop + 48; the other two boxes are left blank.
         */
        private fun drawSignatures() {
            ensure(118f)
            drawCard(y, 118f, "امضا")
            val boxTop = y + 44f
            val boxHeight = 62f
            val columns = listOf(
                "امضای آموزگار" to request.teacherName,
                "امضای معاون" to "",
                "امضای مدیر" to "",
            )
            val gap = 8f
            val boxWidth = (PAGE_WIDTH - MARGIN * 2f - 20f) / 3f - gap
            var right = PAGE_WIDTH - MARGIN - 14f
            columns.forEach { (label, value) ->
                val left = right - boxWidth
                canvas?.drawRoundRect(
                    RectF(left, boxTop, right, boxTop + boxHeight),
                    8f,
                    8f,
                    fill(Color.parseColor("#F7F9FC")),
                )
                canvas?.drawRoundRect(RectF(left, boxTop, right, boxTop + boxHeight), 8f, 8f, stroke())
                canvas?.let { c ->
                    PdfTextLayout.drawSingleLineRtl(
                        c,
                        label,
                        right - 8f,
                        boxTop + 18f,
                        boxWidth - 16f,
                        textPaint(bold, 10f, NAVY, Paint.Align.RIGHT),
                    )
                }
                canvas?.drawLine(left + 12f, boxTop + 48f, right - 12f, boxTop + 48f, stroke())
                if (value.isNotBlank()) {
                    canvas?.let { c ->
                        PdfTextLayout.drawSingleLineRtl(
                            c,
                            value,
                            right - 8f,
                            boxTop + 36f,
                            boxWidth - 16f,
                            textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                        )
                    }
                }
                right = left - gap
            }
            y += 118f
        }

        /**
         * The total is at least 1, so all-zero input can't divide by zero. Slices start at −90°
         * (the top) and sweep clockwise by their share of the total; slices with value 0 or less
         * are skipped. Example: counts 30, 10, 0 give a total of 40, sweeps of 270° and 90°, and
         * labels of 75% and 25%. Percentages are truncated, and labels under 8% are omitted.
         */
        private fun drawDonut(innerTop: Float, innerH: Float, slices: List<Triple<String, Int, Int>>, center: String) {
            val c = canvas ?: return
            val total = slices.sumOf { it.second }.coerceAtLeast(1)
            // The centre is at x = 22 + 750·0.3 = 247. The radius is min(120, 0.4·innerH); for
            // example innerH 164 gives 65.6.
            val centerX = MARGIN + CONTENT_WIDTH * 0.3f
            val centerY = innerTop + innerH / 2f
            val radius = minOf(120f, innerH * 0.40f)
            var start = -90f
            if (slices.any { it.second > 0 }) {
                slices.forEach { (_, value, color) ->
                    if (value <= 0) return@forEach
                    val fraction = value.toFloat() / total
                    val sweep = 360f * fraction
                    c.drawArc(RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), start, sweep, true, fill(color))
                    val percent = (100f * fraction).toInt()
                    if (percent >= 8) {
                        // The label sits at 62% of the radius along the slice's middle angle.
                        val angle = Math.toRadians((sweep / 2f + start).toDouble())
                        c.drawText(
                            "${fa(percent)}٪",
                            (centerX + cos(angle) * radius * 0.62f).toFloat(),
                            (centerY + sin(angle) * radius * 0.62f).toFloat() + 4f,
                            textPaint(bold, 9f, Color.WHITE, Paint.Align.CENTER),
                        )
                    }
                    start += sweep
                }
                // A hole in the card colour at 0.52 of the radius turns the pie into a donut, with
                // the centre text drawn inside it.
                c.drawCircle(centerX, centerY, radius * 0.52f, fill(CARD))
                c.drawText(center, centerX, centerY + 5f, textPaint(bold, 12f, NAVY, Paint.Align.CENTER))
            } else {
                c.drawText("داده\u200cای نیست", centerX, centerY, textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER))
            }
            // The legend lists every slice, including zero ones, 26 apart, with the swatch at a
            // fixed x of 442 to 454.
            var legendY = innerTop + 16f
            slices.forEach { (label, value, color) ->
                c.drawRoundRect(RectF(442f, legendY - 7f, 454f, legendY + 5f), 3f, 3f, fill(color))
                val text = "$label  ${fa(value)}"
                PdfTextLayout.drawSingleLineRtl(c, text, PAGE_WIDTH - MARGIN - 16f, legendY, 285f, textPaint(medium, 10f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT))
                legendY += 26f
            }
        }

        /**
         * Bars share the width equally. With 722 of width and 5 items, each bar gets (722 − 4·8)/5
         * = 138. Heights are relative to the largest value (at least 1) over chartBottom −
         * chartTop, and zero values get a 4-high stub. The value is printed above each bar in its
         * colour, with the label in a 28-high cell below.
         */
        private fun drawBarRow(top: Float, height: Float, items: List<Triple<String, Int, Int>>) {
            val c = canvas ?: return
            val left = MARGIN + 14f
            val width = PAGE_WIDTH - MARGIN * 2 - 28f
            val barGap = 8f
            val barWidth = (width - barGap * (items.size - 1)) / items.size.coerceAtLeast(1)
            val chartTop = top + 8f
            val chartBottom = top + height - 36f
            val maxValue = items.maxOf { it.second }.coerceAtLeast(1)
            items.forEachIndexed { index, (label, value, color) ->
                val barLeft = left + index * (barWidth + barGap)
                val barHeight = if (value <= 0) 4f else value.toFloat() / maxValue * (chartBottom - chartTop)
                val barTop = chartBottom - barHeight
                c.drawRoundRect(RectF(barLeft + 6f, barTop, barLeft + barWidth - 6f, chartBottom), 8f, 8f, fill(color))
                c.drawText(fa(value), barLeft + barWidth / 2f, barTop - 6f, textPaint(bold, 11f, color, Paint.Align.CENTER))
                PdfTextLayout.drawInCell(
                    c,
                    label,
                    barLeft,
                    chartBottom + 2f,
                    barWidth,
                    28f,
                    textPaint(medium, 8f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER),
                    hPadding = 2f,
                    vPadding = 6.5f,
                )
            }
        }

        @Suppress("LongParameterList")
        private fun drawLineChart(
            top: Float,
            bottom: Float,
            points: List<Pair<String, Float>>,
            color: Int,
            maxValue: Float?,
            emptyText: String,
        ) {
            val c = canvas ?: return
            val left = MARGIN + 12f
            val right = PAGE_WIDTH - MARGIN - 16f
            c.drawRoundRect(RectF(left, top, right, bottom), 8f, 8f, fill(Color.parseColor("#F7F9FC")))
            if (points.isEmpty()) {
                c.drawText(emptyText, PAGE_WIDTH / 2f + 10f, (top + bottom) / 2f, textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER))
                return
            }
            val max = maxValue ?: maxOf(points.maxOf { it.second }, 1f)
            val chartLeft = left + 24f
            val chartRight = right
            val chartTop = top + 12f
            val chartBottom = bottom - 22f
            val path = Path()
            points.forEachIndexed { index, (label, value) ->
                val x = chartLeft + (chartRight - chartLeft) * index / (points.size - 1).coerceAtLeast(1)
                val yPoint = chartBottom - (value / max.coerceAtLeast(0.01f)) * (chartBottom - chartTop)
                if (index == 0) path.moveTo(x, yPoint) else path.lineTo(x, yPoint)
                c.drawCircle(x, yPoint, 3.2f, fill(color))
                // Long series only label every few points plus the last one.
                if (points.size <= 8 || index % (points.size / 6).coerceAtLeast(1) == 0 || index == points.lastIndex) {
                    // Each label gets a 56-wide slot whose right edge is 28 to the right of its
                    // point.
                    PdfTextLayout.drawSingleLineRtl(c, label, x + 28f, chartBottom + 14f, 56f, textPaint(regular, 7.5f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER))
                }
            }
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                style = Paint.Style.STROKE
                strokeWidth = 2.4f
            }
            c.drawPath(path, linePaint)
            // The 0 and maximum axis labels appear only for a fixed scale, since a data-derived
            // maximum changes between charts.
            if (maxValue != null) {
                c.drawText(fa(maxValue.toInt()), left + 8f, chartTop + 4f, textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.LEFT))
                c.drawText("۰", left + 8f, chartBottom, textPaint(regular, 8f, Color.parseColor(TEXT_MUTED), Paint.Align.LEFT))
            }
        }

        /**
         * The rectangle from y + 12 covers the rounded lower corners, so only the top corners stay
         * rounded and the band joins the header row drawn right after it. Advances y by TITLE_H.
         */
        private fun drawTitle(title: String) {
            canvas?.drawRoundRect(RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + TITLE_H), 10f, 10f, fill(NAVY))
            canvas?.drawRect(MARGIN, y + 12f, PAGE_WIDTH - MARGIN, y + TITLE_H, fill(NAVY))
            canvas?.let { c ->
                PdfTextLayout.drawSingleLineRtl(
                    canvas = c,
                    text = title,
                    rightX = PAGE_WIDTH - MARGIN - 12f,
                    baselineY = y + 20f,
                    maxWidth = PAGE_WIDTH - MARGIN * 2f - 24f,
                    paint = textPaint(bold, 11.5f, Color.WHITE, Paint.Align.RIGHT),
                )
            }
            y += TITLE_H
        }

        /**
         * Lays out cells right to left from x = 772. The header row is navy with bold white text,
         * and alternate body rows are tinted. Advances y by height.
         */
        private fun drawFixedRow(
            values: List<String>,
            widths: List<Float>,
            height: Float,
            header: Boolean,
            alt: Boolean,
        ) {
            val c = canvas
            val paint = if (header) textPaint(bold, 8.2f, Color.WHITE, Paint.Align.CENTER) else cellPaint
            var left = PAGE_WIDTH - MARGIN
            values.forEachIndexed { index, value ->
                val width = widths[index]
                left -= width
                val fillColor = when {
                    header -> NAVY
                    alt -> ALT
                    else -> Color.WHITE
                }
                c?.drawRect(RectF(left, y, left + width, y + height), fill(fillColor))
                c?.drawRect(RectF(left, y, left + width, y + height), stroke())
                c?.let { canvas ->
                    PdfTextLayout.drawInCell(
                        canvas,
                        value,
                        left,
                        y,
                        width,
                        height,
                        paint,
                        hPadding = 3f,
                        vPadding = 6.5f,
                    )
                }
            }
            y += height
        }

        /**
         * Only draws; it doesn't advance y, so callers add the card height. The rectangle from top
         * + 16 to top + 30 squares the lower corners of the 30-high title band.
         */
        private fun drawCard(top: Float, height: Float, title: String) {
            val c = canvas ?: return
            c.drawRoundRect(RectF(MARGIN, top, PAGE_WIDTH - MARGIN, top + height), 12f, 12f, fill(CARD))
            c.drawRoundRect(RectF(MARGIN, top, PAGE_WIDTH - MARGIN, top + 30f), 12f, 12f, fill(NAVY))
            c.drawRect(MARGIN, top + 16f, PAGE_WIDTH - MARGIN, top + 30f, fill(NAVY))
            PdfTextLayout.drawSingleLineRtl(
                canvas = c,
                text = title,
                rightX = PAGE_WIDTH - MARGIN - 12f,
                baselineY = top + 20f,
                maxWidth = PAGE_WIDTH - MARGIN * 2f - 24f,
                paint = textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT),
            )
        }

        /**
         * y + 1123 always exceeds BOTTOM for any non-negative y, so in paged mode this forces a
         * break. Unpaged, ensure returns at once, so this does nothing.
         */
        private fun turnPage() = ensure(PAGE_HEIGHT.toFloat())

        /**
         * Scales the weights to fill the 750 content width. For example, weights 1 and 3 give
         * 187.5 and 562.5.
         */
        private fun widthsOf(weights: FloatArray): List<Float> {
            val total = PAGE_WIDTH - MARGIN * 2f
            val sum = weights.sum()
            return weights.map { it * total / sum }
        }

        /**
         * Builds a new Paint on every call, so callers never share paint state.
         */
        private fun fill(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

        private fun stroke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#CFD8DC")
            style = Paint.Style.STROKE
            strokeWidth = 0.8f
        }

        private fun textPaint(typeface: Typeface, size: Float, color: Int, align: Paint.Align) =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
                textAlign = align
            }

        private fun fa(value: Int) = PersianDateFormatter.toPersianDigits(value)
    }

    companion object {
        /**
         * Page and bitmap size in canvas units; every x and y in the Session is measured in these.
         */
        private const val PAGE_WIDTH = 794
        private const val PAGE_HEIGHT = 1123
        private const val MARGIN = 22f
        private const val CONTENT_WIDTH = PAGE_WIDTH - MARGIN * 2f
        /**
         * The lowest y that content may reach, 11 above the footer band that starts at 1101.
         */
        private const val BOTTOM = 1090f
        /**
         * Where content resumes on continued pages, just below the continuation bar that ends at
         * 40.
         */
        private const val CONTINUE_TOP = 50f
        private const val GAP = 12f
        /**
         * TITLE_H + HEADER_H = 62 is the reserve drawLineTable uses for a table's title and
         * header.
         */
        private const val TITLE_H = 32f
        private const val HEADER_H = 30f
        private const val ROW_H = 28f
        /**
         * The line height used in drawLineTable and drawWrappedNote, so line capacities match the
         * drawn rows.
         */
        private const val NOTE_LINE = 13.5f
        private const val TEXT_BODY = "#263238"
        private const val TEXT_MUTED = "#546E7A"

        private val NAVY = Color.parseColor("#0D2137")
        private val BODY_BG = Color.parseColor("#EEF2F6")
        private val CARD = Color.WHITE
        private val ALT = Color.parseColor("#F4F7FB")

        /**
         * Index order must match levelCounts and the per-subject lists, because the charts pair
         * counts with these labels and colours by position.
         */
        private val LEVELS = listOf(
            "خیلی خوب" to Color.parseColor("#2E7D32"),
            "خوب" to Color.parseColor("#1565C0"),
            "قابل قبول" to Color.parseColor("#F9A825"),
            "نیاز به تلاش" to Color.parseColor("#C62828"),
            "بدون اثر" to Color.parseColor("#607D8B"),
        )
    }
}
