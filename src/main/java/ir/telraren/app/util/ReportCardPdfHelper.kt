/*
 * Renders a one-page A4 descriptive report card onto an Android PdfDocument canvas and returns a
 * content Uri for the written file. export loads three font weights and fixed column edges.
 * computeSinglePageMetrics then searches for header, row, note-box and font sizes under which
 * every subject row and the teacher note fit, and every later drawing step reads those metrics.
 * Drawing runs back to front: background, header with photo and period band, table header, one row
 * per subject, note box, then the signature footer. The file is written under the cache directory
 * and exposed through FileProvider, and any failure comes back as a failed Result.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint

import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import ir.telraren.app.R
import ir.telraren.app.data.repository.ReportCardSubjectRow
import ir.telraren.app.data.repository.isRealReportCardFeedback
import ir.telraren.app.domain.model.DescriptiveLevel

import java.io.File

import kotlin.math.floor

/**
 * Holds no mutable state: every call builds its own fonts, metrics and paints, and the only shared
 * values are constants and an immutable icon list.
 */
object ReportCardPdfHelper {

    /**
     * A4 in PostScript points. All coordinates below are in these units, with y growing downward.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    /**
     * Left and right inset shared by the table, header text, period band and photo.
     * PageWidthUsable is 595 − 2×26 = 543.
     */
    private const val MARGIN = 26f

    /**
     * Any exception thrown while measuring, drawing, writing or resolving the Uri becomes a failed
     * Result instead of propagating. That includes FileProvider rejecting a file outside its
     * configured paths. teacherNote may be null or blank and is then shown as a dash. subjects may
     * be empty, leaving only the table header.
     */
    fun export(
        context: Context,
        schoolName: String,
        teacherName: String,
        academicYear: String,
        gradeName: String,
        studentFirstName: String,
        studentLastName: String,
        studentPhotoUri: String?,
        title: String,
        periodLabel: String,
        subjects: List<ReportCardSubjectRow>,
        teacherNote: String?,
        teacherSignatureUri: String? = null
    ): Result<Uri> = runCatching {
        val fonts = loadFonts(context)
        val columns = tableColumns()
        // Metrics must exist before any drawing, because the background, header, rows and note all
        // read positions from them. The same fonts and columns are passed so that what is measured
        // matches what is drawn.
        val metrics = computeSinglePageMetrics(subjects, teacherNote, fonts, columns)
        val doc = PdfDocument()
        val page = doc.startHighQualityPage(PAGE_WIDTH, PAGE_HEIGHT, 1)
        try {
        val canvas = page.canvas
        // Drawn first so every later element paints over it. It needs tableStartY and footerTop to
        // place its white panel.
        drawPageBackground(canvas, metrics)
        drawHeader(
            canvas = canvas,
            fonts = fonts,
            metrics = metrics,
            schoolName = schoolName,
            gradeName = gradeName,
            academicYear = academicYear,
            teacherName = teacherName,
            studentFirstName = studentFirstName,
            studentLastName = studentLastName,
            studentPhotoUri = studentPhotoUri,
            title = title,
            periodLabel = periodLabel,
            context = context
        )
        // Returns the y at which the first row starts, 4pt below the table header band.
        val y = drawTableHeader(canvas, metrics.tableStartY, fonts, columns, metrics)
        var rowY = y
        subjects.forEachIndexed { index, row ->
            drawSubjectRow(canvas, rowY, row, fonts, columns, metrics.rowHeight, metrics.bodyFontSize, index)
            // This 3pt gap between rows is the same gap computeSinglePageMetrics reserves per
            // subject, so changing one means changing the other.
            rowY += metrics.rowHeight + 3f
        }
        drawTeacherNote(canvas, metrics.noteTop, teacherNote, fonts, columns, metrics)
        drawFooter(
            context = context,
            canvas = canvas,
            fonts = fonts,
            footerTop = metrics.footerTop,
            teacherSignatureUri = teacherSignatureUri
        )
        // The page is finished before the document is written to the file.
        doc.finishPage(page)

        // mkdirs leaves an existing directory alone. The millisecond timestamp gives each export
        // its own file name, so an earlier export is not overwritten.
        val file = File(context.cacheDir, "exports").apply { mkdirs() }
            .let { File(it, "report-card-${System.currentTimeMillis()}.pdf") }
        file.outputStream().use { doc.writeTo(it) }
        // The authority is the package name plus .fileprovider. A provider with that authority and
        // a path covering cache/exports must be declared for getUriForFile to succeed.
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } finally {
            doc.finishAndClose(page)
        }
    }

