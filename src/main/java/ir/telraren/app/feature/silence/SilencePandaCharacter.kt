/*
 * Draws an animated panda on a 220dp canvas whose face, scale and effects depend on a mood and a
 * sound level. One infinite transition drives breathing, blinking, a rising phase and a fast
 * shake, and a separate state animation follows the sound level. The composable combines these
 * into a scale, a horizontal offset and a tilt. It draws the body through drawPanda3D inside
 * rotate and scale transforms, then adds sleep dots or steam outside those transforms, so the
 * extras keep their size and angle.
 */
package ir.telraren.app.feature.silence

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Recomposes whenever mood or soundLevel changes. The infinite animations keep running in every
 * mood, even when a mood does not use their values.
 */
@Composable
fun KlasyndaPandaCharacter(
    mood: KlasyndaMood,
    soundLevel: Float,
    modifier: Modifier = Modifier
) {
    val infinite = rememberInfiniteTransition(label = "pandaLife")

    val breath by infinite.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.04f,
        animationSpec = infiniteRepeatable(
            animation = tween(2200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "breath"
    )
    // Runs one linear 0 to 1 ramp every 4200 ms. The eyes count as closed only while it is below
    // 0.06, which is about 252 ms of each cycle.
    val blink by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(4200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "blink"
    )
    // Swings between 0 and 12 pixels and back. It is subtracted from the dots' y position, so they
    // rise and sink.
    val zzzPhase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 12f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "zzz"
    )
    // Flips between -1 and 1 every 90 ms. It drives the angry jitter, the tilt and the steam
    // wobble.
    val shake by infinite.animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(90, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shake"
    )

    // Eases toward 1 + 0.12 × soundLevel over 180 ms, so a level of 0.5 settles at 1.06.
    val levelScale by animateFloatAsState(
        targetValue = 1f + soundLevel * 0.12f,
        animationSpec = tween(180),
        label = "levelPulse"
    )
    // The when has no else branch, so a new mood value needs a case here. For SLEEPING, the
    // breathing value replaces any sound-based base scale.
    val baseScale = when (mood) {
        KlasyndaMood.SLEEPING -> breath
        KlasyndaMood.DROWSY -> 1f + soundLevel * 0.06f
        KlasyndaMood.AWAKE_ANGRY -> 1.08f + soundLevel * 0.1f
    }
    // For AWAKE_ANGRY at level 0.5, the base is 1.08 + 0.05 = 1.13, and 1.13 × 1.06 gives a final
    // scale of about 1.198.
    val finalScale = baseScale * levelScale
    // The shake amplitude is 4 + 8 × level pixels, so level 0.5 gives ±8 px. Every other mood
    // stays still.
    val shakeX = if (mood == KlasyndaMood.AWAKE_ANGRY) shake * (4f + soundLevel * 8f) else 0f

    Box(
        modifier = modifier
            .size(220.dp)
            .offset { IntOffset(shakeX.roundToInt(), 0) },
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.matchParentSize()) {
            val w = size.width
            val h = size.height
            // The tilt is at most ±2.5 degrees, in step with the horizontal shake.
            val tilt = if (mood == KlasyndaMood.AWAKE_ANGRY) shake * 2.5f else 0f
            val px = w * 0.5f
            // Both transforms pivot on this point, near the body centre, so the panda grows and
            // rocks in place rather than from a corner.
            val py = h * 0.56f

            withTransform({ rotate(tilt, Offset(px, py)) }) {
                withTransform({ scale(finalScale, finalScale, Offset(px, py)) }) {
                    drawPanda3D(
                        mood = mood,
                        level = soundLevel,
                        eyesClosed = blink < 0.06f
                    )
                }
            }

            // The extras are drawn after the transforms end, so they are neither scaled nor
            // rotated. The Box offset still shakes them, though.
            if (mood == KlasyndaMood.SLEEPING) drawSleepZzz(w * 0.62f, h * 0.12f - zzzPhase)
            if (mood == KlasyndaMood.AWAKE_ANGRY) {
                drawAngrySteam(w * 0.28f, h * 0.18f, shake)
                // Passing the shake with opposite signs makes the two plumes wobble in mirror
                // image.
                drawAngrySteam(w * 0.72f, h * 0.18f, -shake)
            }
        }
    }
}

/**
 * Paints layers back to front: shadow, body, ears, head, nose, eyes, then mood extras. Positions
 * are fractions of the canvas width and height, but stroke widths and a few offsets are fixed
 * pixels.
 */
