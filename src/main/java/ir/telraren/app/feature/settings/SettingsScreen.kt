/*
 * Renders a tabbed settings screen that shows one card at a time, chosen by the selected tab
 * index, and hosts the PIN dialogs and the recovery-code reveal that the security card opens.
 * View-model state is collected with lifecycle awareness, so each emission recomposes the screen.
 * User actions go back to the view model or out through the navigation callbacks. Remembered local
 * state holds the tab index, the open PIN dialog, the last generated license key and the recovery
 * code to reveal. The PIN dialog host collects digits and forwards them to a view-model call, and
 * that call's completion lambda closes the dialog and stores any returned code so the reveal
 * dialog appears.
 */
package ir.telraren.app.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.security.LicenseKeyFactory
import ir.telraren.app.feature.lock.PinDigitsField
import ir.telraren.app.feature.lock.RecoveryCodeRevealDialog
import ir.telraren.app.feature.lock.canUseBiometric
import ir.telraren.app.feature.lock.isValidPin
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxDualActionRow
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.SettingsIconTabRow
import ir.telraren.app.ui.components.SettingsSectionTitle
import ir.telraren.app.ui.components.SettingsTabSpec
import ir.telraren.app.ui.theme.AppColorTheme
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.paletteFor

/**
 * Settings hub: app-wide color theme, backup/restore, security and privacy notice.
 */
