/*
 * Draws the welcome landing page as one scrolling column of branding, a quick-start hint, four
 * action buttons and a version footer, then layers a changelog dialog over it. WelcomeScreen
 * collects uiState from a Hilt-provided WelcomeViewModel. versionLabel feeds both the footer and
 * the dialog title, and showChangelog alone decides whether the dialog is visible. Every
 * navigation action goes straight to a caller-supplied callback; the only call back into the view
 * model is dismissChangelog, made when the dialog is closed.
 */
package ir.telraren.app.feature.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppSloganBanner
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxDualActionRow
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.splashGradient
import ir.telraren.app.ui.theme.CanvasSoft

/**
 * onOpenGuide defaults to a no-op, so the guide button is still drawn but does nothing unless the
 * caller passes a handler. viewModel defaults to hiltViewModel(), which resolves from the nearest
 * ViewModelStoreOwner; a caller can pass its own instance instead.
 */
@Composable
fun WelcomeScreen(
    onEnterApp: () -> Unit,
    onCreateBook: () -> Unit,
    onRestoreBackup: () -> Unit,
    onOpenGuide: () -> Unit = {},
    viewModel: WelcomeViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. Reading
    // through the delegated state means each change to uiState recomposes the parts that read
    // versionLabel, showChangelog or changelogEntries.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Modifier order matters here: background comes before verticalScroll, so the gradient fills
    // the fixed viewport while the content scrolls over it. padding comes after the scroll, so the
    // 24dp inset belongs to the scrolled content and moves with it.
    Column(
        modifier = Modifier.fillMaxSize().background(splashGradient).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clip is applied first so the translucent white fill is circular, and the gold border
        // traces that same circle. A null contentDescription marks the icon as decorative for
        // accessibility services.
        Box(
            Modifier.size(96.dp).clip(CircleShape).border(2.dp, gold500, CircleShape).background(Color.White.copy(alpha = .05f)),
            contentAlignment = Alignment.Center
        ) { Icon(Icons.AutoMirrored.Filled.MenuBook, null, Modifier.size(48.dp), tint = gold400) }
        Spacer(Modifier.height(12.dp))
        Text("کلاسیکا", color = gold400, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("به کلاسیکا خوش آمدید", color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineMedium)
        Text("دفتر هوشمند و آفلاین برای ثبت و مدیریت اطلاعات کلاس‌های دوره ابتدایی", color = Color.White.copy(alpha = .85f), textAlign = TextAlign.Center)
        Spacer(Modifier.height(18.dp))
        AppSloganBanner(Modifier, true)
        Spacer(Modifier.height(24.dp))

        // border comes before padding, so the rounded outline sits on the row's outer edge and the
        // 16dp padding spaces the content inside it.
        Row(
            modifier = Modifier.fillMaxWidth().border(1.dp, gold500.copy(alpha = .55f), RoundedCornerShape(18.dp)).padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this text column all the width left after the fixed 36dp star icon,
            // so long text wraps instead of pushing the icon off the row.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text("شروع سریع", color = gold400, fontWeight = FontWeight.Bold)
                Text("اگر قبلاً دفتر ساخته‌اید، وارد برنامه شوید. در غیر این صورت دفتر جدید بسازید یا از پشتیبان بازیابی کنید.", color = Color.White.copy(alpha = .9f))
            }
            Icon(Icons.Filled.Star, null, Modifier.size(36.dp), tint = gold400)
        }

        Spacer(Modifier.height(24.dp))
        // A plain Material Button with a white container and navy content sets the entry action
        // apart from the gold and navy helper buttons below it.
        Button(
            onClick = onEnterApp,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = navy900)
        ) { Text("ورود به برنامه") }
        Spacer(Modifier.height(10.dp))
        GoldPrimaryButton("ایجاد دفتر جدید", onCreateBook, icon = Icons.AutoMirrored.Filled.MenuBook)
        Spacer(Modifier.height(10.dp))
        NavySecondaryButton("بازیابی نسخه پشتیبان", onRestoreBackup, icon = Icons.Filled.Backup)
        Spacer(Modifier.height(10.dp))
        NavySecondaryButton("راهنمای برنامه", onOpenGuide, icon = Icons.AutoMirrored.Filled.HelpOutline)
        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(Icons.Filled.Security, null, Modifier.size(18.dp), tint = gold400)
            // The leading spaces in the string separate the text from the shield icon, because the
            // Row has no spacing of its own.
            Text("  نسخه ${state.versionLabel}، کاملاً آفلاین و ذخیره‌سازی روی دستگاه", color = Color.White.copy(alpha = .75f))
        }
    }

    // The dialog is emitted after the Column, so it draws above the page. It is always composed
    // and relies on visible to show or hide, rather than being wrapped in an if.
    VersionChangelogLightbox(
        visible = state.showChangelog,
        versionLabel = state.versionLabel,
        entries = state.changelogEntries,
        onDismiss = viewModel::dismissChangelog
    )
}

/**
 * Stateless: every value and the dismiss action come from parameters, so this dialog keeps no
 * state of its own.
 */
@Composable
private fun VersionChangelogLightbox(
    visible: Boolean,
    versionLabel: String,
    entries: List<String>,
    onDismiss: () -> Unit
) {
    AppLightboxScaffold(visible, onDismiss, false) {
        Box(
            modifier = Modifier.size(64.dp).clip(CircleShape).background(Color(0xFFFFF8E1)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.NewReleases, null, Modifier.size(34.dp), tint = gold500)
        }
        Spacer(Modifier.height(14.dp))
        LightboxTitle("🎉 نسخه $versionLabel")
        Spacer(Modifier.height(8.dp))
        LightboxMessage("تغییرات این نسخه:")
        Spacer(Modifier.height(12.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry becomes one rounded card, in list order. An empty list leaves only the
            // title and the heading with no cards below them.
            entries.forEach { entry ->
                Text(
                    text = entry,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(CanvasSoft)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = navy900,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(Modifier.height(18.dp))
        // Both buttons call the same onDismiss, so cancelling and confirming have an identical
        // effect. Either one reaches dismissChangelog through the method reference passed in
        // above.
        LightboxDualActionRow(
            cancelText = "بعداً",
            confirmText = "متوجه شدم",
            onCancel = onDismiss,
            onConfirm = onDismiss
        )
    }
}
