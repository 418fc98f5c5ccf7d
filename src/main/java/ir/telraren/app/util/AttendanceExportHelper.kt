/*
 * Builds attendance reports from an AttendanceExportMatrix as PDF, PNG or CSV files in the cache's
 * exports folder, and returns a FileProvider content Uri for each. Each export wraps its work in
 * runCatching, so any drawing, I/O or provider error comes back as a failed Result instead of a
 * thrown exception. The PDF and PNG paths share the same helpers: drawTitle, then drawTableHeader,
 * then one drawStudentRow per student, which draws its cells through drawCell and drawCentered.
 * Cells are looked up by the pair of student id and the date's ISO string. shareFile then sends
 * any of these Uris through a chooser.
 */
package ir.telraren.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint

import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus

import java.io.File
import java.time.LocalDate

object AttendanceExportHelper {

    /**
     * Page geometry is in PDF points; 842 by 595 is A4 landscape. Text is right-aligned to
     * PAGE_WIDTH - MARGIN for right-to-left reading.
     */
    private const val PAGE_WIDTH = 842f
    private const val PAGE_HEIGHT = 595f
    private const val MARGIN = 24f
    private const val NAME_COL_WIDTH = 140f
    private const val MIN_DATE_COL = 72f
    private const val ROW_HEIGHT = 44f
    private const val HEADER_ROW = 52f

