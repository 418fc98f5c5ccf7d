/*
 * Supplies design colors and gradient brushes for Compose UI by reading each one from the palette
 * provided through LocalAppPalette, alongside fixed layout numbers. The color and brush getters
 * are @Composable, so they can only be read during composition. Each one returns whatever the
 * nearest provider of that local supplies, so providing a different palette changes every token
 * without touching callers.
 */
package ir.telraren.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** توکن‌های طراحی — مقادیر از [LocalAppPalette]. */
object AppTokens {
    /**
     * Each getter reads the composition local on every access instead of caching it, so the value
     * always follows the current provider.
     */
    val primary: Color @Composable get() = LocalAppPalette.current.primary
    val primarySoft: Color @Composable get() = LocalAppPalette.current.primarySoft
    val accent: Color @Composable get() = LocalAppPalette.current.accent
    val accentSoft: Color @Composable get() = LocalAppPalette.current.accentSoft
    val background: Color @Composable get() = LocalAppPalette.current.background
    val surface: Color @Composable get() = LocalAppPalette.current.surface
    val surfaceMuted: Color @Composable get() = LocalAppPalette.current.surfaceMuted
    val textPrimary: Color @Composable get() = LocalAppPalette.current.textPrimary
    val textSecondary: Color @Composable get() = LocalAppPalette.current.textSecondary
    val textOnPrimary: Color @Composable get() = LocalAppPalette.current.textOnPrimary
    val success: Color @Composable get() = LocalAppPalette.current.success
    val successContainer: Color @Composable get() = LocalAppPalette.current.successContainer
    val warning: Color @Composable get() = LocalAppPalette.current.warning
    val error: Color @Composable get() = LocalAppPalette.current.error
    val border: Color @Composable get() = LocalAppPalette.current.border
    val navInactive: Color @Composable get() = LocalAppPalette.current.navInactive
    val navSelected: Color @Composable get() = LocalAppPalette.current.navSelected
    val chipSelected: Color @Composable get() = LocalAppPalette.current.chipSelected
    val headerStart: Color @Composable get() = LocalAppPalette.current.headerStart
    val headerMid: Color @Composable get() = LocalAppPalette.current.headerMid
    val headerEnd: Color @Composable get() = LocalAppPalette.current.headerEnd

    // Other spellings used by callers.
    @get:JvmName("getBackgroundAlias")
    val Background: Color @Composable get() = background
    /**
     * These aliases forward to other tokens, so changing textSecondary also changes
     * onSurfaceVariant, textMuted and mutedForeground.
     */
    val onSurface: Color @Composable get() = textPrimary
    val onSurfaceVariant: Color @Composable get() = textSecondary
    val textMuted: Color @Composable get() = textSecondary
    val mutedForeground: Color @Composable get() = textSecondary

    /**
     * These are plain Int values with no unit attached, and each caller decides how to convert
     * them, for example to dp.
     */
    const val screenHorizontal = 20
    const val radiusLg = 20
    const val radiusMd = 16
    const val radiusSm = 12
    const val cardElevation = 2

    const val fabBottomClearance = 96
    /**
     * With these values, contentBottomPadding (132) leaves 36 more than fabBottomClearance (96).
     */
    const val contentBottomPadding = 132

    /**
     * Gradients also come from the palette, so they change together with the colors.
     */
    val headerGradient: Brush
        @Composable get() = LocalAppPalette.current.headerGradient

    val accentGradient: Brush
        @Composable get() = LocalAppPalette.current.accentGradient

    val primaryGradient: Brush
        @Composable get() = LocalAppPalette.current.primaryGradient
}
