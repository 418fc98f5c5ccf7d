/*
 * Provides the two arrow icons of the extra tools carousel as composable lambdas held in a
 * singleton object, so every use shares one instance. Both draw a 28 dp icon tinted navy700,
 * differing only in image and description.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.navy700

// Arrow icons shown beside the extra tools carousel.
internal object DashboardExtraToolsCarouselLambdas {

    /**
     * The left-arrow image is auto-mirrored, so its drawn direction flips when the layout
     * direction is right-to-left.
     */
    val nextSlideIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = "\u0627\u0633\u0644\u0627\u06cc\u062f \u0628\u0639\u062f",
            modifier = Modifier.size(28.dp),
            tint = navy700
        )
    }

    /**
     * Uses the auto-mirrored right arrow, which also flips under right-to-left layout.
     */
    val previousSlideIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "\u0627\u0633\u0644\u0627\u06cc\u062f \u0642\u0628\u0644",
            modifier = Modifier.size(28.dp),
            tint = navy700
        )
    }
}
