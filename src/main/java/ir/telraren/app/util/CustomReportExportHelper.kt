/*
 * Draws a custom class report onto one tall bitmap and saves it under the app cache as a paginated
 * PDF or a PNG, returning a FileProvider Uri wrapped in a Result. Each export calls renderBitmap,
 * which asks Renderer.measureHeight for the canvas height and then runs Renderer.draw. Both walk
 * the same sections in the same order: header, summary chips, per-category bar breakdowns,
 * attendance table, points/warnings scoreboard and evaluation lines. The request.sections flags
 * decide which sections appear. A report with only points and/or warnings counts as "scoreboard
 * only": it skips the breakdowns and is shrunk onto one A4 page. Layout is right-to-left
 * throughout, so text is right-aligned, table columns start at the right edge and bars fill from
 * the right.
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
import android.text.Layout
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.reports.CustomReportBreakdown
import ir.telraren.app.feature.reports.CustomReportDetailLine
import ir.telraren.app.feature.reports.CustomReportStudentRow
import java.io.File

object CustomReportExportHelper {
    /**
     * Pixel width of the rendered page. CONTENT_WIDTH is 794 − 2·22 = 750 and is the basis for
     * every horizontal position and width below.
     */
    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    private const val CONTENT_WIDTH = PAGE_WIDTH - MARGIN * 2

    /**
     * Colours are kept as hex strings and turned into ints with Color.parseColor each time a paint
     * is built.
     */
    private const val CARD_BG = "#FFFFFF"
    private const val BODY_BG = "#EEF2F6"
    private const val TEXT_BODY = "#263238"
    private const val TEXT_MUTED = "#546E7A"

    /**
     * runCatching turns any exception from rendering, file creation, writing or the Uri lookup
     * into a failed Result instead of throwing. The bitmap is recycled only after the PDF is
     * written, because the writer reads from it.
     */
    fun exportPdf(context: Context, request: CustomReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        // The millisecond timestamp added in createExportFile gives each export its own file,
        // unless two exports land in the same millisecond.
        val file = createExportFile(context, "گزارش-سفارشی", "pdf")
        HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    /**
     * Follows the same path as exportPdf but writes the whole bitmap as one PNG, with no page
     * splitting.
     */
    fun exportImage(context: Context, request: CustomReportExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, "گزارش-سفارشی", "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    private fun renderBitmap(context: Context, request: CustomReportExportRequest): Bitmap {
        // Each weight falls back if its font resource can't be loaded: regular to the platform
        // default, medium to whatever regular resolved to, and bold to the default bold face.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        val renderer = Renderer(context, request, regular, medium, bold)
        // The height is measured before drawing because the bitmap must be sized up front; the
        // Renderer draws in 794-wide unscaled coordinates.
        val sourceHeight = renderer.measureHeight()

        // A normal report keeps its full measured height, and page breaks are left to the
        // paginated PDF writer.
        if (!renderer.scoreboardOnly()) {
            return HighQualityExport.renderScaled(PAGE_WIDTH, sourceHeight) { canvas ->
                renderer.draw(canvas)
            }
        }

        // A scoreboard-only report is shrunk (never enlarged) to fit a single A4 page.
        val targetHeight = HighQualityExport.a4PageHeightForBitmapWidth(PAGE_WIDTH)
        val contentPadding = 8f
        // The 8 px padding is reserved out of the page height, and the floor of 1 keeps the
        // division away from zero. Example: if the target height were 1120 and the source 2224,
        // scale = 1112 / 2224 = 0.5. A source shorter than the page keeps scale 1.
        val scale = minOf(1f, (targetHeight - contentPadding) / sourceHeight.coerceAtLeast(1))
        return HighQualityExport.renderScaled(PAGE_WIDTH, targetHeight) { canvas ->
            canvas.drawColor(Color.parseColor(BODY_BG))
            // save/restore brackets the translate and scale so they apply only to this report's
            // drawing.
            canvas.save()
            // Centres the shrunk content across the page and moves it down by half the padding. At
            // scale 0.5 the x offset is (794 − 397) / 2 = 198.5.
            canvas.translate((PAGE_WIDTH - PAGE_WIDTH * scale) / 2f, contentPadding / 2f)
            canvas.scale(scale, scale)
            renderer.draw(canvas)
            canvas.restore()
        }
    }

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        // Exports go in a fixed "exports" folder under cacheDir; mkdirs does nothing when the
        // folder already exists.
        val dir = File(context.cacheDir, "exports")
        dir.mkdirs()
        return File(dir, "$fileName-${System.currentTimeMillis()}.$extension")
    }

    /**
     * The authority must match a FileProvider declared with that name, and the exports folder must
     * be inside that provider's configured paths. Otherwise getUriForFile throws, and runCatching
     * turns that into a failed Result.
     */
    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /**
     * Holds the request and the three typefaces and does all layout. measureHeight and draw share
     * the same height formulas, so any change to a section's size has to be made in both.
     */
    private class Renderer(
        private val context: Context,
        private val request: CustomReportExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        // Fixed vertical sizes in page pixels. The header height comes from ReportExportHeader,
        // and measureHeight assumes the header's draw ends exactly this far below its top.
        private val headerH = ReportExportHeader.HEIGHT
        private val gap = 12f
        private val topPad = 16f
        private val bottomPad = 24f
        private val summaryH = 92f
        private val tableHeaderH = 34f
        private val tableRowH = 28f
        private val scoreboardRowH = 32f
        private val barRowH = 22f

        // Breakdowns with a zero total and no bars are dropped. A breakdown with bars but a total
        // of 0 or less is still kept, and drawBreakdown shows it with the "nothing recorded"
        // message.
        private val activeBreakdowns: List<CustomReportBreakdown> =
            request.breakdowns.filter { it.total > 0 || it.bars.isNotEmpty() }

        // The scoreboard uses the plain student rows whenever no gamification rows were supplied,
        // and both measureHeight and drawScoreboard read this same list.
        private val gamificationRows: List<CustomReportStudentRow> =
            request.gamificationRows.ifEmpty { request.studentRows }

        // True when points or warnings are selected and none of present count, attendance issues
        // or evaluation is. This choice drops the breakdown cards and switches renderBitmap to
        // single-page fitting.
        fun scoreboardOnly(): Boolean {
            val s = request.sections
            return (s.pointsAndDetails || s.warningsAndDetails) &&
                !s.presentCount && !s.attendanceIssues && !s.evaluationStatus
        }

        // Adds up each section's height plus the gap after it, in the same order draw uses.
        // Sections whose flags are off add nothing.
        fun measureHeight(): Int {
            var y = topPad + headerH
            // The summary card always takes space, even when no chip is selected, because it then
            // shows a placeholder message.
            y += gap + summaryHeight() + gap

            val s = request.sections
            if (!scoreboardOnly()) {
                activeBreakdowns.forEach { bd ->
                    val h = 64f + maxOf(1, bd.bars.size) * barRowH + 14f
                    y += h + gap
                }
            }

            if (s.presentCount || s.attendanceIssues) {
                // There is no minimum row here, so with zero students only the header row and
                // padding are counted.
                val h = tableHeaderH + 36f + request.studentRows.size * tableRowH + 14f
                y += h + gap
            }

            if (s.pointsAndDetails || s.warningsAndDetails) {
                // maxOf(1, …) reserves the single dash row that drawScoreboard draws when the list
                // is empty.
                val h = tableHeaderH + 36f + maxOf(1, gamificationRows.size) * scoreboardRowH + 14f
                y += h + gap
            }

            if (s.evaluationStatus) {
                // An empty evaluation list reserves 40 px for the "no data" line; otherwise each
                // student gets 36 px.
                val h = 36f + if (request.evaluationStudentReports.isEmpty()) 40f else request.evaluationStudentReports.size * 36f
                y += h
            }

            y += bottomPad
            // The result is truncated to whole pixels and never falls below 842, so short reports
            // still make a full-height canvas.
            return y.toInt().coerceAtLeast(842)
        }

        // Each draw step returns the bottom edge of what it drew, and the next section starts one
        // gap below it.
        fun draw(canvas: Canvas) {
            canvas.drawColor(Color.parseColor(BODY_BG))
            var y = topPad
            // The header starts below the top padding; its return value is where the summary card
            // begins.
            y = drawHeader(canvas, y) + gap
            y = drawSummary(canvas, y) + gap

            if (!scoreboardOnly()) {
                activeBreakdowns.forEach { bd ->
                    y = drawBreakdown(canvas, y, bd) + gap
                }
            }

            val s = request.sections
            if (s.presentCount || s.attendanceIssues) {
                y = drawAttendanceTable(canvas, y) + gap
            }
            if (s.pointsAndDetails || s.warningsAndDetails) {
                y = drawScoreboard(canvas, y) + gap
            }
            if (s.evaluationStatus) {
                // Evaluation is always the last section, so nothing reads its bottom edge and no
                // trailing gap is added.
                drawEvaluation(canvas, y)
            }
        }

        private fun drawHeader(canvas: Canvas, top: Float): Float {
            // Builds the "sections" meta line from the enabled flags in a fixed order. When no
            // flag is set the list is blank and a dash is shown instead.
            val sections = buildList {
                if (request.sections.presentCount) add("حضور")
                if (request.sections.attendanceIssues) add("غیبت/تأخیر")
                if (request.sections.pointsAndDetails) add("امتیاز")
                if (request.sections.warningsAndDetails) add("اخطار")
                if (request.sections.evaluationStatus) add("ارزشیابی")
            }.joinToString(" · ")

            // The title and subtitle switch to the points-and-warnings wording in scoreboard-only
            // mode; every other field comes straight from the request.
            return ReportExportHeader.draw(
                canvas = canvas,
                context = context,
                info = ReportHeaderInfo(
                    title = if (scoreboardOnly()) "گزارش امتیاز و اخطار" else "گزارش سفارشی",
                    subtitle = if (scoreboardOnly()) {
                        "مرتب از بیشترین امتیاز تا کمترین؛ جمع کل = امتیاز منهای اخطار"
                    } else {
                        "گزارش انتخابی بر اساس فیلترها و بخش‌های فعال"
                    },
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
                    extraMeta = "بخش‌ها: ${sections.ifBlank { "—" }}",
                ),
                pageWidth = PAGE_WIDTH,
                margin = MARGIN,
                regular = regular,
                medium = medium,
                bold = bold,
                top = top,
            )
        }

        // One 44 px step is added for each chip row after the first, so a second row stays inside
        // the card.
        private fun summaryHeight(): Float {
            // Counts chips the same way drawSummary adds them: attendance issues adds four
            // (excused, unexcused, late, early leave), and evaluation adds none.
            val s = request.sections
            var count = 0
            if (s.presentCount) count++
            if (s.attendanceIssues) count += 4
            if (s.pointsAndDetails) count++
            if (s.warningsAndDetails) count++
            val rows = maxOf(1, (count + 3) / 4)
            return summaryH + (rows - 1) * 44f
        }

        // Draws the summary card with up to four coloured chips per row, each showing a total and
        // its label. The card height comes from summaryHeight so it matches the measured layout.
        private fun drawSummary(canvas: Canvas, top: Float): Float {
            val h = summaryHeight()
            drawCard(canvas, top, h, "خلاصه کل بازه")
            val s = request.summary
            val sections = request.sections
            // Each item holds a label, a value and an accent colour. Add order sets the chip
            // position, so the first item lands in the rightmost column.
            val items = mutableListOf<Triple<String, Int, Int>>()
            if (sections.presentCount) items.add(Triple("حاضر", s.present, Color.parseColor("#2E7D32")))
            if (sections.attendanceIssues) {
                items.add(Triple("موجه", s.excused, Color.parseColor("#FFA000")))
                items.add(Triple("غیرموجه", s.unexcused, Color.parseColor("#C62828")))
                items.add(Triple("تأخیر", s.late, Color.parseColor("#7B1FA2")))
                items.add(Triple("خروج زود", s.earlyLeave, Color.parseColor("#00838F")))
            }
            if (sections.pointsAndDetails) items.add(Triple("امتیاز", s.totalPoints, Color.parseColor("#C9A227")))
            if (sections.warningsAndDetails) items.add(Triple("اخطار", s.totalWarnings, Color.parseColor("#E65100")))

            // With nothing selected, a centred muted message is drawn instead of chips, and the
            // card keeps its base height.
            if (items.isEmpty()) {
                canvas.drawText(
                    "بخشی برای نمایش انتخاب نشده",
                    PAGE_WIDTH / 2f,
                    top + 52f,
                    textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return top + h
            }

            // Fewer than four items spread across the full width; four or more wrap into rows of
            // four.
            val cols = items.size.coerceAtMost(4)
            val gap = 12f
            // Chips share the content width minus the gaps between them. With 4 columns, (750 −
            // 3·12) / 4 = 178.5.
            val chipW = (CONTENT_WIDTH - gap * (cols - 1)) / cols
            items.forEachIndexed { index, (label, value, color) ->
                val col = index % cols
                val row = index / cols
                // Chip columns step leftward from 10 px inside the right content edge by one chip
                // width plus gap each; each row sits 44 px below the one above.
                val right = MARGIN + CONTENT_WIDTH - 10f - col * (chipW + gap)
                val left = right - chipW
                val chipTop = top + 40f + row * 44f
                val chipRect = RectF(left, chipTop, right, chipTop + 36f)
                // The chip background is the accent colour at alpha 28 of 255, a light tint of the
                // value colour.
                val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = Color.argb(28, Color.red(color), Color.green(color), Color.blue(color))
                }
                canvas.drawRoundRect(chipRect, 8f, 8f, bg)
                // The value is centred in the chip in bold accent colour, and the label sits below
                // it, right-aligned.
                canvas.drawText(
                    fa(value),
                    left + chipW / 2f,
                    chipTop + 16f,
                    textPaint(bold, 14f, color, Paint.Align.CENTER),
                )
                // The label is limited to the chip width minus 12 px and drawn on one
                // right-to-left line.
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    label,
                    right - 6f,
                    chipTop + 30f,
                    chipW - 12f,
                    textPaint(regular, 8.5f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                )
            }
            return top + h
        }

        // Maps a breakdown key to the same accent colours the summary chips use; unknown keys get
        // the dark title colour.
        private fun breakdownColor(key: String): Int =
            when (key) {
                "points" -> Color.parseColor("#C9A227")
                "warnings" -> Color.parseColor("#E65100")
                "present" -> Color.parseColor("#2E7D32")
                "excused" -> Color.parseColor("#FFA000")
                "unexcused" -> Color.parseColor("#C62828")
                "late" -> Color.parseColor("#7B1FA2")
                "early" -> Color.parseColor("#00838F")
                else -> Color.parseColor("#0D2137")
            }

        // The card height is the same formula measureHeight uses, so the card fills exactly the
        // space reserved for it.
        private fun drawBreakdown(canvas: Canvas, top: Float, bd: CustomReportBreakdown): Float {
            val h = 64f + maxOf(1, bd.bars.size) * barRowH + 14f
            drawCard(canvas, top, h, "${bd.title} — جمع ${fa(bd.total)}")
            var y = top + 40f
            // The placeholder is drawn when the total is 0 or less or there are no bars, so the
            // fill ratios below never divide by zero.
            if (bd.total <= 0 || bd.bars.isEmpty()) {
                canvas.drawText(
                    "موردی ثبت نشده",
                    MARGIN + CONTENT_WIDTH - 14f,
                    y + 12f,
                    textPaint(regular, 10f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                )
                return top + h
            }

            val total = bd.total.coerceAtLeast(1)
            val barColor = breakdownColor(bd.key)
            // Bar track length: 750 − 230 = 520 px, with a floor of 40. The 230 px left over holds
            // the label on the right and the number on the left.
            val barMax = (CONTENT_WIDTH - 230f).coerceAtLeast(40f)
            bd.bars.forEach { (label, value) ->
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    label,
                    MARGIN + CONTENT_WIDTH - 14f,
                    y + 14f,
                    150f,
                    textPaint(medium, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )

                // Tracks run from x = 80 (22 + 58) to x = 600 and are 10 px tall, sitting 6–16 px
                // into the 22 px row.
                val barLeft = MARGIN + 58f
                val barRight = barLeft + barMax
                val track = RectF(barLeft, y + 6f, barRight, y + 16f)
                val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.argb(30, Color.red(barColor), Color.green(barColor), Color.blue(barColor))
                }
                canvas.drawRoundRect(track, 5f, 5f, trackPaint)

                // Each bar fills from the right in proportion to its share of the total. For
                // example, value 5 of total 20 gives 520·0.25 = 130 px, from x = 470 to 600.
                val fillWidth = barMax * (value.toFloat() / total)
                val fill = RectF(barRight - fillWidth, y + 6f, barRight, y + 16f)
                val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = barColor }
                canvas.drawRoundRect(fill, 5f, 5f, fillPaint)

                // The number is centred 26 px left of the track, at x = 54, in the bar's colour.
                canvas.drawText(
                    fa(value),
                    barLeft - 26f,
                    y + 14f,
                    textPaint(bold, 10f, barColor, Paint.Align.CENTER),
                )
                y += barRowH
            }
            return top + h
        }

        // Draws one row per student with a name column and count columns that depend on the flags;
        // the headers and cells are built in the same order.
        private fun drawAttendanceTable(canvas: Canvas, top: Float): Float {
            val sections = request.sections
            val columns = buildList {
                add("نام")
                if (sections.presentCount) add("حاضر")
                if (sections.attendanceIssues) {
                    add("موجه")
                    add("غ.موجه")
                    add("تأخیر")
                    add("خروج")
                }
            }
            // Same height formula as measureHeight: header row, 36 px title band, one row per
            // student and 14 px bottom padding.
            val h = tableHeaderH + 36f + request.studentRows.size * tableRowH + 14f
            drawCard(canvas, top, h, "حضور و غیاب")
            // The name column gets double weight. With all six columns, the weights sum to 7, so
            // the name is about 210 px and each count about 105 px.
            val weights = columns.mapIndexed { index, _ -> if (index == 0) 2f else 1f }
            // The 16 px taken off the content width matches the 8 px row inset on each side in
            // drawTableRowRtl.
            val widths = weights.map { it * (CONTENT_WIDTH - 16f) / weights.sum() }
            var y = top + 36f
            // The header row is drawn at the title band's lower edge, and data rows follow it
            // directly.
            drawTableRowRtl(canvas, y, columns, widths, tableHeaderH, true)
            y += tableHeaderH
            request.studentRows.forEachIndexed { index, row ->
                val cells = mutableListOf(row.studentName)
                if (sections.presentCount) cells.add(fa(row.present))
                if (sections.attendanceIssues) {
                    cells.add(fa(row.excused))
                    cells.add(fa(row.unexcused))
                    cells.add(fa(row.late))
                    cells.add(fa(row.earlyLeave))
                }
                // Odd rows get the light alternate background to form zebra stripes.
                drawTableRowRtl(canvas, y, cells, widths, tableRowH, false, alt = index % 2 == 1)
                y += tableRowH
            }
            return top + h
        }

        // Draws the ranking table: rank, name, and points and/or warnings, plus a net column when
        // both are enabled. The card title states which value the order goes by.
        private fun drawScoreboard(canvas: Canvas, top: Float): Float {
            val sections = request.sections
            val columns = buildList {
                add("ردیف")
                add("نام و نام خانوادگی")
                if (sections.pointsAndDetails) add("امتیاز")
                if (sections.warningsAndDetails) add("اخطار")
                if (sections.pointsAndDetails && sections.warningsAndDetails) add("جمع کل")
            }
            // Rows are drawn in list order; this method does no sorting, so rank numbers follow
            // whatever order the request supplies.
            val rows = gamificationRows
            val h = tableHeaderH + 36f + maxOf(1, rows.size) * scoreboardRowH + 14f
            drawCard(
                canvas,
                top,
                h,
                "جدول امتیاز و اخطار — " + when {
                    sections.pointsAndDetails && sections.warningsAndDetails -> "بیشترین جمع کل تا کمترین"
                    sections.warningsAndDetails -> "بیشترین اخطار تا کمترین"
                    else -> "بیشترین امتیاز تا کمترین"
                },
            )
            // The name column (index 1) weighs 3.1. With all five columns the weights sum to 7.1,
            // so the name gets about 320 px of the 734 and each other column about 103 px.
            val weights = columns.mapIndexed { index, _ -> if (index == 1) 3.1f else 1f }
            val widths = weights.map { it * (CONTENT_WIDTH - 16f) / weights.sum() }
            var y = top + 36f
            drawTableRowRtl(canvas, y, columns, widths, tableHeaderH, true)
            y += tableHeaderH
            // An empty list draws one row of dashes, one per column, which fills the single row
            // measureHeight reserved.
            if (rows.isEmpty()) {
                val empty = columns.map { "—" }
                drawTableRowRtl(canvas, y, empty, widths, scoreboardRowH, false)
                return top + h
            }
            rows.forEachIndexed { index, row ->
                val cells = mutableListOf(fa(index + 1), row.studentName)
                if (sections.pointsAndDetails) cells.add(fa(row.totalPoints))
                if (sections.warningsAndDetails) cells.add(fa(row.totalWarnings))
                if (sections.pointsAndDetails && sections.warningsAndDetails) {
                    // Net = points − warnings. For example, 12 points and 5 warnings show "+7",
                    // and equal totals show zero with no sign.
                    cells.add(signed(row.totalPoints - row.totalWarnings))
                }
                drawScoreboardRow(
                    canvas = canvas,
                    y = y,
                    cells = cells,
                    widths = widths,
                    photoUri = row.photoUri,
                    alt = index % 2 == 1,
                )
                y += scoreboardRowH
            }
            return top + h
        }

        // Draws one scoreboard row right-to-left: the name cell (index 1) gets a round student
        // photo at its right edge and left-aligned-in-RTL text, and every other cell is centred.
        private fun drawScoreboardRow(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            widths: List<Float>,
            photoUri: String?,
            alt: Boolean,
        ) {
            val rowBg = if (alt) Color.parseColor("#F5F8FA") else Color.WHITE
            canvas.drawRect(MARGIN + 8f, y, MARGIN + CONTENT_WIDTH - 8f, y + scoreboardRowH, Paint().apply { color = rowBg })
            val photoSize = 18f
            // rx starts at the right inner edge and moves left by each cell's width, so it always
            // marks the current cell's left edge.
            var rx = MARGIN + CONTENT_WIDTH - 8f
            cells.forEachIndexed { index, text ->
                val cellW = widths[index]
                rx -= cellW
                if (index == 1) {
                    val nameInset = 6f
                    // The 18 px photo sits 6 px inside the name cell's right edge and is centred
                    // vertically: (32 − 18) / 2 = 7 px from the row top.
                    PdfSignatureHelper.drawPhotoCircle(
                        canvas,
                        context,
                        photoUri,
                        rx + cellW - photoSize - nameInset,
                        y + (scoreboardRowH - photoSize) / 2f,
                        photoSize,
                        Color.parseColor("#D5DDE6"),
                    )
                    // The name text width shrinks by photo + inset + 4 = 28 px so the text never
                    // runs under the photo.
                    PdfTextLayout.drawInCell(
                        canvas = canvas,
                        text = text,
                        left = rx,
                        top = y,
                        width = cellW - photoSize - nameInset - 4f,
                        height = scoreboardRowH,
                        basePaint = textPaint(regular, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                        hPadding = 4f,
                        vPadding = 7f,
                        alignment = Layout.Alignment.ALIGN_NORMAL,
                    )
                } else {
                    PdfTextLayout.drawTableCell(
                        canvas,
                        text,
                        rx,
                        y,
                        cellW,
                        scoreboardRowH,
                        textPaint(regular, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.CENTER),
                        3f,
                        7f,
                        true,
                    )
                }
            }
        }

        // Adds a '+' only for positive values; zero and negative values are passed to the digit
        // formatter unchanged.
        private fun signed(value: Int): String = buildString {
            if (value > 0) append('+')
            append(PersianDateFormatter.toPersianDigits(value))
        }

        private fun drawStudentGamification(canvas: Canvas, top: Float, row: CustomReportStudentRow): Float {
            val sections = request.sections
            var h = 28f
            if (sections.pointsAndDetails) {
                h += if (row.pointDetails.isEmpty()) 28f else row.pointDetails.size * 24f
            }
            if (sections.warningsAndDetails) {
                h += if (row.warningDetails.isEmpty()) 28f else row.warningDetails.size * 24f
            }
            h += 36f + 14f
            drawCard(canvas, top, h, row.studentName)
            var y = top + 38f
            if (sections.pointsAndDetails) {
                canvas.drawText(
                    "امتیاز: ${fa(row.totalPoints)}",
                    MARGIN + CONTENT_WIDTH - 14f,
                    y,
                    textPaint(medium, 11f, Color.parseColor("#C9A227"), Paint.Align.RIGHT),
                )
                y += 18f
                y = drawDetailLines(canvas, y, row.pointDetails, "امتیازی ثبت نشده")
            }
            if (sections.warningsAndDetails) {
                canvas.drawText(
                    "اخطار: ${fa(row.totalWarnings)}",
                    MARGIN + CONTENT_WIDTH - 14f,
                    y,
                    textPaint(medium, 11f, Color.parseColor("#E65100"), Paint.Align.RIGHT),
                )
                y += 18f
                drawDetailLines(canvas, y, row.warningDetails, "اخطاری ثبت نشده")
            }
            return top + h
        }

        private fun drawDetailLines(
            canvas: Canvas,
            top: Float,
            lines: List<CustomReportDetailLine>,
            emptyText: String,
        ): Float {
            var y = top
            if (lines.isEmpty()) {
                canvas.drawText(
                    emptyText,
                    MARGIN + CONTENT_WIDTH - 14f,
                    y + 12f,
                    textPaint(regular, 9.5f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                )
                return y + 24f
            }
            lines.forEach { line ->
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    "${line.dateLabel} — ${line.title}: ${line.valueLabel}",
                    MARGIN + CONTENT_WIDTH - 14f,
                    y + 14f,
                    CONTENT_WIDTH - 28f,
                    textPaint(regular, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )
                y += 24f
            }
            return y
        }

        // Draws one line per student listing that student's level in each subject. The empty-list
        // card is 76 px tall, which equals the 36 + 40 that measureHeight reserves.
        private fun drawEvaluation(canvas: Canvas, top: Float) {
            val rows = request.evaluationStudentReports
            val h = if (rows.isEmpty()) 76f else 36f + rows.size * 36f + 14f
            drawCard(canvas, top, h, "وضعیت ارزشیابی ثبت‌شده")
            if (rows.isEmpty()) {
                canvas.drawText(
                    "داده ارزشیابی برای این بازه وجود ندارد",
                    PAGE_WIDTH / 2f,
                    top + 52f,
                    textPaint(regular, 11f, Color.parseColor(TEXT_MUTED), Paint.Align.CENTER),
                )
                return
            }
            var y = top + 38f
            rows.forEach { row ->
                val subjectSummary = request.evaluationSubjects.mapNotNull { subject ->
                    row.subjectLevels[subject]?.displayName?.let { "$subject: $it" }
                }.joinToString("  |  ")
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    "${row.studentName} — ${subjectSummary.ifBlank { "—" }}",
                    MARGIN + CONTENT_WIDTH - 14f,
                    y + 14f,
                    CONTENT_WIDTH - 28f,
                    textPaint(regular, 9.5f, Color.parseColor(TEXT_BODY), Paint.Align.RIGHT),
                )
                // Each student takes a fixed 36 px step and gets one clipped line of text.
                y += 36f
            }
        }

        // Draws a single table row right-to-left across the card's inner width; cells and widths
        // must line up by index. Header rows use the medium face at 10 px on a blue-grey band.
        private fun drawTableRowRtl(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            widths: List<Float>,
            height: Float,
            header: Boolean,
            alt: Boolean = false,
        ) {
            val rowBg = if (header) Color.parseColor("#E8EEF4") else if (alt) Color.parseColor("#F5F8FA") else Color.WHITE
            canvas.drawRect(MARGIN + 8f, y, MARGIN + CONTENT_WIDTH - 8f, y + height, Paint().apply { color = rowBg })
            // Cells are laid out from the right inner edge (x = 764) leftward, so the first cell
            // is the rightmost column.
            var rx = MARGIN + CONTENT_WIDTH - 8f
            cells.forEachIndexed { index, text ->
                val cellW = widths[index]
                rx -= cellW
                PdfTextLayout.drawTableCell(
                    canvas,
                    text,
                    rx,
                    y,
                    cellW,
                    height,
                    textPaint(
                        if (header) medium else regular,
                        if (header) 10f else 9.5f,
                        Color.parseColor(TEXT_BODY),
                        Paint.Align.CENTER,
                    ),
                    4f,
                    7f,
                    true,
                )
            }
        }

        // Draws only the white rounded card and its bold right-aligned title at top + 22. Callers
        // draw their content from about top + 36 downward, inside the height they pass in.
        private fun drawCard(canvas: Canvas, top: Float, height: Float, title: String) {
            val rect = RectF(MARGIN, top, MARGIN + CONTENT_WIDTH, top + height)
            val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(CARD_BG) }
            canvas.drawRoundRect(rect, 12f, 12f, bg)
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                title,
                MARGIN + CONTENT_WIDTH - 14f,
                top + 22f,
                CONTENT_WIDTH - 28f,
                textPaint(bold, 12f, Color.parseColor("#0D2137"), Paint.Align.RIGHT),
            )
        }

        // A new anti-aliased paint is built on every call, so callers can't change each other's
        // paint settings.
        private fun textPaint(typeface: Typeface, size: Float, color: Int, align: Paint.Align): TextPaint =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
                textAlign = align
            }

        // Converts an integer to Persian digits for every number shown in the report.
        private fun fa(value: Int): String = PersianDateFormatter.toPersianDigits(value)
    }
}
