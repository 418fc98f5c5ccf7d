/*
 * Card and placeholder building blocks. MockupCard is the base: a full-width rounded surface card
 * that stacks its content in a column with 16dp padding and 8dp gaps. StatusCard, EmptyStateCard,
 * ToolsAccordion and FreeEditionBanner are built on it. LicensedExportBlock and FreeEditionBanner
 * read LocalAppLicense as a yes/no flag and LocalBuyLicense as the buy action, so those
 * composition locals must be provided above them.
 */
package ir.telraren.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalBuyLicense
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/** The app's white rounded card; a null elevation means a flat card. */
@Composable
fun MockupCard(
    modifier: Modifier = Modifier,
    elevation: Dp? = AppTokens.cardElevation.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // fillMaxWidth comes after the caller's modifier, so the card always asks for the full width
    // it is given; a null elevation becomes 0dp.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppTokens.radiusMd.dp),
        colors = CardDefaults.cardColors(containerColor = AppTokens.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation ?: 0.dp),
    ) {
        // The caller's content runs in this Column's scope, which is why it takes ColumnScope and
        // gets the 8dp spacing.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

@Composable
fun StatusCard(title: String, message: String, modifier: Modifier = Modifier, icon: ImageVector? = null) {
    MockupCard(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Without an icon the text starts at the card's edge, since the Row has nothing to
            // space before it.
            if (icon != null) Icon(icon, contentDescription = null, tint = gold500, modifier = Modifier.size(28.dp))
            Column {
                Text(title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
                Text(message, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
fun EmptyStateCard(message: String, modifier: Modifier = Modifier) {
    MockupCard(modifier) {
        // Full width plus centred alignment keeps a short message in the middle of the card; the
        // extra 12dp vertical padding gives an empty list some height.
        Text(
            message,
            color = AppTokens.textSecondary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        )
    }
}

@Composable
fun EmptyStateView(title: String, subtitle: String, icon: ImageVector, modifier: Modifier = Modifier) {
    // Unlike EmptyStateCard this is not a card: a bare centred column with a 48dp icon, meant to
    // fill an empty screen area.
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(icon, contentDescription = null, tint = AppTokens.textSecondary, modifier = Modifier.size(48.dp))
        Text(title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(subtitle, color = AppTokens.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun AppLoadingIndicator(modifier: Modifier = Modifier, message: String? = null) {
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The spinner is always shown; the message line appears only when one is given.
        CircularProgressIndicator(color = gold500)
        if (message != null) Text(message, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** Card whose content folds away under its title. */
@Composable
fun ToolsAccordion(
    title: String,
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // rememberSaveable keeps the open or closed state across configuration changes;
    // initiallyExpanded is read only on first composition, and later changes to it are ignored.
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    MockupCard(modifier) {
        // The whole header row toggles the section, not just the arrow.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the title take the spare width and pushes the arrow to the row's end.
            Text(title, color = navy900, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Icon(if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, contentDescription = null, tint = navy900)
        }
        // AnimatedVisibility removes the content from composition once it has folded away, so its
        // state is not kept while collapsed.
        AnimatedVisibility(expanded) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
        }
    }
}

/** Export controls: shown only with a license; otherwise the export lock notice and a buy button. */
@Composable
fun LicensedExportBlock(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // With a license the caller's export controls show unchanged; without one they are never
        // composed.
        if (LocalAppLicense.current) {
            content()
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(Icons.Default.Lock, contentDescription = null, tint = gold500)
                Text(FeatureAccess.EXPORT_LOCKED_HINT, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // LocalBuyLicense.current is passed straight in as the button's onClick.
            GoldPrimaryButton("خرید فعالساز", LocalBuyLicense.current, Modifier.fillMaxWidth())
        }
    }
}

/** Free-edition notice; nothing is shown with a license. */
@Composable
fun FreeEditionBanner(modifier: Modifier = Modifier) {
    // The early return means a licensed user gets no card and no empty space at all.
    if (LocalAppLicense.current) return
    MockupCard(modifier) {
        Text(FeatureAccess.freeEditionOverviewMessage(), color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
        // Same buy action and label as in LicensedExportBlock, so both start one purchase flow.
        GoldPrimaryButton("خرید فعالساز", LocalBuyLicense.current, Modifier.fillMaxWidth())
    }
}
