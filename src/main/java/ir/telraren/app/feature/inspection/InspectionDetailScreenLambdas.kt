/*
 * Keeps the inspection detail screen's back icon as one shared composable lambda, drawn white.
 */
package ir.telraren.app.feature.inspection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object InspectionDetailScreenLambdas {
    /**
     * The auto-mirrored arrow flips direction in right-to-left layouts such as Persian.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "بازگشت",
            tint = Color.White
        )
    }
}
