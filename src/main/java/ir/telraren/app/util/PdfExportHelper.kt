/*
 * Renders a weekly class timetable as a one-page PDF in the app cache and returns a content URI
 * for sharing it. The page has a right-aligned title and a header row of day names. Below that
 * comes one row per period, with a label column on the left and a bordered cell per day that holds
 * the matching entry's subject. Any exception during drawing or writing becomes a failed Result,
 * and the document is closed on every path.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint
import androidx.core.content.FileProvider
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import java.io.File
import java.io.FileOutputStream

object PdfExportHelper {

    /**
     * A periodsPerDay of zero draws only the title and the header. Each row takes 48 points, and
     * the rows start at 98, so at most 15 periods end within the 842-point page height.
     */
    fun exportSchedulePdf(
        context: Context,
        schoolName: String,
        dayNames: List<String>,
        periodsPerDay: Int,
        entries: List<WeeklyScheduleEntry>,
    ): Result<Uri> = runCatching {
        val doc = PdfDocument()
        // The inner try finishes the page even if drawing throws. The outer try closes the
        // document after writing or after a failure.
        try {
        // 595 by 842 points is A4 size, and pageWidth below repeats the 595.
        val page = startHighQualityPage(doc, 595, 842, 1)
        try {
        val canvas = page.canvas
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0A1628")
            textSize = 22f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.RIGHT
        }
        val headerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#C9A227")
            textSize = 12f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        val cellPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1A1A1A")
            textSize = 10f
            textAlign = Paint.Align.CENTER
        }
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#E0E0E0")
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }

        val pageWidth = 595
        val margin = 40f
        val contentRight = pageWidth - margin
        var y = 50f
        PdfTextLayout.drawSingleLineRtl(
            canvas, "برنامه هفتگی — $schoolName",
            rightX = contentRight,
            baselineY = y,
            maxWidth = pageWidth - 2 * margin,
            paint = titlePaint,
        )
        // The header row starts 12 points below the title baseline, at y = 62.
        y += 12f

        // The usable width is split evenly between the days plus one label column. With six days,
        // 515 / 7 gives about 73.6 points per column, and each cell is drawn 4 points narrower to
        // leave a gap.
        val colW = (pageWidth - 2 * margin) / (dayNames.size + 1)
        dayNames.forEachIndexed { i, day ->
            val left = margin + (i + 1) * colW
            PdfTextLayout.drawTableCell(
                canvas, day, left, y, colW - 4f, 28f, headerPaint, shrinkToFit = true
            )
        }
        y += 28f

        repeat(periodsPerDay) { periodIdx ->
            val periodNumber = periodIdx + 1
            // Row n starts at y + 48(n − 1) + 8. With y at 90 after the header, period 1 starts at
            // 98 and period 2 at 146, which leaves 8 points between the 40-point cells.
            val rowTop = y + periodNumber * 48f - 48f + 8f
            val cellHeight = 48f - 8f
            PdfTextLayout.drawTableCell(
                canvas, "زنگ $periodNumber", margin, rowTop, colW - 4f, 40f, headerPaint, shrinkToFit = true
            )
            dayNames.forEachIndexed { dayIdx, _ ->
                val colLeft = margin + (dayIdx + 1) * colW
                // The border is drawn before the text so the text sits on top of it. The label
                // column gets no border.
                canvas.drawRect(colLeft, rowTop, colLeft + colW - 4f, rowTop + cellHeight, borderPaint)
                // dayIndex is matched from zero but periodIndex against the one-based periodNumber. If
                // entries repeat a slot, the first one wins.
                val subject = entries.find {
                    it.dayIndex == dayIdx && it.periodIndex == periodNumber
                }?.subjectName.orEmpty()
                // A missing or blank subject shows a dash instead of an empty cell.
                PdfTextLayout.drawTableCell(
                    canvas, subject.ifBlank { "—" }, colLeft, rowTop, colW - 4f, 40f, cellPaint,
                    hPadding = 8f, shrinkToFit = true
                )
            }
        }

        } finally {
            // The page must be finished before writeTo, and PdfDocument allows only one open page
            // at a time.
            doc.finishPage(page)
        }
        val outDir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The millisecond timestamp in the name keeps a new export from overwriting an earlier
        // one.
        val file = File(outDir, "schedule-${System.currentTimeMillis()}.pdf")
        FileOutputStream(file).use { doc.writeTo(it) }
        // The authority is the package name plus .fileprovider. It must match the FileProvider
        // declared for the app, and the cache exports folder must be among that provider's shared
        // paths.
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } finally {
            doc.close()
        }
    }
}
