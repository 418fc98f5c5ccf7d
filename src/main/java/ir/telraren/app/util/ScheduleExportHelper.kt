/*
 * Draws a weekly timetable onto a fixed-size page over a template background image and saves it as
 * a PNG or PDF in the app cache, returning a shareable content URI. Previews and exports both go
 * through renderBitmap, which loads the fonts and then calls drawTemplate. drawTemplate picks a
 * colour theme, paints the background, finds the rectangle the grid must fit inside, and hands it
 * to drawGridOverlay, which finishes with drawMetaFooter. Template bitmaps and content rectangles
 * are cached per template id in maps on this object, shared by every call. Columns run right to
 * left: the period column sits at the right edge of the grid and day columns extend leftwards from
 * it.
 */
package ir.telraren.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import ir.telraren.app.R
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.schedule.ScheduleExportTemplate
import java.io.File
import java.util.ArrayDeque

/**
 * Renders weekly schedule timetable to PNG/PDF using the user-selected template background.
 */
object ScheduleExportHelper {

    /**
     * Page size in drawing units: every coordinate below, including the fixed template rectangles,
     * is expressed in this space, and background images are stretched to exactly this size.
     */
    private const val PAGE_WIDTH = 1491
    private const val PAGE_HEIGHT = 1055

    /**
     * Everything one render needs. An empty dayNames list is replaced by a default five-day list,
     * and periodsPerDay is raised to at least 1 before layout.
     */
    data class ExportArgs(
        val template: ScheduleExportTemplate,
        val schoolName: String,
        val gradeName: String,
        val academicYear: String,
        val teacherName: String,
        val dayNames: List<String>,
        val periodsPerDay: Int,
        val entries: List<WeeklyScheduleEntry>,
    )

    private data class ExportFonts(
        val regular: Typeface,
        val medium: Typeface,
        val bold: Typeface,
    )

    /**
     * Colours for one template, used for both the timetable and the footer.
     */
    private data class TemplateTheme(
        val textColor: Int,
        val tableHeaderBg: Int,
        val tableHeaderText: Int,
        val cellBg: Int,
        val border: Int,
        val periodBg: Int,
    )

