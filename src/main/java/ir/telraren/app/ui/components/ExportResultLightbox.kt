/*
 * Shows a modal dialog for a finished ExportResult that offers to save it to a user-chosen
 * document or to share it. A document-creation launcher is registered first. The save button
 * starts it with the result's file name, and the returned URI goes to
 * ExportFileHelper.saveToDocument, with a toast reporting success or failure. The share button
 * hands off to ExportFileHelper.share and then calls onDismiss, while saving leaves the dialog
 * open. A null result draws nothing.
 */
package ir.telraren.app.ui.components

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult

@Composable
fun ExportResultLightbox(
    result: ExportResult?,
    onDismiss: () -> Unit,
    saveLabel: String = "ذخیره فایل در دستگاه شما",
    shareLabel: String = "اشتراک‌گذاری فایل"
) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument(result?.mimeType ?: "*/*"),
        onResult = { uri ->
            if (uri != null && result != null) {
                // Any exception from writing is caught here and shown as a long toast, using the
                // exception message or a fixed fallback text when the message is null.
                runCatching {
                    ExportFileHelper.saveToDocument(context, result, uri)
                }.onSuccess {
                    Toast.makeText(context, "فایل در دستگاه شما ذخیره شد", Toast.LENGTH_SHORT).show()
                }.onFailure {
                    Toast.makeText(context, it.message ?: "خطا در ذخیره فایل", Toast.LENGTH_LONG).show()
                }
            }
        }
    )

    // Returning early just hides the dialog; onDismiss is not called here.
    if (result == null) return

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "فایل آماده است",
                color = navy900,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = "می‌توانید فایل را در دستگاه ذخیره کنید یا با دیگران به اشتراک بگذارید.",
                color = InkMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(24.dp))
            GoldPrimaryButton(
                text = saveLabel,
                onClick = { launcher.launch(result.fileName) },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(10.dp))
            GoldPrimaryButton(
                text = shareLabel,
                onClick = {
                    ExportFileHelper.share(context, result)
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(10.dp))
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp)
            ) { Text("بستن") }
        }
    }
}