    /**
     * Three weights of the bundled font. loadFonts supplies fallbacks, so none of these is ever
     * null.
     */
    private data class PdfFonts(
        val regular: Typeface,
        val medium: Typeface,
        val bold: Typeface
    )

    /**
     * Horizontal edges and widths in points. On the fixed page, subject spans 445–569, rank
     * 369–445 and feedback 26–369 (width 343).
     */
    private data class TableColumns(
        val left: Float,
        val right: Float,
        val subjectLeft: Float,
        val rankLeft: Float,
        val feedbackLeft: Float,
        val subjectWidth: Float,
        val rankWidth: Float,
        val feedbackWidth: Float
    )

    /**
     * Layout chosen by computeSinglePageMetrics. Heights and font sizes are in points, while
     * tableStartY, noteTop and footerTop are absolute page y positions.
     */
    private data class SinglePageMetrics(
        val headerHeight: Float,
        val photoSize: Float,
        val tableHeaderHeight: Float,
        val rowHeight: Float,
        val noteBoxHeight: Float,
        val bodyFontSize: Float,
        val headerFontSize: Float,
        val titleFontSize: Float,
        val tableStartY: Float,
        val noteTop: Float,
        val footerTop: Float
    )

    private fun loadFonts(context: Context): PdfFonts {
        val regular = ResourcesCompat.getFont(
            context,
            R.font.vazirmatn_regular
        ) ?: Typeface.DEFAULT
        /**
         * A missing medium weight falls back to whatever regular resolved to. Bold falls back to
         * the platform bold default, not to regular.
         */
        val medium = ResourcesCompat.getFont(
            context,
            R.font.vazirmatn_medium
        ) ?: regular
        val bold = ResourcesCompat.getFont(
            context,
            R.font.vazirmatn_bold
        ) ?: Typeface.DEFAULT_BOLD
        return PdfFonts(regular = regular, medium = medium, bold = bold)
    }

    // Columns run right to left: subject, rank, then feedback filling the rest.
    private fun tableColumns(): TableColumns {
        // Widths are floored so the fixed columns land on whole points: floor(543×0.23) = 124 and
        // floor(543×0.14) = 76. That leaves 543 − 124 − 76 = 343 for feedback, so the three always
        // sum exactly to the usable width.
        val subjectWidth = floor(PageWidthUsable * 0.23f)
        val rankWidth = floor(PageWidthUsable * 0.14f)
        val feedbackWidth = PageWidthUsable - subjectWidth - rankWidth
        val right = PAGE_WIDTH - MARGIN
        val left = MARGIN
        // Because the layout is right to left, the subject column is anchored at the right margin
        // and rank sits directly to its left.
        val subjectLeft = right - subjectWidth
        return TableColumns(
            left = left,
            right = right,
            subjectLeft = subjectLeft,
            rankLeft = subjectLeft - rankWidth,
            feedbackLeft = left,
            subjectWidth = subjectWidth,
            rankWidth = rankWidth,
            feedbackWidth = feedbackWidth
        )
    }

