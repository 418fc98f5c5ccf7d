package ir.telraren.app.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// In a file of their own: beside Navy900 & co. the lower-case names would clash on the JVM (getNavy900).
// Lower-case spellings used by callers, and colours taken from the palette in AppColors.kt.
val navy900 = Navy900
val navy800 = Navy800
val navy700 = Navy700
val navy600 = Navy600
val gold600 = Gold600
val gold500 = Gold500
val gold400 = Gold400
val gold300 = Gold300
val canvasLight = CanvasLight
val successGreen = SuccessGreen
val errorRed = ErrorRed
val dangerText = ErrorRed
val red500 = ErrorRed
val red600 = ErrorRed
val green500 = ArchivedGreen
val orange500 = WarningOrange
val white = Color.White
val deep = Navy950
val lightText = Color(0xFFD7E0EA)
val Obsidian900 = Ink
val Obsidian750 = InkMuted
val Obsidian650 = Navy700
val splashGradient: Brush get() = SplashGradient
