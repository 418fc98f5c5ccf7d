/*
 * Shared button styles. The gold and navy primary buttons and the two store buttons all draw
 * through AppFilledButton and differ only in their container and content colours.
 * NavySecondaryButton is an outlined button with the same 14dp shape, padding, optional 18dp icon
 * and bold text. The primary buttons take both icon and leadingIcon and use whichever is set,
 * preferring icon.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/** Filled button with an optional leading icon; the four app buttons differ only in colours. */
@Composable
private fun AppFilledButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    icon: ImageVector?,
    enabled: Boolean,
    container: Color,
    content: Color,
) {
    // One shape and padding for every filled button: 14dp corners, 16dp horizontal and 12dp
    // vertical padding.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = container, contentColor = content),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // The icon is decorative (null description), so accessibility services read only the text;
        // it is 18dp with a 6dp gap before the label.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(text, fontWeight = FontWeight.Bold)
    }
}

/**
 * Gold background with navy text. If both icon and leadingIcon are given, icon is shown and
 * leadingIcon is ignored.
 */
@Composable
fun GoldPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
) = AppFilledButton(text, onClick, modifier, icon ?: leadingIcon, enabled, gold500, navy900)

/**
 * The inverse of the gold button: navy background with gold text, and the same icon rule.
 */
@Composable
fun NavyPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
) = AppFilledButton(text, onClick, modifier, icon ?: leadingIcon, enabled, navy900, gold500)

@Composable
fun NavySecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
) {
    // The border fades from 0.6 to 0.2 alpha when disabled, so an inactive outline reads as
    // switched off.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.dp, navy900.copy(alpha = if (enabled) 0.6f else 0.2f)),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = navy900),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // This repeats the icon and text layout of AppFilledButton, so a change there needs the
        // same change here.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(text, fontWeight = FontWeight.Bold)
    }
}

/** Store purchase button in Cafe Bazaar green. */
@Composable
fun BazaarGreenButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    AppFilledButton(text, onClick, modifier, null, enabled, Color(0xFF43A047), Color.White)

/** Store purchase button in Myket blue. */
@Composable
fun MyketBlueButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    AppFilledButton(text, onClick, modifier, null, enabled, Color(0xFF1E88E5), Color.White)
