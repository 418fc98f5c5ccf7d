/*
 * Shows a rename dialog whose text field starts from initialValue and passes the trimmed text to
 * onConfirm. Neither button closes the dialog itself, so the caller must stop showing it after
 * onConfirm or onDismiss.
 */
package ir.telraren.app.feature.sports.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import ir.telraren.app.ui.components.PersianTextField

/** Asks for a new name, starting from [initialValue]; a blank name cannot be confirmed. */
@Composable
fun SportRenameDialog(
    title: String,
    initialValue: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Keyed on initialValue, so when the caller supplies a new initial value, unsaved edits are
    // discarded and the field restarts from that value.
    var value by remember(initialValue) { mutableStateOf(initialValue) }
    // Confirm stays disabled while the text is blank. Trimming happens only on confirm, so "  Team
    // A " is saved as "Team A".
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { PersianTextField(value = value, onValueChange = { value = it }, label = "نام") },
        confirmButton = { TextButton(onClick = { onConfirm(value.trim()) }, enabled = value.isNotBlank()) { Text("ذخیره") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
