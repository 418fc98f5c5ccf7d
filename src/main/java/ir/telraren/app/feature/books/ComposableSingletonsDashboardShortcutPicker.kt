package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared composable lambdas used by the dashboard shortcut picker. */
object `ComposableSingletons$DashboardShortcutPickerKt` {
    /**
     * The RowScope receiver limits this label to Row-based slots such as button content.
     */
    internal val resetDefaultsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "بازنشانی پیش\u200cفرض")
    }
}
