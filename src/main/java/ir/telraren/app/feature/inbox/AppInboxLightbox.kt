/*
 * Shows a modal lightbox for an in-app inbox message, driven by two flows from AppInboxViewModel:
 * the pending message and whether the menu is open. The dialog appears when either a message is
 * pending or the menu is open. Opening the menu starts a server refresh whose outcome sets local
 * loading and failure flags. The body shows the message if one exists, otherwise a spinner while
 * loading, otherwise an empty or failure state. Every way of closing acknowledges the pending
 * message's id, if there is one, and then calls closeMenu.
 */
package ir.telraren.app.feature.inbox

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import kotlinx.coroutines.launch

/**
 * Collects pending and menuOpen with lifecycle awareness. loading and loadFailed live only in this
 * composition and are reset whenever the menu closes. Each close path launches one coroutine that
 * acknowledges first and closes second.
 */
@Composable
fun AppInboxLightbox(viewModel: AppInboxViewModel = hiltViewModel()) {
    val pending by viewModel.pending.collectAsStateWithLifecycle()
    val menuOpen by viewModel.menuOpen.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // loading and loadFailed only matter when no message is pending, because the body's when
    // checks the message first.
    var loading by remember { mutableStateOf(false) }
    var loadFailed by remember { mutableStateOf(false) }

    // Keyed on menuOpen, so the effect restarts on each flip. Closing clears both flags, so a
    // later opening starts from a clean state.
    LaunchedEffect(menuOpen) {
        if (!menuOpen) {
            loading = false
            loadFailed = false
            return@LaunchedEffect
        }
        // The spinner is raised only when nothing is pending, so an existing message stays on
        // screen while the refresh runs in the background.
        if (pending == null) loading = true
        loadFailed = false
        // A thrown exception and a false result both become ok = false through
        // getOrDefault(false).
        val ok = runCatching { viewModel.refreshFromServer() }.getOrDefault(false)
        loading = false
        // pending is read again after the refresh, because the delegated property reads the
        // current state. For example, if the menu opens with nothing pending and the refresh
        // returns false, loading goes true, then false, and loadFailed becomes true, so the
        // failure text and retry button appear. If a message already exists, a failed refresh
        // shows no error.
        if (!ok && pending == null) loadFailed = true
    }

    // With no message and the menu closed, nothing is composed, so the BackHandler and Dialog
    // below are not registered.
    if (pending == null && !menuOpen) return

    // Back presses run the same acknowledge-then-close sequence as the dialog's dismiss request
    // and the close buttons.
    BackHandler(enabled = true) {
        scope.launch {
            pending?.let { viewModel.acknowledge(it.id) }
            viewModel.closeMenu()
        }
    }

    // usePlatformDefaultWidth = false lets the content set its own width, which the column below
    // sets as a fraction of the screen.
    Dialog(
        onDismissRequest = {
            scope.launch {
                pending?.let { viewModel.acknowledge(it.id) }
                viewModel.closeMenu()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Takes 92% of the available width, with rounded corners clipping the header's navy
        // background.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(22.dp))
                .background(Color.White),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(navy900)
                    .padding(start = 18.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(gold500.copy(alpha = 0.22f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Default.Notifications, contentDescription = null, tint = gold500)
                }
                Spacer(Modifier.size(12.dp))
                // weight(1f) lets the text column take the space between the icon box and the
                // close button, which keeps the close button at the end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "پیام کلاسیکا",
                        color = gold500,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // Falls back to a fixed inbox label when no message is pending, which covers
                    // the loading, empty and failure states.
                    Text(
                        pending?.title ?: "صندوق پیام",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                IconButton(
                    onClick = {
                        scope.launch {
                            pending?.let { viewModel.acknowledge(it.id) }
                            viewModel.closeMenu()
                        }
                    },
                ) {
                    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color.White)
                }
            }

            // The value is copied into a local val so that the when branch can smart-cast it to
            // non-null. A delegated property cannot be smart-cast.
            val msg = pending
            when {
                msg != null -> {
                    // A long body scrolls inside a height capped at 420dp. The confirm button
                    // below sits outside this scrolling column, so it stays visible.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState())
                            .padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            msg.body,
                            color = Color(0xFF37474F),
                            lineHeight = MaterialTheme.typography.bodyLarge.lineHeight,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // Any button type other than "url" or "route" renders but does nothing on
                        // click.
                        if (msg.buttons.isNotEmpty()) {
                            Spacer(Modifier.height(4.dp))
                            msg.buttons.forEach { btn ->
                                OutlinedButton(
                                    onClick = {
                                        when (btn.type) {
                                            "url" -> {
                                                // If no activity can handle the URI, the error is
                                                // swallowed by runCatching. The message is still
                                                // acknowledged and the dialog closed.
                                                runCatching {
                                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(btn.value)))
                                                }
                                                scope.launch {
                                                    pending?.let { viewModel.acknowledge(it.id) }
                                                    viewModel.closeMenu()
                                                }
                                            }
                                            "route" -> {
                                                // Navigation is requested first, and the
                                                // acknowledge-and-close sequence is launched
                                                // afterwards.
                                                viewModel.openRoute(btn.value)
                                                scope.launch {
                                                    pending?.let { viewModel.acknowledge(it.id) }
                                                    viewModel.closeMenu()
                                                }
                                            }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(14.dp),
                                ) {
                                    Text(btn.label, color = navy900, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                    // This confirm button is the main way to dismiss a shown message. It
                    // acknowledges the message's id and then closes the menu.
                    GoldPrimaryButton(
                        text = "متوجه شدم",
                        onClick = {
                            scope.launch {
                                pending?.let { viewModel.acknowledge(it.id) }
                                viewModel.closeMenu()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp, vertical = 16.dp),
                    )
                }
                // This branch is reached only when no message is pending, so the spinner never
                // hides a message.
                loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = navy900)
                    }
                }
                else -> {
                    // This is the empty or failure state, reached when no message is pending and
                    // nothing is loading.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // loadFailed chooses between a failure heading and an empty-inbox heading.
                        // The text under it switches the same way.
                        Text(
                            if (loadFailed) "دریافت پیام ممکن نشد" else "پیام تازه\u200cای نیست",
                            color = navy900,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Text(
                            if (loadFailed) "اتصال اینترنت را بررسی کنید و دوباره تلاش کنید."
                            else "هر زمان پیام جدیدی از کلاسیکا برسد، اینجا نمایش داده می\u200cشود.",
                            color = Color(0xFF78909C),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(4.dp))
                        // The retry button appears only after a failed load. It disappears as soon
                        // as a retry starts, because loadFailed is cleared.
                        if (loadFailed) {
                            GoldPrimaryButton(
                                text = "تلاش دوباره",
                                onClick = {
                                    scope.launch {
                                        loading = true
                                        loadFailed = false
                                        // Repeats the effect's refresh steps, but sets loading
                                        // unconditionally, since this branch already implies
                                        // nothing is pending. A failed retry with still nothing
                                        // pending sets loadFailed again.
                                        val ok = runCatching { viewModel.refreshFromServer() }.getOrDefault(false)
                                        loading = false
                                        if (!ok && pending == null) loadFailed = true
                                    }
                                },
                            )
                            Spacer(Modifier.height(4.dp))
                        }
                        // Nothing is pending when this branch is drawn, so acknowledge normally
                        // does not run and only closeMenu takes effect.
                        GoldPrimaryButton(
                            text = "بستن",
                            onClick = {
                                scope.launch {
                                    pending?.let { viewModel.acknowledge(it.id) }
                                    viewModel.closeMenu()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
