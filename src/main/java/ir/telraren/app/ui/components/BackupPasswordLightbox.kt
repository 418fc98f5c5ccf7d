/*
 * Shows a backup password dialog with a lock badge, a title, a message, a password field, a repeat
 * field in confirm mode, inline validation text and cancel/confirm actions. Field text lives in
 * local state that resets whenever `visible` changes. The flags `mismatch`, `tooShort` and
 * `canConfirm` are recomputed from that state on each recomposition. They drive which error line
 * appears and whether confirm is enabled, and `onConfirm` receives only the first field's text.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.ErrorRed

/** لایت‌باکس گرفتن رمز بکاپ. */
@Composable
fun BackupPasswordLightbox(
    visible: Boolean,
    title: String,
    message: String,
    confirmMode: Boolean,
    confirmText: String = "ادامه",
    error: String? = null,
    /** «هیچ رمز» پذیرفته شود؛ فقط وقتی confirmMode خاموش است. */
    allowEmpty: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Keying `remember` on `visible` discards both typed values each time the dialog is shown or
    // hidden, so reopening starts from empty fields.
    var pass by remember(visible) { mutableStateOf("") }
    var pass2 by remember(visible) { mutableStateOf("") }
    // A mismatch is flagged only once both fields have text. For example, "abcdef" with an empty
    // repeat field gives no error, yet `canConfirm` is still false in confirm mode.
    val mismatch = confirmMode && pass.isNotEmpty() && pass2.isNotEmpty() && pass != pass2
    // An empty field is not counted as too short, so no error shows before typing; "abc" (length
    // 3) sets this to true.
    val tooShort = pass.isNotEmpty() && pass.length < 6
    // رمز خالی فقط با allowEmpty و بیرون از حالت تأیید پذیرفته می‌شود؛ وگرنه دست‌کم ۶ نویسه لازم است.
    val canConfirm = (allowEmpty && pass.isEmpty() && !confirmMode) ||
        (pass.length >= 6 && (!confirmMode || pass == pass2))

    AppLightboxScaffold(visible, onDismiss, false) {
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(Color(0xFFE3F2FD)),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Default.Lock, null, tint = Color(0xFF1565C0), modifier = Modifier.size(32.dp)) }
        Spacer(Modifier.height(12.dp))
        LightboxTitle(title)
        Spacer(Modifier.height(8.dp))
        LightboxMessage(message)
        Spacer(Modifier.height(14.dp))
        OutlinedTextField(
            value = pass, onValueChange = { pass = it }, modifier = Modifier.fillMaxWidth(),
            label = { Text("رمز") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
        )
        // Outside confirm mode `pass2` stays empty and `canConfirm` ignores it.
        if (confirmMode) {
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = pass2, onValueChange = { pass2 = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("تکرار رمز") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
            )
        }
        // The length error takes precedence, so "abc" against "abd" shows only the length message,
        // never the mismatch one.
        if (tooShort) {
            Spacer(Modifier.height(8.dp))
            Text("رمز باید حداقل 6 نویسه باشد", color = ErrorRed)
        } else if (mismatch) {
            Spacer(Modifier.height(8.dp))
            Text("رمز و تکرار آن یکسان نیستند", color = ErrorRed)
        }
        // The caller's `error` is shown independently of local validation, so both lines can
        // appear together.
        if (error != null) {
            Spacer(Modifier.height(8.dp))
            Text(error, color = ErrorRed)
        }
        Spacer(Modifier.height(16.dp))
        // `onConfirm` gets `pass` unchanged, and `canConfirm` is passed as `confirmEnabled`.
        LightboxDualActionRow(
            "انصراف", confirmText, onDismiss, { onConfirm(pass) }, confirmEnabled = canConfirm,
        )
    }
}