    // Shrinks the layout step by step until every row and the note fit on a single page.
    private fun computeSinglePageMetrics(
        subjects: List<ReportCardSubjectRow>,
        teacherNote: String?,
        fonts: PdfFonts,
        columns: TableColumns
    ): SinglePageMetrics {
        // Clamped to 1 so an empty list divides without error. With no subjects, subjects.all is
        // true, so only the note and the 18pt minimum decide.
        val subjectCount = maxOf(subjects.size, 1).toFloat()
        // Starting values, each adjusted within limits: header 104 down to 88, photo 54 to 46,
        // table header 26 to 22, note box 50 up to 68 or down to 42, body font 8.5 to 6, title 16
        // to 13. The header font stays at 9.
        var headerHeight = 104f
        var photoSize = 54f
        var tableHeaderHeight = 26f
        var noteBoxHeight = 50f
        var bodyFontSize = 8.5f
        val headerFontSize = 9f
        var titleFontSize = 16f

        // At most 14 adjustment rounds. The first layout that passes returns at once; otherwise
        // the values left after the last round are used below.
        repeat(14) {
            // The 34pt below the header holds the period strip: a 4pt offset, a 20pt band and a
            // 10pt gap.
            val tableStartY = headerHeight + 34f
            // footerTop never moves. noteTop depends only on the note box height plus an 8pt gap
            // above the footer.
            val footerTop = PAGE_HEIGHT - FOOTER_HEIGHT
            val noteTop = footerTop - noteBoxHeight - 8f
            // Space left for row bodies after the table header and one 3pt gap per subject.
            // Example with the starting values and 10 subjects: noteTop = 764 − 50 − 8 = 706, area
            // = 706 − 138 − 26 − 30 = 512, so rowHeight = floor(51.2) = 51.
            val rowAreaHeight = noteTop - tableStartY - tableHeaderHeight - (subjectCount * 3f)
            // Rows are never shorter than 17 here, yet success needs 18. A list long enough to
            // force 17 therefore falls to the else branch, which shrinks the header to win back
            // space.
            val rowHeight = floor(rowAreaHeight / subjectCount).coerceAtLeast(17f)
            val rowsFit = subjects.all { row ->
                rowFits(row, fonts, columns, rowHeight, bodyFontSize)
            }
            // Same dash substitution as drawTeacherNote, so the measured text is the drawn text.
            val noteText = teacherNote?.takeIf { it.isNotBlank() } ?: "—"
            val noteContentWidth = (columns.right - columns.left - 20f).toInt()
            val notePaint = textPaint(fonts.regular, bodyFontSize, Color.BLACK)
            // The note text gets the box height minus 26pt, which covers the label band and
            // padding. At the starting 50pt box that leaves 24pt, over a width of 569 − 26 − 20 =
            // 523.
            val noteFits = PdfCellTextHelper.measureHeightForWidth(
                noteText,
                notePaint,
                noteContentWidth,
                noteBoxHeight - 26f,
                6f
            ) <= noteBoxHeight - 26f
            // Success also requires rows of at least 18pt, even when the text would fit in smaller
            // ones.
            if (rowsFit && noteFits && rowHeight >= 18f) {
                return SinglePageMetrics(
                    headerHeight = headerHeight,
                    photoSize = photoSize,
                    tableHeaderHeight = tableHeaderHeight,
                    rowHeight = rowHeight,
                    noteBoxHeight = noteBoxHeight,
                    bodyFontSize = bodyFontSize,
                    headerFontSize = headerFontSize,
                    titleFontSize = titleFontSize,
                    tableStartY = tableStartY,
                    noteTop = noteTop,
                    footerTop = footerTop
                )
            }
            when {
                // Priority order. First, shrink the body font by 0.35 while rows are tall enough
                // but text overflows. Otherwise, if the note overflows, grow its box by 4pt up to
                // 68. Only then shrink header, photo, table header, note box and fonts together.
                // Each round takes one branch, so a note box grown in one round can be shrunk
                // again by a later else round.
                !rowsFit && rowHeight >= 18f -> bodyFontSize = maxOf(6f, bodyFontSize - 0.35f)
                !noteFits -> noteBoxHeight = minOf(noteBoxHeight + 4f, 68f)
                else -> {
                    headerHeight = maxOf(88f, headerHeight - 3f)
                    photoSize = maxOf(46f, photoSize - 3f)
                    tableHeaderHeight = maxOf(22f, tableHeaderHeight - 1f)
                    noteBoxHeight = maxOf(42f, noteBoxHeight - 2f)
                    bodyFontSize = maxOf(6f, bodyFontSize - 0.25f)
                    titleFontSize = maxOf(13f, titleFontSize - 0.4f)
                }
            }
        }

        // Reached only when 14 rounds found no passing layout. The last adjusted values are used
        // even though some text may not fit, and rows are floored at 16 rather than 17.
        val tableStartY = headerHeight + 34f
        val footerTop = PAGE_HEIGHT - FOOTER_HEIGHT
        val noteTop = footerTop - noteBoxHeight - 8f
        val rowAreaHeight = noteTop - tableStartY - tableHeaderHeight - (subjectCount * 3f)
        val rowHeight = floor(rowAreaHeight / subjectCount).coerceAtLeast(16f)
        return SinglePageMetrics(
            headerHeight = headerHeight,
            photoSize = photoSize,
            tableHeaderHeight = tableHeaderHeight,
            rowHeight = rowHeight,
            noteBoxHeight = noteBoxHeight,
            bodyFontSize = bodyFontSize,
            headerFontSize = headerFontSize,
            titleFontSize = titleFontSize,
            tableStartY = tableStartY,
            noteTop = noteTop,
            footerTop = footerTop
        )
    }

    /**
     * Computed on each read: 595 − 52 = 543 points between the margins.
     */
    private val PageWidthUsable: Float
        get() = PAGE_WIDTH - (MARGIN * 2)

