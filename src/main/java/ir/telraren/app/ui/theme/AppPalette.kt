package ir.telraren.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Design-system token set for the app.
 *
 * Each [AppColorTheme] has its own palette; the brushes, the Material3
 * colour scheme and the preview swatches are all derived from these fields.
 */
data class AppPalette(
    val theme: AppColorTheme,
    val isDark: Boolean,
    // Brand
    val primary: Color,
    val primarySoft: Color,
    val accent: Color,
    val accentSoft: Color,
    // Surfaces
    val background: Color,
    val surface: Color,
    val surfaceMuted: Color,
    // Text
    val textPrimary: Color,
    val textSecondary: Color,
    val textOnPrimary: Color,
    // Status
    val success: Color,
    val successContainer: Color,
    val warning: Color,
    val error: Color,
    val border: Color,
    // Navigation
    val navInactive: Color,
    val navSelected: Color,
    // Chip selection
    val chipSelected: Color,
    // Header gradient stops
    val headerStart: Color,
    val headerMid: Color,
    val headerEnd: Color,
) {
    /** Header gradient, top → bottom. */
    val headerGradient: Brush
        get() = Brush.verticalGradient(listOf(headerStart, headerMid, headerEnd))

    /** Horizontal gradient from [accentSoft] to [accent]. */
    val accentGradient: Brush
        get() = Brush.horizontalGradient(listOf(accentSoft, accent))

    /** Horizontal gradient from [primarySoft] to [primary]. */
    val primaryGradient: Brush
        get() = Brush.horizontalGradient(listOf(primarySoft, primary))

    /** Material3 colour scheme mapped from the palette. */
    val colorScheme: ColorScheme
        get() = if (isDark) {
            // Computed on every read, so each access builds a new scheme. In dark mode the roles
            // swap: accent fills primary-role components and the brand primary becomes the content
            // colour on them (onPrimary, onTertiary, onError). Containers come from the soft
            // variants.
            darkColorScheme(
                primary = accent,
                onPrimary = primary,
                primaryContainer = primarySoft,
                secondary = accent,
                onSecondary = textOnPrimary,
                tertiary = accent,
                onTertiary = primary,
                tertiaryContainer = accentSoft,
                background = background,
                onBackground = textPrimary,
                surface = surface,
                onSurface = textPrimary,
                surfaceVariant = surfaceMuted,
                outline = border,
                error = error,
                onError = primary,
            )
        } else {
            // In light mode primary keeps its brand role with textOnPrimary on it. Unlike dark
            // mode, primaryContainer takes chipSelected rather than primarySoft, and primary
            // serves as the content colour on secondary and tertiary.
            lightColorScheme(
                primary = primary,
                onPrimary = textOnPrimary,
                primaryContainer = chipSelected,
                secondary = accent,
                onSecondary = primary,
                tertiary = accent,
                onTertiary = primary,
                tertiaryContainer = accentSoft,
                background = background,
                onBackground = textPrimary,
                surface = surface,
                onSurface = textPrimary,
                surfaceVariant = surfaceMuted,
                outline = border,
                error = error,
                onError = textOnPrimary,
            )
        }

    /** Per-theme swatches: [headerStart, accent, background, primarySoft]. */
    val previewColors: List<Color>
        get() = listOf(headerStart, accent, background, primarySoft)
}
