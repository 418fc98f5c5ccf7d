/*
 * Defines shared named colors, builds one fixed palette per AppColorTheme, and exposes them
 * through paletteFor and a composition local. Each palette is an AppPalette built positionally
 * from its theme, a boolean that only DARK sets to true, and twenty-one colors, many of them
 * reusing the named constants. A chosen theme reaches the UI by passing it to paletteFor and
 * providing the result through LocalAppPalette. The three gradients are built only from the navy
 * and gold constants, so they stay the same whatever theme is selected.
 */
package ir.telraren.app.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// پالت اولیه (روشن کلاسیک)
val Navy950 = Color(0xFF041224)
val Navy900 = Color(0xFF071A33)
val Navy800 = Color(0xFF0B2547)
val Navy700 = Color(0xFF123B68)
val Navy600 = Color(0xFF1A4F86)

// طلایی ثانوی
val Gold600 = Color(0xFFB8941F)
val Gold500 = Color(0xFFD4AF37)
val Gold400 = Color(0xFFE9C766)
val Gold300 = Color(0xFFF2DA8A)

// خنثی‌ها
val CanvasLight = Color(0xFFF4F6F8)
val CanvasSoft = Color(0xFFF8FAFC)
val Ink = Color(0xFF17212B)
val InkMuted = Color(0xFF5C6B7A)

// وضعیت‌ها
val SuccessGreen = Color(0xFF2E7D32)
val SuccessBg = Color(0xFFE8F5E9)
val WarningOrange = Color(0xFFE65100)
val ErrorRed = Color(0xFFC62828)
val ActiveTeal = Color(0xFF00838F)
val ArchivedGreen = Color(0xFF43A047)

/**
 * Arguments are positional and mostly of one type, so reordering AppPalette's parameters would
 * silently swap colors with no compile error. Every palette keeps the same order: theme, boolean,
 * then 21 colors, with the same slot meaning the same role in each.
 */
private val PaletteLight = AppPalette(
    AppColorTheme.LIGHT,
    false,
    Navy900,
    Navy700,
    Gold500,
    Gold400,
    CanvasLight,
    Color.White,
    Color(0xFFF5F7FA),
    Ink,
    InkMuted,
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFDCE4EE),
    Color(0xFF90A4AE),
    Navy900,
    Color(0xFFE3F2FD),
    Navy900,
    Navy800,
    Navy700,
)

/**
 * The only palette with true as its second argument. It uses its own values in the status slots
 * instead of the shared constants, and Gold400/Gold300 where the light palette uses
 * Gold500/Gold400.
 */
private val PaletteDark = AppPalette(
    AppColorTheme.DARK,
    true,
    Color(0xFF0D2137),
    Color(0xFF16324F),
    Gold400,
    Gold300,
    Color(0xFF071018),
    Color(0xFF122033),
    Color(0xFF1A2C44),
    Color(0xFFF8FBFF),
    Color(0xFFD7E0EA),
    Color.White,
    Color(0xFF81C784),
    Color(0xFF1B3A24),
    Color(0xFFFFB74D),
    Color(0xFFEF9A9A),
    Color(0xFF2A3F59),
    Color(0xFF90A4AE),
    Gold400,
    Color(0xFF1E3A5F),
    Color(0xFF050C14),
    Color(0xFF0B1A2C),
    Color(0xFF123047),
)

private val PaletteGold = AppPalette(
    AppColorTheme.GOLD,
    false,
    Color(0xFF3E2F16),
    Color(0xFF5C431C),
    Gold500,
    Gold400,
    Color(0xFFFBF6EA),
    Color.White,
    Color(0xFFF7EED8),
    Color(0xFF1F160C),
    Color(0xFF5C4C30),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFE8D9B0),
    Color(0xFFA19070),
    Color(0xFF3E2F16),
    Color(0xFFF3E4C0),
    Color(0xFF3E2F16),
    Color(0xFF5C431C),
    Color(0xFF7A5A24),
)

private val PaletteForest = AppPalette(
    AppColorTheme.FOREST,
    false,
    Color(0xFF1B4332),
    Color(0xFF2D6A4F),
    Color(0xFF2D6A4F),
    Color(0xFF52B788),
    Color(0xFFF3F7F2),
    Color.White,
    Color(0xFFE8F5E9),
    Color(0xFF0F1F16),
    Color(0xFF3D5A4A),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFCDE5D4),
    Color(0xFF7D9B8A),
    Color(0xFF1B4332),
    Color(0xFFD8F3DC),
    Color(0xFF081C15),
    Color(0xFF1B4332),
    Color(0xFF2D6A4F),
)

private val PaletteOcean = AppPalette(
    AppColorTheme.OCEAN,
    false,
    Color(0xFF0D3B66),
    Color(0xFF145DA0),
    Color(0xFF1B6CA8),
    Color(0xFF4EA8DE),
    Color(0xFFF0F6FB),
    Color.White,
    Color(0xFFE3F2FD),
    Color(0xFF0A1F33),
    Color(0xFF3D5A73),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFC5DCEB),
    Color(0xFF7E9BB5),
    Color(0xFF0D3B66),
    Color(0xFFD6EAF8),
    Color(0xFF06283D),
    Color(0xFF0D3B66),
    Color(0xFF145DA0),
)

