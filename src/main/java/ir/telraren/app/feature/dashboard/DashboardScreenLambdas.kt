/*
 * Holds the dashboard's fixed composable content, such as button labels, the lock dialog's title
 * and text, and the lock icon, as lambdas in a singleton object. Each val is created once, so the
 * dashboard passes the same instance on every recomposition. Lambdas with a RowScope receiver fit
 * slots that place content in a row, such as button content. Those without one fit plain slots
 * like a dialog title.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.navy700

// Fixed composable pieces used by the dashboard screen.
internal object DashboardScreenLambdas {

    /**
     * The icon has no content description, so accessibility services rely on the following text.
     * The 8 dp spacer keeps the 18 dp icon apart from the label.
     */
    val calendarButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.CalendarMonth,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("\u0645\u0634\u0627\u0647\u062f\u0647 \u062a\u0642\u0648\u06cc\u0645 \u06a9\u0627\u0645\u0644")
    }

    /**
     * Bold title slot for the lock dialog, paired with lockDialogText below.
     */
    val lockDialogTitle: @Composable () -> Unit = {
        Text(
            "\u0642\u0641\u0644 \u0628\u0631\u0646\u0627\u0645\u0647",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Body of the lock dialog, shown as one plain text without a receiver scope.
     */
    val lockDialogText: @Composable () -> Unit = {
        Text("\u0628\u0631\u0627\u06cc \u0642\u0641\u0644 \u06a9\u0631\u062f\u0646 \u0628\u0631\u0646\u0627\u0645\u0647\u060c \u0627\u0628\u062a\u062f\u0627 \u06cc\u06a9 \u067e\u06cc\u0646 \u06f4 \u0631\u0642\u0645\u06cc \u062f\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u0628\u06af\u0630\u0627\u0631\u06cc\u062f.")
    }

    /**
     * Label for the lock dialog's action that leads to security settings.
     */
    val goToSecuritySettingsButtonContent: @Composable RowScope.() -> Unit = {
        Text("\u0631\u0641\u062a\u0646 \u0628\u0647 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc")
    }

    /**
     * Label for the lock dialog's dismiss action.
     */
    val laterButtonContent: @Composable RowScope.() -> Unit = {
        Text("\u0628\u0639\u062f\u0627\u064b")
    }

    /**
     * A content description is set because this icon appears without a text label. The white tint
     * expects a dark background behind it.
     */
    val lockAppIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.LockOpen,
            contentDescription = "\u0642\u0641\u0644 \u06a9\u0631\u062f\u0646 \u0628\u0631\u0646\u0627\u0645\u0647",
            modifier = Modifier.size(22.dp),
            tint = Color.White
        )
    }

    /**
     * Retry label drawn in navy700 instead of the button's default content color.
     */
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f",
            color = navy700
        )
    }

    /**
     * Same text and color as retryButtonContent, held as a separate lambda instance.
     */
    val secondRetryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f",
            color = navy700
        )
    }
}
