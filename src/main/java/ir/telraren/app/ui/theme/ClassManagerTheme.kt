/*
 * Sets up the app-wide look. The Vazirmatn family replaces the font of every Material text style.
 * The chosen colour theme's palette is exposed both through LocalAppPalette and as the Material
 * colour scheme, and layout direction is fixed to right-to-left.
 */
package ir.telraren.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import ir.telraren.app.R

/**
 * Only these three weights are bundled, so every text style draws from them.
 */
private val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_medium, FontWeight.Medium),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/**
 * Only the font family changes; the style's size, weight, line height and letter spacing are kept.
 */
private fun TextStyle.vazir() = copy(fontFamily = Vazirmatn)

/**
 * Starts from Material's default type scale and passes all fifteen styles back positionally, in
 * the constructor's own order from displayLarge to labelSmall; reordering them would give a style
 * the wrong role.
 */
private val AppTypography = Typography().run {
    Typography(
        displayLarge.vazir(), displayMedium.vazir(), displaySmall.vazir(),
        headlineLarge.vazir(), headlineMedium.vazir(), headlineSmall.vazir(),
        titleLarge.vazir(), titleMedium.vazir(), titleSmall.vazir(),
        bodyLarge.vazir(), bodyMedium.vazir(), bodySmall.vazir(),
        labelLarge.vazir(), labelMedium.vazir(), labelSmall.vazir(),
    )
}

/** تم برنامه: پالت [colorTheme]، فونت وزیرمتن و چیدمان راست‌به‌چپ. */
@Composable
fun ClassManagerTheme(
    colorTheme: AppColorTheme = AppColorTheme.LIGHT,
    content: @Composable () -> Unit,
) {
    val palette = paletteFor(colorTheme)
    // Right-to-left is provided whatever the device locale is, so every screen under this theme
    // lays out right to left.
    CompositionLocalProvider(
        LocalAppPalette provides palette,
        LocalLayoutDirection provides LayoutDirection.Rtl,
    ) {
        // MaterialTheme sits inside the provider, so content sees the palette, the direction and
        // the Material theme together.
        MaterialTheme(colorScheme = palette.colorScheme, typography = AppTypography, content = content)
    }
}
