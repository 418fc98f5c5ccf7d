/*
 * Collects a new PIN twice, shows any error the view model publishes and hands both entries to the
 * view model to save. The save callback stores a recovery code in local state, which drives the
 * reveal dialog. Dismissing that dialog clears the code and only then calls onFinished. When
 * skipping is allowed, it goes through the view model's skip with onFinished.
 */
package ir.telraren.app.feature.lock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.AppTokens

@Composable
fun PinSetupScreen(
    onFinished: () -> Unit,
    allowSkip: Boolean = true,
    viewModel: PinSetupViewModel = hiltViewModel(),
) {
    // Both entries live in composition state rather than the view model, so the view model
    // receives them only when the save button is clicked.
    var pin by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // Lifecycle-aware collection stops while the screen is below STARTED; a null error hides the
    // error row below the fields.
    val error by viewModel.error.collectAsStateWithLifecycle()
    // Recovery code returned after saving the PIN; shown in a dialog until dismissed.
    var recoveryCode by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            Text(
                "تنظیم پین",
                modifier = Modifier.padding(20.dp),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        containerColor = AppTokens.Background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            MockupCard {
                Text(
                    "برای ورود به برنامه یک پین ۴ رقمی انتخاب کنید.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            MockupCard {
                PinDigitsField(pin, { pin = it }, "پین ۴ رقمی")
                Spacer(Modifier.height(10.dp))
                PinDigitsField(confirm, { confirm = it }, "تکرار پین")
                error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = Color(0xFFC62828), style = MaterialTheme.typography.bodySmall)
                }
            }
            // The button is enabled only when each entry passes isValidPin on its own; whether the
            // two match is not checked here, since both strings go straight to savePin.
            GoldPrimaryButton(
                text = "ذخیره پین",
                onClick = { viewModel.savePin(pin, confirm) { recoveryCode = it } },
                enabled = isValidPin(pin) && isValidPin(confirm),
            )
            // With allowSkip false, the only way to reach onFinished is to save a PIN and then
            // dismiss the recovery dialog.
            if (allowSkip) {
                NavySecondaryButton(
                    text = "فعلاً رد می‌شوم",
                    onClick = { viewModel.skip(onFinished) },
                )
            }
        }
    }

    // The dialog sits outside the Scaffold, so it overlays the whole screen. Dismissing clears
    // recoveryCode before calling onFinished, so the caller moves on only after the code has been
    // shown.
    RecoveryCodeRevealDialog(code = recoveryCode) {
        recoveryCode = null
        onFinished()
    }
}
