/*
 * Renders one student's attendance report either as a multi-page PDF or as a single PNG, saves it
 * under the app cache, and returns a content Uri wrapped in a Result so any thrown error becomes a
 * failure. Both exporters follow the same path: load the regular and bold fonts, split the table
 * width into five weighted columns, draw a right-aligned title and detail block, then a
 * right-to-left table, then an optional trend chart. The shared helpers build text paints, draw
 * the chart, create a timestamped cache file and turn it into a FileProvider Uri.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import java.io.File

/**
 * خروجی‌گیری گزارش حضور و غیاب فردی دانش‌آموز (PDF / PNG)
 */
object StudentAttendanceExportHelper {

    /**
     * Column titles in right-to-left order; index 0 is drawn in the rightmost column, and both
     * exporters index columnWidths with the same positions.
     */
    private val headers = listOf("ردیف", "تاریخ", "روز", "وضعیت", "علت / یادداشت")

    fun exportPdf(context: Context, request: StudentAttendanceExportRequest): Result<Uri> = runCatching {
        val document = PdfDocument()
        // Falls back to the platform typeface when the font resource cannot be loaded, so drawing
        // still proceeds.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        // Page size in PDF points, so the table is 595 - 2 * 28 = 539 wide.
        val pageWidth = 595
        val pageHeight = 842
        val margin = 28f
        val tableWidth = pageWidth - margin * 2

        // استایل‌های متن
        val titlePaint = textPaint(bold, 16f, Color.parseColor("#0A1628"), Paint.Align.RIGHT)
        val subPaint = textPaint(regular, 10f, Color.parseColor("#455A64"), Paint.Align.RIGHT)
        val headerPaint = textPaint(bold, 9.5f, Color.parseColor("#1565C0"), Paint.Align.CENTER)
        val cellPaint = textPaint(regular, 9f, Color.parseColor("#1A1A1A"), Paint.Align.CENTER)

        // حاشیه‌های جدول
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#B0BEC5")
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        val headerFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ECEFF1")
            style = Paint.Style.FILL
        }
        val whiteFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        val columnWeights = floatArrayOf(0.7f, 1.4f, 1.1f, 1.2f, 2.6f)
        val weightSum = columnWeights.sum()
        // Weights sum to 7.0, so the 539-point table splits into 53.9, 107.8, 84.7, 92.4 and 200.2
        // points for the five columns.
        val columnWidths = List(5) { tableWidth * columnWeights[it] / weightSum }

