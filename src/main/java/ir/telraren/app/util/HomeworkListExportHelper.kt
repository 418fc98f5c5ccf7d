/*
 * Renders a homework list into a single bitmap: a title, school and class, teacher, an optional
 * filter line and one white row per item with its completion counts. Both export methods follow
 * the same path: render, create a timestamped file in the cache exports folder, write PDF or PNG
 * through HighQualityExport, recycle the bitmap, then return a FileProvider content Uri. Any
 * exception on that path is caught by runCatching and returned as a failed Result.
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

object HomeworkListExportHelper {
    /**
     * Logical width; at scale 4 it becomes 3176 pixels unless the pixel budget lowers the scale.
     */
    private const val PAGE_W = 794

    fun exportPdf(context: Context, request: HomeworkListExportRequest): Result<Uri> = runCatching {
        val bitmap = render(context, request)
        val file = createFile(context, "فهرست-تکالیف", "pdf")
        // The tall bitmap is split into A4-proportioned PDF pages.
        HighQualityExport.writePdfFromBitmapPaginated(bitmap, file)
        bitmap.recycle()
        uri(context, file)
    }

    fun exportImage(context: Context, request: HomeworkListExportRequest): Result<Uri> = runCatching {
        val bitmap = render(context, request)
        val file = createFile(context, "فهرست-تکالیف", "png")
        HighQualityExport.writePng(bitmap, file)
        bitmap.recycle()
        uri(context, file)
    }

    private fun render(context: Context, request: HomeworkListExportRequest): Bitmap {
        val rowH = 56f
        val headerH = 160f
        // Example: 10 items give 160 + 560 + 60 = 780; 3 items give 388, raised to the 420 floor.
        val h = (headerH + request.items.size * rowH + 60f).toInt().coerceAtLeast(420)
        // Falls back to system typefaces when the font resource cannot be loaded.
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        val margin = 22f
        return HighQualityExport.renderScaled(PAGE_W, h) { canvas ->
            canvas.drawColor(Color.parseColor("#EEF2F6"))
            val title = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = regular
                textSize = 26f
                color = Color.parseColor("#0D2137")
                textAlign = Paint.Align.RIGHT
            }
            val body = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = bold
                textSize = 14f
                color = Color.parseColor("#263238")
                textAlign = Paint.Align.RIGHT
            }
            // Copies body, so it keeps the bold typeface and right alignment and changes only
            // color and size.
            val bodyGray = TextPaint(body).apply { color = Color.parseColor("#546E7A"); textSize = 12f }
            // With right alignment every line is anchored at this x and extends leftward.
            val right = PAGE_W - margin
            var y = 48f
            canvas.drawText("فهرست تکالیف و وضعیت", right, y, title)
            y += 26f
            canvas.drawText("${request.schoolName} · ${request.className}", right, y, bodyGray)
            y += 18f
            canvas.drawText("آموزگار: ${request.teacherName}", right, y, bodyGray)
            y += 18f
            // A blank filter label draws nothing and leaves the rows 18 units higher.
            if (request.filterLabel.isNotBlank()) {
                canvas.drawText("فیلتر: ${request.filterLabel}", right, y, bodyGray)
                y += 18f
            }
            y += 12f
            // Each row box spans y-16 to y+34, 50 units inside the 56 step; the title sits at
            // baseline y and the summary 18 below.
            request.items.forEach { (title, stat) ->
                val rowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
                canvas.drawRoundRect(margin, y - 16f, PAGE_W - margin, y + 34f, 10f, 10f, rowPaint)
                canvas.drawText(title, right - 8f, y, body)
                // A null stat prints a fixed label; otherwise the five counts are shown with
                // digits converted by toPersianDigits.
                val summary = if (stat == null) {
                    "بدون آمار"
                } else {
                    "انجام ${PersianDateFormatter.toPersianDigits(stat.done)} · " +
                        "ناقص ${PersianDateFormatter.toPersianDigits(stat.partial)} · " +
                        "نشده ${PersianDateFormatter.toPersianDigits(stat.notDone)} · " +
                        "بدون تاثیر ${PersianDateFormatter.toPersianDigits(stat.noEffect)} · " +
                        "بررسی\u200cنشده ${PersianDateFormatter.toPersianDigits(stat.unreviewed)}"
                }
                canvas.drawText(summary, right - 8f, y + 18f, bodyGray)
                y += rowH
            }
        }
    }

    private fun createFile(context: Context, baseName: String, ext: String): File {
        // The millisecond timestamp gives each export its own file name.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        return File(dir, "$baseName-${System.currentTimeMillis()}.$ext")
    }

    /**
     * The authority must match a FileProvider registered as the package name plus ".fileprovider".
     */
    private fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
