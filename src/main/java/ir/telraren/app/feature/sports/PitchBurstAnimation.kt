package ir.telraren.app.feature.sports

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * توپ را روی محور افقی از یک سمت زمین به سمت دیگر می‌برد و سپس [spin] را می‌چرخاند.
 */
suspend fun animatePitchBurst(
    ball: Animatable<Float, AnimationVector1D>,
    burst: PitchBurst,
    spin: Animatable<Float, AnimationVector1D>
) {
    val startX = if (burst.team1Side) 70f else -70f
    val endX = if (burst.team1Side) -90f else 90f
    // Snapping first makes every burst start from its own side, whatever position the last one
    // left.
    ball.snapTo(startX)
    ball.animateTo(endX, tween(900, easing = FastOutSlowInEasing))
    // Starts only after the ball's 900 ms move finishes, because animateTo suspends.
    spin.animateTo(360f, tween(900))
}
