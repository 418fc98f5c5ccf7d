/*
 * Gives the archived books screen its title, back icon and delete-dialog composables. Each is held
 * once in an object, so every read returns the same lambda instance.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** Shared composable lambdas used by the archived books screen. */
object `ComposableSingletons$ArchivedBooksScreenKt` {
    internal val archivedBooksTitle: @Composable () -> Unit = {
        Text(
            text = "دفترهای بایگانی\u200cشده",
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * The contentDescription names the back action for screen readers, unlike the edit screen's
     * back icon, which passes null.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت"
        )
    }
    /**
     * The label color is a hard-coded ARGB literal rather than ErrorRed or a theme color, so it
     * does not follow theme changes.
     */
    internal val deleteBookConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "حذف",
            color = Color(0xFFC62828)
        )
    }
    internal val deleteBookCancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
    internal val deleteBookDialogTitle: @Composable () -> Unit = {
        Text(text = "حذف دفتر")
    }
}
