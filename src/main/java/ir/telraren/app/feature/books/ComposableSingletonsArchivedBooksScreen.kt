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
    internal val `lambda$817736592`: @Composable () -> Unit = {
        Text(
            text = "دفترهای بایگانی\u200cشده",
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so it points the correct way beside
     * Persian text.
     */
    internal val `lambda$1928574704`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت"
        )
    }
    internal val `lambda$1974213831`: @Composable RowScope.() -> Unit = {
        Text(
            text = "حذف",
            color = Color(0xFFC62828)
        )
    }
    internal val `lambda$1106286469`: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
    internal val `lambda$1374129632`: @Composable () -> Unit = {
        Text(text = "حذف دفتر")
    }
}
