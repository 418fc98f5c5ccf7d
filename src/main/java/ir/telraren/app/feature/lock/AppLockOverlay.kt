/*
 * Shows a full-screen lock over the app while the view model reports it as locked, and picks which
 * form to show from the view model's current step. Text typed into the forms lives in local state
 * that is keyed on the step, so it starts empty each time the step changes. Each edit clears the
 * view model's error, and each submit passes the typed text to the view model, which decides the
 * next step. Biometric prompts open by themselves on the unlock step or from buttons, and report
 * success to one of two view model callbacks.
 */
package ir.telraren.app.feature.lock

import androidx.activity.compose.BackHandler
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.security.PinRecoveryCode
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold400
import ir.telraren.app.ui.theme.navy900

/**
 * Reads every view model flow through collectAsStateWithLifecycle, so collection pauses while the
 * host lifecycle is below STARTED and the values recompose this tree when they change.
 */
@Composable
fun AppLockOverlay(viewModel: AppLockViewModel = hiltViewModel()) {
    val locked by viewModel.locked.collectAsStateWithLifecycle()
    val biometricEnabled by viewModel.biometricEnabled.collectAsStateWithLifecycle()
    val hasRecoveryCode by viewModel.hasRecoveryCode.collectAsStateWithLifecycle()
    val licenseActivated by viewModel.licenseActivated.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val step by viewModel.step.collectAsStateWithLifecycle()
    val recoveryCodeToShow by viewModel.recoveryCodeToShow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The cast gives null when the context is not a FragmentActivity. Every biometric path below
    // checks for this, so in that case no prompt and no fingerprint button appear.
    val fragmentActivity = context as? FragmentActivity
    // Keyed only on the activity, so the capability check runs once per activity instance rather
    // than on every recomposition. A change in device enrolment is not picked up while the same
    // activity stays.
    val canBiometric = remember(fragmentActivity) {
        fragmentActivity != null && canUseBiometric(fragmentActivity)
    }

    // Keyed on both locked and step, so the PIN empties on re-lock and on every step change. For
    // example, Unlock to Forgot and back to Unlock leaves an empty field, and moving from NewPin
    // to ShowRecovery also clears it behind the reveal dialog.
    var pin by remember(locked, step) { mutableStateOf("") }
    // Keyed on step only, because the confirmation field exists only in the new-PIN form.
    var confirmPin by remember(step) { mutableStateOf("") }
    var recoveryInput by remember(step) { mutableStateOf("") }
    var licenseInput by remember(step) { mutableStateOf("") }

    // Declared before the early return so it still runs once the overlay is unlocked. It also
    // fires on first composition, so starting unlocked calls resetUi as well.
    LaunchedEffect(locked) {
        if (locked.not()) viewModel.resetUi()
    }

    // Returning here drops the back handler, the biometric effect and the dialog from composition,
    // so nothing below exists while unlocked.
    if (!locked) return

    // Always enabled while locked, so system back never leaves the lock. From RecoveryCode or
    // License it goes straight to Unlock, while their on-screen back buttons go to Forgot. On
    // Unlock, NewPin and ShowRecovery it swallows the back press.
    BackHandler(enabled = true) {
        when (step) {
            LockUiStep.Forgot,
            LockUiStep.RecoveryCode,
            LockUiStep.License -> viewModel.backToUnlock()
            LockUiStep.NewPin,
            LockUiStep.ShowRecovery,
            LockUiStep.Unlock -> Unit
        }
    }

    // Offer the biometric prompt right away on the unlock screen when it is usable.
    LaunchedEffect(locked, biometricEnabled, canBiometric, step) {
        // Step is a key, so coming back to Unlock from Forgot shows the prompt again, as does
        // turning biometricEnabled on. Any other step skips the prompt entirely.
        if (
            locked &&
            step == LockUiStep.Unlock &&
            biometricEnabled &&
            canBiometric &&
            fragmentActivity != null
        ) {
            promptBiometric(fragmentActivity) { viewModel.onBiometricSuccess() }
        }
    }

    // The empty dismiss callback plus both dismiss flags set to false mean the dialog never closes
    // itself. It leaves only when locked turns false and the early return removes it. The width
    // and window flags let it fill the whole screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTokens.background)
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Vertical scrolling keeps the lower buttons reachable when the content is taller than
            // the space left, for example with the keyboard open.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(88.dp)
                        .clip(CircleShape)
                        .background(navy900),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Lock,
                        contentDescription = null,
                        tint = gold400,
                        modifier = Modifier.size(40.dp),
                    )
                }
                Spacer(Modifier.height(8.dp))

                // Each branch shows one stateless step. The step composables add their children
                // straight into this Column, so they inherit its centring and 8.dp spacing.
                when (step) {
                    LockUiStep.Unlock -> UnlockPinStep(
                        pin = pin,
                        onPinChange = {
                            pin = it
                            viewModel.clearError()
                        },
                        error = error,
                        biometricEnabled = biometricEnabled && canBiometric && fragmentActivity != null,
                        onSubmit = { viewModel.submitPin(pin) },
                        onBiometric = {
                            if (fragmentActivity != null) {
                                promptBiometric(fragmentActivity) { viewModel.onBiometricSuccess() }
                            }
                        },
                        onForgot = viewModel::openForgot,
                    )
                    LockUiStep.Forgot -> ForgotOptionsStep(
                        hasRecoveryCode = hasRecoveryCode,
                        licenseActivated = licenseActivated,
                        biometricEnabled = biometricEnabled && canBiometric && fragmentActivity != null,
                        onRecoveryCode = viewModel::openRecoveryCode,
                        onLicense = viewModel::openLicenseRecovery,
                        onBiometric = {
                            if (fragmentActivity != null) {
                                // The forgot path reports to onBiometricRecovery, not
                                // onBiometricSuccess, so the two outcomes can differ.
                                promptBiometric(fragmentActivity) {
                                    viewModel.onBiometricRecovery()
                                }
                            }
                        },
                        onBack = viewModel::backToUnlock,
                    )
                    LockUiStep.RecoveryCode -> RecoveryCodeStep(
                        value = recoveryInput,
                        onValueChange = {
                            recoveryInput = it
                            viewModel.clearError()
                        },
                        error = error,
                        onSubmit = { viewModel.submitRecoveryCode(recoveryInput) },
                        onBack = viewModel::backToForgot,
                    )
                    LockUiStep.License -> LicenseRecoveryStep(
                        value = licenseInput,
                        onValueChange = {
                            licenseInput = it
                            viewModel.clearError()
                        },
                        error = error,
                        onSubmit = { viewModel.submitLicenseRecovery(licenseInput) },
                        onBack = viewModel::backToForgot,
                    )
                    // Both steps show the same form. On ShowRecovery the reveal dialog is drawn
                    // over it, and its fields are empty again because the step changed.
                    LockUiStep.NewPin,
                    LockUiStep.ShowRecovery -> NewPinAfterRecoveryStep(
                        pin = pin,
                        confirm = confirmPin,
                        onPinChange = {
                            pin = it
                            viewModel.clearError()
                        },
                        onConfirmChange = {
                            confirmPin = it
                            viewModel.clearError()
                        },
                        error = error,
                        onSubmit = { viewModel.submitNewPinAfterRecovery(pin, confirmPin) },
                    )
                }
            }
        }

        // Passes null on every step except ShowRecovery, so an older recoveryCodeToShow value is
        // not displayed on other steps. Acknowledging goes to acknowledgeNewRecoveryCode.
        RecoveryCodeRevealDialog(
            if (step == LockUiStep.ShowRecovery) recoveryCodeToShow else null,
            viewModel::acknowledgeNewRecoveryCode,
        )
    }
}

