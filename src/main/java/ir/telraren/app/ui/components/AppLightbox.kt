/*
 * Shows a modal card over a dimmed full-window backdrop, along with the buttons and text styles
 * used inside it. AppLightboxScaffold turns the `visible` flag into a MutableTransitionState. That
 * state keeps the Dialog composed until the exit animation ends, and it animates a height-capped
 * card holding the caller's content. LightboxDualActionRow places a cancel and a confirm
 * LightboxTextActionButton at opposite ends of a row. Each button tracks its own press state to
 * choose its background. LightboxTitle and LightboxMessage apply fixed typography and theme
 * colors.
 */
package ir.telraren.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.ui.theme.AppTokens

/**
 * `persistent` overrides `dismissOnBackdrop`, so with it true neither back press nor a backdrop
 * tap calls onDismiss. `contentPadding` is read as dp.
 */
@Composable
fun AppLightboxScaffold(
    visible: Boolean,
    onDismiss: () -> Unit,
    dismissOnBackdrop: Boolean = true,
    contentPadding: Int = 24,
    persistent: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // Once hidden and the exit animation has finished nothing is composed, so the Dialog leaves
    // composition entirely and any state inside content starts fresh on the next show.
    val transitionState = remember { MutableTransitionState(false) }
    // The target is set on every recomposition and before the early return below. A change of
    // `visible` to false therefore starts the exit animation instead of removing the card at once.
    transitionState.targetState = visible
    // This returns only when the card is hidden, the transition is idle and it has settled at
    // not-shown. During the exit animation the state is not idle, so the Dialog stays up while the
    // card fades and shrinks.
    if (!visible && transitionState.isIdle && !transitionState.currentState) return
    // The card is capped at 92% of the screen height; for example, an 800dp-tall screen gives a
    // 736dp maximum.
    val maxCardHeight = (LocalConfiguration.current.screenHeightDp.toFloat() * 0.92f).dp
    // Back press dismisses unless persistent, even when dismissOnBackdrop is false. Turning off the
    // platform width lets the card span the window minus the backdrop padding.
    val backdropDismisses = dismissOnBackdrop && !persistent
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !persistent,
            dismissOnClickOutside = backdropDismisses,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The clickable comes before the padding, so the padded margin around the card also counts
        // as backdrop and dismisses when allowed.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.58f))
                .then(if (backdropDismisses) Modifier.clickable(onClick = onDismiss) else Modifier)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // On enter, the fade takes 220 ms and the scale takes 260 ms from 94%. On exit, both
            // take 160 ms and the scale shrinks to 96%.
            AnimatedVisibility(
                visibleState = transitionState,
                enter = fadeIn(tween(220)) + scaleIn(tween(260), initialScale = 0.94f),
                exit = fadeOut(tween(160)) + scaleOut(tween(160), targetScale = 0.96f)
            ) {
                // Caller content runs in this ColumnScope, so items stack from the top and are
                // centered horizontally inside the rounded surface card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = maxCardHeight)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppTokens.surface)
                        // Swallows taps on the card so they don't reach the dismissing backdrop
                        .clickable(onClick = {})
                        .padding(contentPadding.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = content
                )
            }
        }
    }
}

/**
 * Only the confirm button can be disabled; cancel is always clickable. The default labels are
 * Persian strings.
 */
@Composable
fun LightboxDualActionRow(
    cancelText: String = "انصراف",
    confirmText: String = "ذخیره",
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean = true
) {
    // SpaceBetween pins cancel to the start edge and confirm to the end edge, and these follow the
    // layout direction.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LightboxTextActionButton(
            text = cancelText,
            textColor = AppTokens.error,
            pressedBackground = AppTokens.error.copy(alpha = 0.12f),
            onClick = onCancel
        )
        LightboxTextActionButton(
            text = confirmText,
            textColor = AppTokens.primary,
            pressedBackground = AppTokens.primary.copy(alpha = 0.1f),
            onClick = onConfirm,
            enabled = confirmEnabled
        )
    }
}

@Composable
fun LightboxTextActionButton(
    text: String,
    textColor: Color,
    pressedBackground: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The same interaction source is passed to clickable, so `isPressed` follows real touches.
    // Indication is null, so the background swap below stands in for a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // A disabled button shows the muted surface even while pressed, because the enabled check
    // comes first.
    val background = when {
        !enabled -> AppTokens.surfaceMuted
        isPressed -> pressedBackground
        else -> AppTokens.background
    }
    // Disabled text ignores `textColor` and uses secondary text at 55% alpha.
    val contentColor = if (enabled) textColor else AppTokens.textSecondary.copy(alpha = 0.55f)

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(background)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = 22.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = contentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun LightboxTitle(text: String) {
    Text(
        text = text,
        color = AppTokens.textPrimary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * A null color falls back to the theme's secondary text color.
 */
@Composable
fun LightboxMessage(text: String, color: Color? = null) {
    Text(
        text = text,
        color = color ?: AppTokens.textSecondary,
        style = MaterialTheme.typography.bodyMedium
    )
}
