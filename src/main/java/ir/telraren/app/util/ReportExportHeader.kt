/*
 * Draws the letterhead card at the top of a report page onto a Canvas. The background and gold
 * strip are laid first, then drawPhoto tries the teacher photo. The text width depends on whether
 * a photo was drawn, and up to eight right-aligned lines follow at fixed offsets from top. The
 * caller supplies the fonts and the layout values, then continues drawing from the returned y.
 */
package ir.telraren.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import ir.telraren.app.domain.date.PersianDateFormatter

/**
 * The shared letterhead of the report exports: a navy card HEIGHT (176) units tall with the title,
 * subtitle, class details and an optional round photo on the left.
 */
object ReportExportHeader {
    const val HEIGHT = 176f
    private const val NAVY = "#0D2137"
    private const val GOLD = "#C9A227"
    private const val GOLD_LIGHT = "#E8D5A3"
    private const val PHOTO_SIZE = 84f

    /** Draws the card from [top] and returns the y just below it (top + HEIGHT). */
    fun draw(
        canvas: Canvas,
        context: Context,
        info: ReportHeaderInfo,
        pageWidth: Int,
        margin: Float,
        regular: Typeface,
        medium: Typeface,
        bold: Typeface,
        top: Float,
    ): Float {
        val card = RectF(margin, top, pageWidth - margin, top + HEIGHT)
        canvas.drawRoundRect(card, 14f, 14f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor(NAVY) })
        // The gold strip covers the bottom 4 units of the card, from top + 172 to top + 176.
        canvas.drawRect(card.left, card.bottom - 4f, card.right, card.bottom, Paint().apply { color = Color.parseColor(GOLD) })

        val photoLeft = card.left + 18f
        // Centres the photo vertically: (176 - 84) / 2 = 46 units below top.
        val photoTop = top + (HEIGHT - PHOTO_SIZE) / 2f
        val hasPhoto = drawPhoto(canvas, context, info.teacherPhotoUri, photoLeft, photoTop)
        val right = card.right - 18f
        // With page width 595 and margin 24, right is 553. With a photo the text starts at 42 + 84
        // + 16 = 142, giving 411 units; without one it starts at 42, giving 511.
        val textWidth = right - (if (hasPhoto) photoLeft + PHOTO_SIZE + 16f else card.left + 18f)
        fun fa(text: String) = PersianDateFormatter.toPersianDigits(text)
        fun line(text: String, y: Float, typeface: Typeface, size: Float, color: String) {
            // A blank line is skipped but keeps its slot, so the other lines never shift; a null
            // extraMeta or statsCaption just leaves its row empty.
            if (text.isBlank()) return
            PdfTextLayout.drawSingleLineRtl(canvas, text, right, y, textWidth, paint(typeface, size, color))
        }

        // Falls back from personName to teacherName, then to a dash.
        val person = info.personName.ifBlank { info.teacherName }.ifBlank { "—" }
        line(info.title, top + 30f, bold, 17f, "#FFFFFF")
        line(info.subtitle, top + 50f, regular, 10f, GOLD_LIGHT)
        line("${info.personRoleLabel}: $person   |   مدرسه: ${info.schoolName.ifBlank { "—" }}", top + 74f, medium, 10f, "#FFFFFF")
        // Only the academic year and the student count go through fa for Persian digits; the other
        // fields are drawn as given.
        line(
            "پایه: ${info.gradeName.ifBlank { "—" }}   |   کلاس: ${info.className.ifBlank { "—" }}   |   " +
                "سال تحصیلی: ${fa(info.academicYear.ifBlank { "—" })}   |   تعداد دانش\u200cآموزان: ${fa(info.studentCount.toString())}",
            top + 94f, regular, 9.5f, "#FFFFFF",
        )
        line("بازه گزارش: ${info.rangeLabel.ifBlank { "—" }}", top + 114f, medium, 9.5f, GOLD_LIGHT)
        line("تاریخ گزارش: ${info.reportDate}   |   زمان تهیه: ${info.generatedAt}", top + 132f, regular, 9f, "#CFD8DC")
        line(info.extraMeta.orEmpty(), top + 150f, regular, 9f, "#CFD8DC")
        // The last baseline, at 166, sits just above the gold strip that starts at 172.
        line(info.statsCaption.orEmpty(), top + 166f, regular, 8.5f, GOLD_LIGHT)
        return top + HEIGHT
    }

    /** A round, centre-cropped photo; false (nothing drawn) when there is no readable image. */
    private fun drawPhoto(canvas: Canvas, context: Context, uri: String?, left: Float, top: Float): Boolean {
        if (uri.isNullOrBlank()) return false
        // Any exception or null result from decoding means no photo, and the text then takes the
        // photo's space.
        val bitmap: Bitmap = runCatching { DocumentImageProcessor.decodeBitmap(context, Uri.parse(uri), 512) }
            .getOrNull() ?: return false
        // Centre crop, traced for a 400×300 image. Side is 300, and the first translate shifts the
        // image 50 left to keep the middle square. The scale 84/300 = 0.28 brings it to 84, and
        // the last translate places it at left, top.
        val side = minOf(bitmap.width, bitmap.height).toFloat()
        val scale = PHOTO_SIZE / side
        val matrix = Matrix().apply {
            postTranslate(-(bitmap.width - side) / 2f, -(bitmap.height - side) / 2f)
            postScale(scale, scale)
            postTranslate(left, top)
        }
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
        val radius = PHOTO_SIZE / 2f
        // The shader paints the bitmap only inside this circle, so the square crop shows as a
        // round photo.
        canvas.drawCircle(left + radius, top + radius, radius, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { this.shader = shader })
        // A 2-unit gold ring is drawn over the edge of the photo.
        canvas.drawCircle(
            left + radius, top + radius, radius,
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor(GOLD)
                style = Paint.Style.STROKE
                strokeWidth = 2f
            },
        )
        return true
    }

    /**
     * With right alignment, the x given when drawing is the right edge of the text.
     */
    private fun paint(typeface: Typeface, size: Float, color: String) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        textSize = size
        this.color = Color.parseColor(color)
        textAlign = Paint.Align.RIGHT
    }
}
