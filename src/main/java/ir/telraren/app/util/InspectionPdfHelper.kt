/*
 * Renders a class-inspection record to a multi-page PDF in the app cache and returns the file
 * wrapped in a Result. export opens the first page and draws its page chrome, fixed header, title,
 * status band and info table. It then draws a series of boxed text sections built from the
 * inspection, followed by the signature row. Page state (the current page, its canvas, the page
 * number and the vertical cursor y) lives in local variables of export. The local newPage and a
 * getCanvas lambda let drawSectionBox move to a fresh page mid-section and keep drawing on the
 * right canvas. Each draw helper takes a starting y and returns the y just below what it drew, so
 * the calls must run top to bottom in order.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.data.repository.ClassInspection
import ir.telraren.app.data.repository.InspectionSummaryPayload
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.InspectionChecklistKey
import java.io.File

object InspectionPdfHelper {
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 36f
    /**
     * Usable width is 595 - 2 × 36 = 523. Each block spans MARGIN to MARGIN + COLUMN_WIDTH, and
     * right-aligned text is anchored at that right edge.
     */
    private const val COLUMN_WIDTH = PAGE_WIDTH - MARGIN * 2
    private const val SECTION_H_PADDING = 12f
    private const val SECTION_V_PADDING = 10f
    /**
     * Also serves as the height of section title bars, the status band and the bottom reserve, so
     * content stops at 842 - 36 - 28 = 778 and clears the footer text.
     */
    private const val SECTION_HEADER_HEIGHT = 28f
    private val NAVY = Color.parseColor("#0A1628")
    private val GOLD = Color.parseColor("#C9A227")
    private val LINE = Color.parseColor("#D7DEE8")
    private val MUTED = Color.parseColor("#5C6B7A")
    private val APPROVED_BG = Color.parseColor("#E8F5E9")
    private val REJECTED_BG = Color.parseColor("#FFEBEE")

    fun export(
        context: Context,
        inspection: ClassInspection,
        schoolName: String,
        teacherName: String,
        academicYear: String,
        gradeName: String,
        teacherSignatureUri: String? = null,
    ): Result<File> {
        // Declared outside runCatching so the failure handler can reach whatever document and page
        // were open when an exception was thrown. Each is set to null once finished or closed, so
        // cleanup never handles it twice.
        var openDoc: PdfDocument? = null
        var openPage: PdfDocument.Page? = null
        return runCatching {
            // getFont may return null, and the platform default typefaces keep export working
            // without the bundled font.
            val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular)
                ?: android.graphics.Typeface.DEFAULT
            val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold)
                ?: android.graphics.Typeface.DEFAULT_BOLD
            // The mkdirs result is ignored. A directory that cannot be used surfaces later as an
            // exception from outputStream, which turns the Result into a failure.
            val dir = File(context.cacheDir, "exports").apply { mkdirs() }
            // The name combines up to eight characters of the inspection id with the current time
            // in milliseconds, so repeated exports of one inspection produce distinct files
            // instead of overwriting each other.
            val file = File(dir, "inspection-${inspection.id.take(8)}-${System.currentTimeMillis()}.pdf")
            val doc = PdfDocument()
            openDoc = doc
            // This is the same limit that drawSectionBox checks: 842 - 36 - 28 = 778.
            val contentBottom = PAGE_HEIGHT - MARGIN - SECTION_HEADER_HEIGHT
            var pageNumber = 1
            var page = doc.startHighQualityPage(PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
            openPage = page
            var canvas = page.canvas
            var y = MARGIN

            // The current page is finished before the next is started, since PdfDocument allows
            // only one open page at a time. The chrome is then redrawn because every page needs
            // it. Reassigning page and canvas here is what the getCanvas lambdas read afterwards.
            fun newPage() {
                doc.finishPage(page)
                openPage = null
                pageNumber++
                page = doc.startHighQualityPage(PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
                openPage = page
                canvas = page.canvas
                y = MARGIN
                drawPageChrome(canvas, pageNumber, regular)
            }

            // Starts a new page when a block of the given height would pass contentBottom. export
            // calls it directly only before the signatures, reserving 100 for a row that uses 90.
            fun ensureSpace(needed: Float) {
                if (y + needed > contentBottom) {
                    newPage()
                }
            }

            // Chrome is drawn first so its white fill does not cover later content. The header
            // always starts at y = MARGIN and returns 36 + 50 + 20 = 106.
            drawPageChrome(canvas, pageNumber, regular)
            y = drawOfficialHeader(canvas, schoolName, teacherName, academicYear, gradeName, bold, regular)

            // Right alignment with x at the right column edge makes the Persian title end flush
            // with the right margin. y is the baseline, so 22 is added afterwards to move below
            // it.
            val titlePaint = textPaint(bold, 16f, NAVY, Paint.Align.RIGHT)
            canvas.drawText(
                "گزارش بازرسی کلاس",
                MARGIN + COLUMN_WIDTH,
                y,
                titlePaint,
            )
            y += 22f

            // On the first page the band spans 128 to 156 and returns its bottom edge; the extra
            // 10 leaves a gap before the table.
            y = drawStatusBand(
                canvas = canvas,
                approved = inspection.formApproved,
                y = y,
                bold = bold,
            )
            y += 10f

            // Table rows grow with their measured text, and the returned y is the bottom border of
            // the last row.
            y = drawInfoTable(canvas, inspection, y, bold, regular)
            y += 14f

            // Each section receives newPage and a lambda that reads the current canvas variable.
            // If the section breaks across pages inside drawSectionBox, newPage swaps canvas and
            // the lambda returns the new page's canvas, while the canvas argument still refers to
            // the page that was current at call time.
            y = drawSectionBox(
                canvas = canvas,
                title = "خلاصه آمار دوره",
                body = summaryBody(inspection.summary),
                startY = y,
                bold = bold,
                regular = regular,
                ensureSpace = ::ensureSpace,
                newPage = ::newPage,
                getCanvas = { canvas },
            )

            val checklistBody = checklistBody(inspection.checklist)
            y = drawSectionBox(
                canvas = canvas,
                title = "چک‌لیست بازرسی",
                body = checklistBody,
                startY = y,
                bold = bold,
                regular = regular,
                ensureSpace = ::ensureSpace,
                newPage = ::newPage,
                getCanvas = { canvas },
            )

            // Optional sections are drawn only when present. The free-text ones are also skipped
            // when blank, so no empty boxes appear for them.
            inspection.teachingStyle?.let { style ->
                y = drawSectionBox(
                    canvas = canvas,
                    title = "سبک تدریس",
                    body = style.displayName,
                    startY = y,
                    bold = bold,
                    regular = regular,
                    ensureSpace = ::ensureSpace,
                    newPage = ::newPage,
                    getCanvas = { canvas },
                )
            }

            inspection.teachingFeedback?.takeIf { it.isNotBlank() }?.let { feedback ->
                y = drawSectionBox(
                    canvas = canvas,
                    title = "بازخورد تدریس",
                    body = feedback,
                    startY = y,
                    bold = bold,
                    regular = regular,
                    ensureSpace = ::ensureSpace,
                    newPage = ::newPage,
                    getCanvas = { canvas },
                )
            }

            inspection.participationNote?.takeIf { it.isNotBlank() }?.let { note ->
                y = drawSectionBox(
                    canvas = canvas,
                    title = "مشارکت دانش‌آموزان",
                    body = note,
                    startY = y,
                    bold = bold,
                    regular = regular,
                    ensureSpace = ::ensureSpace,
                    newPage = ::newPage,
                    getCanvas = { canvas },
                )
            }

            // Subject lines are joined with newlines, so each subject starts on its own line of
            // the section body.
            if (inspection.summary.subjectLines.isNotEmpty()) {
                val subjects = inspection.summary.subjectLines.joinToString("\n")
                y = drawSectionBox(
                    canvas = canvas,
                    title = "توزیع رتبه به تفکیک درس",
                    body = subjects,
                    startY = y,
                    bold = bold,
                    regular = regular,
                    ensureSpace = ::ensureSpace,
                    newPage = ::newPage,
                    getCanvas = { canvas },
                )
            }

            inspection.overallFeedback?.takeIf { it.isNotBlank() }?.let { feedback ->
                y = drawSectionBox(
                    canvas = canvas,
                    title = "بازخورد کلی",
                    body = feedback,
                    startY = y,
                    bold = bold,
                    regular = regular,
                    ensureSpace = ::ensureSpace,
                    newPage = ::newPage,
                    getCanvas = { canvas },
                )
            }

            // The signature row is never split across pages, so its space is checked once, up
            // front.
            ensureSpace(100f)
            y = drawSignatures(
                context = context,
                canvas = canvas,
                teacherName = teacherName,
                inspectorName = inspection.inspectorName,
                teacherSignatureUri = teacherSignatureUri,
                startY = y,
                bold = bold,
                regular = regular,
            )

            // The last page must be finished before writeTo. use closes the file stream, and the
            // document is then closed and openDoc cleared so the failure handler will not touch it
            // again.
            doc.finishPage(page)
            openPage = null
            file.outputStream().use { doc.writeTo(it) }
            doc.close()
            openDoc = null
            file
        }.onFailure {
            // Cleanup runs inside its own runCatching so an error while closing cannot replace the
            // original exception. onFailure passes that exception through unchanged in the
            // returned Result.
            runCatching { openDoc?.finishAndClose(openPage) }
        }
    }

    /**
     * Builds the statistics text with one appendLine per line and every number converted by
     * toPersianDigits. Levels are visited in DescriptiveLevel.entries order and looked up by enum
     * name. A level that is missing from levelCounts or counted 0 is dropped, and if all levels
     * are dropped the distribution line is left out entirely.
     */
    private fun summaryBody(summary: InspectionSummaryPayload): String {
        val levelParts = DescriptiveLevel.entries.mapNotNull { level ->
            summary.levelCounts[level.name]?.takeIf { it > 0 }?.let {
                "${level.displayName}: ${PersianDateFormatter.toPersianDigits(it)}"
            }
        }
        // trim at the end removes the trailing newline added by the last appendLine, so the
        // section layout gets no empty final line.
        return buildString {
            appendLine("دانش‌آموزان: ${PersianDateFormatter.toPersianDigits(summary.studentCount)}")
            appendLine(
                "حضور: ${PersianDateFormatter.toPersianDigits(summary.presentCount)} | " +
                    "موجه: ${PersianDateFormatter.toPersianDigits(summary.excusedCount)} | " +
                    "غیرموجه: ${PersianDateFormatter.toPersianDigits(summary.unexcusedCount)}",
            )
            appendLine(
                "تکالیف: ${PersianDateFormatter.toPersianDigits(summary.homeworkTotal)} " +
                    "(انجام‌شده ${PersianDateFormatter.toPersianDigits(summary.homeworkDone)} | " +
                    "ناقص ${PersianDateFormatter.toPersianDigits(summary.homeworkPartial)} | " +
                    "انجام‌نشده ${PersianDateFormatter.toPersianDigits(summary.homeworkNotDone)})",
            )
            appendLine(
                "ارزشیابی: ${PersianDateFormatter.toPersianDigits(summary.evaluationCount)} | " +
                    "جلسات: ${PersianDateFormatter.toPersianDigits(summary.meetingCount)} | " +
                    "برنامه هفتگی: ${PersianDateFormatter.toPersianDigits(summary.scheduleCount)}",
            )
            if (levelParts.isNotEmpty()) {
                appendLine("توزیع رتبه: ${levelParts.joinToString(" | ")}")
            }
        }.trim()
    }

    /**
     * Emits one line per InspectionChecklistKey entry, in enum order, whatever the map holds. A
     * key absent from the map counts as unchecked and gets ✗, and map keys that match no entry are
     * ignored.
     */
    private fun checklistBody(checklist: Map<String, Boolean>): String {
        return InspectionChecklistKey.entries.joinToString(separator = "\n") { item ->
            val checked = checklist[item.key] == true
            val mark = if (checked) "✓" else "✗"
            "$mark ${item.title}"
        }
    }

    /**
     * Paints the background white, then 8-unit navy bands at the top and bottom edges and a gold
     * strip from 8 to 11 under the top band. The centered footer sits at baseline 842 - 22 = 820,
     * below the 778 content limit and above the bottom band, which starts at 834.
     */
    private fun drawPageChrome(canvas: Canvas, pageNumber: Int, font: android.graphics.Typeface) {
        canvas.drawColor(Color.WHITE)
        val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = NAVY }
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), 8f, bandPaint)
        canvas.drawRect(0f, (PAGE_HEIGHT - 8).toFloat(), PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat(), bandPaint)
        val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = GOLD }
        canvas.drawRect(0f, 8f, PAGE_WIDTH.toFloat(), 11f, accentPaint)

        val footerPaint = textPaint(font, 8.5f, MUTED, Paint.Align.CENTER)
        canvas.drawText(
            "صفحه ${PersianDateFormatter.toPersianDigits(pageNumber)}  •  گزارش رسمی بازرسی کلاس",
            PAGE_WIDTH / 2f,
            PAGE_HEIGHT - 22f,
            footerPaint,
        )
    }

    private fun drawOfficialHeader(
        canvas: Canvas,
        schoolName: String,
        teacherName: String,
        academicYear: String,
        gradeName: String,
        bold: android.graphics.Typeface,
        regular: android.graphics.Typeface,
    ): Float {
        // Uses a fixed layout from the top margin: the gold caption at baseline 36, the school
        // name at 54, the details at 72 and the divider at 86. It returns 106 as the baseline for
        // the report title.
        val tempY = MARGIN
        val rightX = MARGIN + COLUMN_WIDTH

        val headerPaint = textPaint(bold, 10f, GOLD, Paint.Align.RIGHT)
        canvas.drawText("گزارش رسمی بازرسی", rightX, tempY, headerPaint)

        val schoolPaint = textPaint(bold, 15f, NAVY, Paint.Align.RIGHT)
        // A blank school name falls back to a generic label, and the text is drawn with the full
        // COLUMN_WIDTH as its maxWidth.
        PdfTextLayout.drawSingleLineRtl(
            canvas = canvas,
            text = schoolName.ifBlank { "مدرسه" },
            rightX = rightX,
            baselineY = tempY + 18f,
            maxWidth = COLUMN_WIDTH,
            paint = schoolPaint,
        )

        val detailPaint = textPaint(regular, 10f, MUTED, Paint.Align.RIGHT)
        // Teacher, academic year (in Persian digits) and grade share one line, separated by bars.
        PdfTextLayout.drawSingleLineRtl(
            canvas = canvas,
            text = "آموزگار: $teacherName   |   سال تحصیلی ${PersianDateFormatter.toPersianDigits(academicYear)}   |   $gradeName",
            rightX = rightX,
            baselineY = tempY + 36f,
            maxWidth = COLUMN_WIDTH,
            paint = detailPaint,
        )

        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            strokeWidth = 1.2f
        }
        val lineY = tempY + 50f
        canvas.drawLine(MARGIN, lineY, MARGIN + COLUMN_WIDTH, lineY, linePaint)
        return lineY + 20f
    }

    /**
     * Draws a rounded band 28 high across the column, tinted green when approved and red
     * otherwise, with the status text centered. PAGE_WIDTH / 2 = 297.5 equals the column center 36
     * + 523 / 2 because both margins are equal. The baseline at y + 19 keeps the 11-size text
     * inside the band.
     */
    private fun drawStatusBand(
        canvas: Canvas,
        approved: Boolean,
        y: Float,
        bold: android.graphics.Typeface,
    ): Float {
        val height = SECTION_HEADER_HEIGHT
        val rect = RectF(MARGIN, y, MARGIN + COLUMN_WIDTH, y + height)
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = if (approved) APPROVED_BG else REJECTED_BG
        }
        canvas.drawRoundRect(rect, 8f, 8f, bg)
        val label = if (approved) "تأیید شده" else "رد شده"
        val paint = textPaint(
            bold,
            11f,
            if (approved) Color.parseColor("#1B5E20") else Color.parseColor("#C62828"),
            Paint.Align.CENTER,
        )
        canvas.drawText("وضعیت: $label", PAGE_WIDTH / 2f, y + 19f, paint)
        return y + height
    }

    /**
     * Draws five label/value rows as a right-to-left two-column table. The label cell is the
     * rightmost 120 units and the value cell takes the remaining 403, split at x = 36 + 403 = 439.
     * Each row is as tall as the taller of its two measured cells and never less than 26.
     */
    private fun drawInfoTable(
        canvas: Canvas,
        inspection: ClassInspection,
        startY: Float,
        bold: android.graphics.Typeface,
        regular: android.graphics.Typeface,
    ): Float {
        val rows = listOf(
            "بازرس" to inspection.inspectorName,
            "دوره بازرسی" to inspection.periodLabel,
            "از تاریخ" to PersianDateFormatter.formatIsoDateWithDay(inspection.startDateIso),
            "تا تاریخ" to PersianDateFormatter.formatIsoDateWithDay(inspection.endDateIso),
            "تاریخ ثبت" to PersianDateFormatter.formatRecordedAt(inspection.finalizedAtEpoch),
        )
        val labelWidth = 120f
        val valueWidth = COLUMN_WIDTH - labelWidth
        var y = startY
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F7F9FC") }
        val labelPaint = textPaint(bold, 10f, MUTED, Paint.Align.CENTER)
        val valuePaint = textPaint(regular, 10.5f, NAVY, Paint.Align.CENTER)

        rows.forEachIndexed { index, (label, value) ->
            val rowHeight = maxOf(
                PdfTextLayout.measureNaturalHeight(label, labelPaint, labelWidth, minHeight = 26f),
                PdfTextLayout.measureNaturalHeight(value, valuePaint, valueWidth, minHeight = 26f),
            )
            val rowRect = RectF(MARGIN, y, MARGIN + COLUMN_WIDTH, y + rowHeight)
            // Rows at even indexes (the first, third and fifth) get a light fill before the border
            // is drawn, so the border stays on top.
            if (index % 2 == 0) canvas.drawRect(rowRect, stripePaint)
            canvas.drawRect(rowRect, borderPaint)
            val splitX = MARGIN + valueWidth
            canvas.drawLine(splitX, y, splitX, y + rowHeight, borderPaint)

            PdfTextLayout.drawTableCell(
                canvas = canvas,
                text = label,
                left = MARGIN + valueWidth,
                top = y,
                width = labelWidth,
                height = rowHeight,
                paint = labelPaint,
            )
            PdfTextLayout.drawTableCell(
                canvas = canvas,
                text = value,
                left = MARGIN,
                top = y,
                width = valueWidth,
                height = rowHeight,
                paint = valuePaint,
            )
            y += rowHeight
        }
        return y
    }

    // Draws the body in boxed segments, continuing on a new page with a "(ادامه)" title when it does not fit.
    private fun drawSectionBox(
        canvas: Canvas,
        title: String,
        body: String,
        startY: Float,
        bold: android.graphics.Typeface,
        regular: android.graphics.Typeface,
        ensureSpace: (Float) -> Unit,
        newPage: () -> Unit,
        getCanvas: () -> Canvas,
    ): Float {
        var y = startY
        val titlePaint = textPaint(bold, 11.5f, NAVY, Paint.Align.RIGHT)
        // The body wraps at 523 - 2 × 12 - 2 = 497, where the 2 covers the 1-unit clip insets on
        // each side; coerceAtLeast keeps the width positive.
        val innerWidth = (COLUMN_WIDTH - SECTION_H_PADDING * 2 - 2f).toInt().coerceAtLeast(1)
        val bodyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = regular
            textSize = 11f
            color = NAVY
            textAlign = Paint.Align.LEFT
        }
        // A blank body still yields a single dash line, so the loop below runs at least once and
        // every section gets a box.
        val normalizedBody = body.ifBlank { "—" }
        var layout = PdfTextLayout.buildLayout(normalizedBody, bodyPaint, innerWidth, Layout.Alignment.ALIGN_NORMAL)
        var startLine = 0
        var segment = 0
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
        }
        val headerFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F3F6FB") }
        val boxFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

        // Each pass draws one box holding lines from startLine up to but not including endLine,
        // then continues from endLine. segment counts the boxes so that only the first one keeps
        // the plain title.
        while (startLine < layout.lineCount) {
            // This is the room needed for a title bar, both paddings and the next line. If even
            // that would pass 778, the segment moves to a new page, and y is reset here as well
            // because newPage only moves export's own cursor.
            val minHeader = SECTION_HEADER_HEIGHT + SECTION_V_PADDING * 2 +
                (layout.getLineBottom(startLine) - layout.getLineTop(startLine))
            if (y + minHeader > PAGE_HEIGHT - MARGIN - SECTION_HEADER_HEIGHT) {
                newPage()
                y = MARGIN
            }
            val boxTop = y
            val headerBottom = boxTop + SECTION_HEADER_HEIGHT
            val bodyTop = headerBottom + SECTION_V_PADDING
            // Body lines must end by 842 - 36 - 28 - 20 = 758 on any page. On a fresh page boxTop
            // is 36 and bodyTop is 74, so available is 684 units of text height.
            val bodyBottom = PAGE_HEIGHT - MARGIN - SECTION_HEADER_HEIGHT - SECTION_V_PADDING * 2
            val available = bodyBottom - bodyTop
            val startTopPx = layout.getLineTop(startLine).toFloat()
            var endLine = startLine
            // Lines are added while the span from startLine's top to endLine's bottom fits in
            // available. A line that does not fit ends the segment, unless it is the segment's
            // first line; that line is taken anyway, so the loop always advances.
            while (endLine < layout.lineCount) {
                val fits = layout.getLineBottom(endLine) - layout.getLineTop(startLine) <= available
                if (!fits && endLine > startLine) break
                endLine++
            }
            // Guarantees that each segment holds at least one line.
            if (endLine == startLine) endLine++
            val segmentBottomPx = layout.getLineBottom(endLine - 1).toFloat()
            // The box height adds the title bar, top and bottom padding and the pixel height of
            // the chosen lines; for example, lines spanning 100 give 28 + 20 + 100 = 148.
            val boxHeight = SECTION_HEADER_HEIGHT + SECTION_V_PADDING * 2 +
                (segmentBottomPx - startTopPx)

            // Read here, after any newPage above, so drawing goes to the page this box belongs to.
            val c = getCanvas()
            val segTitle = if (segment == 0) title else "$title (ادامه)"
            val boxRect = RectF(MARGIN, boxTop, MARGIN + COLUMN_WIDTH, boxTop + boxHeight)
            // The fill is drawn before the stroke so the border stays visible, and the header fill
            // is then drawn as a plain rectangle over the top of the rounded box.
            c.drawRoundRect(boxRect, 8f, 8f, boxFill)
            c.drawRoundRect(boxRect, 8f, 8f, borderPaint)
            val headerRect = RectF(MARGIN, boxTop, MARGIN + COLUMN_WIDTH, headerBottom)
            c.drawRect(headerRect, headerFill)
            c.drawLine(MARGIN, headerBottom, MARGIN + COLUMN_WIDTH, headerBottom, borderPaint)
            c.drawText(
                segTitle,
                MARGIN + COLUMN_WIDTH - SECTION_H_PADDING,
                boxTop + 18f,
                titlePaint,
            )

            // The clip window is the size of this segment's lines, inset 1 from the border and
            // placed one padding below the header line.
            val clipRect = RectF(
                MARGIN + 1f,
                headerBottom + 1f + SECTION_V_PADDING,
                MARGIN + COLUMN_WIDTH - 1f,
                headerBottom + 1f + SECTION_V_PADDING + (segmentBottomPx - startTopPx),
            )
            c.save()
            c.clipRect(clipRect)
            // The translation maps startLine's top onto the clip top, so drawing the whole layout
            // shows exactly this segment while earlier and later lines fall outside the clip. save
            // and restore undo both the clip and the translation before the next segment.
            c.translate(clipRect.left + SECTION_H_PADDING, clipRect.top - startTopPx)
            layout.draw(c)
            c.restore()

            // The next segment or section starts 10 below this box.
            y = boxTop + boxHeight + SECTION_V_PADDING
            startLine = endLine
            segment++
        }
        return y
    }

    /**
     * Lays out three centered signature columns across the page width. With third = 523 / 3 ≈
     * 174.3, the centers fall at about 123.2, 297.5 and 471.8, so the teacher column is leftmost
     * and the school director column rightmost. Titles sit at baseline startY + 8, signing lines
     * at y + 68, and the function returns startY + 90.
     */
    private fun drawSignatures(
        context: Context,
        canvas: Canvas,
        teacherName: String,
        inspectorName: String,
        teacherSignatureUri: String?,
        startY: Float,
        bold: android.graphics.Typeface,
        regular: android.graphics.Typeface,
    ): Float {
        val y = startY + 8f
        val third = COLUMN_WIDTH / 3f
        val titlePaint = textPaint(bold, 10f, NAVY, Paint.Align.CENTER)
        val namePaint = textPaint(regular, 8.5f, MUTED, Paint.Align.CENTER)
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = MUTED
            strokeWidth = 1f
        }

        val teacherCx = MARGIN + third / 2f
        val inspectorCx = MARGIN + third * 1.5f
        val directorCx = MARGIN + third * 2.5f

        canvas.drawText("امضای آموزگار", teacherCx, y, titlePaint)
        val sigH = 48f
        // The teacher's signature is drawn in a box up to 110 wide and 48 high, starting 14 below
        // the title baseline. The teacher's name is printed only when drawSignature returns false.
        val drawnSig = PdfSignatureHelper.drawSignature(
            canvas = canvas,
            context = context,
            signatureUri = teacherSignatureUri,
            centerX = teacherCx,
            topY = y + 14f,
            maxWidth = 110f,
            maxHeight = sigH,
        )
        if (!drawnSig) {
            canvas.drawText(teacherName, teacherCx, y + 28f, namePaint)
        }
        canvas.drawLine(teacherCx - 48f, y + 68f, teacherCx + 48f, y + 68f, linePaint)

        canvas.drawText("امضای بازرس", inspectorCx, y, titlePaint)
        // The inspector column always shows the name as text, and the director column shows a
        // dotted date placeholder.
        canvas.drawText(inspectorName, inspectorCx, y + 28f, namePaint)
        canvas.drawLine(inspectorCx - 48f, y + 68f, inspectorCx + 48f, y + 68f, linePaint)

        canvas.drawText("امضای مدیر مدرسه", directorCx, y, titlePaint)
        canvas.drawText("تاریخ: ................", directorCx, y + 28f, namePaint)
        canvas.drawLine(directorCx - 48f, y + 68f, directorCx + 48f, y + 68f, linePaint)
        return y + 82f
    }

    /**
     * Shared factory for anti-aliased text paints. align decides whether the x passed to drawText
     * is the right edge, the center or the left edge of the text.
     */
    private fun textPaint(
        typeface: android.graphics.Typeface,
        sizePx: Float,
        color: Int,
        align: Paint.Align,
    ): TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        textSize = sizePx
        this.color = color
        textAlign = align
    }
}