        var pageNumber = 1
        // Only one PdfDocument page may be open at a time, so every later page is started through
        // newPage, which finishes the current one first.
        var page = startHighQualityPage(document, pageWidth, pageHeight, pageNumber)
        try {
        var canvas = page.canvas
        // The first baseline sits 14 points below the top margin, giving 42 on each page.
        var y = margin + 14f

        // Captures and reassigns page, canvas and y, so every drawing step after a call continues
        // on the new page from the top.
        fun newPage() {
            document.finishPage(page)
            pageNumber++
            page = startHighQualityPage(document, pageWidth, pageHeight, pageNumber)
            canvas = page.canvas
            y = margin + 14f
        }

        fun drawHeaderBlock() {
            val rightX = pageWidth - margin

            // عنوان گزارش
            canvas.drawText("گزارش حضور و غیاب دانش‌آموز", rightX, y, titlePaint)
            // From y = 42 the block ends at 42 + 22 + 5 * 16 + 8 = 152, where the table header
            // begins.
            y += 22f

            // جزئیات گزارش
            val lines = listOf(
                "دانش‌آموز: ${request.studentName}",
                "مدرسه: ${request.schoolName}",
                "پایه: ${request.gradeName} • سال تحصیلی: ${request.academicYear}",
                "آموزگار: ${request.teacherName}",
                request.periodLabel
            )
            lines.forEach { line ->
                canvas.drawText(line, rightX, y, subPaint)
                y += 16f
            }
            y += 8f
        }

        fun drawTableHeader() {
            // Starts at the right edge and subtracts each width before drawing, so columns run
            // from right to left.
            var x = pageWidth - margin
            headers.forEachIndexed { i, header ->
                val w = columnWidths[i]
                x -= w
                // پس‌زمینه سرستون
                canvas.drawRect(RectF(x, y, x + w, y + 34f), headerFillPaint)
                canvas.drawRect(RectF(x, y, x + w, y + 34f), borderPaint)
                // The copied paint is shrunk to 8 points for drawing, leaving headerPaint itself
                // unchanged.
                PdfTextLayout.drawTableCell(canvas, header, x, y, w, 34f, TextPaint(headerPaint).apply { textSize = 8f })
            }
            y += 34f
        }

        drawHeaderBlock()
        // Only the first page carries the title block; later pages get just the table header.
        drawTableHeader()

        // رسم ردیف‌های جدول
        request.records.forEach { record ->
            val cells = listOf(
                record.index.toString(),
                record.dateLabel,
                record.dayName,
                record.statusLabel,
                record.note
            )
            // Height is measured with the 9-point cellPaint against the same column widths and
            // never drops below 30.
            val rowHeight = PdfTextLayout.measureRowHeight(cells, columnWidths, cellPaint, minHeight = 30f)

            // A row that would cross 842 - 28 - 8 = 806 moves to a new page, and the header is
            // repeated there before the row is drawn.
            if (y + rowHeight > pageHeight - margin - 8f) {
                newPage()
                drawTableHeader()
            }

            var x = pageWidth - margin
            cells.forEachIndexed { cellIndex, text ->
                val w = columnWidths[cellIndex]
                x -= w

                // رنگ‌آمیزی پس‌زمینه سلول بر اساس وضعیت حضور
                val cellFill = when {
                    // The tint and text colour apply only to the status column (index 3) and only
                    // when the status text matches one of the three labels exactly; any other
                    // status stays white.
                    record.statusLabel == "حاضر" && cellIndex == 3 ->
                        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E8F5E9") }
                    record.statusLabel == "غایب موجه" && cellIndex == 3 ->
                        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF3E0") }
                    record.statusLabel == "غایب غیرموجه" && cellIndex == 3 ->
                        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFEBEE") }
                    else -> whiteFillPaint
                }

                canvas.drawRect(RectF(x, y, x + w, y + rowHeight), cellFill)
                canvas.drawRect(RectF(x, y, x + w, y + rowHeight), borderPaint)

                // رنگ متن بر اساس وضعیت
                val textPaintCell = when {
                    cellIndex == 3 && record.statusLabel == "حاضر" ->
                        textPaint(regular, 9f, Color.parseColor("#2E7D32"), Paint.Align.CENTER)
                    cellIndex == 3 && record.statusLabel == "غایب موجه" ->
                        textPaint(regular, 9f, Color.parseColor("#EF6C00"), Paint.Align.CENTER)
                    cellIndex == 3 && record.statusLabel == "غایب غیرموجه" ->
                        textPaint(regular, 9f, Color.parseColor("#C62828"), Paint.Align.CENTER)
                    else -> cellPaint
                }

                PdfTextLayout.drawTableCell(
                    canvas, text, x, y, w, rowHeight, TextPaint(textPaintCell).apply { textSize = 7.5f }
                )
            }
            // y advances by the measured height so the next row, or the chart, starts directly
            // below.
            y += rowHeight
        }

        // رسم نمودار
        if (request.lineTrend.isNotEmpty()) {
            val chartHeight = 160f
            // Needs 160 for the chart plus 40 of room above the 818 limit; for example y = 650
            // gives 850 and forces a new page.
            if (y + chartHeight + 40f > pageHeight - 24f) {
                newPage()
            }
            y += 16f
            // apply modifies titlePaint itself, so any later use of it would also draw at 13
            // points.
            val chartTitlePaint = titlePaint.apply { textSize = 13f }
            canvas.drawText("نمودار روند حضور (%)", pageWidth - margin, y, chartTitlePaint)
            y += 12f
            drawLineChart(canvas, margin, y, tableWidth, chartHeight, request.lineTrend, regular)
            y += chartHeight + 12f
        }

        // Finishes the last page before writeTo, since PdfDocument writes only finished pages.
        document.finishPage(page)

        val file = createExportFile(context, request.fileName, "pdf")
        file.outputStream().use { output -> document.writeTo(output) }
        document.close()

        uriForFile(context, file)
        } finally {
            // Passes the current page to finishAndClose on every exit path, including when drawing
            // or writing throws.
            document.finishAndClose(page)
        }
    }

    /**
     * Produces one tall image instead of pages, so every row height is measured first to size the
     * bitmap.
     */
    fun exportImage(context: Context, request: StudentAttendanceExportRequest): Result<Uri> = runCatching {
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        val imgWidth = 842
        val margin = 28f
        val lineHeight = 34f
        val tableWidth = imgWidth - margin * 2
        // Reserves 180 pixels for the chart only when trend data exists; drawLineChart later gets
        // 24 less of it.
        val chartHeight = if (request.lineTrend.isNotEmpty()) 180f else 0f

        val columnWeights = floatArrayOf(0.7f, 1.4f, 1.1f, 1.2f, 2.6f)
        val weightSum = columnWeights.sum()
        // With a 786-wide table the widths are 78.6, 157.2, about 123.5, about 134.7 and about
        // 291.9.
        val columnWidths = List(5) { tableWidth * columnWeights[it] / weightSum }

        // محاسبه ارتفاع ردیف‌ها برای ارتفاع تصویر کلی
        val contentPaint = textPaint(regular, 9f, Color.parseColor("#1A1A1A"), Paint.Align.CENTER)
        // Heights are kept by record position and reused while drawing, so the measured size and
        // the drawn rows agree.
        val rowHeights = request.records.map { record ->
            PdfTextLayout.measureRowHeight(
                listOf(record.index.toString(), record.dateLabel, record.dayName, record.statusLabel, record.note),
                columnWidths, contentPaint, minHeight = 30f
            )
        }

        // Adds a fixed allowance for the title block, the 34-pixel header row, the chart and a
        // bottom margin; 10 rows of 30 with a chart give 130 + 334 + 180 + 48 = 692.
        val contentHeight = 130f + (rowHeights.sum() + lineHeight) + chartHeight + 48f
        // Two 30-pixel rows and no chart give 272, which is raised to the 400 minimum.
        val imgHeight = contentHeight.toInt().coerceAtLeast(400)

        val bitmap = HighQualityExport.renderScaled(imgWidth, imgHeight) { canvas ->
            // پس‌زمینه سفید
            canvas.drawColor(Color.WHITE)

            val rightX = imgWidth - margin
            // Matches the PDF's first baseline of 28 + 14.
            var y = 42f

            // رسم عناوین و جزئیات
            val titlePaint = textPaint(bold, 16f, Color.parseColor("#0A1628"), Paint.Align.RIGHT)
            val subPaint = textPaint(regular, 10f, Color.parseColor("#455A64"), Paint.Align.RIGHT)

            canvas.drawText("گزارش حضور و غیاب دانش‌آموز", rightX, y, titlePaint)
            y += 22f

            val lines = listOf(
                "دانش‌آموز: ${request.studentName}",
                "مدرسه: ${request.schoolName}",
                "پایه: ${request.gradeName} • سال تحصیلی: ${request.academicYear}",
                "آموزگار: ${request.teacherName}",
                request.periodLabel
            )
            lines.forEach { line ->
                canvas.drawText(line, rightX, y, subPaint)
                y += 16f
            }

            y += 8f

            // رسم جدول سرستون
            val tableHeaderPaint = textPaint(bold, 9.5f, Color.parseColor("#1565C0"), Paint.Align.CENTER)
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#B0BEC5")
                style = Paint.Style.STROKE
                strokeWidth = 1f
            }
            val headerFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#ECEFF1")
                style = Paint.Style.FILL
            }

            // Same right-to-left column walk as the PDF table header.
            var x = rightX
            headers.forEachIndexed { i, header ->
                val w = columnWidths[i]
                x -= w
                canvas.drawRect(RectF(x, y, x + w, y + lineHeight), headerFillPaint)
                canvas.drawRect(RectF(x, y, x + w, y + lineHeight), borderPaint)
                PdfTextLayout.drawTableCell(canvas, header, x, y, w, lineHeight, TextPaint(tableHeaderPaint).apply { textSize = 8f })
            }
            y += lineHeight

            // رسم ردیف‌های رکوردها
            request.records.forEachIndexed { rowIndex, record ->
                val cells = listOf(
                    record.index.toString(), record.dateLabel, record.dayName, record.statusLabel, record.note
                )
                // Uses the precomputed height so the drawn rows fill exactly the space counted in
                // contentHeight.
                val rowHeight = rowHeights[rowIndex]
                x = rightX
                cells.forEachIndexed { cellIndex, text ->
                    val w = columnWidths[cellIndex]
                    x -= w

                    // Every cell gets a white fill and contentPaint text here; status colouring is
                    // applied only in the PDF path.
                    val cellLinesPaint = Paint().apply { color = Color.WHITE }
                    canvas.drawRect(RectF(x, y, x + w, y + rowHeight), cellLinesPaint)
                    canvas.drawRect(RectF(x, y, x + w, y + rowHeight), borderPaint)

                    PdfTextLayout.drawTableCell(
                        canvas, text, x, y, w, rowHeight, TextPaint(contentPaint).apply { textSize = 7.5f }
                    )
                }
                y += rowHeight
            }

            // رسم نمودار
            if (request.lineTrend.isNotEmpty()) {
                y += 16f
                // titlePaint is local to this lambda, so resizing it affects only the chart title.
                titlePaint.textSize = 13f
                canvas.drawText("نمودار روند حضور (%)", rightX, y, titlePaint)
                // The chart begins 12 below the title baseline and is 156 tall.
                drawLineChart(canvas, margin, y + 12f, tableWidth, chartHeight - 24f, request.lineTrend, regular)
            }
        }

        val file = createExportFile(context, request.fileName, "png")
        HighQualityExport.writePng(bitmap, file)
        // Frees the bitmap's pixel memory once the PNG has been written.
        bitmap.recycle()
        uriForFile(context, file)
    }

    // متد رسم نمودار خطی به همراه ناحیه رنگی (Area Chart)
    private fun drawLineChart(
        canvas: Canvas,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        items: List<Pair<String, Float>>,
        regular: Typeface
    ) {
        // Guards the divisions below, which assume at least one item.
        if (items.isEmpty()) return
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#F5F7FA")
            style = Paint.Style.FILL
        }
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#CFD8DC")
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }

        canvas.drawRect(RectF(left, top, left + width, top + height), bgPaint)
        canvas.drawRect(RectF(left, top, left + width, top + height), borderPaint)

        val padding = 16f
        val chartLeft = left + padding
        val chartRight = left + width - padding
        val chartTop = top + padding
        // The bottom edge stops 28 above the box so the x-axis labels drawn at top + height - 8
        // fit beneath it; a 160 box leaves a 116-high plotting area.
        val chartBottom = top + height - 28f
        val chartWidth = chartRight - chartLeft
        val chartHeight = chartBottom - chartTop

        // خطوط کمک‌شبکه افقی
        val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ECEFF1")
            strokeWidth = 1f
        }
        // Five lines at quarters of the plotting height mark 100, 75, 50, 25 and 0 percent from
        // top to bottom.
        repeat(5) { i ->
            val gridY = chartTop + (chartHeight * i / 4f)
            canvas.drawLine(chartLeft, gridY, chartRight, gridY, gridPaint)
        }

        // رسم خط روند حضور
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1565C0")
            style = Paint.Style.STROKE
            strokeWidth = 2.5f
        }
        val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#331565C0") // رنگ آبی شفاف
            style = Paint.Style.FILL
        }
        val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1565C0")
            style = Paint.Style.FILL
        }
        val labelPaint = textPaint(regular, 8f, Color.parseColor("#78909C"), Paint.Align.CENTER)

        val linePath = Path()
        val areaPath = Path()
        items.forEachIndexed { index, item ->
            val value = item.second
            // Points are spread evenly from left to right edge; with 3 items they sit at 0,
            // chartWidth / 2 and chartWidth, and a single item is centred.
            val pointX = chartLeft + if (items.size == 1) chartWidth / 2f else chartWidth * index / (items.size - 1).coerceAtLeast(1)
            // Values are clamped to 0–100 before scaling; 75 in a 116-high area lands 87 above
            // chartBottom.
            val pointY = chartBottom - (value.coerceIn(0f, 100f) / 100f) * chartHeight

            if (index == 0) {
                linePath.moveTo(pointX, pointY)
                // The area outline starts on the baseline under the first point so the filled
                // shape reaches down to the axis.
                areaPath.moveTo(pointX, chartBottom) // شروع ناحیه از پایین خط
                areaPath.lineTo(pointX, pointY)
            } else {
                linePath.lineTo(pointX, pointY)
                areaPath.lineTo(pointX, pointY)
            }
            canvas.drawCircle(pointX, pointY, 3.5f, dotPaint)
        }
        // بستن مسیر ناحیه زیر نمودار
        areaPath.lineTo(if (items.size == 1) chartLeft + chartWidth / 2f else chartRight, chartBottom)
        areaPath.close()
        // The translucent area is painted before the line so the line stays on top; the dots were
        // drawn earlier and may be partly covered.
        canvas.drawPath(areaPath, areaPaint)
        canvas.drawPath(linePath, linePaint)

        // رسم برچسب‌های محور افقی
        items.forEachIndexed { index, item ->
            val labelX = chartLeft + if (items.size == 1) chartWidth / 2f else chartWidth * index / maxOf(1, items.size - 1)
            canvas.drawText(item.first, labelX, top + height - 8f, labelPaint)
        }
    }

    /**
     * Builds an anti-aliased TextPaint; callers copy it with TextPaint(...) before changing the
     * size for one draw.
     */
    private fun textPaint(typeface: Typeface, textSize: Float, color: Int, align: Paint.Align) = TextPaint(
        Paint.ANTI_ALIAS_FLAG
    ).apply {
        this.typeface = typeface
        this.textSize = textSize
        this.color = color
        this.textAlign = align
    }

    private fun createExportFile(context: Context, baseName: String, extension: String): File {
        val directory = File(context.cacheDir, "exports").apply { mkdirs() }
        val safeName = sanitizeFileName(baseName)
        // The millisecond timestamp keeps repeated exports with the same base name from
        // overwriting each other.
        return File(directory, "$safeName-${System.currentTimeMillis()}.$extension")
    }

    private fun uriForFile(context: Context, file: File): Uri {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws if the file
        // lies outside that provider's configured paths, and runCatching turns the throw into a
        // failed Result.
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }

    private fun sanitizeFileName(name: String): String {
        // Each run of characters outside ASCII word characters, the Arabic block and hyphens
        // becomes one hyphen, so "Ali Reza/10" becomes "Ali-Reza-10"; a name left empty after
        // trimming falls back to "student-attendance".
        return name.replace(Regex("[^\\w\\u0600-\\u06FF\\-]+"), "-")
            .trim('-')
            .ifBlank { "student-attendance" }
    }
}
