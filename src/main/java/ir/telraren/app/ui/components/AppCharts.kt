/*
 * Draws the app's summary charts in Compose: a donut with a legend, a scaled line chart and its
 * fixed-scale rank wrapper, proportional horizontal bars, a stacked bar of one subject's level
 * counts, and a single subject's level chip. Negative counts are clamped to zero before scaling,
 * and divisors are guarded: a zero sum skips the arcs and maxima are raised to at least 1. As a
 * result, empty or all-zero data draws only the track. Level colours come from
 * descriptiveLevelColor, which the stacked bar, its legend and the chip share. Counts and
 * percentages printed in legends and bars go through PersianDateFormatter.toPersianDigits.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

/**
 * Colour of the empty track drawn under the donut arcs, along the line-chart baseline and behind
 * the horizontal and stacked bars.
 */
private val ChartTrack = Color(0xFFE3E9F0)
/**
 * Colour for secondary text: legend figures, axis labels, bar counts, the empty-data message and
 * the chip of a missing level.
 */
private val ChartMuted = Color(0xFF78909C)

/**
 * Gives each level the colour used by stacked-bar segments, their legend and the subject chip. The
 * when has no else branch, so a new level needs its own colour here for the expression to stay
 * exhaustive.
 */
fun descriptiveLevelColor(level: DescriptiveLevel): Color = when (level) {
    DescriptiveLevel.EXCELLENT -> Color(0xFF2E7D32)
    DescriptiveLevel.GOOD -> Color(0xFF1565C0)
    DescriptiveLevel.ACCEPTABLE -> Color(0xFFEF6C00)
    DescriptiveLevel.NEEDS_IMPROVEMENT -> Color(0xFFC62828)
    DescriptiveLevel.NO_EFFECT -> Color(0xFF607D8B)
}

/** Share of [value] in [total] as a whole Persian percentage, e.g. 1 of 3 gives ۳۳٪. */
private fun percentLabel(value: Int, total: Int): String =
    PersianDateFormatter.toPersianDigits(if (total <= 0) 0 else value * 100 / total) + "٪"

/**
 * Donut of [slices] with a legend. Percentages are taken of [total] (or [totalForPct]), else of
 * the slices' sum. centerLabel is another name for centerText.
 */
