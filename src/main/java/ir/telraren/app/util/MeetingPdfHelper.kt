/*
 * Renders one Meeting as a multi-page A4 PDF in the app cache and returns the file wrapped in a
 * Result. export opens the document and draws, top to bottom, the page chrome, an official header,
 * a title, a status band, a four-row info table, each text section from sectionsFor, and a
 * signature block. A running y coordinate is threaded through every helper, and each helper
 * returns the y below what it drew. Only the section boxes and the signature block can move to a
 * new page. export keeps the current page and canvas in local variables, and the section drawer
 * reaches them through a canvas-getter lambda and an onNewPage callback.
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
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import java.io.File
import java.io.FileOutputStream

/**
 * A4 portrait PDF for class meeting reports.
 * Uses StaticLayout + clipping to split long RTL section content across pages.
 */
object MeetingPdfHelper {
    /**
     * Page size in PDF points (1/72 inch), which gives A4 portrait; every x and y below is
     * measured in these units from the top-left corner.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 36f
    private const val SECTION_HEADER_HEIGHT = 28f
    private const val SECTION_V_PADDING = 10f
    private const val SECTION_H_PADDING = 12f
    /**
     * Shared by both GENERAL_PARENT branches in sectionsFor, so the held and not-held reports use
     * the same heading.
     */
    private const val GENERAL_PARENT_ABSENT_SECTION_TITLE = "افراد غایب جلسه عمومی اولیا"

    private val NAVY = Color.parseColor("#0A1628")
    private val GOLD = Color.parseColor("#C9A227")
    private val LINE = Color.parseColor("#D7DEE8")
    private val MUTED = Color.parseColor("#5C6B7A")
    private val HELD_BG = Color.parseColor("#E8F5E9")
    private val PENDING_BG = Color.parseColor("#FFF8E1")

    /**
     * ALIGN_NORMAL follows the paragraph direction, so right-to-left body text starts at the right
     * edge of the section box.
     */
    private val SECTION_BODY_ALIGNMENT = Layout.Alignment.ALIGN_NORMAL

