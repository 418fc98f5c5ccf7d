/*
 * Holds fixed title and label composables for the book settings screen as properties of one
 * object, so each read returns the same lambda instance; RowScope receivers fit button content
 * slots, the others dialog slots.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Shared composable lambdas used by the book settings screen. */
object BookSettingsScreenLambdas {
    internal val fixedShiftLabel: @Composable () -> Unit = {
        Text(text = "شیفت ثابت")
    }
    internal val rotatingShiftLabel: @Composable () -> Unit = {
        Text(text = "شیفت چرخشی")
    }
    internal val resetShortcutsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "بازگشت به میانبرهای پیش\u200cفرض")
    }
    internal val shiftAnchorDialogTitle: @Composable () -> Unit = {
        Text(
            text = "تنظیم شیفت هفته",
            fontWeight = FontWeight.Bold
        )
    }
    // Intentionally renders nothing.
    internal val noConfirmButton: @Composable () -> Unit = {
    }
    internal val shiftAnchorCancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
}
