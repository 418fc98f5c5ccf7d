/*
 * Turns a photo of a paper page into a flattened, toned-down scan saved as a JPEG in the app
 * cache. Images are decoded from a content Uri or a file, downsampled by powers of two and rotated
 * per EXIF. detectDocumentQuad then finds the page corners on a small grayscale copy by
 * thresholding, closing the mask, taking the largest bright region and searching edge pixels near
 * its bounding-box corners. warpAndEnhance maps those corners, held as fractions 0..1 of width and
 * height, onto an upright rectangle and applies a color filter, and saveJpeg writes the result.
 * processBitmapToScanUri runs these steps in order and recycles each intermediate bitmap once it
 * is used.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.hypot

object DocumentImageProcessor {

    /**
     * A point in image fractions rather than pixels; coerce01 clamps each coordinate into 0..1.
     */
    data class PointF(val x: Float, val y: Float) {
        fun coerce01(): PointF = PointF(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f))
    }

    data class Quad(
        val topLeft: PointF,
        val topRight: PointF,
        val bottomRight: PointF,
        val bottomLeft: PointF
    ) {
        /**
         * Clamps all four corners so a corner dragged outside the image cannot reach the warp or
         * pixel math.
         */
        fun normalized(): Quad = Quad(
            topLeft.coerce01(),
            topRight.coerce01(),
            bottomRight.coerce01(),
            bottomLeft.coerce01()
        )
    }

    /**
     * Fallback corners inset 6% horizontally and 8% vertically; on a 1000x1500 image the top-left
     * lands at pixel (60, 120).
     */
    fun defaultPaperQuad(): Quad = Quad(
        PointF(0.06f, 0.08f),
        PointF(0.94f, 0.08f),
        PointF(0.94f, 0.92f),
        PointF(0.06f, 0.92f)
    )

    /**
     * Reads the bounds first, then doubles the sample size until the longest side fits maxSide.
     * Example: longest 4000 with maxSide 2200 gives 4000 > 2200, so sample 2 and 2000 fits, so
     * decoding is at about 2000 px.
     */
    fun decodeBitmap(context: Context, uri: Uri, maxSide: Int = 2200): Bitmap? {
        val bytes = readAllBytes(context, uri) ?: return null
        if (bytes.size < 64) return null
        var sample = 1
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Zero or negative bounds mean the bytes are not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        while (longest / sample > maxSide) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        var bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts) ?: return null
        // EXIF is read from the same buffered bytes; if parsing fails the bitmap comes back
        // unrotated.
        bmp = applyExifOrientation(bytes, bmp)
        return bmp
    }

    /**
     * Same sampling as the Uri variant, but EXIF is read from the file path and any EXIF error
     * leaves the bitmap as decoded.
     */
    fun decodeBitmap(file: File, maxSide: Int = 2200): Bitmap? {
        if (!file.exists() || file.length() < 64L) return null
        var sample = 1
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        while (longest / sample > maxSide) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        var bmp = BitmapFactory.decodeFile(file.absolutePath, opts) ?: return null
        try {
            val exif = ExifInterface(file.absolutePath)
            bmp = applyExifOrientation(exif, bmp)
        } catch (_: Exception) {
        }
        return bmp
    }

    /**
     * Tries three readers in order: file descriptor, direct path for file-scheme Uris, then an
     * input stream. runCatching swallows each failure, and because runCatching is inline, a return
     * inside it exits this whole function. Reads under 64 bytes from the first and third readers
     * fall through to the next one.
     */
    private fun readAllBytes(context: Context, uri: Uri): ByteArray? {
        runCatching {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { pfis ->
                    val data = pfis.readBytes()
                    if (data.size >= 64) return data
                }
            }
        }
        runCatching {
            if (uri.scheme == "file") {
                // A null path skips only this attempt and moves on to the input stream.
                val f = File(uri.path ?: return@runCatching)
                if (f.exists()) return f.readBytes()
            }
        }
        runCatching {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                val data = stream.readBytes()
                if (data.size >= 64) return data
            }
        }
        return null
    }

    private fun applyExifOrientation(bytes: ByteArray, bitmap: Bitmap): Bitmap {
        return try {
            applyExifOrientation(ExifInterface(ByteArrayInputStream(bytes)), bitmap)
        } catch (_: Exception) {
            bitmap
        }
    }

    /**
     * Only the three pure rotation tags change the image; any other orientation value yields 0 and
     * the bitmap is returned untouched. When a new rotated bitmap is made, the source is recycled,
     * so callers must use the returned one.
     */
    private fun applyExifOrientation(exif: ExifInterface, bitmap: Bitmap): Bitmap {
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (rotation == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(rotation) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (rotated != bitmap) bitmap.recycle()
        return rotated
    }

    fun detectDocumentQuad(bitmap: Bitmap): Quad {
        val w = bitmap.width
        val h = bitmap.height

        val detW = 360
        // Keeps the aspect ratio at a fixed width of 360 but clamps the height to 200..540. A
        // 3000x4000 photo gives 480 rows; a 1000x4000 photo would need 1440 and is squeezed to
        // 540.
        val detH = (h.toFloat() / w.coerceAtLeast(1) * detW).toInt().coerceIn(200, 540)
        val small = Bitmap.createScaledBitmap(bitmap, detW, detH, true)
        val pixels = IntArray(detW * detH)
        small.getPixels(pixels, 0, detW, 0, 0, detW, detH)
        // The full-size source is never recycled here, only the scaled copy.
        if (small != bitmap) small.recycle()

        val gray = FloatArray(pixels.size)
        var sum = 0.0
        for (i in pixels.indices) {
            val p = pixels[i]
            val r = (p shr 16 and 0xFF)
            val g = (p shr 8 and 0xFF)
            val b = (p and 0xFF)
            // Standard luma weights turn each pixel into one brightness value in 0..255.
            gray[i] = 0.299f * r + 0.587f * g + 0.114f * b
            sum += gray[i]
        }
        val mean = (sum / gray.size).toFloat()
        val sorted = gray.copyOf().also { it.sort() }
        // Brightness at the 62nd percentile of all pixels.
        val p62 = sorted[(sorted.size * 0.62f).toInt().coerceIn(0, sorted.lastIndex)]
        // Takes the stricter of mean+12 and p62−8, clamped to 90..210. Example: mean 120 and p62
        // 150 give max(132, 142) = 142.
        val threshold = maxOf(mean + 12f, p62 - 8f).coerceIn(90f, 210f)

        val mask = BooleanArray(pixels.size) { gray[it] >= threshold }
        // Dilate then erode is a 3x3 closing, filling small dark gaps such as printed text inside
        // the page. Border rows and columns keep their thresholded values.
        dilate(mask, detW, detH)
        erode(mask, detW, detH)

        val blob = largestBrightBlob(mask, detW, detH) ?: return defaultPaperQuad()
        val areaRatio = blob.count.toFloat() / (detW * detH).toFloat()
        // The region must cover 12% to 96% of the detection image; at 360x480 it needs at least
        // 20736 pixels, otherwise the default quad is returned.
        if (areaRatio < 0.12f || areaRatio > 0.96f) return defaultPaperQuad()

        // Sobel gradient magnitude above 36, kept only where the mask is set, so edges in the
        // background are ignored. The outer one-pixel border stays false.
        val edge = BooleanArray(pixels.size)
        for (y in 1 until detH - 1) {
            for (x in 1 until detW - 1) {
                val idx = y * detW + x
                val gx = (-gray[idx - detW - 1] - 2f * gray[idx - 1] - gray[idx + detW - 1] +
                    gray[idx - detW + 1] + 2f * gray[idx + 1] + gray[idx + detW + 1])
                val gy = (-gray[idx - detW - 1] - 2f * gray[idx - detW] - gray[idx - detW + 1] +
                    gray[idx + detW - 1] + 2f * gray[idx + detW] + gray[idx + detW + 1])
                edge[idx] = hypot(gx.toDouble(), gy.toDouble()) > 36.0 && mask[idx]
            }
        }

        // گوشه = نزدیک‌ترین نقطه لبه به گوشه مستطیل محدودکننده بلاب
        val minX = blob.minX
        val maxX = blob.maxX
        val minY = blob.minY
        val maxY = blob.maxY
        // Each corner search window spans 18% of the box size, at least 8 px, and reaches 2 px
        // outside the box. A 300 px wide box gives reachX 54.
        val cornerReach = 0.18f
        val reachX = ((maxX - minX) * cornerReach).toInt().coerceAtLeast(8)
        val reachY = ((maxY - minY) * cornerReach).toInt().coerceAtLeast(8)
        val tl = cornerNear(detW, detH, edge, mask, minX, maxX, minY, maxY,
            minX, minY, minX - 2, minY - 2, minX + reachX, minY + reachY)
        val tr = cornerNear(detW, detH, edge, mask, minX, maxX, minY, maxY,
            maxX, minY, maxX - reachX, minY - 2, maxX + 2, minY + reachY)
        val br = cornerNear(detW, detH, edge, mask, minX, maxX, minY, maxY,
            maxX, maxY, maxX - reachX, maxY - reachY, maxX + 2, maxY + 2)
        val bl = cornerNear(detW, detH, edge, mask, minX, maxX, minY, maxY,
            minX, maxY, minX - 2, maxY - reachY, minX + reachX, maxY + 2)

        // Side lengths are measured in fractions, so x and y are scaled by different sizes. A
        // shortest side below 0.22 means the corners collapsed, and the blob's bounding box is
        // used instead.
        val quad = Quad(tl, tr, br, bl).normalized()
        val edges = minOf(
            dist(quad.topLeft, quad.topRight),
            dist(quad.topRight, quad.bottomRight),
            dist(quad.bottomRight, quad.bottomLeft),
            dist(quad.bottomLeft, quad.topLeft)
        )
        return if (edges < 0.22) {
            val x0 = minX / detW.toFloat()
            val x1 = maxX / detW.toFloat()
            val y0 = minY / detH.toFloat()
            val y1 = maxY / detH.toFloat()
            Quad(PointF(x0, y0), PointF(x1, y0), PointF(x1, y1), PointF(x0, y1)).normalized()
        } else {
            quad
        }
    }

    /**
     * Scans the window between (ax, ay) and (bx, by), clamped to the image, for the edge pixel
     * nearest the anchor (sx, sy). With no edge pixel found, the anchor clamped into the bounding
     * box is used. Returns fractions of the detection size.
     */
    private fun cornerNear(
        width: Int,
        height: Int,
        edges: BooleanArray,
        mask: BooleanArray,
        minX: Int,
        maxX: Int,
        minY: Int,
        maxY: Int,
        sx: Int,
        sy: Int,
        ax: Int,
        ay: Int,
        bx: Int,
        by: Int
    ): PointF {
        val x0 = ax.coerceIn(0, width - 1)
        val y0 = ay.coerceIn(0, height - 1)
        val x1 = bx.coerceIn(0, width - 1)
        val y1 = by.coerceIn(0, height - 1)
        var best = Float.MAX_VALUE
        var bx2 = sx
        var by2 = sy
        for (y in y0..y1) {
            for (x in x0..x1) {
                val idx = y * width + x
                if (!edges[idx] && !mask[idx]) continue
                if (!edges[idx]) continue
                val dx = (x - sx).toFloat()
                val dy = (y - sy).toFloat()
                // Squared distance is enough for comparison and avoids a square root.
                val d = dx * dx + dy * dy
                if (d < best) {
                    best = d
                    bx2 = x
                    by2 = y
                }
            }
        }
        if (best == Float.MAX_VALUE) {
            bx2 = sx.coerceIn(minX, maxX)
            by2 = sy.coerceIn(minY, maxY)
        }
        return PointF(bx2 / width.toFloat(), by2 / height.toFloat())
    }

    private fun dist(a: PointF, b: PointF): Double = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

    /**
     * Inclusive bounding box of one connected region plus its pixel count.
     */
    private data class Blob(
        val minX: Int,
        val minY: Int,
        val maxX: Int,
        val maxY: Int,
        val count: Int
    )

    /**
     * 8-connected breadth-first flood fill over mask pixels, using two arrays as a queue. Pixels
     * are marked visited when queued, so each is queued once and w*h slots cannot overflow. Only a
     * strictly larger region replaces the best, so ties keep the first one in row order; an
     * all-false mask returns null.
     */
    private fun largestBrightBlob(mask: BooleanArray, w: Int, h: Int): Blob? {
        val visited = BooleanArray(mask.size)
        val qx = IntArray(w * h)
        val qy = IntArray(w * h)
        var best: Blob? = null
        var startIdx = 0
        for (y in 0 until h) {
            for (x in 0 until w) {
                startIdx = y * w + x
                if (!mask[startIdx] || visited[startIdx]) continue
                var head = 0
                var tail = 0
                qx[tail] = x
                qy[tail] = y
                tail++
                visited[startIdx] = true
                var count = 0
                var minX = x
                var maxX = x
                var minY = y
                var maxY = y
                while (head < tail) {
                    val cx = qx[head]
                    val cy = qy[head]
                    head++
                    count++
                    if (cx < minX) minX = cx
                    if (cx > maxX) maxX = cx
                    if (cy < minY) minY = cy
                    if (cy > maxY) maxY = cy
                    for (dy in -1..1) for (dx in -1..1) {
                        if (dx == 0 && dy == 0) continue
                        val nx = cx + dx
                        val ny = cy + dy
                        if (nx !in 0 until w || ny !in 0 until h) continue
                        val ni = ny * w + nx
                        if (visited[ni] || !mask[ni]) continue
                        visited[ni] = true
                        qx[tail] = nx
                        qy[tail] = ny
                        tail++
                    }
                }
                val candidate = Blob(minX, minY, maxX, maxY, count)
                if (best == null || candidate.count > best!!.count) best = candidate
            }
        }
        return best
    }

    /**
     * Reads from a copy so pixels turned on in this pass do not spread further. A pixel turns on
     * if any of its 3x3 neighbours was on.
     */
    private fun dilate(mask: BooleanArray, w: Int, h: Int) {
        val copy = mask.copyOf()
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            var on = false
            for (dy in -1..1) for (dx in -1..1) {
                if (copy[(y + dy) * w + (x + dx)]) {
                    on = true
                    break
                }
            }
            mask[y * w + x] = on
        }
    }

    /**
     * A pixel stays on only if all nine pixels of its 3x3 neighbourhood were on in the copy.
     */
    private fun erode(mask: BooleanArray, w: Int, h: Int) {
        val copy = mask.copyOf()
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            var on = true
            for (dy in -1..1) for (dx in -1..1) {
                if (!copy[(y + dy) * w + (x + dx)]) {
                    on = false
                    break
                }
            }
            mask[y * w + x] = on
        }
    }

    /**
     * Converts the clamped corners to source pixels and maps them onto an outW x outH rectangle.
     * Height comes from the estimated aspect, clamped to 1000..2600; with 1700 wide and aspect
     * 0.707 it is 2404, and aspect 1.6 gives 1062.
     */
    fun warpAndEnhance(bitmap: Bitmap, quad: Quad, outputWidth: Int = 1700): Bitmap {
        val q = quad.normalized()
        val sw = bitmap.width
        val sh = bitmap.height
        val srcPts = floatArrayOf(
            q.topLeft.x * sw, q.topLeft.y * sh,
            q.topRight.x * sw, q.topRight.y * sh,
            q.bottomRight.x * sw, q.bottomRight.y * sh,
            q.bottomLeft.x * sw, q.bottomLeft.y * sh
        )
        val aspect = paperAspect(q, sw, sh)
        val outW = outputWidth
        val outH = (outW / aspect).toInt().coerceIn(1000, 2600)
        val dstPts = floatArrayOf(
            0f, 0f,
            outW.toFloat(), 0f,
            outW.toFloat(), outH.toFloat(),
            0f, outH.toFloat()
        )
        val matrix = Matrix()
        // Four point pairs give a full perspective transform; source content outside the quad
        // falls off the canvas.
        matrix.setPolyToPoly(srcPts, 0, dstPts, 0, 4)
        val warped = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        Canvas(warped).drawBitmap(bitmap, matrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        // The warped bitmap is recycled inside the enhance step, but the input bitmap is left to
        // the caller.
        return enhanceDocumentSoft(warped)
    }

    /**
     * Averages opposite side lengths in pixels and returns width over height, clamped to
     * 0.55..1.6; the floor of 1 keeps the division finite for degenerate quads.
     */
    private fun paperAspect(q: Quad, bw: Int, bh: Int): Float {
        val wTop = hypot(
            ((q.topRight.x - q.topLeft.x) * bw).toDouble(),
            ((q.topRight.y - q.topLeft.y) * bh).toDouble()
        )
        val wBot = hypot(
            ((q.bottomRight.x - q.bottomLeft.x) * bw).toDouble(),
            ((q.bottomRight.y - q.bottomLeft.y) * bh).toDouble()
        )
        val hLeft = hypot(
            ((q.bottomLeft.x - q.topLeft.x) * bw).toDouble(),
            ((q.bottomLeft.y - q.topLeft.y) * bh).toDouble()
        )
        val hRight = hypot(
            ((q.bottomRight.x - q.topRight.x) * bw).toDouble(),
            ((q.bottomRight.y - q.topRight.y) * bh).toDouble()
        )
        val w = ((wTop + wBot) / 2.0).coerceAtLeast(1.0)
        val h = ((hLeft + hRight) / 2.0).coerceAtLeast(1.0)
        return (w / h).toFloat().coerceIn(0.55f, 1.6f)
    }

    // اسکن: کاهش اشباع رنگ + کنتراست ملایم
    private fun enhanceDocumentSoft(src: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Saturation is cut to 0.72 first; postConcat applies the contrast matrix after it. Each
        // color channel becomes 1.12·v − 9.3, so 200 maps to 214.7 and alpha is unchanged.
        val cm = ColorMatrix().apply { setSaturation(0.72f) }
        val contrast = 1.12f
        val bias = -9.3f
        cm.postConcat(
            ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, bias,
                    0f, contrast, 0f, 0f, bias,
                    0f, 0f, contrast, 0f, bias,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        )
        paint.colorFilter = ColorMatrixColorFilter(cm)
        Canvas(out).drawBitmap(src, 0f, 0f, paint)
        // The source is recycled, so callers must only use the returned bitmap.
        if (out != src) src.recycle()
        return out
    }

    /**
     * Writes to cacheDir/doc_scan under a random name and returns a FileProvider Uri with
     * authority packageName + ".fileprovider". Any exception, including a missing provider, yields
     * null.
     */
    fun saveJpeg(context: Context, bitmap: Bitmap, quality: Int = 93): Uri? {
        return try {
            val dir = File(context.cacheDir, "doc_scan").apply { mkdirs() }
            val file = File(dir, "scan_${UUID.randomUUID()}.jpg")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                out.flush()
            }
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        } catch (_: Exception) {
            null
        }
    }

    fun processToScanUri(context: Context, source: Uri, quad: Quad? = null): Uri? {
        val bmp = decodeBitmap(context, source) ?: return null
        return processBitmapToScanUri(context, bmp, quad)
    }

    fun processFileToScanUri(context: Context, file: File, quad: Quad? = null): Uri? {
        // Tries the file decoder first, then falls back to reading the file as a file-scheme Uri.
        val bmp = decodeBitmap(file) ?: decodeBitmap(context, Uri.fromFile(file)) ?: return null
        return processBitmapToScanUri(context, bmp, quad)
    }

    private fun processBitmapToScanUri(context: Context, bmp: Bitmap, quad: Quad?): Uri? {
        // Without caller-supplied corners, automatic detection decides the crop.
        val useQuad = quad ?: detectDocumentQuad(bmp)
        val corrected = warpAndEnhance(bmp, useQuad)
        if (corrected != bmp) bmp.recycle()
        val out = saveJpeg(context, corrected)
        // Recycled whether or not saving succeeded, so a null result still frees memory.
        corrected.recycle()
        return out
    }

    /**
     * Polls up to attempts times, trying the file (when it has more than 64 bytes) and then the
     * Uri. It sleeps 80 + 40·i ms between rounds but not after the last, so the default 8 attempts
     * wait 1400 ms in total. An interrupt returns null, and attempts of zero or less return null
     * at once.
     */
    fun waitAndDecode(context: Context, file: File?, uri: Uri, attempts: Int = 8): Bitmap? {
        var i = 0
        while (i < attempts) {
            if (file != null && file.exists() && file.length() > 64L) {
                decodeBitmap(file)?.let { return it }
            }
            decodeBitmap(context, uri)?.let { return it }
            if (i < attempts - 1) {
                try {
                    Thread.sleep(80L + i * 40L)
                } catch (_: InterruptedException) {
                    return null
                }
            }
            i++
        }
        return null
    }
}
