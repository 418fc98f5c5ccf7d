/*
 * Lets the user pick a backup file with the system document picker and passes the chosen URI to
 * BackupViewModel.prepareImport. The composable reads the view model's uiState and shows one of
 * three dialogs: a password prompt while importPasswordRequired is set, a progress dialog while
 * isLoading is set and no password is requested, and the file picker dialog otherwise. A submitted
 * password is sent with a local callback that shows a toast, then calls onRestored and onDismiss
 * in that order.
 */
package ir.telraren.app.ui.components

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import ir.telraren.app.feature.backup.BackupViewModel
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted

@Composable
fun RestoreBackupLightbox(
    visible: Boolean,
    onDismiss: () -> Unit,
    onRestored: () -> Unit,
    viewModel: BackupViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so state updates are not collected while the host is below
    // STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Runs only when the view model invokes the callback handed to submitImportPassword.
    // onRestored runs before onDismiss, so the caller can react to the restore before it hides the
    // dialog.
    fun onImported() {
        Toast.makeText(
            context,
            "ورود دفتر با موفقیت انجام شد",
            Toast.LENGTH_LONG
        ).show()
        onRestored()
        onDismiss()
    }
    // Both launchers use the same contract and the same handler and differ only in the MIME list
    // they pass. A null URI from a cancelled picker is dropped and leaves state unchanged.
    val textLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let(viewModel::prepareImport)
    }
    val zipLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let(viewModel::prepareImport)
    }

    // allowEmpty lets an empty password be confirmed for files without a password. For example,
    // with visible true and importPasswordRequired true, this prompt shows and the early return
    // below hides the picker dialog.
    BackupPasswordLightbox(
        visible = visible && state.importPasswordRequired,
        title = "رمز فایل پشتیبان",
        message = "رمز فایل را بنویسید. اگر فایل بدون رمز است این بخش را خالی بگذارید و تأیید کنید.",
        confirmMode = false,
        confirmText = "ورود فایل",
        error = state.importPasswordError,
        allowEmpty = true,
        onDismiss = viewModel::dismissImportPassword,
        onConfirm = { password -> viewModel.submitImportPassword(password, ::onImported) }
    )
    // The negated password flag keeps this dialog from showing at the same time as the password
    // prompt.
    BackupRestoreProgressLightbox(
        visible = visible && state.isLoading && !state.importPasswordRequired,
        progressPercent = state.importProgress
    )

    // Keyed on visible, so the effect reruns on every change but only clears messages when the
    // dialog opens. This keeps an error from an earlier attempt from reappearing.
    LaunchedEffect(visible) {
        if (visible) viewModel.clearMessages()
    }

    // The launchers, the secondary dialogs and the effect above are set up before this return, so
    // they stay active while the picker dialog is hidden.
    if (!visible || state.importPasswordRequired || state.isLoading) return
    // Turning off the platform default width lets the 0.88 width fraction below take effect.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(.88f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("ورود دفتر با فایل پشتیبان", color = navy900, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(10.dp))
            Text(
                "نوع فایل پشتیبان خود را انتخاب کنید تا دفتر بازیابی شود.",
                color = InkMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(24.dp))
            GoldPrimaryButton(
                text = "فایل پشتیبان متنی یا رمزدار",
                onClick = {
                    textLauncher.launch(
                        arrayOf(
                            "application/json",
                            "application/octet-stream",
                            "text/*",
                            "*/*"
                        )
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(10.dp))
            GoldPrimaryButton(
                text = "فایل پشتیبان کامل ZIP یا رمزدار",
                onClick = {
                    zipLauncher.launch(
                        arrayOf("application/zip", "application/x-zip-compressed", "application/octet-stream", "*/*")
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )

            // A message is shown only when isError is set. A message without the error flag is not
            // displayed here.
            state.message?.let {
                if (state.isError) {
                    Spacer(Modifier.height(12.dp))
                    Text(it, color = ErrorRed, textAlign = TextAlign.Center)
                }
            }
            Spacer(Modifier.height(10.dp))
            // Cancel calls onDismiss directly and does not reset any view model state.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp)
            ) { Text("انصراف") }
        }
    }
}