@Composable
fun DonutChart(
    slices: List<ChartSlice>,
    modifier: Modifier = Modifier,
    centerText: String? = null,
    total: Int? = null,
    onSliceClick: ((ChartSlice) -> Unit)? = null,
    showLegend: Boolean = true,
    centerLabel: String? = null,
    totalForPct: Int? = null,
) {
    // Negative slice values count as zero here and again in the sweep. For example, slices 30, 10
    // and -5 give a sum of 40 and sweeps of 270 and 90 degrees, and the last slice draws nothing.
    val sum = slices.sumOf { it.value.coerceAtLeast(0) }
    // Legend percentages divide by this base. With total 50, a slice of 10 reads as 20 percent.
    // When every slice is zero and no total is given, the base is 0 and percentLabel prints zero.
    val base = total ?: totalForPct ?: sum
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The donut is fixed at a 160dp square whatever the modifier's width, and the centre text
        // is laid over the canvas in the same Box.
        Box(Modifier.size(160.dp), contentAlignment = Alignment.Center) {
            Canvas(Modifier.fillMaxWidth().fillMaxHeight()) {
                val stroke = 28.dp.toPx()
                // A stroke is centred on its path, so the arc is inset by half the stroke on each
                // side to keep the 28dp ring inside the canvas: a 160dp canvas gives a 132dp arc
                // box.
                val arcSize = Size(size.width - stroke, size.height - stroke)
                val topLeft = Offset(stroke / 2, stroke / 2)
                // The full track ring is drawn first, so slice arcs paint over it and any
                // uncovered part stays visible.
                drawArc(ChartTrack, 0f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
                // In drawArc, -90 degrees is the top of the circle because angles run clockwise
                // from the right-hand side, so the first slice starts at twelve o'clock.
                var start = -90f
                // With a zero sum the loop is skipped, which avoids dividing by zero and leaves
                // only the track.
                if (sum > 0) slices.forEach { slice ->
                    val sweep = 360f * slice.value.coerceAtLeast(0) / sum
                    drawArc(slice.color, start, sweep, false, topLeft, arcSize, style = Stroke(stroke))
                    // Each arc starts where the previous one ended, so the sweeps together go once
                    // around the ring.
                    start += sweep
                }
            }
            (centerText ?: centerLabel)?.let { Text(it, color = navy900, fontWeight = FontWeight.Bold) }
        }
        // The legend lists every slice in order, including zero-valued ones that have no arc in
        // the ring.
        if (showLegend) {
            Spacer(Modifier.height(10.dp))
            slices.forEach { slice ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (onSliceClick != null) Modifier.clickable { onSliceClick(slice) } else Modifier)
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Box(Modifier.size(12.dp).clip(CircleShape).background(slice.color))
                    // weight(1f) gives the label the space that is left, so the figures line up at
                    // the row's end.
                    Text(slice.label, color = AppTokens.textPrimary, modifier = Modifier.weight(1f))
                    // Prints the raw value and its share of base, not of the ring's sum, so with
                    // an explicit total the percentages need not add up to 100.
                    Text(
                        "${PersianDateFormatter.toPersianDigits(slice.value)} (${percentLabel(slice.value, base)})",
                        color = ChartMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/** Line through (label, value) points, scaled to [maxY] or the largest value. */
@Composable
fun LineChart(
    points: List<Pair<String, Float>>,
    modifier: Modifier = Modifier.fillMaxWidth().height(180.dp),
    lineColor: Color = navy900,
    fillColor: Color? = null,
    maxY: Float? = null,
) {
    // The scale top is maxY, else the largest value, and never less than 1. With values 2, 4 and 3
    // and no maxY, top is 4 and the point for 2 sits half way up. An empty list also yields 1,
    // though nothing is drawn then.
    val top = (maxY ?: points.maxOfOrNull { it.second } ?: 0f).coerceAtLeast(1f)
    Column(modifier) {
        // weight(1f) gives the canvas the column height left over after the label row.
        Canvas(Modifier.fillMaxWidth().weight(1f).padding(8.dp)) {
            // Returning early keeps offsets.first() below from running on an empty list.
            if (points.isEmpty()) return@Canvas
            // Points are spread evenly from the left edge to the right edge: four points on 300px
            // give a step of 100px and x values of 0, 100, 200 and 300.
            val step = if (points.size > 1) size.width / (points.size - 1) else 0f
            // Y grows downward, so the ratio is inverted. Values above top are clamped to the top
            // edge and negatives to the baseline, and a single point is centred horizontally.
            val offsets = points.mapIndexed { i, p ->
                Offset(if (points.size > 1) i * step else size.width / 2, size.height * (1f - (p.second / top).coerceIn(0f, 1f)))
            }
            // A thin baseline along the bottom marks zero.
            drawLine(ChartTrack, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
            // The line path is built once and reused as the outline of the filled area.
            val line = Path().apply {
                moveTo(offsets.first().x, offsets.first().y)
                offsets.drop(1).forEach { lineTo(it.x, it.y) }
            }
            // The fill needs at least two points to enclose an area. It follows the line, then
            // drops to the baseline at the last x and returns along it to the first x.
            if (fillColor != null && offsets.size > 1) {
                val area = Path().apply {
                    addPath(line)
                    lineTo(offsets.last().x, size.height)
                    lineTo(offsets.first().x, size.height)
                    close()
                }
                // The fill is painted before the stroke so the line and dots stay on top.
                drawPath(area, fillColor)
            }
            drawPath(line, lineColor, style = Stroke(3.dp.toPx(), cap = StrokeCap.Round))
            // A dot marks each data point on the line.
            offsets.forEach { drawCircle(lineColor, 4.dp.toPx(), it) }
        }
        // Only the first and last labels are printed, at the two ends; with a single point, only
        // its label shows.
        if (points.isNotEmpty()) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(points.first().first, color = ChartMuted, style = MaterialTheme.typography.labelSmall)
                if (points.size > 1) Text(points.last().first, color = ChartMuted, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** Monthly average trend (scores up to 4). values is another name for points. */
@Composable
fun RankTrendChart(
    points: List<Pair<String, Float>> = emptyList(),
    lineColor: Color = navy900,
    modifier: Modifier = Modifier,
    values: List<Pair<String, Float>>? = null,
) {
    // values takes precedence whenever it is not null, even when it is empty. In that case points
    // is ignored and the message shows.
    val data = values ?: points
    if (data.isEmpty()) {
        Text("داده‌ای ثبت نشده است.", color = ChartMuted, modifier = modifier)
    } else {
        // The scale is fixed at 4, so the y-axis does not follow the data and values above 4 sit
        // at the top edge. The fill is the line colour at 12% opacity, and the caller's modifier
        // gets the 180dp height added.
        LineChart(data, modifier.fillMaxWidth().height(180.dp), lineColor, lineColor.copy(alpha = 0.12f), maxY = 4f)
    }
}

/** Horizontal bars of (label, count, colour), each as long as its share of the largest count. */
@Composable
fun ColoredHorizontalBarChart(
    bars: List<Triple<String, Int, Color>>,
    modifier: Modifier = Modifier,
    onBarClick: ((Int) -> Unit)? = null,
) {
    // The largest count, raised to at least 1, is the full-length bar. Counts 8 and 2 give fills
    // of 1.0 and 0.25, and an all-zero list divides by 1 and shows empty tracks.
    val max = (bars.maxOfOrNull { it.second } ?: 0).coerceAtLeast(1)
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // onBarClick receives the bar's position in bars, not its label or count.
        bars.forEachIndexed { index, (label, count, color) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (onBarClick != null) Modifier.clickable { onBarClick(index) } else Modifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A fixed 110dp label width makes every track start at the same x.
                Text(label, color = AppTokens.textPrimary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.width(110.dp))
                // The track takes the width between label and count, and the coloured inner box is
                // clipped to the same rounded shape.
                Box(Modifier.weight(1f).height(14.dp).clip(RoundedCornerShape(7.dp)).background(ChartTrack)) {
                    Box(
                        Modifier
                            .fillMaxWidth(count.coerceAtLeast(0).toFloat() / max)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(7.dp))
                            .background(color),
                    )
                }
                // The raw count is printed, while the bar length uses it clamped at zero.
                Text(PersianDateFormatter.toPersianDigits(count), color = ChartMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** One subject's counts per ranked level as a stacked bar; a tapped segment reports its level. */
@Composable
fun SubjectLevelStackedBar(
    subjectName: String,
    excellent: Int,
    good: Int,
    acceptable: Int,
    needsImprovement: Int,
    modifier: Modifier = Modifier,
    onLevelClick: ((DescriptiveLevel, Int) -> Unit)? = null,
) {
    // NO_EFFECT has no part here, so only these four levels make up the bar and its legend.
    val parts = listOf(
        DescriptiveLevel.EXCELLENT to excellent,
        DescriptiveLevel.GOOD to good,
        DescriptiveLevel.ACCEPTABLE to acceptable,
        DescriptiveLevel.NEEDS_IMPROVEMENT to needsImprovement,
    )
    // The sum decides whether any segment is drawn; an all-zero subject shows only the empty
    // track.
    val total = parts.sumOf { it.second.coerceAtLeast(0) }
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(subjectName, color = navy900, fontWeight = FontWeight.Bold)
        Row(Modifier.fillMaxWidth().height(18.dp).clip(RoundedCornerShape(9.dp)).background(ChartTrack)) {
            // Zero and negative counts are dropped because Modifier.weight accepts only values
            // above zero. The remaining counts share the width in proportion, so 3, 1, 0, 0 gives
            // segments of 75% and 25%.
            if (total > 0) parts.filter { it.second > 0 }.forEach { (level, count) ->
                Box(
                    Modifier
                        .weight(count.toFloat())
                        .fillMaxHeight()
                        .background(descriptiveLevelColor(level))
                        .then(if (onLevelClick != null) Modifier.clickable { onLevelClick(level, count) } else Modifier),
                )
            }
        }
        // The legend always lists all four levels, but a level is clickable only when its count is
        // above zero.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            parts.forEach { (level, count) ->
                Text(
                    "${level.displayName}: ${PersianDateFormatter.toPersianDigits(count)}",
                    color = descriptiveLevelColor(level),
                    style = MaterialTheme.typography.labelSmall,
                    modifier = if (onLevelClick != null && count > 0) Modifier.clickable { onLevelClick(level, count) } else Modifier,
                )
            }
        }
    }
}

/** A subject row with its level chip; a null level shows a dash. */
@Composable
fun StudentSubjectLevelBar(subjectName: String, level: DescriptiveLevel?, modifier: Modifier = Modifier) {
    // The subject name takes the remaining width, which keeps the chip at the row's end.
    Row(modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(subjectName, color = AppTokens.textPrimary, modifier = Modifier.weight(1f))
        // A null level falls back to the muted colour, and the chip's background below is that
        // same colour at 12% opacity.
        val color = level?.let(::descriptiveLevelColor) ?: ChartMuted
        Text(
            level?.displayName ?: "—",
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(color.copy(alpha = 0.12f))
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}
