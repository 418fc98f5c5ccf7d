/*
 * Draws a student roster onto one tall bitmap and saves it in the cache as a PDF or PNG, returning
 * a FileProvider content Uri for it. Both exporters follow the same path: renderBitmap, then
 * createExportFile, then the writer for the chosen format, then uriForFile. Only the file
 * extension and the HighQualityExport writer differ between them. Each step runs inside
 * runCatching, so an exception from rendering, writing or Uri lookup comes back as Result.failure
 * instead of being thrown. The drawing is laid out right to left: every string is right-aligned at
 * a computed x.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import java.io.File

object StudentListExportHelper {

    /**
     * Canvas width handed to renderScaled; text starts at PAGE_WIDTH - MARGIN, so the right edge
     * is x = 772.
     */
    private const val PAGE_WIDTH = 794
    private const val MARGIN = 22f
    private const val NAVY = "#0D2137"

    fun exportPdf(context: Context, request: StudentListExportRequest): Result<Uri> {
        return runCatching {
            val bitmap = renderBitmap(context, request)
            val file = createExportFile(context, "فهرست-دانش\u200cآموزان", "pdf")
            HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
            // The bitmap is recycled only after the writer has read it; it is not used again after
            // this point.
            bitmap.recycle()
            uriForFile(context, file)
        }
    }

    fun exportImage(context: Context, request: StudentListExportRequest): Result<Uri> {
        return runCatching {
            val bitmap = renderBitmap(context, request)
            val file = createExportFile(context, "فهرست-دانش\u200cآموزان", "png")
            HighQualityExport.writePng(bitmap, file)
            bitmap.recycle()
            uriForFile(context, file)
        }
    }

    /**
     * Height is estimated before drawing: 150 + 34 per student + 80, with a minimum of 400. For
     * example, 10 students give 570, while 0 or 3 students (230 or 332) are raised to 400.
     */
    private fun renderBitmap(context: Context, request: StudentListExportRequest): Bitmap {
        val regularFont =
            ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val boldFont =
            ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD

        val rowHeight = 34f
        val headerHeight = 150f
        val footerHeight = 80f
        val contentHeight =
            headerHeight + request.students.size * rowHeight + footerHeight

        val height = contentHeight.toInt().coerceAtLeast(400)

        // The width expression always evaluates to PAGE_WIDTH, because 44 + (794 - 44) = 794.
        return HighQualityExport.renderScaled(MARGIN.toInt() * 2 + (PAGE_WIDTH - MARGIN.toInt() * 2), height) { canvas ->
            canvas.drawColor(Color.parseColor("#EEF2F6"))

            val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = boldFont
                textSize = 28f
                color = Color.parseColor(NAVY)
                textAlign = Paint.Align.RIGHT
            }
            val bodyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = regularFont
                textSize = 15f
                color = Color.parseColor("#263238")
                textAlign = Paint.Align.RIGHT
            }
            // Copying bodyPaint keeps its regular typeface and right alignment; only the colour
            // and size change.
            val mutedPaint = TextPaint(bodyPaint).apply {
                color = Color.parseColor("#546E7A")
                textSize = 13f
            }

            // y is the text baseline and moves down after each line. The title sits at 50, the
            // school line at 78, the teacher at 100, and the count at 120, or at 140 when a filter
            // line is drawn.
            var y = 50f
            canvas.drawText("فهرست دانش\u200cآموزان کلاسیکا", PAGE_WIDTH - MARGIN, y, titlePaint)
            y += 28f
            canvas.drawText(
                "${request.schoolName} · ${request.className} · ${request.gradeName} · ${request.academicYear}",
                PAGE_WIDTH - MARGIN,
                y,
                mutedPaint
            )
            y += 22f
            canvas.drawText(
                "آموزگار: ${request.teacherName}",
                PAGE_WIDTH - MARGIN,
                y,
                mutedPaint
            )
            y += 20f
            // A blank filter label draws nothing and adds no space, so the count line moves up by
            // 20.
            if (request.filterLabel.isNotBlank()) {
                canvas.drawText(
                    "فیلتر: ${request.filterLabel}",
                    PAGE_WIDTH - MARGIN,
                    y,
                    mutedPaint
                )
                y += 20f
            }
            canvas.drawText(
                "تعداد: ${PersianDateFormatter.toPersianDigits(request.students.size)} نفر",
                PAGE_WIDTH - MARGIN,
                y,
                mutedPaint
            )

            y += 28f
            val colRight = PAGE_WIDTH - MARGIN
            // Each column's width is the gap to the next column's right edge
            val cols = listOf(
                "نام" to 212f,
                "قد" to 80f,
                "دست" to 80f,
                "عینک" to 100f,
                "تابعیت" to 140f,
                "افتخار" to 140f
            )

            val headerRowBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(NAVY)
            }
            // The navy band runs from 18 above to 10 below the header baseline. That makes it 28
            // tall, the same as the advance that follows.
            canvas.drawRoundRect(MARGIN, y - 18f, PAGE_WIDTH - MARGIN, y + 10f, 10f, 10f, headerRowBg)

            val headerText = TextPaint(mutedPaint).apply {
                typeface = boldFont
                textSize = 13f
                color = Color.WHITE
            }
            // The inset is 8, and the widths total 752. The column right edges are therefore 764,
            // 552, 472, 392, 292 and 152.
            var xRight = colRight - 8f
            cols.forEach { (title, width) ->
                canvas.drawText(title, xRight, y, headerText)
                xRight -= width
            }
            y += 28f

            val zebra = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

            // Only even-indexed rows get a white band, from 16 above to 12 below the baseline. Odd
            // rows show the background fill, and the 34 row pitch leaves a 6 gap between bands.
            request.students.forEachIndexed { index, student ->
                if (index % 2 == 0) {
                    canvas.drawRoundRect(
                        MARGIN,
                        y - 16f,
                        PAGE_WIDTH - MARGIN,
                        y + 12f,
                        8f,
                        8f,
                        zebra
                    )
                }
                var x = colRight - 8f
                // Honours flags join in a fixed order with a separator. A row with no flags set
                // shows the dash.
                val honors = buildList {
                    if (student.honorAcademic) add("علمی")
                    if (student.honorSports) add("ورزشی")
                    if (student.honorOther) add("سایر")
                }.joinToString("، ").ifBlank { "—" }

                // The values are paired with cols by index, so this list must keep six entries in
                // the same order. A missing height shows a dash, and a blank nationality is
                // replaced by a default string.
                val rowVals = listOf(
                    "${student.firstName} ${student.lastName}",
                    student.heightCm?.let { PersianDateFormatter.toPersianDigits(it) } ?: "—",
                    if (student.isLeftHanded) "چپ" else "—",
                    if (student.wearsGlasses) "دارد" else "—",
                    student.nationality.ifBlank { "ایران" },
                    honors
                )
                // The column title is ignored here; only its width moves x to the next right edge.
                cols.forEachIndexed { colIndex, (_, width) ->
                    canvas.drawText(rowVals[colIndex], x, y, bodyPaint)
                    x -= width
                }
                y += rowHeight
            }
        }
    }

    private fun createExportFile(context: Context, fileName: String, extension: String): File {
        // mkdirs creates cache/exports when it is missing; nothing happens when the folder already
        // exists.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The millisecond timestamp suffix gives each export a distinct name, so earlier exports
        // in the same folder are not overwritten.
        return File(dir, "$fileName-${System.currentTimeMillis()}.$extension")
    }

    /**
     * FileProvider throws when the file lies outside its configured paths. That exception then
     * ends up in the caller's Result.failure.
     */
    private fun uriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
