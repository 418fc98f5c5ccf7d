/*
 * Draws two small branding blocks in Compose. AppSloganBanner picks four colors from one flag,
 * then stacks a divider row with a centered icon, the quoted slogan and a secondary line inside a
 * rounded, bordered card. MadeInHomelandNote is a single centered caption whose color follows its
 * own flag. Both apply the caller's modifier first and then add full width.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.gold500

/** بنر شعار برنامه؛ در حالت onDark رنگ‌ها برای زمینه‌ی تیره انتخاب می‌شوند */
@Composable
fun AppSloganBanner(
    modifier: Modifier = Modifier,
    onDark: Boolean = false
) {
    // One flag picks all four colors: the dark variant uses gold shades and translucent white, the
    // light one uses AppTokens values. The line color tints both the icon and the slogan.
    val line = if (onDark) gold400 else AppTokens.primary
    val text = if (onDark) Color.White.copy(alpha = 0.88f) else AppTokens.textSecondary
    // The border color is reused for the two divider rules, so they match the card outline.
    val border = if (onDark) gold500.copy(alpha = 0.7f) else AppTokens.accent.copy(alpha = 0.55f)
    val bg = if (onDark) Color.White.copy(alpha = 0.08f) else AppTokens.chipSelected

    // Clip comes before border and background so both follow the 22dp rounded corners, and padding
    // comes last so it insets the content, not the outline or fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .border(1.dp, border, RoundedCornerShape(22.dp))
            .background(bg)
            .padding(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both rules have weight 1f, so they split the width left after the icon (18dp plus 10dp
        // padding per side, 38dp) equally; in 300dp of content width each rule is (300 - 38) / 2 =
        // 131dp.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                Modifier
                    .height(1.dp)
                    .weight(1f)
                    .background(border)
            )
            // A null contentDescription keeps this decorative icon out of accessibility
            // announcements.
            Icon(
                imageVector = Icons.Default.AutoAwesome,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(18.dp),
                tint = line
            )
            Box(
                Modifier
                    .height(1.dp)
                    .weight(1f)
                    .background(border)
            )
        }
        Spacer(Modifier.height(10.dp))
        // The explicit 32.sp fontSize and bold weight override those values in titleLarge, while
        // the rest of that style still applies.
        Text(
            text = "«${AppBrand.SLOGAN}»",
            color = line,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = AppBrand.SLOGAN_LINE,
            color = text,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/** شعار ساخته‌شده در شرایط جنگی */
@Composable
fun MadeInHomelandNote(
    modifier: Modifier = Modifier,
    lightOnDark: Boolean = false
) {
    // No background is drawn here, so the caller must set lightOnDark to match what lies behind
    // the caption.
    val text = if (lightOnDark) Color.White.copy(alpha = 0.8f) else AppTokens.textSecondary
    // fillMaxWidth is added to the caller's modifier so the centered text spans the full available
    // width.
    Text(
        text = "ساخته شده با ❤ در شرایط جنگی میهن عزیزمان",
        modifier = modifier.fillMaxWidth(),
        color = text,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}
