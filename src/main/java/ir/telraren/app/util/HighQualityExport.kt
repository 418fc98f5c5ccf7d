/*
 * Renders drawings into large bitmaps and writes them out as PNG files or PDF pages. renderScaled
 * magnifies the canvas by SCALE, lowering the factor when the output would pass a pixel budget.
 * Callers then pass the bitmap to writePng, to writePdfFromBitmaps for one page per bitmap, or to
 * writePdfFromBitmapPaginated, which slices a tall bitmap into A4-proportioned pages first. Both
 * PDF writers draw through the shared bitmapPaint and close the document in finally. The extension
 * functions start a PDF page whose canvas is already scaled by SCALE.
 */
package ir.telraren.app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfDocument

import java.io.File
import java.io.FileOutputStream

import kotlin.math.roundToInt
import kotlin.math.sqrt

object HighQualityExport {
    /**
     * Default magnification, used both by renderScaled and by startHighQualityPage.
     */
    const val SCALE: Float = 4.0f
    /**
     * Upper bound on width times height of a rendered bitmap, in pixels.
     */
    private const val MAX_PIXELS = 28_000_000f
    private const val A4_W_MM = 210f
    private const val A4_H_MM = 297f

    /**
     * This one instance is shared by both PDF writers, so changing its flags affects every export.
     */
    val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
        isFilterBitmap = true
    }

    /**
     * The caller owns the returned bitmap and must recycle it; draw works in logical units.
     */
    fun renderScaled(
        logicalWidth: Int,
        logicalHeight: Int,
        scale: Float = SCALE,
        draw: (Canvas) -> Unit,
    ): Bitmap {
        // Flooring at 1 keeps the budget ratio below from dividing by zero.
        val w0 = logicalWidth.toFloat().coerceAtLeast(1f)
        val h0 = logicalHeight.toFloat().coerceAtLeast(1f)
        var s = scale
        // Shrink the scale so the bitmap stays within the pixel budget.
        if (w0 * h0 * s * s > MAX_PIXELS) {
            // Example: a 794x3000 logical size at scale 4 is 38,112,000 pixels, so s becomes
            // 4*sqrt(28e6/38.112e6) ≈ 3.43, giving about 2722x10285.
            s *= sqrt(MAX_PIXELS / (w0 * h0 * s * s))
        }
        // Bitmap.createBitmap rejects zero sizes, hence the floor of 1.
        val outW = (logicalWidth * s).roundToInt().coerceAtLeast(1)
        val outH = (logicalHeight * s).roundToInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(s, s)
        draw(canvas)
        return bitmap
    }

    /**
     * PNG is lossless, so the quality argument has no effect; use closes the stream even if
     * compress throws.
     */
    fun writePng(bitmap: Bitmap, file: File) {
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
    }

    /**
     * An empty list returns early and no file is created; page numbers start at 1.
     */
    fun writePdfFromBitmaps(bitmaps: List<Bitmap>, file: File) {
        if (bitmaps.isEmpty()) return
        val doc = PdfDocument()
        try {
        bitmaps.forEachIndexed { index, bitmap ->
            val pdfScale = (14400f / maxOf(bitmap.width, bitmap.height).coerceAtLeast(1)).coerceAtMost(1f)
            val pageW = (bitmap.width * pdfScale).roundToInt().coerceAtLeast(1)
            val pageH = (bitmap.height * pdfScale).roundToInt().coerceAtLeast(1)
            val page = doc.startPage(
                PdfDocument.PageInfo.Builder(pageW, pageH, index + 1).create(),
            )
            page.canvas.drawBitmap(
                bitmap,
                null,
                RectF(0f, 0f, pageW.toFloat(), pageH.toFloat()),
                bitmapPaint,
            )
            doc.finishPage(page)
        }
        // Written only after every page is finished.
        FileOutputStream(file).use { out -> doc.writeTo(out) }
        } finally {
            doc.close()
        }
    }

    fun writePdfFromBitmap(bitmap: Bitmap, file: File) {
        writePdfFromBitmaps(listOf(bitmap), file)
    }

    /**
     * Keeps the 210:297 ratio, e.g. width 3176 gives 3176*297/210 ≈ 4492.
     */
    fun a4PageHeightForBitmapWidth(bitmapWidth: Int): Int =
        (bitmapWidth.coerceAtLeast(1) * A4_H_MM / A4_W_MM).roundToInt().coerceAtLeast(1)

    /**
     * Returns the source itself when it fits, otherwise slices from the top; the last slice may be
     * shorter, e.g. height 10000 with 4492 gives 4492, 4492 and 1016.
     */
    fun splitBitmapVertically(source: Bitmap, pageHeight: Int): List<Bitmap> {
        val pageH = pageHeight.coerceAtLeast(1)
        if (source.height <= pageH) return listOf(source)
        val pages = ArrayList<Bitmap>()
        var top = 0
        while (top < source.height) {
            val h = minOf(pageH, source.height - top)
            pages.add(Bitmap.createBitmap(source, 0, top, source.width, h))
            top += h
        }
        return pages
    }

    /**
     * A null pageHeight means A4 proportions derived from the bitmap width.
     */
    fun writePdfFromBitmapPaginated(bitmap: Bitmap, file: File, pageHeight: Int? = null) {
        val pages = splitBitmapVertically(bitmap, pageHeight ?: a4PageHeightForBitmapWidth(bitmap.width))
        val doc = PdfDocument()
        try {
            pages.forEachIndexed { index, pageBitmap ->
                val pdfScale = (14400f / maxOf(pageBitmap.width, pageBitmap.height).coerceAtLeast(1)).coerceAtMost(1f)
                val pageW = (pageBitmap.width * pdfScale).roundToInt().coerceAtLeast(1)
                val pageH = (pageBitmap.height * pdfScale).roundToInt().coerceAtLeast(1)
                val page = doc.startPage(
                    PdfDocument.PageInfo.Builder(pageW, pageH, index + 1).create(),
                )
                page.canvas.drawBitmap(
                    pageBitmap,
                    null,
                    RectF(0f, 0f, pageW.toFloat(), pageH.toFloat()),
                    bitmapPaint,
                )
                doc.finishPage(page)
                // Slices are freed once drawn; the identity check keeps the caller's bitmap alive
                // when it was returned unsplit.
                if (pageBitmap !== bitmap) pageBitmap.recycle()
            }
            FileOutputStream(file).use { out -> doc.writeTo(out) }
        } finally {
            doc.close()
        }
    }
}

