/*
 * Shows a screen for recording class-wide points or warnings, driven by ClassAwardViewModel's
 * uiState, which supplies the active student count, a busy flag, and optional message and error
 * texts. Two local flags decide which confirmation dialog is shown. Each dialog collects a reason
 * and a positive whole-number amount, then passes them to registerClassPoints or
 * registerClassWarnings and closes. Dialog input lives in the dialog's own remembered state, which
 * starts over each time a dialog opens.
 */
package ir.telraren.app.feature.classaward

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.LocalNavContentBottomPadding

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassAwardScreen(onBack: () -> Unit, viewModel: ClassAwardViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val bottomPadding = LocalNavContentBottomPadding.current
    // Plain remember, not rememberSaveable, so an open dialog is lost when the activity is
    // recreated.
    var showSuccess by remember { mutableStateOf(false) }
    var showWarning by remember { mutableStateOf(false) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("امتیازدهی کلاسی") }, navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) } }) },
        containerColor = AppTokens.background,
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp).padding(top = 16.dp, bottom = bottomPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("با ثبت امتیاز یا اخطار کلاسی، همان مقدار برای همه\u0654 دانش‌آموزان فعال کلاس ثبت می‌شود.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodyMedium)
            Text("تعداد دانش‌آموزان فعال: ${uiState.activeStudentCount}", fontWeight = FontWeight.SemiBold)
            uiState.message?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold) }
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Both buttons are disabled while a request is busy or the class has no active
            // students, so no dialog can be opened in those states.
            GoldPrimaryButton("ثبت امتیاز کلاسی", { showSuccess = true }, Modifier.fillMaxWidth(), enabled = !uiState.busy && uiState.activeStudentCount > 0)
            GoldPrimaryButton("ثبت اخطار کلاسی", { showWarning = true }, Modifier.fillMaxWidth(), enabled = !uiState.busy && uiState.activeStudentCount > 0)
        }
    }

    // The dialog is only composed while its flag is true. Its remembered reason and amount are
    // therefore rebuilt from the defaults on every opening. Confirming calls the view model first
    // and then clears the flag.
    if (showSuccess) ClassAwardDialog("ثبت امتیاز کلاسی", "علت امتیاز کلاسی", "تعداد امتیاز", "امتیاز کلاسی", "ثبت برای همه", { showSuccess = false }) { reason, amount ->
        viewModel.registerClassPoints(reason, amount)
        showSuccess = false
    }
    if (showWarning) ClassAwardDialog("ثبت اخطار کلاسی", "علت اخطار کلاسی", "تعداد اخطار", "اخطار کلاسی", "ثبت برای همه", { showWarning = false }) { reason, amount ->
        viewModel.registerClassWarnings(reason, amount)
        showWarning = false
    }
}

@Composable
fun ClassAwardDialog(
    title: String,
    reasonLabel: String,
    amountLabel: String,
    defaultReason: String,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onConfirm: (String, Int) -> Unit,
) {
    // The reason starts prefilled with defaultReason and the amount starts at "1", so confirming
    // at once registers one unit with the default reason.
    var reason by remember { mutableStateOf(defaultReason) }
    var amount by remember { mutableStateOf("1") }
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(20.dp)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, fontWeight = FontWeight.Bold)
                Text("این مقدار برای هر دانش‌آموز فعال کلاس جداگانه ثبت می‌شود.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                PersianTextField(reason, { reason = it }, reasonLabel, Modifier.fillMaxWidth())
                PersianTextField(
                    amount,
                    { if (it.all { char -> char.isDigit() }) amount = it },
                    amountLabel,
                    Modifier.fillMaxWidth(),
                    keyboardType = KeyboardType.Number,
                )
                Spacer(Modifier.height(4.dp))
                // Confirm does nothing, and the dialog stays open, when the amount is empty or too
                // large for Int (toIntOrNull gives null), when it is 0, or when the reason is
                // blank. Otherwise the trimmed reason and the parsed amount go to onConfirm. For
                // example, "  late " with "3" sends ("late", 3).
                GoldPrimaryButton(confirmLabel, { amount.toIntOrNull()?.takeIf { it > 0 && reason.isNotBlank() }?.let { onConfirm(reason.trim(), it) } }, Modifier.fillMaxWidth())
                // Cancelling only calls onDismiss, the same callback the dialog uses when
                // dismissed from outside.
                TextButton(onDismiss) { Text("انصراف") }
            }
        }
    }
}