    /**
     * Runs inside runCatching, so any exception from rendering, file writing or URI lookup comes
     * back as a failed Result instead of being thrown. onProgress receives increasing percentages,
     * from 5 up to 100.
     */
    fun exportSchedulePdf(
        context: Context,
        args: ExportArgs,
        onProgress: ((Int) -> Unit)? = null,
    ): Result<Uri> = runCatching {
        onProgress?.invoke(5)
        val bitmap = renderBitmap(context, args, forExport = true, onProgress = onProgress)
        onProgress?.invoke(88)
        /**
         * Files go under cacheDir/exports. Each name includes the template id and the current time
         * in milliseconds, so repeated exports get separate files.
         */
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "schedule-${args.template.id}-${System.currentTimeMillis()}.pdf")
        HighQualityExport.writePdfFromBitmap(bitmap, file)
        /**
         * The rendered page is recycled once it has been written, so the URI is the only output.
         * Template bitmaps in the cache are separate objects and are not touched here.
         */
        bitmap.recycle()
        onProgress?.invoke(100)
        /**
         * The authority must match a FileProvider declared for this package, and the exports
         * folder must be one of its configured paths, or this call throws and the Result fails.
         */
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * Same sequence as exportSchedulePdf, but the rendered page is written as a PNG.
     */
    fun exportScheduleImage(
        context: Context,
        args: ExportArgs,
        onProgress: ((Int) -> Unit)? = null,
    ): Result<Uri> = runCatching {
        onProgress?.invoke(5)
        val bitmap = renderBitmap(context, args, forExport = true, onProgress = onProgress)
        onProgress?.invoke(88)
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "schedule-${args.template.id}-${System.currentTimeMillis()}.png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        onProgress?.invoke(100)
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * Returns a page-sized bitmap with no progress reporting. Unlike the export paths, it is not
     * recycled here, so the caller owns it.
     */
    fun renderPreviewBitmap(context: Context, args: ExportArgs): Bitmap =
        renderBitmap(context, args, forExport = false, onProgress = null)

    /**
     * Sends the URI through a system chooser. FLAG_GRANT_READ_URI_PERMISSION lets the receiving
     * app read the FileProvider URI without having storage access.
     */
    fun shareFile(context: Context, uri: Uri, mimeType: String, chooserTitle: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, chooserTitle))
    }

    /**
     * Factor passed to HighQualityExport.renderScaled for exports only; previews draw at the plain
     * page size.
     */
    private const val EXPORT_SCALE = 2f

    /**
     * Fonts are loaded before the preview/export split, so both paths draw with the same
     * typefaces. Progress goes 15 after the fonts load, then 25, 45 and 75 around the scaled draw
     * on the export path.
     */
    private fun renderBitmap(
        context: Context,
        args: ExportArgs,
        forExport: Boolean,
        onProgress: ((Int) -> Unit)?,
    ): Bitmap {
        val fonts = loadFonts(context)
        onProgress?.invoke(15)
        if (!forExport) {
            val bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888)
            drawTemplate(Canvas(bitmap), context, args, fonts)
            onProgress?.invoke(80)
            return bitmap
        }
        onProgress?.invoke(25)
        // drawTemplate always draws in page coordinates; the canvas comes from renderScaled, which
        // is given the page size and EXPORT_SCALE.
        val bitmap = HighQualityExport.renderScaled(
            PAGE_WIDTH,
            PAGE_HEIGHT,
            EXPORT_SCALE,
        ) { canvas ->
            onProgress?.invoke(45)
            drawTemplate(canvas, context, args, fonts)
            onProgress?.invoke(75)
        }
        return bitmap
    }

    /**
     * Each missing font falls back separately: medium falls back to whatever regular resolved to,
     * and bold falls back to the platform bold default.
     */
    private fun loadFonts(context: Context): ExportFonts {
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        return ExportFonts(
            regular = regular,
            medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular,
            bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD,
        )
    }

    /**
     * The when has no else branch, so every template constant needs its own theme entry. SIMPLE
     * and FORMAL currently use identical colours.
     */
    private fun themeFor(template: ScheduleExportTemplate): TemplateTheme = when (template) {
        ScheduleExportTemplate.SIMPLE -> TemplateTheme(
            textColor = "#1A237E".toColorInt(),
            tableHeaderBg = "#1A237E".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#C9A227".toColorInt(),
            periodBg = "#283593".toColorInt(),
        )
        ScheduleExportTemplate.IRAN -> TemplateTheme(
            textColor = "#1A237E".toColorInt(),
            tableHeaderBg = "#1565C0".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#2E7D32".toColorInt(),
            periodBg = "#43A047".toColorInt(),
        )
        ScheduleExportTemplate.MINAB -> TemplateTheme(
            textColor = "#3E2723".toColorInt(),
            tableHeaderBg = "#5D4037".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#6D4C41".toColorInt(),
            periodBg = "#8D6E63".toColorInt(),
        )
        ScheduleExportTemplate.BOYS -> TemplateTheme(
            textColor = "#0D47A1".toColorInt(),
            tableHeaderBg = "#1565C0".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#1565C0".toColorInt(),
            periodBg = "#42A5F5".toColorInt(),
        )
        ScheduleExportTemplate.GIRLS -> TemplateTheme(
            textColor = "#880E4F".toColorInt(),
            tableHeaderBg = "#EC407A".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#F06292".toColorInt(),
            periodBg = "#F48FB1".toColorInt(),
        )
        ScheduleExportTemplate.EXCITING -> TemplateTheme(
            textColor = "#1B5E20".toColorInt(),
            tableHeaderBg = "#2E7D32".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#43A047".toColorInt(),
            periodBg = "#66BB6A".toColorInt(),
        )
        ScheduleExportTemplate.DOLLS -> TemplateTheme(
            textColor = "#6A1B9A".toColorInt(),
            tableHeaderBg = "#AB47BC".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#CE93D8".toColorInt(),
            periodBg = "#BA68C8".toColorInt(),
        )
        ScheduleExportTemplate.FORMAL -> TemplateTheme(
            textColor = "#1A237E".toColorInt(),
            tableHeaderBg = "#1A237E".toColorInt(),
            tableHeaderText = Color.WHITE,
            cellBg = "#FFFFFF".toColorInt(),
            border = "#C9A227".toColorInt(),
            periodBg = "#283593".toColorInt(),
        )
    }

    private fun drawTemplate(canvas: Canvas, context: Context, args: ExportArgs, fonts: ExportFonts) {
        val theme = themeFor(args.template)
        // The white fill shows wherever the background is missing or transparent, and it clears a
        // reused canvas.
        canvas.drawColor(Color.WHITE)

        val bg = loadTemplateBitmap(context, args.template)
        if (bg != null) {
            // Stretches the whole image to the full page with bitmap filtering, without keeping
            // the aspect ratio, so the fixed page-coordinate rectangles line up with the art.
            canvas.drawBitmap(
                bg,
                Rect(0, 0, bg.width, bg.height),
                Rect(0, 0, PAGE_WIDTH, PAGE_HEIGHT),
                Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG),
            )
        }

        // The grid rectangle is found after the background has loaded, because detection may need
        // its pixels.
        drawGridOverlay(canvas, args, theme, fonts, contentBoundsFor(args.template, bg))
    }

    /**
     * Keyed by template id and kept for the life of the process. A cached bitmap that has been
     * recycled is decoded again on the next lookup.
     */
    private val templateBitmapCache = mutableMapOf<String, Bitmap>()
    /**
     * Stores a copy of each rectangle, because RectF is mutable.
     */
    private val contentBoundsCache = mutableMapOf<String, RectF>()

    /**
     * A blank asset path means the template has no background, and the result is null. Decode
     * failures, such as a missing asset, also become null through runCatching and are not cached,
     * so the next call tries again.
     */
    private fun loadTemplateBitmap(context: Context, template: ScheduleExportTemplate): Bitmap? {
        if (template.assetPath.isBlank()) return null
        val cached = templateBitmapCache[template.id]
        if (cached != null && !cached.isRecycled) return cached
        val bitmap = runCatching {
            context.assets.open(template.assetPath).use { input ->
                val opts = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                BitmapFactory.decodeStream(input, null, opts)
            }
        }.getOrNull()
        if (bitmap != null) {
            templateBitmapCache[template.id] = bitmap
        }
        return bitmap
    }

    /**
     * Fallback area: 5% side margins and 7% top and bottom margins of the page, for example 74.55
     * to 1416.45 across and 73.85 to 981.15 down.
     */
    private fun simplePageBounds(): RectF = RectF(
        PAGE_WIDTH * 0.05f,
        PAGE_HEIGHT * 0.07f,
        PAGE_WIDTH * 0.95f,
        PAGE_HEIGHT * 0.93f,
    )

    /** Content rectangles of the bundled templates, in page coordinates; the grid is drawn inside them. */
    private fun fixedTemplateBounds(templateId: String): RectF? = when (templateId) {
        "iran" -> RectF(167.38f, 353.59f, 1263.66f, 857.56f)
        "minab" -> RectF(220.66f, 348.62f, 1261.35f, 785.46f)
        "boys" -> RectF(121.28f, 326.86f, 1369.72f, 921.32f)
        "girls" -> RectF(160.7f, 257.15f, 1364.28f, 806.85f)
        "exciting" -> RectF(157.29f, 364.22f, 1245.77f, 841.92f)
        "dolls" -> RectF(260.94f, 347.74f, 1326.99f, 862.41f)
        "formal" -> RectF(100.79f, 368.82f, 1385.21f, 842.18f)
        else -> null
    }

    /**
     * Resolution order: the hard-coded rectangle for known ids, then transparency detection on the
     * background, then the plain page margins. The first result is cached per id even when it came
     * from a fallback, so a later call with a different bg does not run detection again. Callers
     * always receive a new RectF.
     */
    private fun contentBoundsFor(template: ScheduleExportTemplate, bg: Bitmap?): RectF {
        contentBoundsCache[template.id]?.let { return RectF(it) }
        val bounds = fixedTemplateBounds(template.id)
            ?: bg?.let { detectTransparentContentRect(it) }
            ?: simplePageBounds()
        contentBoundsCache[template.id] = RectF(bounds)
        return bounds
    }

    /** Finds the largest fully transparent rectangle of the background and maps it, slightly inset, to page coordinates. */
    private fun detectTransparentContentRect(bg: Bitmap): RectF? {
        // Uses the maximal-rectangle method. heights[x] counts the consecutive transparent pixels
        // (alpha at most 10) ending at row y in column x, and each row's histogram is solved by
        // largestHistogramRect.
        val w = bg.width
        val h = bg.height
        // Images smaller than 32 pixels on either side are not scanned.
        if (w < 32 || h < 32) return null

        val row = IntArray(w)
        val heights = IntArray(w)
        var bestArea = 0
        var bestLeft = 0
        var bestRight = 0
        var bestTop = 0
        var bestBottom = 0

        for (y in 0 until h) {
            bg.getPixels(row, 0, w, 0, y, w, 1)
            for (x in 0 until w) {
                heights[x] = if (Color.alpha(row[x]) <= 10) heights[x] + 1 else 0
            }
            val (area, left, end, rowHeight) = largestHistogramRect(heights)
            // Strict > keeps the earliest row's rectangle on a tie. The histogram's exclusive end
            // becomes an inclusive right column, and the top is found by counting the height back
            // from y.
            if (area > bestArea && rowHeight > 0) {
                val top = y - rowHeight + 1
                val right = end - 1
                bestArea = area
                bestLeft = left
                bestTop = top
                bestRight = right
                bestBottom = y
            }
        }

        if (bestArea <= 0) return null
        val bw = (bestRight - bestLeft + 1).toFloat()
        val bh = (bestBottom - bestTop + 1).toFloat()
        // Areas narrower than 35% of the image or shorter than 22% are rejected as too small to
        // hold the grid, and the caller then falls back to the page margins.
        if (bw < w * 0.35f || bh < h * 0.22f) return null

        // Insets of 1.2% of the width and 1.4% of the height, never below 4 pixels, keep the grid
        // off the edge of the transparent area. Example: for a 1000-pixel-wide area starting at
        // column 100 in an image twice the page width, the left edge becomes (100 + 12) * 0.5 =
        // 56.
        val insetX = (bw * 0.012f).coerceAtLeast(4f)
        val insetY = (bh * 0.014f).coerceAtLeast(4f)
        val scaleX = PAGE_WIDTH.toFloat() / w
        val scaleY = PAGE_HEIGHT.toFloat() / h
        return RectF(
            (bestLeft + insetX) * scaleX,
            (bestTop + insetY) * scaleY,
            (bestRight + 1 - insetX) * scaleX,
            (bestBottom + 1 - insetY) * scaleY,
        )
    }

    /** Largest rectangle under a histogram: area, start column, end column (exclusive) and height. */
    private fun largestHistogramRect(heights: IntArray): IntArray {
        // Stack-based scan. The stack holds column indices whose heights never decrease from
        // bottom to top. A lower bar pops taller ones and scores each popped bar over the span
        // between the new top of the stack and i. Example: [2,3,1] pops 3 (area 3) and then 2
        // (area 4 over columns 0 to 1), giving [4, 0, 2, 2].
        val stack = ArrayDeque<Int>()
        var maxArea = 0
        var left = 0
        var right = 0
        var maxHeight = 0
        for (i in 0..heights.size) {
            // An extra zero at index heights.size empties the stack, so bars still open at the
            // right edge are scored. All zeros return [0,0,0,0].
            val h = if (i == heights.size) 0 else heights[i]
            while (stack.isNotEmpty() && h < heights[stack.last()]) {
                val top = stack.removeLast()
                val width = if (stack.isEmpty()) i else i - stack.last() - 1
                val area = width * heights[top]
                if (area > maxArea) {
                    maxArea = area
                    maxHeight = heights[top]
                    right = i
                    left = if (stack.isEmpty()) 0 else stack.last() + 1
                }
            }
            stack.addLast(i)
        }
        return intArrayOf(maxArea, left, right, maxHeight)
    }

    private fun drawGridOverlay(
        canvas: Canvas,
        args: ExportArgs,
        theme: TemplateTheme,
        fonts: ExportFonts,
        bounds: RectF,
    ) {
        // Fixed fallback of five day names when the caller passes none.
        val dayNames = args.dayNames.ifEmpty {
            listOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه")
        }
        val periods = args.periodsPerDay.coerceAtLeast(1)
        val gridLeft = bounds.left
        val gridRight = bounds.right
        val tableTop = bounds.top
        val tableBottom = bounds.bottom
        val footerBlockHeight = tableBottom - tableTop
        val totalTableWidth = gridRight - gridLeft

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        // White rounded panel under the grid, so the template art does not show through behind the
        // table.
        canvas.drawRoundRect(RectF(gridLeft, tableTop, gridRight, tableBottom), 14f, 14f, paint)

        // Footer and header take 12% and 10% of the content height, each clamped to a pixel range.
        // Example with the iran rectangle (height 503.97): footer 60.48, header 50.40, body
        // 393.09, which gives 65.5 per row for 6 periods.
        val footerHeight = (footerBlockHeight * 0.12f).coerceIn(44f, minOf(72f, footerBlockHeight * 0.18f))
        val headerHeight = (footerBlockHeight * 0.1f).coerceIn(34f, minOf(60f, footerBlockHeight * 0.16f))
        val bodyHeight = (footerBlockHeight - footerHeight - headerHeight).coerceAtLeast(periods.toFloat())
        val rowHeight = bodyHeight / periods

        // Period column is 12% of the width, kept between 64 and the smaller of 120 and 18%. For
        // iran (width 1096.28) that is 120, so 5 days get (1096.28 - 120) / 5 = 195.26 each.
        val timeColWidth = (totalTableWidth * 0.12f).coerceIn(64f, minOf(120f, totalTableWidth * 0.18f))
        val dayCount = dayNames.size
        val cellWidth = ((totalTableWidth - timeColWidth) / dayCount).toFloat()

        val tableRight = gridRight
        // tableLeft is the left edge of the period column at the right end of the grid; day column
        // i spans tableLeft - (i + 1) * cellWidth to tableLeft - i * cellWidth.
        val tableLeft = gridRight - timeColWidth
        val contentTop = tableTop + headerHeight
        val contentBottom = bodyHeight + contentTop

        val headerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.tableHeaderText
            textSize = (headerHeight * 0.42f).coerceIn(16f, 30f)
            typeface = fonts.bold
            textAlign = Paint.Align.CENTER
        }
        val periodPaint = TextPaint(headerPaint).apply {
            textSize = (rowHeight * 0.38f).coerceIn(14f, 28f)
        }
        val cellPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.textColor
            // Cell text is capped by both the row height and the cell width, then clamped to 16 to
            // 38. Example: min(65.5 * 0.48, 195.26 * 0.3) = 31.44.
            textSize = (rowHeight * 0.48f).coerceAtMost(cellWidth * 0.3f).coerceIn(16f, 38f)
            typeface = fonts.bold
            textAlign = Paint.Align.CENTER
        }
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.border
            style = Paint.Style.STROKE
            strokeWidth = 2.2f
        }
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = theme.periodBg }

        // Top-right corner above the period column: filled with the period colour and bordered,
        // with no text.
        canvas.drawRect(tableLeft, tableTop, tableRight, contentTop, bgPaint)
        canvas.drawRect(tableLeft, tableTop, tableRight, contentTop, borderPaint)
        for ((i, day) in dayNames.withIndex()) {
            val right = tableLeft - i * cellWidth
            val left = right - cellWidth
            bgPaint.color = theme.tableHeaderBg
            canvas.drawRect(left, tableTop, right, contentTop, bgPaint)
            canvas.drawRect(left, tableTop, right, contentTop, borderPaint)
            // Each cell gets its own copy of the paint, so any change drawTableCell makes to it
            // does not carry over to the next cell.
            PdfTextLayout.drawTableCell(
                canvas,
                day,
                left,
                tableTop,
                cellWidth,
                headerHeight,
                TextPaint(headerPaint),
            )
        }

        // Periods are 1-based here, and entries match on periodIndex == p, while dayIndex is the
        // 0-based position in dayNames. For example, dayIndex 0 and periodIndex 1 fill the
        // rightmost day column in the first row.
        for (p in 1..periods) {
            val top = contentTop + (p - 1) * rowHeight
            val bottom = top + rowHeight
            bgPaint.color = theme.periodBg
            canvas.drawRect(tableLeft, top, tableRight, bottom, bgPaint)
            canvas.drawRect(tableLeft, top, tableRight, bottom, borderPaint)
            PdfTextLayout.drawTableCell(canvas, "زنگ ${PersianDateFormatter.toPersianDigits(p)}", tableLeft, top, timeColWidth, rowHeight, TextPaint(periodPaint))

            for ((dayIndex, _) in dayNames.withIndex()) {
                val right = tableLeft - dayIndex * cellWidth
                val left = right - cellWidth
                // The first matching entry wins, so duplicates for the same slot are ignored. An
                // empty slot or a blank subject shows a dash.
                val entry = args.entries.firstOrNull {
                    it.dayIndex == dayIndex && it.periodIndex == p
                }
                val subject = entry?.subjectName.orEmpty().ifBlank { "—" }

                bgPaint.color = theme.cellBg
                canvas.drawRect(left, top, right, bottom, bgPaint)
                canvas.drawRect(left, top, right, bottom, borderPaint)
                PdfTextLayout.drawTableCell(canvas, subject, left, top, cellWidth, rowHeight, TextPaint(cellPaint))
            }
        }

        // The footer fills the space from the bottom of the last period row to the bottom of the
        // content rectangle, across the full grid width.
        drawMetaFooter(
            canvas = canvas,
            args = args,
            theme = theme,
            fonts = fonts,
            tableLeft = gridLeft,
            tableTop = contentBottom,
            tableRight = gridRight,
            tableBottom = tableBottom,
        )
    }

    /** Meta row under the timetable: one label/value column per item, laid out from right to left. */
    private fun drawMetaFooter(
        canvas: Canvas,
        args: ExportArgs,
        theme: TemplateTheme,
        fonts: ExportFonts,
        tableLeft: Float,
        tableTop: Float,
        tableRight: Float,
        tableBottom: Float,
    ) {
        // Four label/value pairs in fixed order. Because columns go right to left, the first pair
        // lands at the right edge.
        val metaItems = listOf(
            "آموزگار" to args.teacherName,
            "پایه" to args.gradeName,
            "مدرسه" to args.schoolName,
            "سال تحصیلی" to args.academicYear,
        )
        val availableHeight = tableBottom - tableTop
        val cellWidth = (tableRight - tableLeft) / metaItems.size
        // Labels get 38% of the footer height, clamped to 18 to 30, and values get the rest.
        // Example: a 60.48 footer gives a 22.98 label row and a 37.50 value row.
        val labelRowH = (availableHeight * 0.38f).coerceIn(18f, 30f)
        val valueRowH = availableHeight - labelRowH
        val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.tableHeaderText
            textSize = (labelRowH * 0.55f).coerceIn(11f, 16f)
            typeface = fonts.bold
            textAlign = Paint.Align.CENTER
        }
        val valuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.textColor
            textSize = (valueRowH * 0.48f).coerceIn(13f, 22f)
            typeface = fonts.medium
            textAlign = Paint.Align.CENTER
        }
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = theme.border
            style = Paint.Style.STROKE
            strokeWidth = 2.2f
        }
        // The value-row background is a fixed colour that stays the same across all themes.
        val cellBg = "#FFF8E1".toColorInt()

        for ((i, meta) in metaItems.withIndex()) {
            val right = tableRight - i * cellWidth
            val left = right - cellWidth
            bgPaint.color = theme.tableHeaderBg
            canvas.drawRect(left, tableTop, right, tableTop + labelRowH, bgPaint)
            bgPaint.color = cellBg
            canvas.drawRect(left, tableTop + labelRowH, right, tableBottom, bgPaint)
            // One border is drawn around the whole column, so there is no line between label and
            // value.
            canvas.drawRect(left, tableTop, right, tableBottom, borderPaint)
            PdfTextLayout.drawTableCell(
                canvas,
                meta.first,
                left,
                tableTop,
                cellWidth,
                labelRowH,
                TextPaint(labelPaint),
            )
            // Blank values show a dash, matching the empty timetable cells.
            val metaValue = meta.second.ifBlank { "—" }
            PdfTextLayout.drawTableCell(
                canvas,
                metaValue,
                left,
                tableTop + labelRowH,
                cellWidth,
                valueRowH,
                TextPaint(valuePaint),
            )
        }
    }
}
