/*
 * Derives layout choices from the screen width and height in dp. Each value is remembered against
 * the dimensions it reads, so rotation or resizing recomputes it.
 */
package ir.telraren.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** آیا عرض صفحه دست‌کم [minWidthDp] است. */
@Composable
fun rememberIsWide(minWidthDp: Int = 600): Boolean {
    val cfg = LocalConfiguration.current
    val screenWidthDp = cfg.screenWidthDp
    return remember(screenWidthDp, minWidthDp) { screenWidthDp >= minWidthDp }
}

@Composable
fun rememberIsLandscape(): Boolean {
    val cfg = LocalConfiguration.current
    return remember(cfg.screenWidthDp, cfg.screenHeightDp) {
        // A square screen counts as portrait, because equal width and height fail the strict
        // comparison.
        cfg.screenWidthDp > cfg.screenHeightDp
    }
}

/** padding افقی کلی صفحات؛ روی عرض زیاد کمی عریض‌تر. */
@Composable
fun rememberScreenHorizontalPadding(): Dp {
    val wide = rememberIsWide()
    // With the default 600dp threshold, a 600dp screen gets 28dp and a 599dp screen gets 20dp.
    return remember(wide) { if (wide) 28.dp else 20.dp }
}
