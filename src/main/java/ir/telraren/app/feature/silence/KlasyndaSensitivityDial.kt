/*
 * Draws a circular gauge where the user picks a sensitivity between 0 and 1 by dragging, and
 * reports each picked value through a callback. A local float state holds the shown value: the
 * parameter seeds it, an effect resyncs it when the parameter drifts away, and drags overwrite it.
 * Each touch position goes through valueAt, which drops touches outside a band around the ring,
 * and then angleToSensitivityRtl, which turns the angle around the center into a fraction of the
 * arc. That one state drives the drawn arcs, the needle, the percent, the label, the color and the
 * hint line, with the same 0.34 and 0.67 cut points.
 */
package ir.telraren.app.feature.silence

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.navy900
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Start angle in Compose's drawing convention: 0° points right and angles grow clockwise because y
 * points down, so 45° is the bottom-right corner, where 0 % sits.
 */
private const val ARC_START_DEG = 45f

/**
 * The arc is drawn with a negative sweep of this size, so it runs counter-clockwise from 45° over
 * the top to 45 − 270 = −225°, the same as 135°, at the bottom-left. The 90° gap left at the
 * bottom takes no value.
 */
private const val ARC_SWEEP_DEG = 270f

/**
 * Big circular “speedometer” for sensitivity: **0 % at bottom-right**, **100 % at bottom-left**.
 */
