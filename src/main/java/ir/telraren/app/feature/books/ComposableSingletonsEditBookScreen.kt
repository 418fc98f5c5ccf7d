/*
 * Provides the edit book screen's back icon and a cancel label for a button's content slot, each
 * kept as one reused lambda instance in an object.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Shared composable lambdas used by the edit book screen. */
object `ComposableSingletons$EditBookScreenKt` {
    /**
     * A null contentDescription hides the icon from accessibility, and the white tint stays fixed
     * regardless of theme.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.White
        )
    }
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
}