    /**
     * True when each of the row's three cells fits within the row height minus 4pt. Each cell is
     * measured with the same text and font drawSubjectRow uses. The dash substitutions for a null
     * level and for feedback rejected by isRealReportCardFeedback must stay in step with
     * drawSubjectRow.
     */
    private fun rowFits(
        row: ReportCardSubjectRow,
        fonts: PdfFonts,
        columns: TableColumns,
        rowHeight: Float,
        bodyFontSize: Float
    ): Boolean {
        val cellPadding = 6f
        val availableHeight = rowHeight - 4f
        val feedback = row.teacherFeedback
            ?.takeIf { isRealReportCardFeedback(it) }
            ?: "—"
        val pairs = listOf(
            Triple(row.subjectName, columns.subjectWidth, fonts.bold),
            Triple(row.effectiveLevel?.displayName ?: "—", columns.rankWidth, fonts.bold),
            Triple(feedback, columns.feedbackWidth, fonts.regular)
        )
        return pairs.all { (text, width, font) ->
            val paint = textPaint(font, bodyFontSize, Color.BLACK)
            // The measuring width is the column minus 10pt; for the 124pt subject column that is
            // 114.
            val textWidth = (width - 10f).toInt()
            PdfCellTextHelper.measureHeightForWidth(text, paint, textWidth, availableHeight, cellPadding) <= availableHeight
        }
    }

    /**
     * Paints four layers in order. First a flat pale fill, then faint blurred emoji glyphs near
     * both side edges and the bottom. Next a translucent vertical gradient over the whole page,
     * and last a mostly opaque white panel behind the table and note.
     */
    private fun drawPageBackground(canvas: Canvas, metrics: SinglePageMetrics) {
        canvas.drawColor(Color.parseColor("#F4FBFC"))

        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 24f
            textAlign = Paint.Align.CENTER
            // Alpha 11 of 255 combined with a 10pt blur keeps the glyphs barely visible behind the
            // content.
            alpha = 11
            maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
        }
        // Twelve anchor points: five down the left edge, five down the right edge and two near the
        // bottom corners.
        val anchors = listOf(
            36f to 150f, 36f to 280f, 36f to 410f, 36f to 540f, 36f to 670f,
            PAGE_WIDTH - 36f to 170f, PAGE_WIDTH - 36f to 300f, PAGE_WIDTH - 36f to 430f, PAGE_WIDTH - 36f to 560f, PAGE_WIDTH - 36f to 690f,
            90f to 760f, PAGE_WIDTH - 90f to 760f
        )
        BACKGROUND_ICONS.forEachIndexed { index, icon ->
            val (ax, ay) = anchors[index % anchors.size]
            canvas.save()
            // The tilt is (index×19 mod 36) − 18 degrees, always within −18..17: index 0 gives
            // −18, index 1 gives 1, index 2 gives −16. The save and restore around it keep one
            // rotation from carrying into the next glyph.
            canvas.rotate((index * 19 % 36) - 18f, ax, ay)
            canvas.drawText(icon, ax, ay, iconPaint)
            canvas.restore()
        }

