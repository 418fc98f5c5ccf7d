/*
 * Draws one tour step over the whole screen: a translucent black backdrop that absorbs every tap,
 * with a card at the bottom. The card holds an optional step counter, the title, the body, a skip
 * button and a next button, and a separate dismiss-forever button sits below it. Each button only
 * calls its callback, so moving on, closing or switching off the tour is left to the caller. The
 * counter is taken from TourKeys and appears only for keys in its ordered list.
 */
package ir.telraren.app.feature.tour

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.AppTokens

/**
 * Dims the screen and shows one tour step in a card. [onSkip] closes only this step,
 * [onDismissForever] turns the whole tour off. Touches never reach the screen underneath.
 */
@Composable
fun HighlightTourOverlay(
    step: TourStepContent,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    onDismissForever: () -> Unit,
) {
    // The empty clickable with no indication consumes every touch without a ripple; the remembered
    // interaction source keeps one instance across recompositions. The backdrop is black at 0.62
    // alpha.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f))
            .clickable(remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Bottom-aligned by the Box; navigationBarsPadding keeps the card and the dismiss-forever
        // button above the system navigation bar.
        Column(
            modifier = Modifier.navigationBarsPadding().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AppTokens.radiusLg.dp))
                    .background(AppTokens.surface)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keys outside TourKeys.ORDERED, such as extra one-off hints, show no counter.
                // Otherwise, for example, stepNumber 2 and totalSteps 5 are both shown in Persian
                // digits.
                if (step.key in TourKeys.ORDERED) {
                    Text(
                        "مرحلهٔ ${PersianDateFormatter.toPersianDigits(TourKeys.stepNumber(step.key))} از ${PersianDateFormatter.toPersianDigits(TourKeys.totalSteps())}",
                        color = AppTokens.textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                Text(step.title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(step.body, color = AppTokens.textPrimary, style = MaterialTheme.typography.bodyMedium)
                // SpaceBetween puts skip at one end and next at the other.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The skip label comes from a shared lambda passed as the button content; only
                    // the next label varies per step.
                    TextButton(onClick = onSkip, content = HighlightTourOverlayLambdas.skipLabel)
                    Button(onClick = onNext) { Text(step.nextLabel) }
                }
            }
            // Outside the card, so turning the tour off for good is kept apart from skipping a
            // single step.
            TextButton(onClick = onDismissForever, content = HighlightTourOverlayLambdas.dismissForeverLabel)
        }
    }
}