@Composable
fun SettingsScreen(
    onOpenBackup: () -> Unit = {},
    onOpenRestore: () -> Unit = {},
    onOpenGuide: () -> Unit = {},
    onOpenPrivacy: () -> Unit = {},
    onOpenCopyright: () -> Unit = {},
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Theme, lock state and PIN error come from view-model flows, so the chosen theme card, the
    // lock texts and the dialog's error line redraw whenever those flows emit.
    val colorTheme by viewModel.colorTheme.collectAsStateWithLifecycle()
    val lockState by viewModel.lockState.collectAsStateWithLifecycle()
    val pinError by viewModel.pinError.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // The remember call has no keys, so this is computed once for the screen's lifetime. A context
    // that is not a FragmentActivity makes the safe cast yield null, and null == true gives false,
    // which hides the biometric row.
    val biometricSupported = remember {
        (context as? FragmentActivity)?.let(::canUseBiometric) == true
    }

    // Null means no dialog is open. Any non-null kind both shows the dialog host and decides which
    // fields and texts it renders.
    var pinDialog by remember { mutableStateOf<SettingsPinDialog?>(null) }
    // This is remembered at screen level rather than inside the license branch, so a generated key
    // stays visible after switching tabs and back.
    var shownLicenseKey by remember { mutableStateOf<String?>(null) }
    // A non-null value is handed to the reveal dialog. Its dismiss lambda sets it back to null.
    var shownRecoveryCode by remember { mutableStateOf<String?>(null) }
    val hasRecoveryCode by viewModel.hasRecoveryCode.collectAsStateWithLifecycle()
    // The index refers to settingsTabs by position. The branches below test values 0 through 6 in
    // the same order the tabs are listed.
    var selectedTab by remember { mutableIntStateOf(0) }

    // The list is rebuilt on every recomposition. Reordering it without changing the selectedTab
    // checks would show the wrong card under a tab.
    val settingsTabs = listOf(
        SettingsTabSpec("\u0646\u0645\u0627\u06cc\u0634", Icons.Default.Palette),
        SettingsTabSpec("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646", Icons.Default.Backup),
        SettingsTabSpec("\u0627\u0645\u0646\u06cc\u062a", Icons.Default.Lock),
        SettingsTabSpec("\u0644\u0627\u06cc\u0633\u0646\u0633", Icons.Default.VpnKey),
        SettingsTabSpec("\u06cc\u0627\u062f\u0622\u0648\u0631\u06cc", Icons.Default.Notifications),
        SettingsTabSpec("\u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc", Icons.Default.PrivacyTip),
        SettingsTabSpec("\u06a9\u0644\u0627\u0633\u06cc\u06a9\u0627", Icons.Default.Info),
    )

    val scheme = AppTokens.background
    // The Scaffold's content padding is applied to the outer column so the tab row and cards start
    // below the top bar.
    Scaffold(topBar = SettingsTexts.settingsHeader, containerColor = scheme) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
        SettingsIconTabRow(
            tabs = settingsTabs,
            selectedIndex = selectedTab,
            onSelected = { selectedTab = it },
        )
        // The bottom padding of 132 dp is applied first and 20 dp on every side second, so the
        // bottom inset is 152 dp, plus the 72 dp spacer at the end of the content.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 132.dp)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each tab is a separate if on selectedTab, so exactly one card renders for any index
            // from 0 to 6.
            if (selectedTab == 0) {
            // Color themes
            MockupCard {
                SettingsSectionTitle(Icons.Default.Palette, "تم رنگ‌بندی")
                Text(
                    "محیط کل برنامه با تم انتخابی شما هماهنگ می‌شود.",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // chunked(2) puts two themes in each row. With an odd number of themes, the
                    // last row holds one card.
                    AppColorTheme.entries.chunked(2).forEach { rowThemes ->
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Every card has weight 1f, so two cards split the row evenly. The
                            // highlight follows the colorTheme flow after setColorTheme, not a
                            // local flag.
                            rowThemes.forEach { theme ->
                                SettingsThemeChoiceCard(
                                    theme = theme,
                                    selected = colorTheme == theme,
                                    onClick = { viewModel.setColorTheme(theme) },
                                    modifier = Modifier.weight(1f),
                                )
                            }
                            // A lone last card is paired with an equal-weight spacer so it keeps
                            // half width. For example, five themes give rows of 2, 2 and 1, and
                            // the last row is one card plus this spacer.
                            if (rowThemes.size == 1) Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            }
            if (selectedTab == 1) {
            // Backup
            MockupCard {
                SettingsSectionTitle(Icons.Default.Backup, "پشتیبان‌گیری")
                Text(
                    "قبل از تعویض گوشی یا پاک کردن برنامه، از همه دفترها نسخه پشتیبان بگیرید و فایل را در جای امن نگه دارید.",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // Both buttons only call the navigation callbacks passed in. Backup and restore
                // themselves happen elsewhere.
                GoldPrimaryButton("رفتن به پشتیبان‌گیری", onClick = onOpenBackup)
                Spacer(Modifier.height(8.dp))
                NavyPrimaryButton("بازیابی از فایل", onClick = onOpenRestore)
            }
            }
            if (selectedTab == 2) {
            // Security hub
            MockupCard {
                SettingsSectionTitle(Icons.Default.Lock, "قفل برنامه")
                // The description switches on lockState.pinIsSet, the same flag that chooses the
                // buttons below.
                Text(
                    if (lockState.pinIsSet) {
                        "پین فعال است. پس از خروج از برنامه، برای ورود دوباره پین لازم است."
                    } else {
                        "با پین ۴ رقمی می‌توانید دفتر را بعد از ترک برنامه قفل کنید."
                    },
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // With a PIN set, the card offers change, remove and recovery-code actions plus an
                // optional fingerprint toggle. Without one, it offers only the set-PIN action.
                if (lockState.pinIsSet) {
                    // The error is cleared before each dialog opens so a message from an earlier
                    // failed attempt does not show in the fresh dialog.
                    GoldPrimaryButton("تغییر پین", onClick = {
                        viewModel.clearPinError()
                        pinDialog = SettingsPinDialog.Change
                    })
                    Spacer(Modifier.height(8.dp))
                    NavySecondaryButton("حذف قفل", onClick = {
                        viewModel.clearPinError()
                        pinDialog = SettingsPinDialog.Remove
                    })
                    Spacer(Modifier.height(8.dp))
                    // Only the label depends on hasRecoveryCode. Both labels open the same
                    // IssueRecovery dialog.
                    NavySecondaryButton(
                        if (hasRecoveryCode) "ساخت کد بازیابی جدید" else "ساخت کد بازیابی پین",
                        onClick = {
                            viewModel.clearPinError()
                            pinDialog = SettingsPinDialog.IssueRecovery
                        },
                    )
                    Text(
                        "اگر پین را فراموش کنید، با کد بازیابی، کد لایسنس یا اثر انگشت می‌توانید قفل را باز کنید.",
                        color = AppTokens.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The fingerprint toggle appears only when a PIN is set and the device check
                    // above returned true.
                    if (biometricSupported) {
                        Spacer(Modifier.height(12.dp))
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column(Modifier.weight(1f).padding(end = 12.dp)) {
                                Text(
                                    "ورود با اثر انگشت",
                                    color = AppTokens.textPrimary,
                                    fontWeight = FontWeight.Medium,
                                )
                                Text(
                                    "به‌جای پین می‌توانید از اثر انگشت گوشی استفاده کنید.",
                                    color = AppTokens.textSecondary,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            // The switch shows lockState.biometricEnabled and sends the new value
                            // to the view model. Its position changes only when lockState emits
                            // again.
                            Switch(
                                checked = lockState.biometricEnabled,
                                onCheckedChange = viewModel::setBiometricEnabled,
                            )
                        }
                    }
                } else {
                    GoldPrimaryButton("تنظیم پین ۴ رقمی", onClick = {
                        viewModel.clearPinError()
                        pinDialog = SettingsPinDialog.Set
                    })
                }
            }
            }
            if (selectedTab == 3) {
            // Activation
            MockupCard {
                SettingsSectionTitle(Icons.Default.VpnKey, "فعال‌سازی")
                // The masked license is appended only when it is not blank. An activated device
                // with an empty mask gets the sentence without the dash part.
                Text(
                    if (lockState.licenseActivated) {
                        "این دستگاه فعال است" +
                            (if (lockState.licenseMasked.isNotBlank()) " — ${lockState.licenseMasked}" else "") + "."
                    } else {
                        "کد فعال‌سازی هنوز وارد نشده است."
                    },
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // License-key generation is offered only when the view model reports a debug
                // build.
                if (viewModel.isDebugBuild) {
                    Spacer(Modifier.height(12.dp))
                    // Each press replaces the shown key with a new LicenseKeyFactory.generate()
                    // result.
                    GoldPrimaryButton("ساخت کد لایسنس (نسخه آزمایشی)", onClick = {
                        shownLicenseKey = LicenseKeyFactory.generate()
                    })
                    // The key text and the copy button appear only after a key has been generated
                    // on this screen.
                    shownLicenseKey?.let { key ->
                        Spacer(Modifier.height(8.dp))
                        Text(key, color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        // The button copies exactly the key currently shown, captured from the let
                        // block.
                        NavySecondaryButton("کپی کد", onClick = {
                            clipboard.setText(AnnotatedString(key))
                        })
                    }
                }
            }
            }
            if (selectedTab == 4) {
            // Recommended reminders
            MockupCard {
                SettingsSectionTitle(Icons.Default.Notifications, "یادآوری‌های پیشنهادی")
                Text(
                    "یادآورهای عمومی کلاس مثل بررسی تکلیف و جلسه اولیا را اضافه می‌کند. می‌توانید بعداً در بخش یادآوری‌ها ویرایش کنید.",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // The view-model method is passed as a function reference. This screen shows no
                // confirmation after it runs.
                GoldPrimaryButton("افزودن یادآوری‌های پیشنهادی", onClick = viewModel::addSuggestedReminders)
            }
            }
            if (selectedTab == 5) {
            // Privacy & data
            MockupCard {
                SettingsSectionTitle(Icons.Default.PrivacyTip, "حریم خصوصی و داده")
                Text(
                    "قبل از ثبت اطلاعات کلاس، بدانید چه داده‌هایی دریافت می‌شود: نام آموزگار و دانش‌آموز، کد ملی اختیاری، شماره تماس اولیا، سوابق حضور و ارزشیابی و فایل‌های پیوست. همه فقط روی همین گوشی می‌ماند و به سرور سازنده ارسال نمی‌شود.",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                GoldPrimaryButton("مشاهده متن کامل حریم خصوصی", onClick = onOpenPrivacy)
                Spacer(Modifier.height(8.dp))
                NavySecondaryButton("مشاهده راهنمای برنامه", onClick = onOpenGuide)
            }
            }

            if (selectedTab == 6) {
                // The About tab is delegated entirely to ClasikaAboutContent, with version values
                // read from the view model.
                ClasikaAboutContent(
                    versionLabel = viewModel.versionLabel,
                    versionCode = viewModel.versionCode,
                    onOpenCopyright = onOpenCopyright,
                )
            }

            // The trailing spacer follows whichever tab's content is shown, adding to the bottom
            // padding so the last card can scroll clear of the bottom edge.
            Spacer(Modifier.height(72.dp))
        }
        }
    }

    // PIN dialogs
    SettingsPinDialogHost(
        dialog = pinDialog,
        errorMessage = pinError,
        onDismiss = { pinDialog = null },
        onSet = { p, c ->
            viewModel.setNewPin(p, c) { code ->
                pinDialog = null
                // This lambda runs only when the view model invokes it. It closes the dialog and
                // stores the new code, which hands over to the reveal dialog. Until then, the
                // dialog stays open and shows whatever pinError is published.
                shownRecoveryCode = code
            }
        },
        onChange = { cur, n, c ->
            viewModel.changePin(cur, n, c) { code ->
                pinDialog = null
                // Change follows the same completion path as set. The returned code replaces any
                // earlier unrevealed code.
                shownRecoveryCode = code
            }
        },
        onRemove = { cur -> viewModel.removePin(cur) { pinDialog = null } },
        onIssueRecovery = { cur ->
            viewModel.issueRecoveryCode(cur) { code ->
                pinDialog = null
                // A newly issued recovery code is revealed the same way. The dialog message tells
                // the user the previous code becomes void.
                shownRecoveryCode = code
            }
        },
    )

    // Dismissing the reveal resets shownRecoveryCode to null.
    RecoveryCodeRevealDialog(shownRecoveryCode) { shownRecoveryCode = null }

}

/**
 * This holds only the typed digits. It renders fields according to the dialog kind, gates the
 * confirm button on isValidPin, and forwards the values through the callback matching the kind,
 * without touching the view model itself.
 */
@Composable
private fun SettingsPinDialogHost(
    dialog: SettingsPinDialog?,
    errorMessage: String?,
    onDismiss: () -> Unit,
    onSet: (String, String) -> Unit,
    onChange: (String, String, String) -> Unit,
    onRemove: (String) -> Unit,
    onIssueRecovery: (String) -> Unit,
) {
    // All three fields are keyed on dialog. Closing a dialog (key becomes null) or opening another
    // kind resets them to empty, so reopening never shows old digits.
    var currentPin by remember(dialog) { mutableStateOf("") }
    var pin by remember(dialog) { mutableStateOf("") }
    var confirm by remember(dialog) { mutableStateOf("") }

    // Visibility follows dialog being non-null. The dismiss callback is the same one the cancel
    // button uses.
    AppLightboxScaffold(dialog != null, onDismiss, false) {
        LightboxTitle(
            when (dialog) {
                SettingsPinDialog.Set -> "تنظیم پین"
                SettingsPinDialog.Change -> "تغییر پین"
                SettingsPinDialog.Remove -> "حذف قفل"
                SettingsPinDialog.IssueRecovery -> "کد بازیابی پین"
                // The null branch is required because dialog is nullable. It yields an empty
                // title.
                null -> ""
            },
        )
        Spacer(Modifier.height(8.dp))
        LightboxMessage(
            when (dialog) {
                SettingsPinDialog.Remove -> "برای حذف قفل، پین فعلی را وارد کنید."
                SettingsPinDialog.IssueRecovery ->
                    "برای ساخت کد بازیابی تازه، پین فعلی را وارد کنید. کد قبلی باطل می‌شود."
                else -> "پین باید ۴ رقم باشد."
            },
        )
        Spacer(Modifier.height(12.dp))
        // Every kind except Set asks for the current PIN, which the view model uses to authorize
        // the action.
        if (dialog == SettingsPinDialog.Change || dialog == SettingsPinDialog.Remove || dialog == SettingsPinDialog.IssueRecovery) {
            PinDigitsField(
                value = currentPin,
                onChange = { currentPin = it },
                label = "پین فعلی",
            )
            Spacer(Modifier.height(10.dp))
        }
        // Only Set and Change collect a new PIN and its repeat.
        if (dialog == SettingsPinDialog.Set || dialog == SettingsPinDialog.Change) {
            PinDigitsField(value = pin, onChange = { pin = it }, label = "پین جدید")
            Spacer(Modifier.height(10.dp))
            PinDigitsField(value = confirm, onChange = { confirm = it }, label = "تکرار پین")
        }
        // The error line comes from the view model, not from local validation, so it reflects the
        // last failed call.
        if (errorMessage != null) {
            Spacer(Modifier.height(8.dp))
            Text(errorMessage, color = ErrorRed, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(16.dp))
        // This checks only that each required field passes isValidPin. Whether the new PIN and its
        // repeat are equal is not compared here; both values go to the callback. For example,
        // Remove needs only currentPin to pass.
        val valid = when (dialog) {
            SettingsPinDialog.Set -> isValidPin(pin) && isValidPin(confirm)
            SettingsPinDialog.Change -> isValidPin(currentPin) && isValidPin(pin) && isValidPin(confirm)
            SettingsPinDialog.Remove, SettingsPinDialog.IssueRecovery -> isValidPin(currentPin)
            null -> false
        }
        LightboxDualActionRow(
            cancelText = "انصراف",
            confirmText = when (dialog) {
                SettingsPinDialog.Remove -> "حذف"
                SettingsPinDialog.IssueRecovery -> "نمایش کد"
                else -> "ذخیره"
            },
            onCancel = onDismiss,
            onConfirm = {
                when (dialog) {
                    // Confirm dispatches on the dialog kind and does not close the dialog. Closing
                    // happens in the caller's completion lambdas.
                    SettingsPinDialog.Set -> onSet(pin, confirm)
                    SettingsPinDialog.Change -> onChange(currentPin, pin, confirm)
                    SettingsPinDialog.Remove -> onRemove(currentPin)
                    SettingsPinDialog.IssueRecovery -> onIssueRecovery(currentPin)
                    // With no dialog, confirm does nothing; valid is also false in that case.
                    null -> Unit
                }
            },
            confirmEnabled = valid,
        )
    }
}

/**
 * A selectable theme card showing the palette swatches, name and summary.
 */
@Composable
private fun SettingsThemeChoiceCard(
    theme: AppColorTheme,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Colors come from the card's own theme palette, so each card previews its theme regardless of
    // the app's active theme.
    val palette = paletteFor(theme)
    // Clip comes before border, background and clickable, so all three follow the 16 dp rounded
    // shape. Selection is shown by a 2 dp accent border instead of a 1 dp plain border.
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) palette.accent else palette.border,
                shape = RoundedCornerShape(16.dp),
            )
            .background(palette.surface)
            .clickable(onClick = onClick)
            .padding(10.dp),
    ) {
        // Palette swatches preview.
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each swatch has weight 1f, so the swatches share the row width equally whatever
            // their count.
            palette.previewColors.forEach { swatch ->
                Box(
                    Modifier
                        .weight(1f)
                        .height(22.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(swatch),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(theme.displayName, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
        Text(theme.subtitle, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
        // The selected card gets an extra text label in the palette's navSelected color, on top of
        // the thicker border.
        if (selected) {
            Text("فعال", color = palette.navSelected, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
        }
    }
}