private fun DrawScope.drawPanda3D(
    mood: KlasyndaMood,
    level: Float,
    eyesClosed: Boolean
) {
    val w = size.width
    val h = size.height
    val shadow = Color(0x33000000)
    val white = Color(0xFFFFFFFF)
    val cream = Color(0xFFF2F4F7)
    val blush = Color(0xFFE0E4EA)
    val ink = Color(0xFF1A1A1A)

    // Ground shadow
    drawOval(
        color = shadow,
        topLeft = Offset(w * 0.22f, h * 0.78f),
        size = Size(w * 0.56f, h * 0.10f)
    )

    // Body layers
    drawCircle(blush, radius = w * 0.36f, center = Offset(w * 0.52f, h * 0.62f))
    // The gradient centre sits up and left of the circle centre, and its radius is larger than the
    // circle. The fill therefore runs from white toward cream and reads as shading.
    drawCircle(
        brush = Brush.radialGradient(
            listOf(white, cream),
            center = Offset(w * 0.46f, h * 0.52f),
            radius = w * 0.38f
        ),
        radius = w * 0.34f,
        center = Offset(w * 0.5f, h * 0.58f)
    )

    // Ears
    drawCircle(ink, w * 0.10f, Offset(w * 0.32f, h * 0.22f))
    drawCircle(ink, w * 0.10f, Offset(w * 0.68f, h * 0.22f))
    drawCircle(cream, w * 0.055f, Offset(w * 0.32f, h * 0.24f))
    drawCircle(cream, w * 0.055f, Offset(w * 0.68f, h * 0.24f))

    // Head
    drawCircle(
        brush = Brush.radialGradient(listOf(white, cream), Offset(w * 0.48f, h * 0.28f), w * 0.28f),
        radius = w * 0.26f,
        center = Offset(w * 0.5f, h * 0.32f)
    )
    // The dark nose dot sits below the eye line.
    drawCircle(ink, radius = w * 0.05f, center = Offset(w * 0.5f, h * 0.38f))

    val eyeY = h * 0.29f
    val eyeLX = w * 0.41f
    val eyeRX = w * 0.59f

    when {
        // Both arcs run from 200 to 340 degrees, the upper part of each oval, giving curved closed
        // lids. A blink closes the eyes in every mood.
        mood == KlasyndaMood.SLEEPING || eyesClosed -> {
            drawArc(
                color = ink,
                startAngle = 200f,
                sweepAngle = 140f,
                useCenter = false,
                topLeft = Offset(w * 0.36f, eyeY - 6f),
                size = Size(w * 0.12f, w * 0.06f),
                style = Stroke(width = 4f)
            )
            drawArc(
                color = ink,
                startAngle = 200f,
                sweepAngle = 140f,
                useCenter = false,
                topLeft = Offset(w * 0.52f, eyeY - 6f),
                size = Size(w * 0.12f, w * 0.06f),
                style = Stroke(width = 4f)
            )
        }
        else -> {
            // The brows are drawn before the eyes, so the eye whites overlap their inner ends.
            if (mood == KlasyndaMood.AWAKE_ANGRY) {
                drawLine(ink, Offset(w * 0.36f, eyeY - 10f), Offset(w * 0.43f, eyeY - 2f), strokeWidth = 6f)
                drawLine(ink, Offset(w * 0.64f, eyeY - 10f), Offset(w * 0.57f, eyeY - 2f), strokeWidth = 6f)
            }
            // Each eye has three layers: a white disc, a blue iris at about half its radius, and a
            // dark pupil.
            drawCircle(Color.White, w * 0.055f, Offset(eyeLX, eyeY))
            drawCircle(Color.White, w * 0.055f, Offset(eyeRX, eyeY))
            drawCircle(Color(0xFF4FC3F7), w * 0.028f, Offset(eyeLX, eyeY))
            drawCircle(Color(0xFF4FC3F7), w * 0.028f, Offset(eyeRX, eyeY))
            drawCircle(ink, w * 0.018f, Offset(eyeLX, eyeY))
            drawCircle(ink, w * 0.018f, Offset(eyeRX, eyeY))
        }
    }

    // DROWSY adds only this orange arc. It uses the same 200 to 340 degree span as the closed
    // lids.
    if (mood == KlasyndaMood.DROWSY) {
        drawArc(
            Color(0xFFFF7043),
            200f,
            140f,
            false,
            topLeft = Offset(w * 0.38f, h * 0.40f),
            size = Size(w * 0.24f, w * 0.12f),
            style = Stroke(5f)
        )
    }

    // The translucent glow is painted over the face and grows with level: at level 1 its radius is
    // 0.54 × width.
    if (mood == KlasyndaMood.AWAKE_ANGRY) {
        drawCircle(
            color = Color(0x44FF5252),
            radius = w * (0.42f + level * 0.12f),
            center = Offset(w * 0.5f, h * 0.48f)
        )
        // A red arc spans 30 to 150 degrees, the lower part of the oval.
        drawArc(
            Color(0xFFD32F2F),
            30f,
            120f,
            false,
            topLeft = Offset(w * 0.40f, h * 0.42f),
            size = Size(w * 0.20f, w * 0.10f),
            style = Stroke(5f)
        )
    }
}

/**
 * Three dots grow from 4 to 6 px radius and step up and to the right of (x, y).
 */
private fun DrawScope.drawSleepZzz(x: Float, y: Float) {
    val c = Color(0xFF78909C)
    drawCircle(c, 4f, Offset(x, y))
    drawCircle(c, 5f, Offset(x + 14f, y - 10f))
    drawCircle(c, 6f, Offset(x + 30f, y - 22f))
}

/**
 * The plume is a single stroked cubic curve reaching 48 px upward. The wobble shifts its first
 * control point and its end point horizontally by only about ±1 px, because shake stays within -1
 * to 1.
 */
private fun DrawScope.drawAngrySteam(x: Float, y: Float, wobble: Float) {
    val p = Path().apply {
        moveTo(x, y)
        cubicTo(x - 8f + wobble, y - 18f, x + 10f, y - 34f, x + wobble, y - 48f)
    }
    drawPath(p, Color(0x88FFCDD2), style = Stroke(width = 5f))
}