/**
 * Closes the document after finishing [page] if it is still open, since close() rejects an open page. Finishing a
 * page that is already finished throws, and that is ignored.
 */
fun PdfDocument.finishAndClose(page: PdfDocument.Page?) {
    page?.let { runCatching { finishPage(it) } }
    close()
}

/**
 * The extension below compiles to the same static signature, so this wrapper needs a distinct JVM
 * name.
 */
@JvmName("startHighQualityPageOf")
fun startHighQualityPage(document: PdfDocument, logicalWidth: Int, logicalHeight: Int, pageNumber: Int): PdfDocument.Page =
    document.startHighQualityPage(logicalWidth, logicalHeight, pageNumber)

/**
 * Pages are SCALE times the logical size; the caller draws in logical units and must finish the
 * page, and no pixel budget applies here.
 */
fun PdfDocument.startHighQualityPage(
    logicalWidth: Int,
    logicalHeight: Int,
    pageNumber: Int,
): PdfDocument.Page {
    val scale = HighQualityExport.SCALE
    val info = PdfDocument.PageInfo.Builder(
        (logicalWidth * scale).roundToInt().coerceAtLeast(1),
        (logicalHeight * scale).roundToInt().coerceAtLeast(1),
        pageNumber,
    ).create()
    val page = startPage(info)
    page.canvas.scale(scale, scale)
    return page
}