@Composable
fun KlasyndaSensitivityDial(
    sensitivity: Float,
    onSensitivityChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Remembered once per composition, so later changes to sensitivity only reach it through the
    // effect below, and drags write to it directly.
    var sensitivityState by remember { mutableFloatStateOf(sensitivity.coerceIn(0f, 1f)) }
    LaunchedEffect(sensitivity) {
        // A new parameter within 0.015 of the shown value is ignored, so the value the drag set
        // stays on screen. Only a larger change replaces it, clamped into 0..1.
        if (kotlin.math.abs(sensitivityState - sensitivity) > 0.015f) {
            sensitivityState = sensitivity.coerceIn(0f, 1f)
        }
    }
    // Whole percent for the center text, e.g. 0.456 × 100 = 45.6, which rounds to 46.
    val pct = (sensitivityState * 100f).roundToInt()
    // Three bands: below 0.34, from 0.34 to below 0.67, and from 0.67 up. The ring color and the
    // hint line at the bottom use the same cut points.
    val label = when {
        sensitivityState < 0.34f -> "کم‌حساس"
        sensitivityState < 0.67f -> "متعادل"
        else -> "خیلی حساس"
    }
    val ringColor = when {
        sensitivityState < 0.34f -> Color(0xFF43A047)
        sensitivityState < 0.67f -> Color(0xFFF9A825)
        else -> Color(0xFFE53935)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "حساسیت کلاسیندا",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = navy900,
        )
        Text(
            text = "فقط روی حلقهٔ درجه بکشید — از راست ۰٪ تا چپ ۱۰۰٪",
            style = MaterialTheme.typography.labelSmall,
            color = Color(0xFF78909C),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(4.dp))
        // The dial and the center text share one 176 dp box, so the text sits inside the face the
        // canvas draws.
        Box(
            modifier = Modifier.size(176.dp),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(
                modifier = Modifier
                    .size(176.dp)
                    .then(
                        if (!enabled) {
                            // When disabled, no pointer handling is attached: the dial still draws
                            // the current value but ignores touches.
                            Modifier
                        } else {
                            // Remembered with onSensitivityChange as its key, like the
                            // pointerInput call that uses it, so a new callback gives a new
                            // handler and restarts gesture detection.
                            val handler = remember<suspend PointerInputScope.() -> Unit>(onSensitivityChange) {
                                {
                                    // The touch band uses a 22 dp stroke, wider than the 18 dp
                                    // stroke the ring is drawn with, so the grab area reaches past
                                    // the painted ring.
                                    val strokePx = 22.dp.toPx()
                                    val padPx = 4.dp.toPx()
                                    // Half the stroke plus padding: on a 176 dp dial this is 11 +
                                    // 4 = 15 dp, and outer is 88 dp.
                                    val half = strokePx / 2f + padPx
                                    val outer = min(size.width, size.height) / 2f
                                    // Touches only count inside a band around the ring.
                                    val maxDist = run {
                                        // With those numbers the ring sits at 73 dp and the knob
                                        // allowance is 16.5 dp. The outer limit is min(86, 89.5) =
                                        // 86 dp, so touches stay 2 dp inside the edge.
                                        val ring = outer - half
                                        val knob = strokePx * 0.75f
                                        min(outer - 2.dp.toPx(), ring + knob)
                                    }
                                    // The inner limit is 88 − 15 − 16.5 = 56.5 dp, so presses near
                                    // the center and on the face are not taken as dial input.
                                    val minDist = outer - half - strokePx * 0.75f
                                    val pointerScope = this
                                    awaitEachGesture {
                                        // With requireUnconsumed = false, a press starts here even
                                        // if another handler already consumed it.
                                        val down = awaitFirstDown(requireUnconsumed = false)
                                        // A press outside the band ends this gesture without
                                        // consuming anything, so the event stays free for other
                                        // handlers.
                                        val startValue = valueAt(pointerScope, minDist, maxDist, down.position)
                                            ?: return@awaitEachGesture
                                        // The press is consumed only once it is known to land on
                                        // the ring, and the value under the finger is applied at
                                        // once, before any movement.
                                        down.consume()
                                        sensitivityState = startValue
                                        onSensitivityChange(startValue)
                                        while (true) {
                                            // Only the pointer that started the gesture is
                                            // followed. The loop ends when that pointer leaves the
                                            // event or is lifted.
                                            val change = awaitPointerEvent().changes
                                                .firstOrNull { it.id == down.id } ?: break
                                            if (!change.pressed) break
                                            // A move that strays outside the band keeps the last
                                            // value instead of jumping, and the callback fires
                                            // once for each event inside the band.
                                            valueAt(pointerScope, minDist, maxDist, change.position)?.let { value ->
                                                sensitivityState = value
                                                onSensitivityChange(value)
                                            }
                                            // Moves are consumed even when they fall outside the
                                            // band, so the whole drag stays with the dial.
                                            change.consume()
                                        }
                                    }
                                }
                            }
                            // pointerInput shares the handler's key, so both restart together when
                            // the callback changes.
                            Modifier.pointerInput(onSensitivityChange, handler)
                        },
                    ),
                onDraw = {
                    val strokePx = 18.dp.toPx()
                    val pad = strokePx / 2f + 4.dp.toPx()
                    val arcSize = Size(size.width - pad * 2f, size.height - pad * 2f)
                    val arcTopLeft = Offset(pad, pad)

                    drawArc(
                        color = Color(0xFFECEFF1),
                        startAngle = ARC_START_DEG,
                        sweepAngle = -ARC_SWEEP_DEG,
                        useCenter = false,
                        topLeft = arcTopLeft,
                        size = arcSize,
                        style = Stroke(width = strokePx, cap = StrokeCap.Round),
                    )
                    drawArc(
                        color = ringColor.copy(alpha = 0.85f),
                        startAngle = ARC_START_DEG,
                        sweepAngle = -ARC_SWEEP_DEG * sensitivityState,
                        useCenter = false,
                        topLeft = arcTopLeft,
                        size = arcSize,
                        style = Stroke(width = strokePx, cap = StrokeCap.Round),
                    )
                    if (sensitivityState > 0.02f) {
                        // The thinner gradient stripe over the filled part is drawn only above 2
                        // %, so at or near 0 just the colored fill shows.
                        drawArc(
                            brush = Brush.sweepGradient(
                                listOf(
                                    Color(0xFFE53935),
                                    Color(0xFFF9A825),
                                    Color(0xFF43A047),
                                    Color(0xFF43A047),
                                ),
                            ),
                            startAngle = ARC_START_DEG,
                            sweepAngle = -ARC_SWEEP_DEG * sensitivityState,
                            useCenter = false,
                            topLeft = arcTopLeft,
                            size = arcSize,
                            style = Stroke(width = strokePx * 0.55f, cap = StrokeCap.Round),
                        )
                    }

                    val r = size.minDimension / 2f - strokePx - 10.dp.toPx()
                    val cx = size.width / 2f
                    val cy = size.height / 2f
                    drawCircle(
                        brush = Brush.radialGradient(
                            listOf(Color.White, Color(0xFFF5F7FA)),
                        ),
                        radius = r,
                    )
                    drawCircle(
                        color = Color(0x11000000),
                        radius = r,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                    val angleDeg = ARC_START_DEG + (-ARC_SWEEP_DEG) * sensitivityState
                    val rad = Math.toRadians(angleDeg.toDouble())
                    val tipLen = r * 0.72f
                    val tipX = cx + tipLen * cos(rad).toFloat()
                    val tipY = cy + tipLen * sin(rad).toFloat()
                    drawLine(
                        color = ringColor,
                        start = Offset(cx, cy),
                        end = Offset(tipX, tipY),
                        strokeWidth = 5.dp.toPx(),
                        cap = StrokeCap.Round,
                    )
                    drawCircle(
                        color = ringColor,
                        radius = 10.dp.toPx(),
                        center = Offset(cx, cy),
                    )
                    drawCircle(
                        color = Color.White,
                        radius = 4.dp.toPx(),
                        center = Offset(cx, cy),
                    )
                },
            )
            // Centered over the canvas by the Box, showing the percent and the band label in the
            // ring color and a grey tone.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The percent digits come from PersianDateFormatter.toPersianDigits, followed by
                // the Persian percent sign.
                Text(
                    text = "${PersianDateFormatter.toPersianDigits(pct)}٪",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = ringColor,
                )
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF546E7A),
                )
            }
        }
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {

            }
        }
        // Hint line under the dial, chosen by the same cut points as the label.
        Text(
            text = when {
                sensitivityState < 0.34f -> "فقط سروصدای خیلی بلند واکنش می‌دهد"
                sensitivityState < 0.67f -> "واکنش متعادل به همهمهٔ کلاس"
                else -> "با کوچک‌ترین همهمه خیلی سریع بیدار می‌شود"
            },
            style = MaterialTheme.typography.labelSmall,
            color = Color(0xFF78909C),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 8.dp),
        )
    }
}

