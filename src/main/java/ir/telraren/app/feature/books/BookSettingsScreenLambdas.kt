package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Shared composable lambdas used by the book settings screen. */
object BookSettingsScreenLambdas {
    internal val `lambda$_1497699303`: @Composable () -> Unit = {
        Text(text = "شیفت ثابت")
    }
    internal val `lambda$1023415618`: @Composable () -> Unit = {
        Text(text = "شیفت چرخشی")
    }
    /**
     * The RowScope receiver means this lambda only fits slots that lay content out in a Row, such
     * as button content.
     */
    internal val `lambda$_1685463372`: @Composable RowScope.() -> Unit = {
        Text(text = "بازگشت به میانبرهای پیش\u200cفرض")
    }
    /**
     * Only the weight is set here. Size and color fall back to the surrounding text style.
     */
    internal val `lambda$11238669`: @Composable () -> Unit = {
        Text(
            text = "تنظیم شیفت هفته",
            fontWeight = FontWeight.Bold
        )
    }
    // Intentionally renders nothing.
    internal val `lambda$_11962223`: @Composable () -> Unit = {
    }
    internal val `lambda$1739478002`: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
}
