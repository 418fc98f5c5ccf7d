/*
 * Holds composable lambdas, each drawing one Material icon with a fixed tint and label; they are
 * created once, on the object's first use, share no state and can be invoked in any order.
 */
package ir.telraren.app.feature.students.portfolio

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared icon contents used by the work media gallery lightbox.
object `ComposableSingletons$WorkMediaGalleryLightboxKt` {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "\u0628\u0627\u0632\u06af\u0634\u062a",
            tint = Color.White
        )
    }

    /**
     * With no content description, accessibility services treat this arrow as decorative, as they
     * do the left arrow below.
     */
    internal val rightArrowIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            null,
            tint = Color.White
        )
    }

    internal val leftArrowIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            null,
            tint = Color.White
        )
    }

    /**
     * The Close icon is not auto-mirrored and gets a dark tint instead of white.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            "\u0628\u0633\u062a\u0646",
            tint = Color(0xFF455A64)
        )
    }

    /**
     * Previous draws the right-pointing arrow and next the left-pointing one; both are
     * auto-mirrored, so they flip under a right-to-left layout.
     */
    internal val previousIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            "\u0642\u0628\u0644\u06cc",
            tint = Color(0xFF0B2748)
        )
    }

    internal val nextIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            "\u0628\u0639\u062f\u06cc",
            tint = Color(0xFF0B2748)
        )
    }

    /**
     * Modifier and tint are passed by position; the 20 dp size replaces the default size the other
     * icons keep.
     */
    internal val sendIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Share,
            "\u0627\u0631\u0633\u0627\u0644",
            Modifier.size(20.dp),
            Color(0xFF2E7D32)
        )
    }
}
