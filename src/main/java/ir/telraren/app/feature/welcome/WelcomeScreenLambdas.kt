/*
 * Holds the content for the enter-app button, a login icon tinted navy900 followed by a bold
 * label, as one shared composable value.
 */
package ir.telraren.app.feature.welcome

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Login
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.navy900

/**
 * The lambda has a RowScope receiver, so it fits a Button's content slot and lays the icon and
 * text out side by side.
 */
internal object WelcomeScreenLambdas {

    // محتوای دکمه «ورود به برنامه» در صفحه خوش‌آمد
    val enterAppButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Login, contentDescription = null, tint = navy900)

        Text(text = "  ورود به برنامه", fontWeight = FontWeight.Bold)
    }
}
