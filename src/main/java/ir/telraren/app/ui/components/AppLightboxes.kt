/*
 * Holds three modal dialogs built on AppLightboxScaffold with LightboxTitle, LightboxMessage and
 * the gold and navy buttons. The exit dialog takes its visibility from the caller and accepts
 * either of two names for each callback, preferring the first. The export-format and student-list
 * dialogs pass visible = true, so the caller shows them by composing them and hides them by
 * leaving them out. None of the dialogs holds state of its own; choices leave only through the
 * callbacks.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Asks before leaving the app and offers a backup first. The backup callbacks and flag go by
 * two sets of names: onExitApp/onExit, onCreateBackup/onBackupAndExit, isBackupLoading/backupRunning.
 */
@Composable
fun ExitAppLightbox(
    visible: Boolean,
    backupMessage: String?,
    onDismiss: () -> Unit,
    isBackupLoading: Boolean = false,
    onExitApp: (() -> Unit)? = null,
    onCreateBackup: (() -> Unit)? = null,
    backupRunning: Boolean = false,
    onExit: (() -> Unit)? = null,
    onBackupAndExit: (() -> Unit)? = null,
) {
    // Either loading flag counts as busy, so a caller may set whichever name it uses.
    val busy = isBackupLoading || backupRunning
    AppLightboxScaffold(visible = visible, onDismiss = onDismiss) {
        LightboxTitle("خروج از برنامه")
        Spacer(Modifier.height(12.dp))
        LightboxMessage("پیش از خروج می‌توانید از اطلاعات خود نسخه پشتیبان بگیرید.")
        // A non-blank backupMessage appears under the prompt in the success colour.
        if (!backupMessage.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            LightboxMessage(backupMessage, AppTokens.success)
        }
        Spacer(Modifier.height(20.dp))
        // While busy, a spinner shows and the backup and exit buttons are disabled. Cancel stays
        // enabled so the dialog can still be dismissed.
        if (busy) CircularProgressIndicator(color = gold500)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // onCreateBackup is used if set, else onBackupAndExit; the exit button below picks
            // onExitApp, else onExit. A button whose callbacks are both null does nothing when
            // tapped.
            GoldPrimaryButton("پشتیبان‌گیری", { (onCreateBackup ?: onBackupAndExit)?.invoke() }, Modifier.fillMaxWidth(), Icons.Default.Backup, enabled = !busy)
            NavyPrimaryButton("خروج", { (onExitApp ?: onExit)?.invoke() }, Modifier.fillMaxWidth(), enabled = !busy)
            NavySecondaryButton("انصراف", onDismiss, Modifier.fillMaxWidth())
        }
    }
}

/** Lets the user pick PDF or Excel for a report export. */
@Composable
fun ReportExportFormatLightbox(
    busy: Boolean,
    onExportPdf: () -> Unit,
    onExportExcel: () -> Unit,
    onDismiss: () -> Unit,
) {
    AppLightboxScaffold(visible = true, onDismiss = onDismiss) {
        LightboxTitle("قالب خروجی")
        Spacer(Modifier.height(16.dp))
        // The spinner and its spacer appear only while busy, and both export buttons are disabled
        // then.
        if (busy) {
            CircularProgressIndicator(color = gold500)
            Spacer(Modifier.height(12.dp))
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            GoldPrimaryButton("PDF", onExportPdf, Modifier.fillMaxWidth(), Icons.Default.PictureAsPdf, enabled = !busy)
            NavyPrimaryButton("Excel", onExportExcel, Modifier.fillMaxWidth(), Icons.Default.TableChart, enabled = !busy)
        }
        // The close action calls onDismiss and is not disabled while busy.
        TextButton(onClick = onDismiss, content = ReportExportFormatLightboxLambdas.closeLabel)
    }
}

/** Lightbox listing students; tapping a row reports its studentId. */
@Composable
fun StudentListLightbox(
    title: String,
    items: List<StudentListLightboxItem>,
    onDismiss: () -> Unit,
    onStudentClick: (String) -> Unit = {},
    emptyMessage: String = "دانش‌آموزی نیست.",
) {
    AppLightboxScaffold(visible = true, onDismiss = onDismiss) {
        LightboxTitle(title)
        Spacer(Modifier.height(12.dp))
        // An empty list shows emptyMessage in place of the rows.
        if (items.isEmpty()) {
            LightboxMessage(emptyMessage)
        } else {
            // The list scrolls within at most 420dp. Rows are keyed by studentId, and Compose lazy
            // lists throw when two items share a key, so ids must be unique.
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                items(items, key = { it.studentId }) { item ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onStudentClick(item.studentId) }
                            .padding(vertical = 8.dp),
                    ) {
                        Text(item.fullName, color = navy900, fontWeight = FontWeight.Bold)
                        item.subtitle?.let { Text(it, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
                        // The subtitle and detail lines appear only when not null, and detail uses
                        // the item's own colour.
                        item.detail?.let { Text(it, color = item.detailColor, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The close button dismisses the same way as tapping outside, through onDismiss.
        NavySecondaryButton("بستن", onDismiss, Modifier.fillMaxWidth().align(Alignment.CenterHorizontally))
    }
}
