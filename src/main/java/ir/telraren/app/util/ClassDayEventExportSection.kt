/*
 * Draws a rounded card onto a PDF canvas that lists educational holidays and virtual class days.
 * The card has a navy header strip, then for each group that has events a bold coloured subheading
 * with one muted line per event. height works out the card size from how many events of each type
 * there are. draw calls height first, so the drawn card and the bottom y it returns always agree,
 * and a caller can call height beforehand to reserve space. Events of any other type are left out
 * of both methods.
 */
package ir.telraren.app.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.ClassDayEventType
import java.time.LocalDate

/**
 * کادر روزهای تعطیل آموزشی و جلسات مجازی در خروجی PDF.
 */
object ClassDayEventExportSection {
    private const val NAVY = "#0D2137"
    private const val CARD_BG = "#FFFFFF"
    private const val HOLIDAY = "#E65100"
    private const val VIRTUAL = "#1565C0"
    private const val TEXT_MUTED = "#546E7A"

    fun height(events: List<ClassDayEvent>): Float {
        if (events.isEmpty()) return 0f
        val holidays = events.count { it.type == ClassDayEventType.EDUCATIONAL_HOLIDAY }
        val virtuals = events.count { it.type == ClassDayEventType.VIRTUAL_CLASS }
        var lines = 0
        // Each group that has events takes one subheading line plus one line per event; for
        // example, 2 holidays and 1 virtual day give 3 + 2 = 5 lines.
        if (holidays > 0) lines += 1 + holidays
        if (virtuals > 0) lines += 1 + virtuals
        // Events can be present while none of them has either type, so the result can still be
        // zero here.
        if (lines == 0) return 0f
        val headerH = 32f + 12f
        val contentH = lines * LINE
        // With 5 lines the height is 44 + 5 × 18 + 14 = 148.
        return headerH + contentH + 14f
    }

    /** @return bottom y after section */
    fun draw(
        canvas: Canvas,
        events: List<ClassDayEvent>,
        top: Float,
        pageWidth: Int,
        margin: Float,
        medium: Typeface,
        bold: Typeface,
    ): Float {
        val sectionH = height(events)
        // With no height there is nothing to draw, and returning top leaves the caller's layout
        // position unchanged.
        if (sectionH <= 0f) return top
        val right = pageWidth - margin
        val bottom = top + sectionH

        canvas.drawRoundRect(RectF(margin, top, right, bottom), 14f, 14f, paint(CARD_BG))
        // The strip is rounded on all four corners like the card, so the plain rectangle on the
        // next line squares off its lower corners to meet the body flat.
        canvas.drawRoundRect(RectF(margin, top, right, top + 30f), 14f, 14f, paint(NAVY))
        canvas.drawRect(margin, top + 16f, right, top + 30f, paint(NAVY))

        val textRight = right - 14f
        // Leaves 14 units of padding on each side inside the card, matching the 14f inset of
        // textRight.
        val textW = pageWidth - 2f * margin - 28f
        var y = top + 20f
        PdfTextLayout.drawSingleLineRtl(
            canvas,
            "تعطیل آموزشی و جلسه مجازی",
            textRight,
            y,
            textW,
            textPaint(bold, 12f, Color.WHITE, Paint.Align.RIGHT),
        )
        // The body starts at top + 40, below the 30-unit header strip.
        y = top + HEADER + 4f

        val holidays = events.filter { it.type == ClassDayEventType.EDUCATIONAL_HOLIDAY }
        val virtuals = events.filter { it.type == ClassDayEventType.VIRTUAL_CLASS }

        if (holidays.isNotEmpty()) {
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                "روزهای تعطیل آموزشی",
                textRight,
                y,
                textW,
                textPaint(bold, 11f, Color.parseColor(HOLIDAY), Paint.Align.RIGHT),
            )
            y += LINE
            for (event in holidays) {
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    eventLine(event),
                    textRight,
                    y,
                    textW,
                    textPaint(medium, 10f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                )
                y += LINE
            }
        }
        if (virtuals.isNotEmpty()) {
            PdfTextLayout.drawSingleLineRtl(
                canvas,
                "روزهای جلسه مجازی",
                textRight,
                y,
                textW,
                textPaint(bold, 11f, Color.parseColor(VIRTUAL), Paint.Align.RIGHT),
            )
            y += LINE
            for (event in virtuals) {
                PdfTextLayout.drawSingleLineRtl(
                    canvas,
                    eventLine(event),
                    textRight,
                    y,
                    textW,
                    textPaint(medium, 10f, Color.parseColor(TEXT_MUTED), Paint.Align.RIGHT),
                )
                y += LINE
            }
        }

        // Returns the precomputed bottom rather than y, so the 14-unit bottom padding from height
        // is included.
        return bottom
    }

    private fun eventLine(event: ClassDayEvent): String {
        // An unparseable dateIso is shown as its raw text instead of failing the export.
        val date = runCatching { LocalDate.parse(event.dateIso) }.getOrNull()
        val label = if (date != null) PersianDateFormatter.formatShamsiFull(date) else event.dateIso
        // The reason is appended after an em dash only when it has visible text.
        return if (event.reason.isNotBlank()) "$label — ${event.reason}" else label
    }

    /**
     * Each call builds a new Paint, so no paint state is shared between draws.
     */
    private fun paint(hex: String) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(hex)
    }

    private fun textPaint(
        typeface: Typeface,
        size: Float,
        color: Int,
        align: Paint.Align,
    ) = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        textSize = size
        this.color = color
        textAlign = align
    }

    private const val HEADER = 36f
    private const val LINE = 18f
}
