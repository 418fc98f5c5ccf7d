/*
 * Builds the screens' top headers and section titles in Compose. AppTopHeader draws a gradient
 * column that reaches under the status bar. It holds a row of navigation slot, title block,
 * optional help icon, caller actions and brand text, plus an optional info line beneath.
 * PersianTopBar and ClassManagerAppBar only forward a title to it and differ in whether the brand
 * may show. HelpHintIcon keeps its own open flag, so each instance opens and closes its lightbox
 * independently.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * سربرگ گرادیانی صفحه‌ها. Without a navigationIcon the drawer button is shown (when a drawer
 * host exists). secondLine and infoText are other names for subtitle and description.
 */
@Composable
fun AppTopHeader(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    description: String? = null,
    helpTitle: String? = null,
    helpDescription: String? = null,
    showBrand: Boolean = true,
    secondLine: String? = null,
    infoText: String? = null,
) {
    // The primary names win: a subtitle hides secondLine, and a description hides infoText, when
    // both are given.
    val line2 = subtitle ?: secondLine
    val info = description ?: infoText
    // background comes before statusBarsPadding, so the gradient also covers the status bar area
    // while the content starts below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTokens.headerGradient)
            .statusBarsPadding()
            .padding(horizontal = 8.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Providing white as LocalContentColor makes icons in the navigation slot, which take
            // their tint from it by default, show white on the gradient.
            CompositionLocalProvider(LocalContentColor provides Color.White) {
                if (navigationIcon != null) navigationIcon() else AppTopHeaderMenuAction()
            }
            // weight(1f) pushes the help icon, actions and brand to the row's end. The title is
            // held to one line with an ellipsis so it cannot crowd them out.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(
                    title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Blank strings count as absent here, as they do for the help text and the info
                // line.
                if (!line2.isNullOrBlank()) {
                    Text(line2, color = gold400, style = MaterialTheme.typography.bodySmall, maxLines = 2)
                }
            }
            if (!helpDescription.isNullOrBlank()) {
                // The help lightbox is titled with helpTitle, else with the header title.
                HelpHintIcon(helpDescription, title = helpTitle ?: title, tint = Color.White)
            }
            CompositionLocalProvider(LocalContentColor provides Color.White) {
                // Actions run in this Row's scope, so they can use RowScope modifiers, and they
                // inherit white as their content colour.
                actions?.invoke(this)
            }
            // The brand appears only on a bare header: PersianTopBar turns it off, and any
            // navigation icon or actions also hide it.
            if (showBrand && navigationIcon == null && actions == null) {
                Text(
                    AppBrand.NAME,
                    color = gold500,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
            }
        }
        // The info line sits below the row across the full width, in white at 80% opacity.
        if (!info.isNullOrBlank()) {
            Text(
                info,
                color = Color.White.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 6.dp),
            )
        }
    }
}

/** Plain header with a title only. */
@Composable
fun PersianTopBar(title: String, modifier: Modifier = Modifier) =
    AppTopHeader(title = title, modifier = modifier, showBrand = false)

/**
 * Unlike PersianTopBar, this keeps showBrand on, so the brand shows beside the title.
 */
@Composable
fun ClassManagerAppBar(title: String, modifier: Modifier = Modifier) =
    AppTopHeader(title = title, modifier = modifier)

/** Section title with a short accent bar at its start. accentColor is another name for color. */
@Composable
fun SectionTitleBar(
    title: String,
    modifier: Modifier = Modifier,
    color: Color = gold500,
    accentColor: Color? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The accent bar uses accentColor when it is given, else color.
        Box(
            Modifier
                .width(4.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(accentColor ?: color),
        )
        Spacer(Modifier.width(8.dp))
        Text(title, color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * Settings section heading. The icon has no content description, so accessibility services read
 * only the title text beside it.
 */
@Composable
fun SettingsSectionTitle(icon: ImageVector, title: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(icon, contentDescription = null, tint = gold500, modifier = Modifier.size(22.dp))
        Text(title, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}

/** Help icon that opens a lightbox with [text]. */
@Composable
fun HelpHintIcon(
    text: String,
    title: String = "راهنما",
    tint: Color = navy900,
) {
    // The flag is held with remember, so it belongs to this icon instance and resets to closed if
    // the icon leaves composition.
    var open by remember { mutableStateOf(false) }
    IconButton(onClick = { open = true }) {
        Icon(Icons.AutoMirrored.Filled.HelpOutline, contentDescription = title, tint = tint)
    }
    // The lightbox is always composed next to the button and toggled through visible. Outside
    // dismissal and the confirm button both clear the flag.
    AppLightboxScaffold(visible = open, onDismiss = { open = false }) {
        LightboxTitle(title)
        Spacer(Modifier.height(12.dp))
        LightboxMessage(text)
        Spacer(Modifier.height(20.dp))
        GoldPrimaryButton("متوجه شدم", { open = false }, Modifier.fillMaxWidth())
    }
}
