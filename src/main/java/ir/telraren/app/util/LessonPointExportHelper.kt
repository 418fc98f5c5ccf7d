/*
 * Renders a lesson-point report into one A4-proportioned bitmap and saves it as a PDF or PNG under
 * the cache's exports folder, returning a shareable content Uri wrapped in a Result. Both export
 * entry points follow the same path. renderBitmap measures the content with Renderer.measureHeight
 * and scales it down if needed. Renderer.draw then paints the shared report header followed by one
 * table per LessonPointExportTable. Measuring and drawing use the same title, header and row
 * heights, so they must change together or the auto-fit scale will be wrong.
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
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.feature.lessonpoints.LessonPointExportRow
import ir.telraren.app.feature.lessonpoints.LessonPointExportTable
import java.io.File

object LessonPointExportHelper {

    private const val PAGE_WIDTH = 794
    private const val MARGIN = 18f

    /**
     * Any exception from rendering, writing or the Uri lookup is caught by runCatching and
     * returned as a failed Result instead of being thrown.
     */
    fun exportPdf(context: Context, request: LessonPointExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, "امتیاز-درسی", "pdf")
        HighQualityExport.writePdfFromBitmap(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    fun exportImage(context: Context, request: LessonPointExportRequest): Result<Uri> = runCatching {
        val bitmap = renderBitmap(context, request)
        val file = createExportFile(context, "امتیاز-درسی", "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uriForFile(context, file)
    }

    private fun renderBitmap(context: Context, request: LessonPointExportRequest): Bitmap {
        // Each font falls back when its resource cannot be loaded; medium falls back to whatever
        // regular resolved to.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val renderer = Renderer(context, request, regular, medium, bold)
        val desiredH = HighQualityExport.a4PageHeightForBitmapWidth(PAGE_WIDTH)
        val availableH = desiredH - 8f
        val contentH = renderer.measureHeight()
        // The scale is capped at 1, so short content is never enlarged: contentH 2000 against an
        // availableH of 1100 gives 0.55, while contentH 600 gives 1. coerceAtLeast(1f) avoids
        // dividing by zero.
        val autoFitScale = minOf(1f, availableH / contentH.coerceAtLeast(1f))
        // Shrinks the content to fit one A4 page, centered horizontally.
        return HighQualityExport.renderScaled(PAGE_WIDTH, desiredH) { canvas ->
            canvas.drawColor(Color.parseColor("#EEF2F6"))
            canvas.save()
            // With scale 0.55 the x offset is (794 − 436.7) / 2 ≈ 178.65. The 4 px top offset,
            // together with the 8 px taken off availableH, leaves a small margin above and below
            // the content.
            canvas.translate((PAGE_WIDTH - PAGE_WIDTH * autoFitScale) / 2f, 4f)
            canvas.scale(autoFitScale, autoFitScale)
            renderer.draw(canvas)
            canvas.restore()
        }
    }

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The millisecond timestamp keeps repeated exports from overwriting each other; mkdirs is
        // harmless when the folder already exists.
        return File(dir, "$fileName-${System.currentTimeMillis()}.$extension")
    }

    /**
     * The authority must match a FileProvider the app declares with a path covering
     * cacheDir/exports; otherwise getUriForFile throws and the caller gets a failed Result.
     */
    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private class Renderer(
        private val context: Context,
        private val request: LessonPointExportRequest,
        private val regular: Typeface,
        private val medium: Typeface,
        private val bold: Typeface,
    ) {
        // These heights are read by both measureHeight and drawTable, which keeps the measured
        // height equal to the drawn one.
        private val titleH = 28f
        private val headerH = 24f
        private val rowH = 22f
        private val gap = 10f

        fun measureHeight(): Float {
            // Starts with a fixed 188 px allowance for the report header plus one gap. For tables
            // with 3 rows and 0 rows: 198 + (28+24+66+10) + (28+24+22+10) + 16 = 426. With no
            // tables: 198 + 48 + 16 = 262.
            var h = gap + 188f
            if (request.tables.isEmpty()) h += 48f
            request.tables.forEach { table ->
                h += titleH + headerH + table.rows.size.coerceAtLeast(1) * rowH + gap
            }
            return h + 16f
        }

        fun draw(canvas: Canvas) {
            // cursorY starts at the y returned by the header plus one gap, and each table then
            // advances it by its own height plus a gap.
            var cursorY = ReportExportHeader.draw(
                canvas,
                context,
                ReportHeaderInfo(
                    title = "گزارش امتیاز درسی",
                    subtitle = "مثبت و منفی جداگانه؛ جمع کل = مثبت منهای منفی",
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
                    extraMeta = "ستون‌ها: ردیف، نام و نام خانوادگی، مثبت، منفی، امتیاز کل",
                ),
                PAGE_WIDTH,
                MARGIN,
                regular,
                medium,
                bold,
                8f,
            ) + gap
            // With no tables, only a single centered message is drawn; measureHeight reserves 48
            // px for this case.
            if (request.tables.isEmpty()) {
                canvas.drawText(
                    "برای این انتخاب، پرسشی ثبت نشده است.",
                    PAGE_WIDTH / 2f,
                    cursorY + 24f,
                    paint(regular, 12f, Color.parseColor("#546E7A")).apply { textAlign = Paint.Align.CENTER },
                )
                return
            }
            request.tables.forEach { table ->
                cursorY = drawTable(canvas, cursorY, table) + gap
            }
        }

        private fun drawTable(canvas: Canvas, top: Float, table: LessonPointExportTable): Float {
            // An empty table gets one placeholder row so it still shows a body line, matching
            // coerceAtLeast(1) in measureHeight.
            val rows = table.rows.ifEmpty { listOf(LessonPointExportRow("—", 0, 0, 0, false, false)) }
            val bottom = top + (titleH + headerH + rows.size * rowH)
            canvas.drawRoundRect(RectF(MARGIN, top, PAGE_WIDTH - MARGIN, bottom), 10f, 10f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
            canvas.drawRoundRect(RectF(MARGIN, top, PAGE_WIDTH - MARGIN, top + titleH), 10f, 10f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#0D2137") })
            // Paints square over the bottom 10 px of the title bar, so only its top corners stay
            // rounded; 10 is the corner radius used above.
            canvas.drawRect(MARGIN, top + titleH - 10f, PAGE_WIDTH - MARGIN, top + titleH, Paint().apply { color = Color.parseColor("#0D2137") })
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                table.title,
                PAGE_WIDTH - MARGIN - 12f,
                top + 18f,
                PAGE_WIDTH - MARGIN * 2 - 24f,
                paint(bold, 12f, Color.WHITE).apply { textAlign = Paint.Align.RIGHT },
            )
            // The weights sum to 6.65 and share 750 px (794 − 36 − 8). The row-number column gets
            // ≈78.9, the name ≈315.8, positive and negative ≈112.8 each, and the total ≈129.7.
            val widths = listOf(0.7f, 2.8f, 1f, 1f, 1.15f).let { raw ->
                val sum = raw.sum()
                val avail = PAGE_WIDTH - MARGIN * 2 - 8f
                raw.map { it * avail / sum }
            }
            val headers = listOf("ردیف", "نام و نام خانوادگی", "مثبت", "منفی", "امتیاز کل")
            var rowTop = top + titleH
            drawRow(canvas, rowTop, headers, widths, headerH, header = true, alt = false)
            rowTop += headerH
            // The displayed row number is index + 1, and odd indices (the second, fourth, and so
            // on) get the alternate background.
            rows.forEachIndexed { index, row ->
                drawRow(
                    canvas,
                    rowTop,
                    listOf(
                        persianDigits(index + 1),
                        row.name,
                        cellNumber(row.recorded, row.positive),
                        cellNumber(row.recorded, row.negative),
                        when {
                            // notAsked is checked before recorded, so a row marked as not asked
                            // shows the fixed label even if it has recorded values; a row that is
                            // neither shows a dash.
                            row.notAsked -> "نشده"
                            row.recorded -> signed(row.total)
                            else -> "—"
                        },
                    ),
                    widths,
                    rowH,
                    header = false,
                    alt = index % 2 == 1,
                )
                rowTop += rowH
            }
            return bottom
        }

        private fun cellNumber(recorded: Boolean, value: Int): String =
            if (recorded) persianDigits(value) else "—"

        private fun drawRow(
            canvas: Canvas,
            y: Float,
            cells: List<String>,
            widths: List<Float>,
            height: Float,
            header: Boolean,
            alt: Boolean,
        ) {
            val bg = when {
                header -> Color.parseColor("#E8EEF4")
                alt -> Color.parseColor("#F7F9FB")
                else -> Color.WHITE
            }
            // The background spans 22 to 772, the same 750 px the column widths were sized to.
            canvas.drawRect(MARGIN + 4f, y, PAGE_WIDTH - MARGIN - 4f, y + height, Paint().apply { color = bg })
            // Cells are laid out right to left. The first cell, the row number, takes the
            // rightmost slot (772 down to ≈693.1), and each next cell starts where the previous
            // one ended.
            var right = PAGE_WIDTH - MARGIN - 4f
            cells.forEachIndexed { index, text ->
                val cellWidth = widths[index]
                val left = right - cellWidth
                // Header cells use the medium face at 10 px and body cells the regular face at 9.5
                // px; minTextSize 7 is passed as the lower bound for text that does not fit the
                // cell.
                PdfTextLayout.drawTableCell(
                    canvas = canvas,
                    text = text,
                    left = left,
                    top = y,
                    width = cellWidth,
                    height = height,
                    paint = paint(
                        typeface = if (header) medium else regular,
                        size = if (header) 10f else 9.5f,
                        color = Color.parseColor("#263238"),
                    ).apply { textAlign = Paint.Align.CENTER },
                    hPadding = 3f,
                    minTextSize = 7f,
                )
                right = left
            }
        }

        // Returns a fresh TextPaint on each call, so callers can set textAlign without affecting
        // other draws.
        private fun paint(typeface: Typeface, size: Float, color: Int) =
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                this.typeface = typeface
                textSize = size
                this.color = color
            }

        private fun persianDigits(value: Int): String = PersianDateFormatter.toPersianDigits(value)

        // Only positive totals get an explicit plus sign; zero and negative values go to
        // persianDigits unchanged.
        private fun signed(value: Int): String =
            buildString {
                if (value > 0) append("+")
                append(persianDigits(value))
            }
    }
}
