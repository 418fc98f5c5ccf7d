/*
 * Measures and draws right-to-left text for PDF table cells, paragraphs and single lines on a
 * Canvas. Apart from drawSingleLineRtl, every path copies the caller's TextPaint with LEFT
 * alignment and builds a StaticLayout through buildLayout, leaving alignment to the layout itself.
 * measureNaturalHeight narrows the width by the same padding as drawInCell, so a row sized by
 * measureRowHeight fits the text drawInCell later lays out at the same size and width.
 * drawCenteredTextInRect, drawRtlParagraph and drawTableCell are thin wrappers that only fix the
 * alignment, shrinking and vertical-centering options of drawInCell.
 */
package ir.telraren.app.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import kotlin.math.max

object PdfTextLayout {

    /**
     * Padding per side, in canvas units; measuring and drawing share these defaults so their
     * widths agree.
     */
    const val CELL_H_PADDING = 6f
    const val CELL_V_PADDING = 5f
    const val MIN_CELL_HEIGHT = 28f
    /**
     * Lower bound for the shrink loop in drawInCell.
     */
    const val DEFAULT_MIN_TEXT_SIZE = 6.5f

    /**
     * Returns the lines exactly as StaticLayout would break the text at maxWidth, as substrings
     * with trailing line-break characters removed; empty text gives a single empty line.
     */
    fun wrapPersianText(
        text: String,
        paint: TextPaint,
        maxWidth: Float
    ): List<String> {
        if (text.isEmpty()) return listOf("")
        val width = maxWidth.toInt().coerceAtLeast(1)
        // Copying leaves the caller's paint untouched and makes sure position comes only from the
        // Layout alignment.
        val stat = TextPaint(paint).apply { textAlign = Paint.Align.LEFT }
        val layout = buildLayout(text, stat, width, Layout.Alignment.ALIGN_NORMAL)
        return buildList(layout.lineCount) {
            for (i in 0 until layout.lineCount) {
                add(text.substring(layout.getLineStart(i), layout.getLineEnd(i)).trimEnd('\n', '\r'))
            }
        }
    }

