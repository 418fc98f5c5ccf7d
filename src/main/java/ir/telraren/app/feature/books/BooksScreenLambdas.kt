/*
 * Supplies the icon and text composables for the books screen's archive action, new-book button,
 * delete dialog and free-edition limit dialog. Each is a property of one object, so callers get
 * the same lambda instance every time. RowScope receivers fit button content slots, and the others
 * fit dialog or icon slots.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.navy900

/** Shared composable lambdas used by the books screen. */
object BooksScreenLambdas {
    /**
     * The white tint is fixed and ignores the theme's content color, and contentDescription gives
     * screen readers a name for the icon.
     */
    internal val archivedBooksIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Archive,
            contentDescription = "دفترهای بایگانی\u200cشده",
            tint = Color.White
        )
    }
    /**
     * A null contentDescription leaves the icon out of accessibility, so any spoken name has to
     * come from nearby text.
     */
    internal val newBookIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Add, contentDescription = null)
    }
    internal val newBookLabel: @Composable () -> Unit = {
        Text(
            text = "ایجاد دفتر جدید",
            fontWeight = FontWeight.Bold
        )
    }
    internal val deleteBookDialogTitle: @Composable () -> Unit = {
        Text(text = "حذف دفتر")
    }
    /**
     * ErrorRed is a fixed label color, independent of the theme.
     */
    internal val deleteBookConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "حذف",
            color = ErrorRed
        )
    }
    internal val deleteBookCancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
    internal val freeLimitDialogTitle: @Composable () -> Unit = {
        Text(text = "فعال\u200cسازی برای دفتر جدید")
    }
    /**
     * Joins the two FeatureAccess messages with a blank line between them, and both are read again
     * each time this lambda composes.
     */
    internal val freeLimitDialogText: @Composable () -> Unit = {
        Text(text = FeatureAccess.freeBookLimitMessage() + "\n\n" + FeatureAccess.freeEditionOverviewMessage())
    }
    internal val buyActivationLabel: @Composable RowScope.() -> Unit = {
        Text(text = "خرید فعالساز")
    }
    internal val laterLabel: @Composable RowScope.() -> Unit = {
        Text(text = "بعداً")
    }
    /**
     * Padding comes before size, so the 22 dp icon sits inside a 42 dp box (10 dp on each side),
     * and the tint is fixed to navy900.
     */
    internal val freeLimitDialogIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.WorkspacePremium,
            contentDescription = null,
            modifier = Modifier.padding(10.dp).size(22.dp),
            tint = navy900
        )
    }
}