/**
 * Returns null for positions outside the minDist..maxDist band, which the gesture loop treats as
 * "no value here".
 */
private fun valueAt(scope: PointerInputScope, minDist: Float, maxDist: Float, pos: Offset): Float? {
    // The center comes from the pointer scope's size, matching the canvas the handler is attached
    // to.
    val cx = scope.size.width / 2f
    val cy = scope.size.height / 2f
    val dx = pos.x - cx
    val dy = pos.y - cy
    // Straight-line distance from the center, e.g. a touch 80 dp straight above the center gives
    // 80, inside the 56.5..86 dp band.
    val dist = kotlin.math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
    if (dist < minDist || dist > maxDist) return null
    return angleToSensitivityRtl(dx, dy)
}

/**
 * Maps an offset from the dial center to a sensitivity in y-down screen space:
 * bottom-right (45°) = 0%, sweeping counter-clockwise over 270° to bottom-left = 100%.
 */
private fun angleToSensitivityRtl(dx: Float, dy: Float): Float {
    // atan2 gives the screen angle, clockwise positive from the right, and subtracting it from 45°
    // measures how far the point lies counter-clockwise from the start. Straight up: atan2 = −90°,
    // so deg = 135.
    var deg = ARC_START_DEG - Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
    // The angle difference can fall anywhere from −135 to 225. These loops bring it into 0..360,
    // e.g. straight down gives 45 − 90 = −45, which becomes 315.
    while (deg < 0f) deg += 360f
    while (deg >= 360f) deg -= 360f
    // Angles inside the bottom gap land between 270 and 360 and go to the nearer end of the arc.
    if (deg > ARC_SWEEP_DEG + (360f - ARC_SWEEP_DEG) / 2f) deg = 0f
    // In the example above, 135 / 270 = 0.5, the top of the dial. Gap angles from 270 up to 315
    // come out above 1 and are clamped to 1, the bottom-left end.
    return (deg / ARC_SWEEP_DEG).coerceIn(0f, 1f)
}
