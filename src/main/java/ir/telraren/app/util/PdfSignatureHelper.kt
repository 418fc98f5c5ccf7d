/*
 * Loads an image from a URI string and draws it onto a Canvas, either as a signature fitted into a
 * box or as a circular photo. Each draw method decodes a fresh bitmap with loadBitmap, draws it,
 * and recycles it itself, so callers pass only URI strings and never handle bitmaps. For
 * signatures, trimTransparent first crops empty margins so the scale fits the visible strokes
 * rather than the blank canvas around them. drawSignature reports through its Boolean whether
 * anything was drawn, while drawPhotoCircle always draws a border and falls back to a plain filled
 * circle.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri

import java.io.File

object PdfSignatureHelper {

    /**
     * Applied after the fit scale, so the signature fills 92% of whichever box dimension limits
     * it, leaving a small margin.
     */
    private const val FIT_RATIO = 0.92f

    /**
     * Picks the decoder by URI scheme: content URIs go through the ContentResolver, file URIs
     * through their path, and anything else is treated as a plain filesystem path that must exist.
     * Null or blank input, undecodable data and any exception thrown inside runCatching all give
     * null.
     */
    fun loadBitmap(context: Context, uriString: String?): Bitmap? {
        if (uriString.isNullOrBlank()) return null
        return runCatching {
            val uri = Uri.parse(uriString)
            when (uri.scheme) {
                "content" -> context.contentResolver.openInputStream(uri)?.use { input ->
                    BitmapFactory.decodeStream(input)
                }
                "file" -> uri.path?.let { BitmapFactory.decodeFile(it) }
                else -> File(uriString).takeIf { it.exists() }?.let {
                    BitmapFactory.decodeFile(it.absolutePath)
                }
            }
        }.getOrNull()
    }

    fun drawSignature(
        canvas: Canvas,
        context: Context,
        signatureUri: String?,
        centerX: Float,
        topY: Float,
        maxWidth: Float,
        maxHeight: Float
    ): Boolean {
        val raw = loadBitmap(context, signatureUri) ?: return false
        // trimTransparent returns the same instance when there is nothing to crop, so raw is
        // recycled only when a separate cropped bitmap was made; recycling it otherwise would
        // destroy the bitmap about to be drawn.
        val bmp = trimTransparent(raw)
        if (bmp != raw && !raw.isRecycled) {
            raw.recycle()
        }
        if (bmp.width <= 0 || bmp.height <= 0) {
            if (!bmp.isRecycled) bmp.recycle()
            return false
        }

        // Clamped to at least 1 so a zero or negative box cannot produce a zero or negative scale.
        val availWidth = maxWidth.coerceAtLeast(1f)
        val availHeight = maxHeight.coerceAtLeast(1f)
        // Example: a 400x100 bitmap in a 200x80 box gives min(0.5, 0.8) = 0.5, times 0.92 = 0.46,
        // so it is drawn at 184x46.
        val scale = minOf(availWidth / bmp.width, availHeight / bmp.height) * FIT_RATIO

        val sigW = bmp.width * scale
        val sigH = bmp.height * scale
        val left = centerX - sigW / 2f
        // Centred horizontally on centerX and vertically inside the box; in the example above, top
        // = topY + (80 - 46) / 2 = topY + 17.
        val top = topY + (availHeight - sigH) / 2f
        val dest = RectF(left, top, left + sigW, top + sigH)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // A null source rect draws the whole bitmap, scaled into dest.
        canvas.drawBitmap(bmp, null, dest, paint)
        if (!bmp.isRecycled) {
            bmp.recycle()
        }
        return true
    }

    fun drawPhotoCircle(
        canvas: Canvas,
        context: Context,
        uriString: String?,
        left: Float,
        top: Float,
        size: Float,
        borderColor: Int = Color.parseColor("#C9A227")
    ) {
        val cx = left + size / 2f
        val cy = top + size / 2f
        val radius = size / 2f
        val photo = loadBitmap(context, uriString)

        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = 2.4f
        }
        // The border is drawn whether or not a photo loaded.
        canvas.drawCircle(cx, cy, radius, borderPaint)

        if (photo != null) {
            // The save count is kept so restoreToCount removes the circular clip before anything
            // else is drawn.
            val save = canvas.save()
            val clip = Path().apply {
                // The clip radius is inset by the 2.4 stroke width so the photo stays inside the
                // border ring.
                addCircle(cx, cy, radius - 2.4f, Path.Direction.CW)
            }
            canvas.clipPath(clip)
            // Centre-crop scaling: maxOf makes the shorter side fill the circle. Example: a
            // 200x100 photo with size 50 gives max(0.25, 0.5) = 0.5, so it is drawn at 100x50 and
            // the sides are clipped.
            val scale = maxOf(size / photo.width, size / photo.height)
            val drawW = photo.width * scale
            val drawH = photo.height * scale
            val dest = RectF(
                cx - drawW / 2f,
                cy - drawH / 2f,
                cx + drawW / 2f,
                cy + drawH / 2f
            )
            val photoPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(photo, null, dest, photoPaint)
            canvas.restoreToCount(save)
            if (!photo.isRecycled) photo.recycle()
        } else {
            // Placeholder fill used when no photo could be loaded.
            val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#ECEFF1")
            }
            canvas.drawCircle(cx, cy, radius - 2.4f, fill)
        }
    }

    // Crops fully transparent margins, keeping paddingPx pixels around the visible content.
    fun trimTransparent(
        source: Bitmap,
        alphaThreshold: Int = 12,
        paddingPx: Int = 6
    ): Bitmap {
        val w = source.width
        val h = source.height
        if (w <= 0 || h <= 0) return source

        // Reads every pixel once into a w*h array of packed ARGB ints; a pixel at (x, y) sits at
        // index y*w + x.
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)

        var minX = w
        var minY = h
        var maxX = -1
        var maxY = -1
        for (y in 0 until h) {
            val row = y * w
            for (x in 0 until w) {
                // Alpha is the top byte of the ARGB int; pixels with alpha at or below the
                // threshold count as transparent.
                val alpha = (pixels[row + x] ushr 24) and 0xFF
                if (alpha > alphaThreshold) {
                    if (x < minX) minX = x
                    if (y < minY) minY = y
                    if (x > maxX) maxX = x
                    if (y > maxY) maxY = y
                }
            }
        }

        // No pixel passed the threshold, so the bounds were never set and there is nothing to
        // crop.
        if (maxX < minX || maxY < minY) return source

        val pad = paddingPx
        // Padding is clamped to the image. Example: w = 100, content in x 10..80, pad 6 gives left
        // 4, right 86, cropW 83.
        val left = (minX - pad).coerceAtLeast(0)
        val top = (minY - pad).coerceAtLeast(0)
        val right = (maxX + pad).coerceAtMost(w - 1)
        val bottom = (maxY + pad).coerceAtMost(h - 1)

        val cropW = right - left + 1
        val cropH = bottom - top + 1
        // When the padded box covers the whole image the source instance is returned, which
        // drawSignature relies on when it compares identities.
        if (cropW >= w && cropH >= h) return source

        return Bitmap.createBitmap(source, left, top, cropW, cropH)
    }
}
