/*
 * Each property holds one composable lambda that is created once inside a singleton, so every
 * caller passes the same instance for the screen's bold title, back icon and cancel label.
 */
package ir.telraren.app.feature.classaward

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ClassAwardScreenLambdas {
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = "امتیاز و اخطار کلاسی",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts, so the arrow points the right
     * way for this screen's text.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت"
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a row-based content slot, such as a Material 3
     * button's content.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
}