    /**
     * Every exception thrown while loading fonts, drawing or writing is caught by runCatching and
     * returned as Result.failure, so callers must check the Result instead of catching.
     */
    fun export(
        context: Context,
        meeting: Meeting,
        schoolName: String,
        teacherName: String,
        academicYear: String,
        gradeName: String,
        teacherSignatureUri: String? = null
    ): Result<File> = runCatching {
        // If getFont returns null, the platform default typefaces are used, so rendering still
        // goes ahead without the bundled font.
        val typefaceRegular =
            ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val typefaceBold =
            ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        // The mkdirs result is ignored; if the directory cannot be created, the FileOutputStream
        // below throws and the Result becomes a failure.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // take(8) returns the whole id when it is shorter than eight characters, and the
        // millisecond suffix keeps repeated exports of one meeting from reusing the same name.
        val file = File(dir, "meeting-${meeting.id.take(8)}-${System.currentTimeMillis()}.pdf")

        val doc = PdfDocument()
        // Page numbers start at 1 and go up by one in newPage; the same counter is printed in each
        // page footer.
        var pageNumber = 1
        var page = doc.startHighQualityPage(PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
        try {
        // canvas and y are vars because newPage replaces them; every later drawing step must read
        // them after any page break.
        var canvas = page.canvas
        var y = MARGIN

        fun finishPage() {
            doc.finishPage(page)
        }

        // Closes the current page, opens the next one, resets y to the top margin and redraws the
        // bars and footer, so continuation pages look like the first one apart from the header.
        fun newPage() {
            finishPage()
            pageNumber++
            page = doc.startHighQualityPage(PAGE_WIDTH, PAGE_HEIGHT, pageNumber)
            canvas = page.canvas
            y = MARGIN
            drawPageChrome(canvas, pageNumber, typefaceRegular)
        }

        fun ensureSpace(extra: Float) {
            // The bottom limit is 842 - 36 - 28 = 778, which keeps content clear of the footer
            // text drawn at y = 820.
            if (y + extra > PAGE_HEIGHT - MARGIN - 28f) newPage()
        }

        drawPageChrome(canvas, pageNumber, typefaceRegular)
        // The header always starts at the top margin and returns y = 106, which becomes the
        // baseline of the title drawn next.
        y = drawOfficialHeader(
            canvas = canvas,
            schoolName = schoolName,
            teacherName = teacherName,
            academicYear = academicYear,
            gradeName = gradeName,
            bold = typefaceBold,
            regular = typefaceRegular
        )

        val title = textPaint(typefaceBold, 16f, NAVY, Paint.Align.RIGHT)
        canvas.drawText(
            "صورت‌جلسه ${typeTitle(meeting.type)}",
            PAGE_WIDTH - MARGIN,
            y,
            title
        )
        // With the header at 106, the title sits on baseline 106 and the status band starts at
        // 128.
        y += 22f

        y = drawStatusBand(canvas, meeting, y, typefaceBold)
        y += 10f

        // With four single-line rows of the 26-point minimum height, the table spans 166 to 270,
        // and sections then start at 284.
        y = drawInfoTable(canvas, meeting, y, typefaceBold, typefaceRegular)
        y += 14f

        val sections = sectionsFor(meeting)
        // Sections are drawn in the order sectionsFor adds them. Each call continues from the y
        // returned by the previous one, even when that y is on a later page.
        for ((heading, body) in sections) {
            // canvas is passed as a lambda rather than a value so that, after onNewPage swaps the
            // page, the section drawer paints on the new canvas instead of the finished one.
            y = drawSectionBoxPaginated(
                canvas = { canvas },
                title = heading,
                body = body,
                startY = y,
                bold = typefaceBold,
                regular = typefaceRegular,
                onNewPage = { newPage() }
            )
        }

        // Moves the whole signature block to a fresh page when fewer than 86 points remain above
        // the 778 limit, so the two signature columns are not split across pages.
        ensureSpace(86f)
        val sigTop = y
        // canvas is read here after ensureSpace, so it refers to the new page if one was just
        // opened.
        y = drawSignatures(
            context = context,
            canvas = canvas,
            teacherName = teacherName,
            teacherSignatureUri = teacherSignatureUri,
            startY = sigTop,
            bold = typefaceBold,
            regular = typefaceRegular
        )

        // The last page must be finished before writeTo; the document is written only once, after
        // all pages are drawn.
        finishPage()
        FileOutputStream(file).use { doc.writeTo(it) }
        file
        } finally {
            doc.finishAndClose(page)
        }
    }

    /**
     * Draws a top bar from 0 to 8, a gold accent strip from 8 to 11, a bottom bar from 834 to 842,
     * and a centered footer on baseline 820 with the page number in Persian digits.
     */
    private fun drawPageChrome(canvas: Canvas, pageNumber: Int, regular: Typeface) {
        canvas.drawColor(Color.WHITE)
        val top = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = NAVY }
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), 8f, top)
        canvas.drawRect(0f, (PAGE_HEIGHT - 8).toFloat(), PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat(), top)

        val accent = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = GOLD }
        canvas.drawRect(0f, 8f, PAGE_WIDTH.toFloat(), 11f, accent)

        val footer = textPaint(regular, 8.5f, MUTED, Paint.Align.CENTER)
        canvas.drawText(
            "صفحه ${PersianDateFormatter.toPersianDigits(pageNumber)}  •  گزارش رسمی جلسه کلاس",
            PAGE_WIDTH / 2f,
            PAGE_HEIGHT - MARGIN + 14f,
            footer
        )
    }

    /**
     * Draws three right-aligned lines on baselines 36, 54 and 72 and a divider at 86, then returns
     * 106. The school and meta lines are limited to the 523-point content width through
     * drawSingleLineRtl.
     */
    private fun drawOfficialHeader(
        canvas: Canvas,
        schoolName: String,
        teacherName: String,
        academicYear: String,
        gradeName: String,
        bold: Typeface,
        regular: Typeface
    ): Float {
        var y = MARGIN
        val headerTitle = textPaint(bold, 10f, GOLD, Paint.Align.RIGHT)
        canvas.drawText("گزارش رسمی جلسه", PAGE_WIDTH - MARGIN, y, headerTitle)
        y += 18f

        val school = textPaint(bold, 15f, NAVY, Paint.Align.RIGHT)
        // A blank school name is replaced with a placeholder word, so the line is never empty.
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            schoolName.ifBlank { "مدرسه" },
            PAGE_WIDTH - MARGIN,
            y,
            PAGE_WIDTH - 2 * MARGIN,
            school
        )
        y += 18f

        val meta = textPaint(regular, 10f, MUTED, Paint.Align.RIGHT)
        val metaLine =
            "آموزگار: $teacherName   |   سال تحصیلی ${PersianDateFormatter.toPersianDigits(academicYear)}   |   $gradeName"
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            metaLine,
            PAGE_WIDTH - MARGIN,
            y,
            PAGE_WIDTH - 2 * MARGIN,
            meta
        )
        y += 14f

        val divider = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            strokeWidth = 1.2f
        }
        canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, divider)
        y += 20f
        return y
    }

    /**
     * The band color comes from meeting.isHeld, while the label comes from
     * meeting.status.displayName; the two are read separately. The text baseline at y + 19 centers
     * 11-point text in the 28-point band.
     */
    private fun drawStatusBand(canvas: Canvas, meeting: Meeting, y: Float, bold: Typeface): Float {
        val held = meeting.isHeld
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = if (held) HELD_BG else PENDING_BG
        }
        val bandHeight = 28f
        canvas.drawRoundRect(
            RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + bandHeight),
            8f,
            8f,
            bg
        )
        val statusPaint = textPaint(
            bold,
            11f,
            if (held) Color.parseColor("#1B5E20") else Color.parseColor("#E65100"),
            Paint.Align.CENTER
        )
        canvas.drawText(
            "وضعیت: ${meeting.status.displayName}",
            PAGE_WIDTH / 2f,
            y + 19f,
            statusPaint
        )
        return y + bandHeight
    }

    /**
     * Draws a two-column table with the label column on the right for right-to-left reading. Each
     * row is as tall as its taller cell, with a minimum of 26 points, so wrapped values push later
     * rows down.
     */
    private fun drawInfoTable(
        canvas: Canvas,
        meeting: Meeting,
        startY: Float,
        bold: Typeface,
        regular: Typeface
    ): Float {
        val rows = listOf(
            "موضوع جلسه" to (meeting.topic ?: meeting.title),
            "تاریخ برگزاری" to PersianDateFormatter.formatIsoDateWithDay(meeting.dateIso),
            "ساعت" to PersianDateFormatter.toPersianDigits(meeting.timeLabel),
            "نوع جلسه" to typeTitle(meeting.type)
        )
        val labelWidth = 120f
        // 595 - 72 - 120 = 403 points for values; the label column starts at x = 439.
        val valueWidth = PAGE_WIDTH - 2 * MARGIN - labelWidth
        var y = startY
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F7F9FC") }
        val labelPaint = textPaint(bold, 10f, MUTED, Paint.Align.CENTER)
        val valuePaint = textPaint(regular, 10.5f, NAVY, Paint.Align.CENTER)

        rows.forEachIndexed { index, (label, value) ->
            val labelH = PdfTextLayout.measureNaturalHeight(
                text = label,
                paint = labelPaint,
                maxWidth = labelWidth,
                minHeight = 26f
            )
            val valueH = PdfTextLayout.measureNaturalHeight(
                text = value,
                paint = valuePaint,
                maxWidth = valueWidth,
                minHeight = 26f
            )
            val rowHeight = maxOf(labelH, valueH)
            val rect = RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + rowHeight)
            // Only rows 0 and 2 get the light fill, which gives alternating row shading.
            if (index % 2 == 0) canvas.drawRect(rect, fill)
            canvas.drawRect(rect, stroke)
            canvas.drawLine(
                rect.right - labelWidth,
                y,
                rect.right - labelWidth,
                y + rowHeight,
                stroke
            )
            PdfTextLayout.drawTableCell(
                canvas = canvas,
                text = label,
                left = rect.right - labelWidth,
                top = y,
                width = labelWidth,
                height = rowHeight,
                paint = labelPaint
            )
            PdfTextLayout.drawTableCell(
                canvas = canvas,
                text = value,
                left = MARGIN,
                top = y,
                width = valueWidth,
                height = rowHeight,
                paint = valuePaint
            )
            y += rowHeight
        }
        return y
    }

    /**
     * textAlign stays LEFT because horizontal placement inside a layout is controlled by
     * SECTION_BODY_ALIGNMENT, not by the paint.
     */
    private fun sectionBodyPaint(regular: Typeface): TextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = regular
            textSize = 11f
            color = NAVY
            textAlign = Paint.Align.LEFT
        }

    // Inner width of the section box (inside its 1px border) minus horizontal padding.
    private fun sectionContentWidth(): Int =
        (PAGE_WIDTH - 2 * MARGIN - 2f - 2 * SECTION_H_PADDING)
            .toInt()
            .coerceAtLeast(1)

    /**
     * Draws one titled, bordered box and splits its wrapped body across pages when needed. Each
     * page's slice gets its own box, and every slice after the first has the continuation suffix
     * in its title. It returns the y 10 points below the last box drawn.
     */
    private fun drawSectionBoxPaginated(
        canvas: () -> Canvas,
        title: String,
        body: String,
        startY: Float,
        bold: Typeface,
        regular: Typeface,
        onNewPage: () -> Unit
    ): Float {
        val titlePaint = textPaint(bold, 11.5f, NAVY, Paint.Align.RIGHT)
        val bodyPaint = sectionBodyPaint(regular)
        // A blank body becomes a dash, so every section still has at least one line and the loop
        // below runs at least once.
        val text = body.ifBlank { "—" }
        // 595 - 72 - 2 - 24 = 497 points of wrapping width.
        val contentWidth = sectionContentWidth()
        val layout = PdfTextLayout.buildLayout(
            text = text,
            paint = bodyPaint,
            maxWidth = contentWidth,
            alignment = SECTION_BODY_ALIGNMENT
        )

        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LINE
            style = Paint.Style.STROKE
            strokeWidth = 1.2f
        }
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F3F6FB") }
        // This local Paint shadows the body parameter; after this line, body refers to the white
        // box background and no longer to the text.
        val body = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

        var y = startY
        var lineIndex = 0
        var continued = false

        while (lineIndex < layout.lineCount) {
            val firstLineHeight =
                layout.getLineBottom(lineIndex) - layout.getLineTop(lineIndex)
            val neededForFirstSlice =
                SECTION_HEADER_HEIGHT + SECTION_V_PADDING * 2 + firstLineHeight
            // A slice needs 28 (header) + 20 (padding) + one body line. If even that does not fit
            // above 778, the box starts on a new page; y is reset here because this function keeps
            // its own copy of the coordinate.
            if (y + neededForFirstSlice > PAGE_HEIGHT - MARGIN - 28f) {
                onNewPage()
                y = MARGIN
            }

            val headerBottom = y + SECTION_HEADER_HEIGHT
            val bodyTop = headerBottom + SECTION_V_PADDING
            // 842 - 36 - 28 - 10 - 10 = 758. For a box starting at y = 100, bodyTop is 138 and
            // bodyAvailable is 620.
            val bodyLimit = PAGE_HEIGHT - MARGIN - 28f - SECTION_V_PADDING - 10f
            val bodyAvailable = bodyLimit - bodyTop

            // Take as many lines as fit on this page, but always at least one.
            var endLine = lineIndex
            while (endLine < layout.lineCount) {
                val sliceHeight =
                    layout.getLineBottom(endLine) - layout.getLineTop(lineIndex)
                // The slice height is measured from the first line of the slice to the bottom of
                // endLine. With 15-point lines and 620 available, the break happens when a 42nd
                // line would make 630, so 41 lines are taken.
                if (sliceHeight > bodyAvailable && endLine > lineIndex) break
                endLine++
            }
            if (endLine == lineIndex) endLine++

            val sliceHeight = layout.getLineBottom(endLine - 1) - layout.getLineTop(lineIndex)
            // With 41 lines of 15 points, the box is 28 + 20 + 615 = 663 points tall.
            val boxHeight = SECTION_HEADER_HEIGHT + 2 * SECTION_V_PADDING + sliceHeight

            val heading = if (continued) "$title (ادامه)" else title
            val currentCanvas = canvas()
            val boxRect = RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + boxHeight)
            currentCanvas.drawRoundRect(boxRect, 8f, 8f, body)
            currentCanvas.drawRoundRect(boxRect, 8f, 8f, stroke)
            currentCanvas.drawRect(
                RectF(MARGIN, y, PAGE_WIDTH - MARGIN, headerBottom),
                fill
            )
            currentCanvas.drawLine(MARGIN, headerBottom, PAGE_WIDTH - MARGIN, headerBottom, stroke)
            currentCanvas.drawText(heading, PAGE_WIDTH - MARGIN - 12f, y + 18f, titlePaint)

            // The clip covers exactly the slice's lines inside the border, so lines belonging to
            // earlier or later slices, which the layout still draws, are hidden.
            val clipRect = RectF(
                MARGIN + 1f,
                headerBottom + 1f + SECTION_V_PADDING,
                PAGE_WIDTH - MARGIN - 1f,
                headerBottom + 1f + SECTION_V_PADDING + sliceHeight
            )
            currentCanvas.save()
            currentCanvas.clipRect(clipRect)
            // Shifts the origin up by the top of lineIndex, so the first line of this slice lands
            // at the top of the clip and the content is indented by the horizontal padding.
            currentCanvas.translate(
                clipRect.left + SECTION_H_PADDING,
                clipRect.top - layout.getLineTop(lineIndex)
            )
            layout.draw(currentCanvas)
            // restore undoes the clip and translate, so later drawing on this canvas is not
            // clipped.
            currentCanvas.restore()

            y += boxHeight + 10f
            lineIndex = endLine
            continued = true
        }

        return y
    }

    /**
     * Lays out two columns of the 523-point width: teacher on the right half (centered at 428.25)
     * and principal on the left half. Both labels share baseline startY + 8. The block returns
     * startY + 94.
     */
    private fun drawSignatures(
        context: Context,
        canvas: Canvas,
        teacherName: String,
        teacherSignatureUri: String?,
        startY: Float,
        bold: Typeface,
        regular: Typeface
    ): Float {
        var y = startY + 8f
        val sigLabel = textPaint(bold, 10.5f, NAVY, Paint.Align.CENTER)
        val nameLabel = textPaint(regular, 9f, MUTED, Paint.Align.CENTER)
        val colWidth = (PAGE_WIDTH - 2 * MARGIN) / 2f

        val teacherCenter = PAGE_WIDTH - MARGIN - colWidth / 2f
        canvas.drawText("امضای آموزگار", teacherCenter, y, sigLabel)
        // When drawSignature returns false, the teacher's name is printed at y + 28 in place of
        // the image, inside the same 52-point area.
        val sigDrawn = PdfSignatureHelper.drawSignature(
            canvas = canvas,
            context = context,
            signatureUri = teacherSignatureUri,
            centerX = teacherCenter,
            topY = y + 14f,
            maxWidth = 150f,
            maxHeight = 52f
        )
        if (!sigDrawn) {
            canvas.drawText(teacherName, teacherCenter, y + 28f, nameLabel)
        }

        // After this step, y is the signing-line height. The principal label and the date line
        // below are placed relative to it (y - 72 and y - 44), which puts them back level with the
        // teacher column.
        y += 72f
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = MUTED
            strokeWidth = 1f
        }
        // The right line runs from 327.5 to 539 and the left line from 56 to 267.5, leaving a gap
        // between the columns.
        canvas.drawLine(
            MARGIN + colWidth + 30f,
            y,
            PAGE_WIDTH - MARGIN - 20f,
            y,
            line
        )
        canvas.drawText(
            "امضای مدیر / معاون",
            MARGIN + colWidth / 2f,
            y - 72f,
            sigLabel
        )
        canvas.drawText(
            "تاریخ: ................",
            MARGIN + colWidth / 2f,
            y - 44f,
            nameLabel
        )
        canvas.drawLine(
            MARGIN + 20f,
            y,
            MARGIN + colWidth - 30f,
            y,
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = MUTED
                strokeWidth = 1f
            }
        )
        return y + 14f
    }

    /**
     * Builds the ordered list of section title and body pairs for the report. The agenda comes
     * first when it is not blank, then sections specific to the meeting type, then the shared note
     * and description sections. A null value skips its section; a blank but non-null value still
     * adds one, which the section drawer shows as a dash.
     */
    private fun sectionsFor(meeting: Meeting): List<Pair<String, String>> = buildList {
        meeting.agenda?.takeIf { it.isNotBlank() }?.let { add("مطالب جلسه" to it) }

        when (meeting.type) {
            MeetingType.INDIVIDUAL -> {
                meeting.studentName?.let { add("دانش‌آموز" to it) }
                // An unknown guardianType string makes valueOf throw. runCatching turns that into
                // null, so only the bare parent name is shown.
                meeting.parentName?.let { name ->
                    val guardianLabel = meeting.guardianType
                        ?.let { raw ->
                            runCatching { GuardianType.valueOf(raw) }.getOrNull()?.displayName
                        }
                    add(
                        "ولی حاضر در جلسه" to
                            if (guardianLabel != null) "$name ($guardianLabel)" else name
                    )
                }
                // For INDIVIDUAL, description, then note, feeds the result section. That is why
                // the trailing description section excludes this type, and the note section does
                // unless the description took the result.
                val result = meeting.description ?: meeting.note
                ?: if (meeting.isHeld) {
                    "ثبت نشده"
                } else {
                    "این جلسه هنوز برگزار نشده است."
                }
                add("نتیجه جلسه" to result)
            }

            MeetingType.GENERAL_PARENT -> {
                // When the meeting is not held, any stored resolutions or absent-parent text is
                // ignored and both sections show the not-yet-held message.
                if (meeting.isHeld) {
                    add("مصوبات جلسه" to (meeting.resolutions ?: "مصوبه‌ای ثبت نشده است."))
                    add(
                        GENERAL_PARENT_ABSENT_SECTION_TITLE to
                            (meeting.absentParents ?: "فرد غایبی ثبت نشده است.")
                    )
                } else {
                    add("مصوبات جلسه" to "این جلسه هنوز برگزار نشده است.")
                    add(GENERAL_PARENT_ABSENT_SECTION_TITLE to "این جلسه هنوز برگزار نشده است.")
                }
            }

            MeetingType.SCHOOL_STAFF -> {
                meeting.attendeesText?.let { add("اعضای حاضر" to it) }
                // The result section is always added; only attendees and follow-up person are
                // optional.
                add(
                    "تصمیمات جلسه" to (
                        meeting.resolutions
                            ?: if (meeting.isHeld) {
                                "ثبت نشده"
                            } else {
                                "این جلسه هنوز برگزار نشده است."
                            }
                        )
                )
                meeting.followUpPerson?.let { add("مسئول پیگیری" to it) }
            }

            MeetingType.OTHER -> {
                meeting.attendeesText?.let { add("حاضرین" to it) }
                add(
                    "نتیجه / مصوبات" to (
                        meeting.resolutions
                            ?: if (meeting.isHeld) {
                                "ثبت نشده"
                            } else {
                                "این جلسه هنوز برگزار نشده است."
                            }
                        )
                )
                // OTHER adds its note here, which is why the shared note block below skips OTHER
                // and the note is not printed twice.
                meeting.note?.let { add("یادداشت" to it) }
            }
        }

        meeting.note?.let {
            // GENERAL_PARENT and SCHOOL_STAFF always get the note here. INDIVIDUAL gets it only
            // when a description exists, because otherwise the note was already used as the
            // result.
            if (meeting.type != MeetingType.OTHER &&
                (meeting.type != MeetingType.INDIVIDUAL || meeting.description != null)
            ) {
                // INDIVIDUAL screens label the note as the next follow-up.
                add((if (meeting.type == MeetingType.INDIVIDUAL) "پیگیری بعدی" else "یادداشت") to it)
            }
        }
        // Description is added for every type except INDIVIDUAL, where it already served as the
        // result section.
        meeting.description?.let {
            if (meeting.type != MeetingType.INDIVIDUAL) add("توضیحات" to it)
        }
    }

    /**
     * Used both in the document title and in the info table's type row, so the two always agree.
     */
    private fun typeTitle(type: MeetingType): String = when (type) {
        MeetingType.OTHER -> "سایر"
        MeetingType.GENERAL_PARENT -> "عمومی اولیا"
        MeetingType.INDIVIDUAL -> "فردی"
        MeetingType.SCHOOL_STAFF -> "کادر آموزشی"
    }

    /**
     * A new TextPaint is built on every call; callers share no paint instances, so changing one
     * does not affect another.
     */
    private fun textPaint(
        typeface: Typeface,
        size: Float,
        color: Int,
        align: Paint.Align
    ): TextPaint {
        return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            textSize = size
            this.color = color
            textAlign = align
        }
    }
}