    /**
     * Only one PdfDocument page can be open at a time, so each page is finished before the next
     * one starts.
     */
    fun exportPdf(context: Context, matrix: AttendanceExportMatrix): Result<Uri> = runCatching {
        val fonts = loadFonts(context)
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "attendance-${System.currentTimeMillis()}.pdf")
        val document = PdfDocument()
        var pageNumber = 0
        var page: PdfDocument.Page? = null
        var canvas: Canvas? = null
        var y = 0f
        try {
        // Mutates the captured page, canvas and y. When it returns, y sits 56 points below the top
        // margin, just under the title block.
        fun startPage() {
            pageNumber++
            page = startHighQualityPage(document, PAGE_WIDTH.toInt(), PAGE_HEIGHT.toInt(), pageNumber)
            canvas = checkNotNull(page).canvas
            checkNotNull(canvas).drawColor(Color.WHITE)
            y = MARGIN
            drawTitle(checkNotNull(canvas), matrix, fonts, y)
            y += 56f
        }

        startPage()
        val dateColWidth = computeDateColWidth(matrix.dates.size)
        // After the first startPage, y is 80, so (595 - 24 - 80 - 44) / 44 = 10.15 gives 10 rows
        // per page. The minimum of 1 keeps the modulo below from dividing by zero.
        val rowsPerPage = ((PAGE_HEIGHT - MARGIN - y - ROW_HEIGHT) / ROW_HEIGHT).toInt().coerceAtLeast(1)

        drawTableHeader(checkNotNull(canvas), matrix.dates, fonts, dateColWidth, y)
        y += HEADER_ROW

        // With 10 rows per page, index 10 closes page 1 and opens page 2 with a fresh title and
        // header. Index 0 never breaks, even when rowsPerPage is 1.
        matrix.students.forEachIndexed { index, (studentId, name) ->
            if (index > 0 && index % rowsPerPage == 0) {
                document.finishPage(checkNotNull(page))
                startPage()
                drawTableHeader(checkNotNull(canvas), matrix.dates, fonts, dateColWidth, y)
                y += HEADER_ROW
            }
            drawStudentRow(checkNotNull(canvas), name, matrix.dates, studentId, matrix.cells, fonts, dateColWidth, y)
            y += ROW_HEIGHT
        }

        // The last page must be finished before writeTo, or it would be left out of the output.
        document.finishPage(checkNotNull(page))
        file.outputStream().use { document.writeTo(it) }
        } finally {
            // Runs on success and on failure, handing the last page to finishAndClose.
            document.finishAndClose(page)
        }
        // The authority must match the provider declared for the app. If the file's folder is not
        // in that provider's paths, this throws, and runCatching turns it into a failure.
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    fun exportImage(context: Context, matrix: AttendanceExportMatrix): Result<Uri> = runCatching {
        val fonts = loadFonts(context)
        val dateColWidth = computeDateColWidth(matrix.dates.size)
        // With 5 dates, each column is 130.8, so the width is 5 × 130.8 + 140 + 48 = 842.
        val width = (matrix.dates.size * dateColWidth + NAME_COL_WIDTH + MARGIN * 2).toInt()
        // 20 students need 48 + 56 + 52 + 880 = 1036 pixels. The height is capped at 16000, which
        // limits the bitmap's size.
        val height = (MARGIN * 2 + 56f + HEADER_ROW + ROW_HEIGHT * matrix.students.size)
            .toInt()
            .coerceAtMost(16000)
        val bitmap = HighQualityExport.renderScaled(width, height) { canvas ->
            canvas.drawColor(Color.WHITE)
            drawTitle(canvas, matrix, fonts, MARGIN)
            drawTableHeader(canvas, matrix.dates, fonts, dateColWidth, MARGIN + 56f)

            // Rows that don't fit the capped bitmap height are skipped.
            var drawnRows = 0
            var rowTop = MARGIN + 56f + HEADER_ROW
            matrix.students.forEach { (studentId, name) ->
                if (rowTop + ROW_HEIGHT > height - MARGIN) return@forEach
                drawStudentRow(canvas, name, matrix.dates, studentId, matrix.cells, fonts, dateColWidth, rowTop)
                rowTop += ROW_HEIGHT
                drawnRows++
            }

            // If any rows were cut off, a copy of the title with a suffix is drawn near the bottom
            // edge to show the list continues.
            if (drawnRows < matrix.students.size) {
                val footer = matrix.copy(title = "${matrix.title} (ادامه)")
                drawTitle(canvas, footer, fonts, height - MARGIN - 16f)
            }
        }

        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "attendance-${System.currentTimeMillis()}.png")
        HighQualityExport.writePng(bitmap, file)
        // The bitmap is freed only after writePng has finished with it.
        bitmap.recycle()
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * The CSV splits the name into two columns, then adds one column per date holding that day's
     * status text.
     */
    fun exportCsv(context: Context, matrix: AttendanceExportMatrix): Result<Uri> = runCatching {
        val sb = StringBuilder()
        // The UTF-8 byte order mark lets spreadsheet apps read the Persian text as UTF-8.
        sb.append('\uFEFF')
        sb.append("نام,نام خانوادگی")
        matrix.dates.forEach { date -> sb.append(',').append(PersianDateFormatter.format(date)) }
        sb.append('\n')

        matrix.students.forEach { (studentId, fullName) ->
            val parts = fullName.trim().split(" ", limit = 2)
            val first = parts.getOrElse(0) { "" }
            val last = parts.drop(1).joinToString(" ")
            sb.append(csvEscape(first)).append(',').append(csvEscape(last))
            matrix.dates.forEach { date ->
                val cell = matrix.cells[studentId to date.toString()]
                sb.append(',').append(csvEscape(cellText(cell)))
            }
            sb.append('\n')
        }

        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "attendance-${System.currentTimeMillis()}.csv")
        file.writeText(sb.toString(), Charsets.UTF_8)
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content Uri without owning
     * the file.
     */
    fun shareFile(context: Context, uri: Uri, mimeType: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Quotes are doubled first, then the value is wrapped if it holds a comma, newline or quote.
     * For example, a"b becomes "a""b".
     */
    private fun csvEscape(value: String): String {
        val cleaned = value.replace("\"", "\"\"")
        return if (cleaned.contains(',') || cleaned.contains('\n') || cleaned.contains('"')) {
            "\"$cleaned\""
        } else {
            cleaned
        }
    }

    /**
     * A missing cell and a cell with no status both export as a dash. The when must cover every
     * AttendanceStatus, so a new status will not compile until it is added here.
     */
    private fun cellText(cell: AttendanceExportCell?): String {
        if (cell == null) return "—"
        val status = cell.status ?: return "—"
        return when (status) {
            AttendanceStatus.PRESENT -> "حاضر"
            AttendanceStatus.UNEXCUSED -> buildString {
                append("غایب")
                cell.note?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            }
            AttendanceStatus.EXCUSED -> buildString {
                append("غایب موجه")
                cell.note?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            }
            // For late and early-leave entries, the time comes before the note, each joined with a
            // dash separator.
            AttendanceStatus.LATE -> buildString {
                append("تاخیر")
                cell.eventTime?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
                cell.note?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            }
            AttendanceStatus.EARLY_LEAVE -> buildString {
                append("خروج زود")
                cell.eventTime?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
                cell.note?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            }
        }
    }

    /**
     * The space left for dates is 842 - 48 - 140 = 654 points. With 5 dates each gets 130.8; with
     * 12 dates, 54.5 is raised to 72, so the table runs wider than 654.
     */
    private fun computeDateColWidth(dateCount: Int): Float {
        if (dateCount == 0) return MIN_DATE_COL
        val available = PAGE_WIDTH - MARGIN * 2 - NAME_COL_WIDTH
        return (available / dateCount).coerceAtLeast(MIN_DATE_COL)
    }

    /**
     * The Triple's order is regular, medium, bold, and the callers use first, second and third in
     * that order. Medium falls back to the loaded regular font, the others to system defaults.
     */
    private fun loadFonts(context: Context): Triple<Typeface, Typeface, Typeface> {
        val regular = ResourcesCompat.getFont(context, R.font.vazirmatn_regular) ?: Typeface.DEFAULT
        val medium = ResourcesCompat.getFont(context, R.font.vazirmatn_medium) ?: regular
        val bold = ResourcesCompat.getFont(context, R.font.vazirmatn_bold) ?: Typeface.DEFAULT_BOLD
        return Triple(regular, medium, bold)
    }

    private fun drawTitle(canvas: Canvas, matrix: AttendanceExportMatrix, fonts: Triple<Typeface, Typeface, Typeface>, y: Float) {
        val (_, _, bold) = fonts
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = bold
            textSize = 18f
            color = Color.parseColor("#1A237E")
            textAlign = Paint.Align.RIGHT
        }
        // Baselines at y + 20 and y + 40 keep both lines inside the 56 points callers reserve for
        // the title.
        canvas.drawText(matrix.title, PAGE_WIDTH - MARGIN, y + 20f, titlePaint)

        val subtitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = fonts.first
            textSize = 12f
            color = Color.parseColor("#546E7A")
            textAlign = Paint.Align.RIGHT
        }
        canvas.drawText(matrix.periodLabel, PAGE_WIDTH - MARGIN, y + 40f, subtitlePaint)
    }

    private fun drawTableHeader(
        canvas: Canvas,
        dates: List<LocalDate>,
        fonts: Triple<Typeface, Typeface, Typeface>,
        dateColWidth: Float,
        top: Float,
    ) {
        val headerFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ECEFF1")
        }
        // The fill reaches the page's inner right edge, or the end of the last date column if that
        // is further right.
        val right = maxOf(PAGE_WIDTH - MARGIN, MARGIN + NAME_COL_WIDTH + dates.size * dateColWidth)
        canvas.drawRect(MARGIN, top, right, top + HEADER_ROW, headerFill)

        val headerText = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = fonts.second
            textSize = 11f
            color = Color.parseColor("#263238")
            textAlign = Paint.Align.CENTER
        }
        drawCentered(canvas, "نام و نام خانوادگی", MARGIN, top, NAME_COL_WIDTH, HEADER_ROW, headerText)

        dates.forEachIndexed { index, date ->
            val left = MARGIN + NAME_COL_WIDTH + index * dateColWidth
            // Spaces become line breaks so that each part of the formatted date gets its own line
            // in the narrow header cell.
            val label = PersianDateFormatter.format(date).replace(" ", "\n")
            drawCentered(canvas, label, left, top, dateColWidth, HEADER_ROW, headerText, multiline = true)
        }
    }

    private fun drawStudentRow(
        canvas: Canvas,
        fullName: String,
        dates: List<LocalDate>,
        studentId: String,
        cells: Map<Pair<String, String>, AttendanceExportCell>,
        fonts: Triple<Typeface, Typeface, Typeface>,
        dateColWidth: Float,
        top: Float,
    ) {
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#CFD8DC")
            strokeWidth = 1f
        }
        // Uses the same right edge as the header, so row borders line up with the header fill.
        val right = maxOf(PAGE_WIDTH - MARGIN, MARGIN + NAME_COL_WIDTH + dates.size * dateColWidth)
        canvas.drawRect(MARGIN, top, right, top + ROW_HEIGHT, borderPaint)

        val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = fonts.first
            textSize = 10f
            color = Color.parseColor("#212121")
            textAlign = Paint.Align.CENTER
        }
        drawCentered(canvas, fullName, MARGIN, top, NAME_COL_WIDTH, ROW_HEIGHT, namePaint, multiline = true)

        dates.forEachIndexed { index, date ->
            val cell = cells[studentId to date.toString()]
            val left = MARGIN + NAME_COL_WIDTH + index * dateColWidth
            drawCell(canvas, cell, left, top, dateColWidth, ROW_HEIGHT, fonts.first)
        }
    }

    private fun drawCell(
        canvas: Canvas,
        cell: AttendanceExportCell?,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        regular: Typeface,
    ) {
        // In every branch except null the cell is known to be non-null, so note and eventTime are
        // read without a null check. Extra details go on new lines instead of the CSV's dash
        // separators.
        val (bg, fg, label) = when (cell?.status) {
            AttendanceStatus.PRESENT -> Triple(
                Color.parseColor("#E8F5E9"),
                Color.parseColor("#2E7D32"),
                "حاضر",
            )
            AttendanceStatus.UNEXCUSED -> Triple(
                Color.parseColor("#FFEBEE"),
                Color.parseColor("#C62828"),
                buildString {
                    append("غایب")
                    cell.note?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                },
            )
            AttendanceStatus.EXCUSED -> Triple(
                Color.parseColor("#FFF3E0"),
                Color.parseColor("#EF6C00"),
                buildString {
                    append("موجه")
                    cell.note?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                },
            )
            AttendanceStatus.LATE -> Triple(
                Color.parseColor("#F3E5F5"),
                Color.parseColor("#7B1FA2"),
                buildString {
                    append("تاخیر")
                    cell.eventTime?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                    cell.note?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                },
            )
            AttendanceStatus.EARLY_LEAVE -> Triple(
                Color.parseColor("#E0F7FA"),
                Color.parseColor("#00838F"),
                buildString {
                    append("خروج")
                    cell.eventTime?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                    cell.note?.takeIf { it.isNotBlank() }?.let { append("\n").append(it) }
                },
            )
            // No cell or no status gives a white cell with a grey dash.
            null -> Triple(Color.WHITE, Color.parseColor("#90A4AE"), "—")
        }

        val rect = RectF(left, top, left + width, top + height)
        // The background is filled without anti-aliasing so neighbouring cells meet exactly.
        val fill = Paint().apply { color = bg }
        canvas.drawRect(rect, fill)

        val text = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = regular
            textSize = 9f
            color = fg
            textAlign = Paint.Align.CENTER
        }
        drawCentered(canvas, label, left, top, width, height, text, multiline = true)
    }

    private fun drawCentered(
        canvas: Canvas,
        text: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        paint: TextPaint,
        multiline: Boolean = false,
    ) {
        // All wrapping and centering is done by PdfTextLayout.drawTableCell, with 4 points of
        // horizontal padding.
        PdfTextLayout.drawTableCell(
            canvas = canvas,
            text = text,
            left = left,
            top = top,
            width = width,
            height = height,
            paint = paint,
            hPadding = 4f,
        )
    }
}