/**
 * Draws the PIN entry screen. The submit button is gated on isValidPin, and the error line is
 * shown only when error is non-null.
 */
@Composable
private fun UnlockPinStep(
    pin: String,
    onPinChange: (String) -> Unit,
    error: String?,
    biometricEnabled: Boolean,
    onSubmit: () -> Unit,
    onBiometric: () -> Unit,
    onForgot: () -> Unit,
) {
    Text("برنامه قفل است", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Text("برای ادامه، پین ۴ رقمی را وارد کنید.", color = AppTokens.textSecondary, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
    Spacer(Modifier.height(8.dp))
    PinDigitsField(value = pin, onChange = onPinChange, label = "پین ۴ رقمی")
    error?.let {
        Text(it, color = Color(0xFFC62828), style = MaterialTheme.typography.bodySmall)
    }
    Spacer(Modifier.height(4.dp))
    GoldPrimaryButton(
        text = "ورود",
        onClick = onSubmit,
        enabled = pin.isValidPin(),
    )
    // Takes the already combined flag, so the button appears only when a prompt can actually be
    // launched.
    if (biometricEnabled) {
        NavySecondaryButton(
            text = "ورود با اثر انگشت",
            onClick = onBiometric,
            icon = Icons.Default.Fingerprint,
        )
    }
    TextButton(onClick = onForgot) {
        Text("فراموشی پین", color = gold400)
    }
}

/**
 * Shows one button per recovery method, each only when its flag is true, and always shows a back
 * button. When all three flags are false it shows a help text instead, so the screen is never left
 * with only the back button.
 */
@Composable
private fun ForgotOptionsStep(
    hasRecoveryCode: Boolean,
    licenseActivated: Boolean,
    biometricEnabled: Boolean,
    onRecoveryCode: () -> Unit,
    onLicense: () -> Unit,
    onBiometric: () -> Unit,
    onBack: () -> Unit,
) {
    Text("بازیابی قفل", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Text(
        "یکی از روش‌های زیر را انتخاب کنید. پس از تأیید، باید پین جدیدی بگذارید.",
        color = AppTokens.textSecondary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
    Spacer(Modifier.height(8.dp))
    if (hasRecoveryCode) {
        GoldPrimaryButton(
            text = "ورود با کد بازیابی",
            onClick = onRecoveryCode,
        )
    }
    if (licenseActivated) {
        NavySecondaryButton(
            text = "ورود با کد لایسنس",
            onClick = onLicense,
        )
    }
    if (biometricEnabled) {
        NavySecondaryButton(
            text = "بازیابی با اثر انگشت",
            onClick = onBiometric,
            icon = Icons.Default.Fingerprint,
        )
    }
    // Holds only when no other option rendered, so this text and the option buttons never appear
    // together.
    if (!hasRecoveryCode && !licenseActivated && !biometricEnabled) {
        Text(
            "کد بازیابی هنگام تنظیم پین نمایش داده می‌شود. اگر آن را ندارید، از نسخه پشتیبان رمزگذاری‌شده برای بازگردانی دفتر استفاده کنید.",
            color = AppTokens.textSecondary,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    TextButton(onClick = onBack) {
        Text("بازگشت", color = gold400)
    }
}

/**
 * Draws the recovery-code form. Continue is enabled only when PinRecoveryCode.isValidFormat
 * accepts the input, so text of the wrong shape never reaches submitRecoveryCode.
 */
@Composable
private fun RecoveryCodeStep(
    value: String,
    onValueChange: (String) -> Unit,
    error: String?,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    Text("کد بازیابی", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Text(
        "کد ۸ رقمی را که هنگام فعال‌سازی پین یادداشت کرده‌اید وارد کنید.",
        color = AppTokens.textSecondary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
    RecoveryCodeField(value = value, onChange = onValueChange)
    error?.let {
        Text(it, color = Color(0xFFC62828), style = MaterialTheme.typography.bodySmall)
    }
    GoldPrimaryButton(
        text = "ادامه",
        onClick = onSubmit,
        enabled = PinRecoveryCode.isValidFormat(value),
    )
    TextButton(onClick = onBack) {
        Text("بازگشت", color = gold400)
    }
}

/**
 * Draws the license form. Any non-blank input enables continue; no format check happens here, and
 * the placeholder only hints at the layout.
 */
@Composable
private fun LicenseRecoveryStep(
    value: String,
    onValueChange: (String) -> Unit,
    error: String?,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    Text("بازیابی با لایسنس", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Text(
        "همان کد فعال‌سازی که هنگام خرید دریافت کرده‌اید را وارد کنید.",
        color = AppTokens.textSecondary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
    // A plain single-line field with no input filtering, unlike the PIN and recovery fields, so
    // the text arrives exactly as typed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("کد لایسنس", color = AppTokens.textSecondary) },
        placeholder = { Text("XXXX-XXXX-XXXX", color = AppTokens.textMuted) },
        singleLine = true,
    )
    error?.let {
        Text(it, color = Color(0xFFC62828), style = MaterialTheme.typography.bodySmall)
    }
    GoldPrimaryButton(
        text = "ادامه",
        onClick = onSubmit,
        enabled = value.isNotBlank(),
    )
    TextButton(onClick = onBack) {
        Text("بازگشت", color = gold400)
    }
}

/**
 * Draws the form for choosing a new PIN after recovery. Save stays disabled until both the PIN and
 * its repeat pass isValidPin, for example 4 valid digits in each field; whether they match is left
 * to the submit handler.
 */
@Composable
private fun NewPinAfterRecoveryStep(
    pin: String,
    confirm: String,
    onPinChange: (String) -> Unit,
    onConfirmChange: (String) -> Unit,
    error: String?,
    onSubmit: () -> Unit,
) {
    Text("پین جدید", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Text(
        "هویت شما تأیید شد. پین ۴ رقمی تازه‌ای انتخاب کنید. سپس کد بازیابی جدید نمایش داده می‌شود.",
        color = AppTokens.textSecondary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
    PinDigitsField(value = pin, onChange = onPinChange, label = "پین جدید")
    PinDigitsField(value = confirm, onChange = onConfirmChange, label = "تکرار پین")
    error?.let {
        Text(it, color = Color(0xFFC62828), style = MaterialTheme.typography.bodySmall)
    }
    GoldPrimaryButton(
        text = "ذخیره پین جدید",
        onClick = onSubmit,
        enabled = pin.isValidPin() && confirm.isValidPin(),
    )
}

/**
 * Builds a new BiometricPrompt on every call and runs its callback on the main executor, so
 * onSuccess runs on the main thread. Only the success callback is overridden, so cancel, error or
 * a failed match leave the overlay on its current step.
 */
private fun promptBiometric(
    activity: FragmentActivity,
    onSuccess: () -> Unit,
) {
    val executor = ContextCompat.getMainExecutor(activity)
    val prompt = BiometricPrompt(
        activity,
        executor,
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess()
            }
        },
    )
    // BiometricPrompt requires negative button text here unless device credentials are among the
    // allowed authenticators. Pressing that button ends the prompt without calling onSuccess,
    // which leaves the PIN form in use.
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle("ورود به دفتر کلاس")
        .setSubtitle("با اثر انگشت یا قفل بیومتریک دستگاه باز کنید")
        .setNegativeButtonText("استفاده از پین")
        .setAllowedAuthenticators(biometricAuthenticators())
        .build()
    // Shows the system prompt straight away. It is reached from the auto-prompt effect and from
    // the fingerprint buttons on the unlock and forgot steps.
    prompt.authenticate(info)
}