private val PalettePlum = AppPalette(
    AppColorTheme.PLUM,
    false,
    Color(0xFF3D1E6D),
    Color(0xFF5A2D91),
    Color(0xFF7B2CBF),
    Color(0xFFC77DFF),
    Color(0xFFF7F2F8),
    Color.White,
    Color(0xFFF3E5F5),
    Color(0xFF1A0F28),
    Color(0xFF554466),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFE1D0EE),
    Color(0xFF9A86B0),
    Color(0xFF3D1E6D),
    Color(0xFFEEDCFF),
    Color(0xFF240046),
    Color(0xFF3D1E6D),
    Color(0xFF5A2D91),
)

private val PaletteSand = AppPalette(
    AppColorTheme.SAND,
    false,
    Color(0xFF4A3420),
    Color(0xFF6B4A2E),
    Color(0xFFC4A574),
    Color(0xFFD9C4A0),
    Color(0xFFF8F1E5),
    Color(0xFFFFFBF5),
    Color(0xFFF0E4D0),
    Color(0xFF2A1C10),
    Color(0xFF6A5640),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFE0D0B8),
    Color(0xFFA89078),
    Color(0xFF4A3420),
    Color(0xFFEEDFC8),
    Color(0xFF3A2818),
    Color(0xFF4A3420),
    Color(0xFF6B4A2E),
)

private val PaletteRose = AppPalette(
    AppColorTheme.ROSE,
    false,
    Color(0xFF1A2744),
    Color(0xFF2C3E5F),
    Color(0xFFC86B8A),
    Color(0xFFE8A0B5),
    Color(0xFFFDF4F7),
    Color.White,
    Color(0xFFF8E8EE),
    Color(0xFF1A1520),
    Color(0xFF6B5560),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFE8D0D8),
    Color(0xFFA89098),
    Color(0xFF1A2744),
    Color(0xFFF5DCE5),
    Color(0xFF121C33),
    Color(0xFF1A2744),
    Color(0xFF2C3E5F),
)

private val PaletteSlate = AppPalette(
    AppColorTheme.SLATE,
    false,
    Color(0xFF1E293B),
    Color(0xFF334155),
    Color(0xFF3B82A0),
    Color(0xFF7BA8BC),
    Color(0xFFF1F5F9),
    Color.White,
    Color(0xFFE2E8F0),
    Color(0xFF0F172A),
    Color(0xFF475569),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFFCBD5E1),
    Color(0xFF94A3B8),
    Color(0xFF1E293B),
    Color(0xFFDCE7F0),
    Color(0xFF0F172A),
    Color(0xFF1E293B),
    Color(0xFF334155),
)

private val PaletteTeal = AppPalette(
    AppColorTheme.TEAL,
    false,
    Color(0xFF0B2545),
    Color(0xFF163A5F),
    Color(0xFF0D9488),
    Color(0xFF2DD4BF),
    Color(0xFFF0FDFA),
    Color.White,
    Color(0xFFCCFBF1),
    Color(0xFF0A1F2E),
    Color(0xFF3D5A66),
    Color.White,
    SuccessGreen,
    SuccessBg,
    WarningOrange,
    ErrorRed,
    Color(0xFF99F6E4),
    Color(0xFF7BA8A0),
    Color(0xFF0B2545),
    Color(0xFFB2F5EA),
    Color(0xFF071A2E),
    Color(0xFF0B2545),
    Color(0xFF0F766E),
)

/**
 * Code that reads this with no provider above it gets PaletteLight. Because it is static, changing
 * the provided palette recomposes the whole subtree under the provider, not just the readers,
 * which suits a value that changes rarely.
 */
internal val LocalAppPalette = staticCompositionLocalOf { PaletteLight }

/**
 * These gradients are top-level constants and do not read LocalAppPalette, so they keep the navy
 * and gold look under every theme, DARK included.
 */
val SplashGradient: Brush = Brush.verticalGradient(
    colors = listOf(Navy950, Navy800, Color(0xFF0E2F57)),
)

val GoldGradient: Brush = Brush.horizontalGradient(
    colors = listOf(Gold400, Gold500, Gold600),
)

val HeaderGradient: Brush = Brush.verticalGradient(
    colors = listOf(Navy900, Navy700),
)

/**
 * This when covers every enum entry and has no else branch, so adding an AppColorTheme entry fails
 * to compile until it is mapped here. For example, fromStorage("ocean") returns OCEAN, which maps
 * to PaletteOcean.
 */
fun paletteFor(theme: AppColorTheme): AppPalette = when (theme) {
    AppColorTheme.LIGHT -> PaletteLight
    AppColorTheme.DARK -> PaletteDark
    AppColorTheme.GOLD -> PaletteGold
    AppColorTheme.FOREST -> PaletteForest
    AppColorTheme.OCEAN -> PaletteOcean
    AppColorTheme.PLUM -> PalettePlum
    AppColorTheme.SAND -> PaletteSand
    AppColorTheme.ROSE -> PaletteRose
    AppColorTheme.SLATE -> PaletteSlate
    AppColorTheme.TEAL -> PaletteTeal
}
