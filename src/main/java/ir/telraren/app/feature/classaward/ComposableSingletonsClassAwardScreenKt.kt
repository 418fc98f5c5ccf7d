package ir.telraren.app.feature.classaward

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Screen lambdas kept once in this object so recomposition reuses them.
 */
internal object `ComposableSingletons$ClassAwardScreenKt` {
    internal val `lambda$-1992062975`: @Composable () -> Unit = {
        Text(
            text = "امتیاز و اخطار کلاسی",
            fontWeight = FontWeight.Bold
        )
    }

    internal val `lambda$37591905`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "بازگشت"
        )
    }

    /**
     * Cancel label. The RowScope receiver lets it sit inside a button's content row.
     */
    internal val `lambda$-1337554673`: @Composable RowScope.() -> Unit = {
        Text(text = "انصراف")
    }
}