        val gradient = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f,
                0f,
                0f,
                PAGE_HEIGHT.toFloat(),
                Color.parseColor("#E0F7FA"),
                Color.WHITE,
                Shader.TileMode.CLAMP
            )
            // Alpha 72 lets the flat fill and icons show through the gradient.
            alpha = 72
        }
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat(), gradient)

        // The panel reaches 4pt above the table, 4pt into the footer and 6pt past each margin.
        val watermarkTop = metrics.tableStartY - 4f
        val watermarkBottom = metrics.footerTop + 4f
        val watermark = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            alpha = 175
        }
        canvas.drawRect(MARGIN - 6f, watermarkTop, PAGE_WIDTH - MARGIN + 6f, watermarkBottom, watermark)
    }

    /**
     * Paints the gradient band with right-aligned text lines, puts the circular photo at the left,
     * and adds the period strip below the band down to tableStartY. Baselines step down from 20.
     * With the starting sizes they fall at 20, 38, 52, 64 and 76, inside the 104pt band. At the
     * 88pt floor with a 13pt title, the last one lands at 73.
     */
    private fun drawHeader(
        canvas: Canvas,
        fonts: PdfFonts,
        metrics: SinglePageMetrics,
        schoolName: String,
        gradeName: String,
        academicYear: String,
        teacherName: String,
        studentFirstName: String,
        studentLastName: String,
        studentPhotoUri: String?,
        title: String,
        periodLabel: String,
        context: Context
    ) {
        val headerHeight = metrics.headerHeight
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The gradient runs diagonally from the band's top-left corner to its bottom-right.
            shader = LinearGradient(
                0f,
                0f,
                PAGE_WIDTH.toFloat(),
                metrics.headerHeight,
                Color.parseColor(HEADER_COLOR_START),
                Color.parseColor(HEADER_COLOR_END),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), headerHeight, headerPaint)

        val schoolPaint = textPaint(fonts.bold, metrics.headerFontSize, Color.parseColor("#E0F7FA")).apply {
            textAlign = Paint.Align.RIGHT
        }
        val titlePaint = textPaint(fonts.bold, metrics.titleFontSize, Color.WHITE).apply {
            textAlign = Paint.Align.RIGHT
        }
        val metaPaint = textPaint(fonts.regular, metrics.headerFontSize, Color.WHITE).apply {
            textAlign = Paint.Align.RIGHT
        }
        var textY = 20f
        // This fixed label goes through drawText with no width limit, unlike the lines below.
        canvas.drawText(
            "کارنامه توصیفی",
            PAGE_WIDTH - MARGIN,
            textY,
            schoolPaint
        )
        textY += metrics.titleFontSize + 2f
        val titleRight = PAGE_WIDTH - MARGIN
        // Leaves room for the photo plus 16pt: 543 − 54 − 16 = 473. Text drawn leftward from 569
        // therefore stops at 96, clear of the photo's ring, which ends at 82.
        val titleWidth = PageWidthUsable - metrics.photoSize - 16f
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            title,
            titleRight,
            textY,
            titleWidth,
            titlePaint
        )
        textY += metrics.headerFontSize + 5f
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            "$schoolName • $gradeName • سال $academicYear",
            titleRight,
            textY,
            titleWidth,
            metaPaint
        )
        textY += metrics.headerFontSize + 3f
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            "نام: $studentFirstName    نام خانوادگی: $studentLastName",
            titleRight,
            textY,
            titleWidth,
            metaPaint
        )
        textY += metrics.headerFontSize + 3f
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            "آموزگار: $teacherName",
            titleRight,
            textY,
            titleWidth,
            metaPaint
        )

        // Vertically centred in the band: (104 − 54) / 2 = 25 with the starting values.
        drawCircularPhoto(
            context = context,
            canvas = canvas,
            photoUri = studentPhotoUri,
            left = MARGIN,
            top = (metrics.headerHeight - metrics.photoSize) / 2f,
            size = metrics.photoSize,
            fonts = fonts
        )

        // Opaque strip from the header bottom down to tableStartY. It repaints the page colour
        // over the background gradient in that band.
        val periodTop = metrics.headerHeight
        val periodPanel = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#F4FBFC")
        }
        canvas.drawRect(
            0f,
            periodTop,
            PAGE_WIDTH.toFloat(),
            metrics.tableStartY,
            periodPanel
        )
        val periodTextTop = periodTop + PERIOD_TOP_OFFSET
        val periodPaint = textPaint(fonts.medium, metrics.headerFontSize, Color.parseColor("#00838F")).apply {
            textAlign = Paint.Align.CENTER
        }
        val periodLeft = MARGIN
        val periodWidth = PageWidthUsable
        val periodBandWidth = PAGE_WIDTH - MARGIN * 2
        // The rounded band spans both margins and is 20pt tall. It starts 4pt below the header and
        // leaves 10pt before the table.
        val periodRect = RectF(periodLeft, periodTextTop, periodLeft + periodBandWidth, periodTextTop + PERIOD_BAND_HEIGHT)
        val periodBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#B2EBF2")
        }
        canvas.drawRoundRect(periodRect, 10f, 10f, periodBg)
        PdfTextLayout.drawInCell(
            canvas = canvas,
            text = "بازه: $periodLabel",
            left = MARGIN,
            top = periodTextTop,
            width = periodWidth,
            height = PERIOD_BAND_HEIGHT,
            basePaint = periodPaint,
            vPadding = 7f
        )
    }

    private fun drawTableHeader(
        canvas: Canvas,
        y: Float,
        fonts: PdfFonts,
        columns: TableColumns,
        metrics: SinglePageMetrics
    ): Float {
        val height = metrics.tableHeaderHeight
        val rect = RectF(columns.left, y, columns.right, y + height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                columns.left,
                y,
                columns.right,
                y + height,
                Color.parseColor("#4DD0E1"),
                Color.parseColor("#26C6DA"),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(rect, 10f, 10f, paint)

        // Header labels are half a point larger than body text and shrink along with it.
        val headerFont = textPaint(fonts.bold, metrics.bodyFontSize + 0.5f, Color.WHITE).apply {
            textAlign = Paint.Align.CENTER
        }
        // Labels use the same column edges as the rows, so each heading sits over its cells.
        drawColumnText(canvas, "نام درس", columns.subjectLeft, y, columns.subjectWidth, height, headerFont)
        drawColumnText(canvas, "رتبه", columns.rankLeft, y, columns.rankWidth, height, headerFont)
        drawColumnText(canvas, "بازخورد توصیفی", columns.feedbackLeft, y, columns.feedbackWidth, height, headerFont)
        return y + height + 4f
    }

    /**
     * Draws one rounded row: a tinted background, a faint subject icon at the left end, and the
     * three cells. The caller advances y by rowHeight + 3 per row and passes the index used for
     * striping.
     */
    private fun drawSubjectRow(
        canvas: Canvas,
        y: Float,
        row: ReportCardSubjectRow,
        fonts: PdfFonts,
        columns: TableColumns,
        rowHeight: Float,
        bodyFontSize: Float,
        rowIndex: Int
    ) {
        val height = rowHeight
        val rect = RectF(columns.left, y, columns.right, y + height)
        // Excellent and needs-improvement rows get fixed tints. Every other level, null included,
        // alternates white on even indexes and pale cyan on odd ones.
        val background = when (row.effectiveLevel) {
            DescriptiveLevel.EXCELLENT -> "#E8F5E9"
            DescriptiveLevel.NEEDS_IMPROVEMENT -> "#FFEBEE"
            else -> if (rowIndex % 2 == 0) "#FFFFFF" else "#E8F8FA"
        }
        val rowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor(background)
        }
        canvas.drawRoundRect(rect, 8f, 8f, rowPaint)

        val icon = subjectIcon(row.subjectName)
        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 14f
            textAlign = Paint.Align.CENTER
            alpha = 90
        }
        // The icon sits 14pt inside the left edge, within the feedback column, which is why the
        // feedback cell below starts 12pt further right. The +5 offset roughly centres the 14pt
        // glyph's baseline in the row.
        canvas.drawText(icon, columns.left + 14f, y + height / 2f + 5f, iconPaint)

        val bodyPaint = textPaint(fonts.bold, bodyFontSize, Color.parseColor("#263238"))
        drawColumnText(canvas, row.subjectName, columns.subjectLeft, y, columns.subjectWidth, height, bodyPaint)

        // Rank text takes its colour from rankColor; a null level shows a dash in grey.
        val rankPaint = textPaint(fonts.bold, bodyFontSize, rankColor(row.effectiveLevel))
        drawColumnText(
            canvas,
            row.effectiveLevel?.displayName ?: "—",
            columns.rankLeft,
            y,
            columns.rankWidth,
            height,
            rankPaint
        )

        val feedbackPaint = textPaint(fonts.regular, bodyFontSize, Color.parseColor("#455A64"))
        // Feedback that is null or rejected by isRealReportCardFeedback prints a dash, matching
        // what rowFits measured.
        val feedbackText = row.teacherFeedback
            ?.takeIf { isRealReportCardFeedback(it) }
            ?: "—"
        drawColumnText(
            canvas,
            feedbackText,
            columns.feedbackLeft + 12f,
            y,
            columns.feedbackWidth - 12f,
            height,
            feedbackPaint
        )
    }

    private fun drawColumnText(
        canvas: Canvas,
        text: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        paint: TextPaint
    ) {
        // Every column cell has 6pt padding on all sides; text that does not fit shrinks.
        PdfTextLayout.drawInCell(
            canvas = canvas,
            text = text,
            left = left,
            top = top,
            width = width,
            height = height,
            basePaint = paint,
            hPadding = 6f,
            vPadding = 6f
        )
    }

    /**
     * Box height and body size come from the metrics, so this only draws what
     * computeSinglePageMetrics already checked. The dash substitution for a null or blank note
     * must match the one used there.
     */
    private fun drawTeacherNote(
        canvas: Canvas,
        noteTop: Float,
        teacherNote: String?,
        fonts: PdfFonts,
        columns: TableColumns,
        metrics: SinglePageMetrics
    ) {
        val right = columns.right
        val boxHeight = metrics.noteBoxHeight
        val rect = RectF(columns.left, noteTop, right, noteTop + boxHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#E0F7FA")
        }
        canvas.drawRoundRect(rect, 10f, 10f, paint)

        val labelPaint = textPaint(fonts.bold, metrics.bodyFontSize + 0.5f, Color.parseColor("#006064"))
        // The label takes a 16pt band at the top of the box. The note text fills the rest, shrinks
        // when it overflows and is clipped at the minimum size.
        PdfTextLayout.drawInCell(
            canvas,
            "توضیح کلی آموزگار",
            columns.left,
            noteTop + 2f,
            columns.right - columns.left,
            16f,
            labelPaint,
            vPadding = 6.5f
        )
        val noteText = teacherNote?.takeIf { it.isNotBlank() } ?: "—"
        val bodyPaint = textPaint(fonts.regular, metrics.bodyFontSize, Color.parseColor("#37474F"))
        PdfTextLayout.drawRtlParagraph(
            canvas,
            noteText,
            RectF(columns.left, noteTop + 16f, columns.right, noteTop + boxHeight),
            bodyPaint,
            hPadding = 6f,
            vPadding = 4f,
            shrinkToFit = true
        )
    }

    /**
     * Lays out two signature slots in right-to-left order. The teacher's sits at 72% of the width
     * (x ≈ 428) and the guardian's at 28% (x ≈ 167). Each has a label at footerTop + 11 and a
     * 100pt line at footerTop + 52. A centred credit line goes 12pt above the page bottom. Font
     * sizes here are fixed and do not follow the metrics.
     */
    private fun drawFooter(
        context: Context,
        canvas: Canvas,
        fonts: PdfFonts,
        footerTop: Float,
        teacherSignatureUri: String?
    ) {
        val pageWidth = PAGE_WIDTH.toFloat()
        val signatureCenter = pageWidth * 0.72f
        val guardianCenter = pageWidth * 0.28f
        val lineWidth = 100f
        val labelPaint = textPaint(fonts.regular, 8.5f, Color.parseColor("#546E7A")).apply {
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("امضای آموزگار", signatureCenter, footerTop + 11f, labelPaint)
        // The signature image may occupy up to 130×46 starting at footerTop + 16, reaching
        // footerTop + 62. The blank line is drawn only when drawSignature reports that nothing was
        // drawn.
        val signatureLoaded = PdfSignatureHelper.drawSignature(
            canvas = canvas,
            context = context,
            signatureUri = teacherSignatureUri,
            centerX = signatureCenter,
            topY = footerTop + 16f,
            maxWidth = 130f,
            maxHeight = 46f
        )
        if (!signatureLoaded) {
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                strokeWidth = 1f
            }
            val signatureLineY = footerTop + 52f
            canvas.drawLine(
                signatureCenter - lineWidth / 2f,
                signatureLineY,
                signatureCenter + lineWidth / 2f,
                signatureLineY,
                linePaint
            )
        }
        canvas.drawText("امضای ولی دانش\u200cآموز", guardianCenter, footerTop + 11f, labelPaint)
        // The guardian slot always gets a blank line, since no guardian image is taken.
        run {
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#CFD8DC")
                strokeWidth = 1f
            }
            val guardianLineY = footerTop + 52f
            canvas.drawLine(
                guardianCenter - lineWidth / 2f,
                guardianLineY,
                guardianCenter + lineWidth / 2f,
                guardianLineY,
                linePaint
            )
        }
        val footerPaint = textPaint(fonts.regular, 8f, Color.parseColor("#90A4AE")).apply {
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(
            "صادر شده با دفتر کلاس هوشمند",
            pageWidth / 2f,
            PAGE_HEIGHT - 12f,
            footerPaint
        )
    }

    /**
     * Picks a decorative emoji by substring match on the subject name. Branches are tried top to
     * bottom, so a name matching several fragments gets the earliest icon, and anything unmatched
     * gets the books icon.
     */
    private fun subjectIcon(subjectName: String): String = when {
        subjectName.contains("تربیت بدنی") || subjectName.contains("ورزش") -> "⚽"
        subjectName.contains("قرآن") -> "🕌"
        subjectName.contains("دینی") || subjectName.contains("هدیه") -> "📖"
        subjectName.contains("فارسی") || subjectName.contains("انش") || subjectName.contains("امل") || subjectName.contains("خواندن") -> "📝"
        subjectName.contains("ریاض") -> "🔢"
        subjectName.contains("علوم") || subjectName.contains("تجرب") -> "🔬"
        subjectName.contains("اجتماع") || subjectName.contains("مطالعات") -> "🌍"
        subjectName.contains("هنر") || subjectName.contains("نقاش") -> "🎨"
        subjectName.contains("انگلیسی") || subjectName.contains("زبان") -> "🗣️"
        subjectName.contains("کامپیوتر") || subjectName.contains("فناور") -> "💻"
        else -> "📚"
    }

    /**
     * Draws a 2pt white ring and a teal disc. On top goes either the decoded photo, clipped to a
     * circle 2pt inside the disc, or a centred placeholder glyph when no bitmap could be decoded.
     */
    private fun drawCircularPhoto(
        context: Context,
        canvas: Canvas,
        photoUri: String?,
        left: Float,
        top: Float,
        size: Float,
        fonts: PdfFonts
    ) {
        val radius = size / 2f
        val centerX = left + radius
        val centerY = top + radius

        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
        canvas.drawCircle(centerX, centerY, radius + 2f, ringPaint)

        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00838F")
        }
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        val bitmap = decodePhotoBitmap(context, photoUri)
        if (bitmap != null) {
            // The save count returned here is restored after drawing, so the circular clip does
            // not affect anything drawn later.
            val checkpoint = canvas.save()
            val clipPath = Path().apply {
                addCircle(centerX, centerY, radius - 2f, Path.Direction.CW)
            }
            canvas.clipPath(clipPath)
            // The whole bitmap is scaled into this square, inset 2pt from the disc's bounding box;
            // the clip trims the corners.
            val dest = RectF(left + 2f, top + 2f, left + size - 2f, top + size - 2f)
            canvas.drawBitmap(bitmap, null, dest, Paint(Paint.FILTER_BITMAP_FLAG))
            canvas.restoreToCount(checkpoint)
            // The bitmap was decoded in this method and is not used again, so it is released right
            // after drawing.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        } else {
            val initial = "؟"
            // The placeholder is 34% of the photo size: 18.36pt at 54.
            val initialPaint = textPaint(fonts.bold, size * 0.34f, Color.WHITE).apply {
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText(initial, centerX, centerY + 5f, initialPaint)
        }
    }

    /**
     * Content Uris are read through the ContentResolver and file Uris through their path. Any
     * other string is treated as a plain filesystem path that must exist. Null or blank input, a
     * missing stream, an undecodable image (BitmapFactory returns null) and any thrown exception
     * all give null.
     */
    private fun decodePhotoBitmap(context: Context, photoUri: String?): Bitmap? {
        if (photoUri.isNullOrBlank()) return null
        return runCatching {
            val uri = Uri.parse(photoUri)
            when (uri.scheme) {
                "content" -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                "file" -> uri.path?.let { BitmapFactory.decodeFile(it) }
                else -> {
                    val file = File(photoUri)
                    if (file.exists()) {
                        BitmapFactory.decodeFile(file.absolutePath)
                    } else {
                        null
                    }
                }
            }
        }.getOrNull()
    }

    /**
     * Anti-aliased with the default left alignment; callers change alignment through apply.
     */
    private fun textPaint(typeface: Typeface, size: Float, color: Int): TextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.typeface = typeface
            textSize = size
            this.color = color
        }

    /**
     * Used as an expression, this when must cover every DescriptiveLevel plus null. Adding a level
     * therefore does not compile until it has a colour here.
     */
    private fun rankColor(level: DescriptiveLevel?): Int = Color.parseColor(
        when (level) {
            DescriptiveLevel.EXCELLENT -> "#2E7D32"
            DescriptiveLevel.GOOD -> "#558B2F"
            DescriptiveLevel.ACCEPTABLE -> "#F9A825"
            DescriptiveLevel.NEEDS_IMPROVEMENT -> "#C62828"
            DescriptiveLevel.NO_EFFECT -> "#607D8B"
            null -> "#78909C"
        }
    )

    /**
     * Twenty glyphs, the last four repeating the first four. Their count against the twelve
     * anchors decides which anchors receive two glyphs.
     */
    private val BACKGROUND_ICONS = listOf(
        "📖", "✏️", "🔢", "🔬", "🌍", "🎨", "⚽", "📝", "📚", "🧮",
        "🖌️", "🏃", "📐", "🎵", "💡", "🌿", "📖", "✏️", "🔢", "🔬"
    )

    /**
     * PERIOD_TOP_OFFSET and PERIOD_BAND_HEIGHT, together with a 10pt gap, make up the 34pt that
     * computeSinglePageMetrics adds below the header.
     */
    private const val PERIOD_TOP_OFFSET = 4f
    private const val PERIOD_BAND_HEIGHT = 20f
    /**
     * Reserved at the page bottom, giving footerTop = 842 − 78 = 764 in every layout.
     */
    private const val FOOTER_HEIGHT = 78f
    private const val GAP_AFTER_PERIOD = 10f
    private const val HEADER_COLOR_START = "#00ACC1"
    private const val HEADER_COLOR_END = "#00838F"
}
