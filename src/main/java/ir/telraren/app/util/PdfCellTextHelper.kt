/*
 * Lays out and draws text for PDF table cells and paragraphs, mostly by passing the work to
 * PdfTextLayout with fixed defaults. fitInCell and drawInCell shrink text until it fits a cell.
 * The measure methods return heights that callers can use to size rows before drawing. fitInCell
 * and measureHeightForWidth copy the caller's paint and force left text alignment on the copy, so
 * horizontal placement is left to the layout alignment.
 */
package ir.telraren.app.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

object PdfCellTextHelper {

    fun buildLayout(
        text: String,
        paint: TextPaint,
        maxWidth: Int,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    ): StaticLayout = PdfTextLayout.buildLayout(text, paint, maxWidth, alignment)

    /**
     * Returns a fresh paint together with the layout built from it, and leaves basePaint
     * unchanged.
     */
    fun fitInCell(
        text: String,
        basePaint: TextPaint,
        innerWidth: Int,
        maxHeight: Float,
        minTextSize: Float = 6.5f,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    ): Pair<TextPaint, StaticLayout> {
        var size = basePaint.textSize
        var paint = TextPaint(basePaint).apply { textAlign = Paint.Align.LEFT }
        // The first layout keeps basePaint's own text size, so text that already fits comes back
        // unshrunk.
        var layout = PdfTextLayout.buildLayout(text, paint, innerWidth, alignment)
        // Each step shrinks the size by 0.4 until the layout height is at most maxHeight minus 4,
        // or the size is no longer above minTextSize. With size 10 and the default minimum, the
        // steps run 9.6, 9.2 and so on down to 6.8, then one more step to about 6.4. The result
        // can therefore land just under the minimum, and text that still does not fit is returned
        // overflowing.
        while (size > minTextSize && layout.height > maxHeight - 4f) {
            size -= 0.4f
            paint = TextPaint(basePaint).apply {
                textSize = size
                textAlign = Paint.Align.LEFT
            }
            layout = PdfTextLayout.buildLayout(text, paint, innerWidth, alignment)
        }
        return paint to layout
    }

    fun measureHeightForWidth(
        text: String,
        basePaint: TextPaint,
        innerWidth: Int,
        maxHeight: Float,
        minTextSize: Float = 6.5f,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    ): Float {
        val paint = TextPaint(basePaint).apply { textAlign = Paint.Align.LEFT }
        // An empty string is measured as a single space and the width is kept at 1 or more, so the
        // layout is at least one line high.
        val layout = PdfTextLayout.buildLayout(
            text.ifEmpty { " " },
            paint,
            innerWidth.coerceAtLeast(1),
            alignment
        )
        // Adds 10 points of padding and never returns less than 28. A 14-point layout gives 28,
        // and a 30-point layout gives 40.
        return (layout.height + 10f).coerceAtLeast(28f)
    }

    /**
     * Always shrinks to fit, with the same 6.5 default minimum as fitInCell.
     */
    fun drawInCell(
        canvas: Canvas,
        text: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        basePaint: TextPaint,
        horizontalPadding: Float = 6f,
        minTextSize: Float = 6.5f,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
    ) {
        PdfTextLayout.drawInCell(
            canvas, text, left, top, width, height, basePaint,
            horizontalPadding, minTextSize = minTextSize,
            alignment = alignment, shrinkToFit = true
        )
    }

    fun drawWrappedInRect(
        canvas: Canvas,
        text: String,
        rect: RectF,
        basePaint: TextPaint,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        horizontalPadding: Float = 8f,
        verticalPadding: Float = 4f,
    ) {
        PdfTextLayout.drawRtlParagraph(
            canvas, text, rect, basePaint, horizontalPadding, verticalPadding, alignment, false
        )
    }

    /**
     * Measures without drawing, so a row can be sized before drawWrappedInRect is called. The
     * horizontal padding is fixed at 6 here, while drawWrappedInRect defaults to 8.
     */
    fun measureWrappedHeight(
        text: String,
        basePaint: TextPaint,
        innerWidth: Int,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        verticalPadding: Float = 4f,
    ): Float = PdfTextLayout.measureNaturalHeight(
        text, basePaint,
        (innerWidth + 12f),
        6f,
        verticalPadding,
        alignment,
        0f,
    )

    /**
     * Unpacks the rect into left, top, width and height for drawInCell, so this method also
     * shrinks text to fit. Its horizontal padding defaults to 8 rather than drawInCell's 6.
     */
    fun drawInRect(
        canvas: Canvas,
        text: String,
        rect: RectF,
        basePaint: TextPaint,
        minTextSize: Float = 6.5f,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        horizontalPadding: Float = 8f,
    ) {
        drawInCell(
            canvas, text, rect.left, rect.top, rect.width(), rect.height(),
            basePaint, horizontalPadding, minTextSize, alignment
        )
    }
}
