/*
 * Lets the teacher choose which class data modules to publish to the portal, accept a disclaimer,
 * and then send or create a public report. The screen holds no state of its own: everything shown
 * comes from the ViewModel's uiState, and every control calls a ViewModel method. When not
 * connected, only a connect prompt is shown. Messages, a summary, the report link and a success
 * dialog appear as the ViewModel fills them in.
 */
package ir.telraren.app.feature.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

/** Sends the class book to the site's parent portal, or makes a short-lived public report. */
@Composable
fun SendToClasikaScreen(
    onBack: () -> Unit,
    onOpenConnection: () -> Unit,
    onOpenMessages: () -> Unit,
    viewModel: SendToClasikaViewModel = hiltViewModel(),
) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val navPad = LocalNavContentBottomPadding.current
    // Each entry is the key passed to setModule, the label shown, and the current switch value.
    // The list order is the on-screen order.
    val modules = listOf(
        Triple("attendance", "حضور و غیاب", ui.attendance),
        Triple("homework", "تکالیف", ui.homework),
        Triple("evaluation", "ارزشیابی", ui.evaluation),
        Triple("points", "امتیازها و اخطارها", ui.pointsWarnings),
        Triple("lesson_points", "امتیازهای درسی", ui.lessonPoints),
        Triple("special", "پیام ویژه", ui.specialMessage),
        Triple("report_card", "کارنامه", ui.reportCard),
    )

    Scaffold(
        containerColor = AppTokens.background,
        topBar = {
            AppTopHeader(
                title = "ارسال به کلاسیکا",
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back icon has no content description.
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = onOpenMessages) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.Message, contentDescription = "پیام اولیا")
                    }
                },
            )
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = navPad),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // return@Column ends the column's content early, so nothing below the connect button
            // is built while disconnected.
            if (!ui.connected) {
                EmptyStateView(
                    title = "اتصال به کلاسیکا",
                    subtitle = "برای ارسال اطلاعات کلاس به کلاسیکا متصل شوید.",
                    icon = Icons.Default.Link,
                )
                GoldPrimaryButton(text = "اتصال", onClick = onOpenConnection)
                return@Column
            }
            ui.userEmail?.let { Text("حساب: $it", color = AppTokens.textSecondary) }
            if (ui.academicYear.isNotBlank()) Text("سال تحصیلی: ${ui.academicYear}", color = AppTokens.textSecondary)
            // portalEnabled is nullable. Only an explicit false shows the warning; null shows
            // nothing.
            if (ui.portalEnabled == false) {
                Text("ارسال به کلاسیکا از سمت سایت هنوز فعال نشده است.", color = AppTokens.warning)
            }
            Text("موارد ارسال", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
            modules.forEach { (key, label, checked) ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, color = AppTokens.textPrimary, modifier = Modifier.weight(1f))
                    // The switches are locked while a send is running but stay usable during plain
                    // loading.
                    Switch(checked = checked, onCheckedChange = { viewModel.setModule(key, it) }, enabled = !ui.isSending)
                }
            }
            Text(ui.disclaimer, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox stays enabled during sending, unlike the switches and buttons.
                Checkbox(checked = ui.disclaimerAccepted, onCheckedChange = viewModel::setDisclaimerAccepted)
                Text("مسئولیت انتشار این اطلاعات را می‌پذیرم.", color = AppTokens.textPrimary)
            }
            ui.errorMessage?.let { Text(it, color = AppTokens.error) }
            ui.successMessage?.let { Text(it, color = AppTokens.success) }
            ui.summary?.let { Text(it, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
            // One indicator covers both the sending and loading flags.
            if (ui.isSending || ui.isLoading) {
                AppLoadingIndicator(modifier = Modifier.fillMaxWidth(), message = "لطفاً صبر کنید")
            }
            // Send and public report are disabled only while sending, not while loading.
            GoldPrimaryButton(text = "ارسال به کلاسیکا", onClick = viewModel::send, enabled = !ui.isSending)
            OutlinedButton(onClick = viewModel::createPublicReport, enabled = !ui.isSending, modifier = Modifier.fillMaxWidth()) {
                Text("ساخت گزارش عمومی (سه روزه)")
            }
            // The selection container lets the teacher select and copy the report link.
            ui.reportUrl?.let { url -> SelectionContainer { Text(url, color = AppTokens.primary) } }
        }
    }

    if (ui.successDialogVisible) {
        // Tapping outside and tapping the button both call dismissSuccessDialog.
        AlertDialog(
            onDismissRequest = viewModel::dismissSuccessDialog,
            confirmButton = { TextButton(onClick = viewModel::dismissSuccessDialog) { Text("باشه") } },
            title = { Text(ui.successTitle) },
            text = { Text(ui.successDetails) },
        )
    }
}
