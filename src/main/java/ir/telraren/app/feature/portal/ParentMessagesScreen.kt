/*
 * A Compose screen that lists parent messages and lets the teacher reply to them or close them.
 * All displayed data comes from the view model's uiState, and the screen holds no state of its
 * own. Every action (refresh, filter, draft edit, reply, close) calls a view model method, and the
 * screen redraws from whatever state comes back. When the account is not connected, only a connect
 * prompt appears. Otherwise the screen shows filter chips, optional error and info lines, and then
 * exactly one of a loading indicator, an empty view or the message list.
 */
package ir.telraren.app.feature.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.AppLoadingIndicator
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.EmptyStateView
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.LocalNavContentBottomPadding

@Composable
fun ParentMessagesScreen(
    onBack: () -> Unit,
    onConnectClasika: () -> Unit,
    viewModel: ParentMessagesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes made in the background are seen on return. Each recomposition reads the latest
    // snapshot through ui.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // Bottom padding comes from a composition local and is applied to the content column below, so
    // the list can end above whatever bottom navigation the host draws.
    val navPad = LocalNavContentBottomPadding.current

    Scaffold(
        containerColor = AppTokens.background,
        topBar = {
            AppTopHeader(
                title = "پیام اولیا",
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // With a null contentDescription, accessibility services announce nothing
                        // for this back icon.
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.refresh() }) {
                        // Refresh only calls the view model, and any new data reaches the screen
                        // through uiState.
                        Icon(imageVector = androidx.compose.material.icons.Icons.Default.Refresh, contentDescription = "refresh")
                    }
                },
            )
        },
    ) { inner ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(inner)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = navPad),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // While connected is false, the filters, status lines and list are not composed at
            // all. That means no draft or filter controls exist in this state.
            if (!ui.connected) {
                EmptyStateView(
                    title = "اتصال به کلاسیکا",
                    subtitle = "برای مشاهده پیام‌ها به کلاسیکا متصل شوید.",
                    icon = androidx.compose.material.icons.Icons.Default.Link,
                )
                // The connect action is handed to the caller's onConnectClasika callback. The
                // screen does not change connected itself.
                GoldPrimaryButton(
                    text = "اتصال",
                    onClick = onConnectClasika,
                )
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The filter is matched as a plain string against "open", "closed" and "all".
                    // If statusFilter holds any other value, no chip shows as selected.
                    FilterChip(selected = ui.statusFilter == "open", onClick = { viewModel.setFilter("open") }, label = { androidx.compose.material3.Text("باز") })
                    FilterChip(selected = ui.statusFilter == "closed", onClick = { viewModel.setFilter("closed") }, label = { androidx.compose.material3.Text("بسته") })
                    FilterChip(selected = ui.statusFilter == "all", onClick = { viewModel.setFilter("all") }, label = { androidx.compose.material3.Text("همه") })
                }

                // Error and info are independent nullable strings. Both lines can appear together,
                // and each disappears once its value is null.
                ui.error?.let { err ->
                    androidx.compose.material3.Text(err, color = androidx.compose.material3.MaterialTheme.colorScheme.error)
                }
                ui.info?.let { info ->
                    androidx.compose.material3.Text(info, color = androidx.compose.material3.MaterialTheme.colorScheme.primary)
                }

                // Loading takes priority over emptiness. An empty list fetched during a load shows
                // the spinner, not the empty view.
                if (ui.isLoading) {
                    AppLoadingIndicator(
                        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                        message = "در حال دریافت پیام‌ها",
                    )
                } else if (ui.messages.isEmpty()) {
                    EmptyStateView(
                        title = "پیامی نیست",
                        subtitle = "در این فیلتر پیامی از اولیا ثبت نشده است.",
                        icon = androidx.compose.material.icons.Icons.AutoMirrored.Filled.Message,
                    )
                }

                // This condition is the complement of the two branches above. So for any state,
                // exactly one of spinner, empty view or list is shown. For example, isLoading
                // false with 3 messages gives the list.
                if (!ui.isLoading && ui.messages.isNotEmpty()) {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Keying items by id keeps each card's composition, including its text
                        // field, attached to the same message when the list changes. LazyColumn
                        // requires these keys to be unique, so duplicate ids in messages would
                        // fail.
                        items(items = ui.messages, key = { it.id }) { msg ->
                            Card(
                                colors =
                                    CardDefaults.cardColors(
                                        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.surface,
                                    ),
                            ) {
                                Column(
                                    modifier =
                                        Modifier
                                            .padding(12.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp),
                                ) {
                                    androidx.compose.material3.Text(msg.studentName, fontWeight = FontWeight.Bold)
                                    androidx.compose.material3.Text(msg.subject, fontWeight = FontWeight.SemiBold)
                                    androidx.compose.material3.Text(msg.body)
                                    // Replies that are empty or only whitespace produce no reply
                                    // line.
                                    if (msg.teacherReply.isNotBlank()) {
                                        androidx.compose.material3.Text(
                                            text = "پاسخ شما: ${msg.teacherReply}",
                                            color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                                        )
                                    }
                                    // Any status other than "closed" is labeled open. For example,
                                    // a status of "pending" shows the open label. createdAt is
                                    // shown as given, with no formatting.
                                    androidx.compose.material3.Text(
                                        text = "وضعیت: ${if (msg.status == "closed") "بسته" else "باز"} · ${msg.createdAt}",
                                        style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                                    )
                                    // This uses the same test as the label, so every message not
                                    // marked "closed" gets a draft field and buttons.
                                    if (msg.status != "closed") {
                                        // Drafts live in the view model's replyDrafts map, keyed
                                        // by message id. A message with no entry shows an empty
                                        // field. Each keystroke goes through setReplyDraft and
                                        // comes back through state, so the field only shows what
                                        // the view model stored.
                                        val replyText = ui.replyDrafts[msg.id].orEmpty()
                                        androidx.compose.material3.OutlinedTextField(
                                            value = replyText,
                                            onValueChange = { viewModel.setReplyDraft(msg.id, it) },
                                            modifier = Modifier.fillMaxWidth(),
                                            label = { Text("پاسخ") },
                                        )
                                        // Only the message whose id equals isSubmitting is disabled. The
                                        // send and close buttons of every other card stay active.
                                        GoldPrimaryButton(
                                            text = "ارسال پاسخ",
                                            onClick = { viewModel.reply(msg.id) },
                                            enabled = ui.isSubmitting != msg.id,
                                        )
                                        // Closing passes the same message id to the view model.
                                        // Once that message's status comes back as "closed", the
                                        // check above stops composing this whole reply area for
                                        // it.
                                        OutlinedButton(
                                            onClick = { viewModel.close(msg.id) },
                                            enabled = ui.isSubmitting != msg.id,
                                            modifier = Modifier.fillMaxWidth(),
                                        ) {
                                            androidx.compose.material3.Text("بستن گفتگو")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