    /**
     * Forces RTL text direction, so ALIGN_NORMAL starts lines at the right edge;
     * setIncludePad(false) keeps the extra font padding out of the layout height used for
     * measurement.
     */
    fun buildLayout(
        text: String,
        paint: TextPaint,
        maxWidth: Int,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    ): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, maxWidth.coerceAtLeast(1))
            .setAlignment(alignment)
            .setTextDirection(TextDirectionHeuristics.RTL)
            .setIncludePad(false)
            .setLineSpacing(1f, 1f)
            .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
            .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
            .build()

    fun measureNaturalHeight(
        text: String,
        paint: TextPaint,
        maxWidth: Float,
        hPadding: Float = CELL_H_PADDING,
        vPadding: Float = CELL_V_PADDING,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        minHeight: Float = MIN_CELL_HEIGHT
    ): Float {
        // Example: maxWidth 80 with padding 6 gives a content width of 68; a layout 36 high then
        // measures 5*2 + 36 = 46, never less than minHeight (28 by default).
        val contentWidth = (maxWidth - hPadding * 2f).toInt().coerceAtLeast(1)
        val stat = TextPaint(paint).apply { textAlign = Paint.Align.LEFT }
        // An empty string becomes a space so an empty cell still measures one line of height.
        val layout = buildLayout(text.ifEmpty { " " }, stat, contentWidth, alignment)
        return (vPadding * 2f + layout.height).coerceAtLeast(minHeight)
    }

    fun measureRowHeight(
        cells: List<String>,
        colWidths: List<Float>,
        paint: TextPaint,
        hPadding: Float = CELL_H_PADDING,
        vPadding: Float = CELL_V_PADDING,
        minHeight: Float = MIN_CELL_HEIGHT
    ): Float {
        if (cells.isEmpty()) return minHeight
        var rowHeight = measureNaturalHeight(
            cells[0],
            paint,
            colWidths.getOrNull(0) ?: colWidths.lastOrNull() ?: maxWidthFallback(),
            hPadding,
            vPadding,
            alignment = Layout.Alignment.ALIGN_CENTER,
            minHeight = minHeight
        )
        for (i in 1 until cells.size) {
            val w = colWidths.getOrNull(i) ?: colWidths.lastOrNull() ?: maxWidthFallback()
            // The row takes the height of its tallest cell.
            rowHeight = max(
                rowHeight,
                measureNaturalHeight(
                    cells[i], paint, w, hPadding, vPadding,
                    alignment = Layout.Alignment.ALIGN_CENTER,
                    minHeight = minHeight
                )
            )
        }
        return rowHeight.coerceAtLeast(minHeight)
    }

    fun drawCenteredTextInRect(
        canvas: Canvas,
        text: String,
        rect: RectF,
        paint: TextPaint,
        hPadding: Float = CELL_H_PADDING,
        vPadding: Float = CELL_V_PADDING,
        minTextSize: Float = DEFAULT_MIN_TEXT_SIZE,
        shrinkToFit: Boolean = true
    ) {
        drawInCell(
            canvas, text,
            rect.left, rect.top, rect.width(), rect.height(),
            paint, hPadding, vPadding,
            minTextSize = minTextSize,
            alignment = Layout.Alignment.ALIGN_CENTER,
            shrinkToFit = shrinkToFit,
            verticalAlignCenter = true
        )
    }

    fun drawRtlParagraph(
        canvas: Canvas,
        text: String,
        rect: RectF,
        paint: TextPaint,
        hPadding: Float = CELL_H_PADDING,
        vPadding: Float = CELL_V_PADDING,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        shrinkToFit: Boolean = false,
        minTextSize: Float = DEFAULT_MIN_TEXT_SIZE
    ) {
        drawInCell(
            canvas, text,
            rect.left, rect.top, rect.width(), rect.height(),
            paint, hPadding, vPadding,
            minTextSize = minTextSize,
            alignment = alignment,
            shrinkToFit = shrinkToFit,
            verticalAlignCenter = false
        )
    }

    /**
     * No vPadding is passed, so CELL_V_PADDING applies; shrinking is off by default, unlike
     * drawCenteredTextInRect.
     */
    fun drawTableCell(
        canvas: Canvas,
        text: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        paint: TextPaint,
        hPadding: Float = CELL_H_PADDING,
        minTextSize: Float = DEFAULT_MIN_TEXT_SIZE,
        shrinkToFit: Boolean = false
    ) {
        drawInCell(
            canvas, text, left, top, width, height, paint,
            hPadding = hPadding,
            minTextSize = minTextSize,
            alignment = Layout.Alignment.ALIGN_CENTER,
            shrinkToFit = shrinkToFit,
            verticalAlignCenter = true
        )
    }

    fun drawInCell(
        canvas: Canvas,
        text: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        basePaint: TextPaint,
        hPadding: Float = CELL_H_PADDING,
        vPadding: Float = CELL_V_PADDING,
        minTextSize: Float = DEFAULT_MIN_TEXT_SIZE,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
        shrinkToFit: Boolean = true,
        verticalAlignCenter: Boolean = true
    ) {
        val contentWidth = (width - hPadding * 2f).toInt().coerceAtLeast(1)
        // At least 8 units of height are assumed, even for very short cells.
        val availableHeight = (height - vPadding * 2f).coerceAtLeast(8f)
        val paint = TextPaint(basePaint).apply { textAlign = Paint.Align.LEFT }

        var size = paint.textSize
        var layout = buildLayout(text.ifEmpty { " " }, paint, contentWidth, alignment)

        // Shrink the text step by step until it fits the cell height or reaches the minimum size.
        if (shrinkToFit) {
            // Each pass lowers the size by 0.4 and rebuilds the layout, stopping once the text
            // fits or the size is no longer above minTextSize; text that still overflows is cut
            // off by the clip below.
            while (size > minTextSize && layout.height > availableHeight) {
                size -= 0.4f
                paint.textSize = size
                layout = buildLayout(text.ifEmpty { " " }, paint, contentWidth, alignment)
            }
        }

        val textTop = if (verticalAlignCenter) {
            // Centred on the full cell height, but never closer than half vPadding to the top.
            // Example: height 40 and layout 30 give an inset of 5; a layout 38 high gives 1,
            // raised to 2.5.
            val inset = (height - layout.height) / 2f
            top + max(inset, vPadding * 0.5f)
        } else {
            top + vPadding
        }

        // The clip keeps overflowing lines inside the cell, and restore removes both the clip and
        // the translation.
        canvas.save()
        canvas.clipRect(left, top, left + width, top + height)
        // StaticLayout draws from its own origin, so translating puts it at the padded left edge
        // and the chosen top.
        canvas.translate(left + hPadding, textTop)
        layout.draw(canvas)
        canvas.restore()
    }

    fun drawSingleLineRtl(
        canvas: Canvas,
        text: String,
        rightX: Float,
        baselineY: Float,
        maxWidth: Float,
        paint: TextPaint
    ) {
        // With RIGHT alignment the text ends at rightX.
        val p = TextPaint(paint).apply { textAlign = Paint.Align.RIGHT }
        var t = text
        if (p.measureText(t) > maxWidth) {
            var end = t.length
            // Characters are dropped from the end until the text plus an ellipsis fits; if none
            // fit, only the ellipsis is drawn.
            while (end > 0 && p.measureText(t.take(end) + "…") > maxWidth) end--
            t = t.take(end) + "…"
        }
        canvas.drawText(t, rightX, baselineY, p)
    }

    /**
     * Width used when a row has no column widths at all.
     */
    private fun maxWidthFallback(): Float = 100f
}
