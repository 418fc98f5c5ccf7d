/*
 * Renders one class book's settings as tabs over state collected from BookSettingsViewModel: book
 * details and class name, periods and shift times, dashboard shortcuts, colour theme, PIN lock and
 * licence, app version, and auto-award rules. Backup is handed to BackupScreen, which takes the
 * remaining height in place of the scrolling card area. Edits go straight to view-model methods,
 * and the screen itself only remembers the open tab, the open dialog and a few flags. Three
 * dialogs sit outside the tabs: the shift-anchor question driven by a view-model flag, the points
 * reset confirmation, and the PIN dialog host, whose result may lead to the recovery-code reveal.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.BuildConfig
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.shift.ClassShift
import ir.telraren.app.domain.shift.ClassShiftMode
import ir.telraren.app.feature.backup.BackupScreen
import ir.telraren.app.feature.lock.PinDigitsField
import ir.telraren.app.feature.lock.RecoveryCodeRevealDialog
import ir.telraren.app.feature.lock.isValidPin
import ir.telraren.app.feature.settings.SettingsTexts
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxDualActionRow
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen

/**
 * The selected tab is stored as an index into this list and compared with BookSettingsTabs
 * constants, so each constant must equal its label's position here; adding or reordering a label
 * without updating those constants shows the wrong content.
 */
private val BookSettingsTabLabels = listOf("دفتر", "کلاس", "میانبرها", "پشتیبان", "نمایش", "امنیت", "درباره", "جوایز خودکار")

/** Per-book settings in the tabs of [BookSettingsTabs]; `initialCategory` "security" opens the security tab. */
@Composable
fun BookSettingsScreen(
    bookId: String,
    padding: PaddingValues,
    onBack: () -> Unit,
    initialCategory: String? = null,
    viewModel: BookSettingsViewModel = hiltViewModel(),
) {
    // Each view-model flow is collected with lifecycle awareness, so collection pauses while the
    // screen is not at least started.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val className by viewModel.className.collectAsStateWithLifecycle()
    val saveMessage by viewModel.classNameSaveMessage.collectAsStateWithLifecycle()
    val showAnchor by viewModel.showShiftAnchorDialog.collectAsStateWithLifecycle()
    val book by viewModel.book.collectAsStateWithLifecycle()
    val colorTheme by viewModel.colorTheme.collectAsStateWithLifecycle()
    val lock by viewModel.lockState.collectAsStateWithLifecycle()
    val pinError by viewModel.pinError.collectAsStateWithLifecycle()
    val hasRecoveryCode by viewModel.hasRecoveryCode.collectAsStateWithLifecycle()
    val rules by viewModel.autoAwardRules.collectAsStateWithLifecycle()
    // initialCategory is read only when the state is first remembered, so a later change to that
    // argument does not switch tabs; any value other than "security" opens the book tab.
    var tab by remember { mutableIntStateOf(if (initialCategory == "security") BookSettingsTabs.SECURITY else BookSettingsTabs.BOOK) }
    // A null value means no PIN dialog is open; the value chosen here decides which fields the
    // host shows and which view-model call its confirm makes.
    var pinDialog by remember { mutableStateOf<BookPinDialog?>(null) }
    // Holds a recovery code returned by a PIN action until the reveal dialog is dismissed.
    var shownCode by remember { mutableStateOf<String?>(null) }
    var confirmReset by remember { mutableStateOf(false) }
    // Becomes true only through the reset callback and stays true while this composition lives, so
    // the success line stays visible after a reset.
    var resetDone by remember { mutableStateOf(false) }
    val texts = BookSettingsScreenLambdas

    // The saved-name notice clears itself after 2.5 seconds.
    LaunchedEffect(saveMessage) {
        // The effect is keyed on the message, so a new message cancels the pending delay and
        // starts a fresh 2.5 seconds, while setting an equal message does not restart it.
        if (saveMessage != null) {
            kotlinx.coroutines.delay(2500)
            viewModel.clearClassNameSaveMessage()
        }
    }

    Column(Modifier.fillMaxSize().padding(padding)) {
        AppTopHeader(title = "تنظیمات دفتر", subtitle = book?.schoolName.orEmpty(), navigationIcon = {
            IconButton(onClick = onBack) { CreateBookBackIcon() }
        })
        ScrollableTabRow(selectedTabIndex = tab, containerColor = AppTokens.background) {
            BookSettingsTabLabels.forEachIndexed { i, label ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(label) })
            }
        }
        // The backup tab skips the scrolling column entirely: BackupScreen gets the leftover
        // height through weight(1f) and handles its own scrolling.
        if (tab == BookSettingsTabs.BACKUP) {
            Box(Modifier.weight(1f)) { BackupScreen(bookId = bookId) }
            // This returns only from the Column lambda, so the dialogs declared after the Column
            // are still composed on the backup tab.
            return@Column
        }
        // The extra 132dp at the bottom keeps the last card scrollable above anything drawn over
        // the bottom of the screen.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp).padding(bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            when (tab) {
                BookSettingsTabs.BOOK -> MockupCard {
                    // The book details render only once the book has loaded, but the class-name
                    // field below shows even while book is null.
                    book?.let {
                        Text("${it.schoolName} — ${it.grade.displayName}")
                        Text("${it.teacherFullName} · ${it.academicYear}", color = AppTokens.textSecondary)
                    }
                    PersianTextField(className, viewModel::updateClassName, "نام کلاس")
                    GoldPrimaryButton("ذخیره نام کلاس", viewModel::saveClassName)
                    saveMessage?.let { Text(it, color = SuccessGreen) }
                }
                BookSettingsTabs.CLASS -> MockupCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("تعداد زنگ‌ها: ${PersianDateFormatter.toPersianDigits(settings.periodsPerDay)}", Modifier.weight(1f))
                        // No lower or upper bound is checked here, and the new count goes straight
                        // to updatePeriods; with 6 periods the buttons send 5 and 7.
                        IconButton(onClick = { viewModel.updatePeriods(settings.periodsPerDay - 1) }) { CreateBookRemoveIcon() }
                        IconButton(onClick = { viewModel.updatePeriods(settings.periodsPerDay + 1) }) { CreateBookAddIcon() }
                    }
                    // The stored shift mode string is mapped through ClassShiftMode.fromStorage,
                    // and only ROTATING counts as rotating, so the fixed chip is selected for
                    // every other mode.
                    val rotating = ClassShiftMode.fromStorage(settings.shiftMode) == ClassShiftMode.ROTATING
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(!rotating, { viewModel.setShiftMode(ClassShiftMode.FIXED) }, texts.fixedShiftLabel)
                        FilterChip(rotating, { viewModel.setShiftMode(ClassShiftMode.ROTATING) }, texts.rotatingShiftLabel)
                    }
                    // Rotating mode shows four morning and afternoon start and end fields, while
                    // fixed mode shows just one day start and one day end; the fields hidden by
                    // the current mode keep their values in settings.
                    if (rotating) {
                        TimeField(settings.rotatingMorningStart, viewModel::updateRotatingMorningStart, "شروع شیفت صبح")
                        TimeField(settings.rotatingMorningEnd, viewModel::updateRotatingMorningEnd, "پایان شیفت صبح")
                        TimeField(settings.rotatingAfternoonStart, viewModel::updateRotatingAfternoonStart, "شروع شیفت بعد از ظهر")
                        TimeField(settings.rotatingAfternoonEnd, viewModel::updateRotatingAfternoonEnd, "پایان شیفت بعد از ظهر")
                    } else {
                        TimeField(settings.dayStartTime, viewModel::updateStartTime, "ساعت شروع")
                        TimeField(settings.dayEndTime, viewModel::updateEndTime, "ساعت پایان")
                    }
                    GoldPrimaryButton("ذخیره تنظیمات", viewModel::saveSettings)
                }
                BookSettingsTabs.SHORTCUTS -> MockupCard {
                    DashboardShortcutPicker(settings.dashboardShortcuts, viewModel::toggleDashboardShortcut, viewModel::resetDashboardShortcuts)
                }
                BookSettingsTabs.DISPLAY -> MockupCard {
                    Text("تم رنگ‌بندی: ${colorTheme.displayName}")
                    Text(colorTheme.subtitle, color = AppTokens.textSecondary)
                }
                // Each button clears any earlier PIN error before opening its dialog, because the
                // host shows pinError as is and a stale message would otherwise appear in the new
                // dialog.
                BookSettingsTabs.SECURITY -> MockupCard {
                    if (lock.pinIsSet) {
                        GoldPrimaryButton("تغییر پین", { viewModel.clearPinError(); pinDialog = BookPinDialog.Change })
                        NavySecondaryButton("حذف قفل", { viewModel.clearPinError(); pinDialog = BookPinDialog.Remove })
                        NavySecondaryButton(if (hasRecoveryCode) "ساخت کد بازیابی جدید" else "ساخت کد بازیابی پین", { viewModel.clearPinError(); pinDialog = BookPinDialog.IssueRecovery })
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("ورود با اثر انگشت", Modifier.weight(1f))
                            Switch(lock.biometricEnabled, viewModel::setBiometricEnabled)
                        }
                    } else {
                        GoldPrimaryButton("تنظیم پین ۴ رقمی", { viewModel.clearPinError(); pinDialog = BookPinDialog.Set })
                    }
                    // The licence line shows licenseMasked as provided by the lock state, and the
                    // remove button appears only when a licence is active.
                    Text(if (lock.licenseActivated) "لایسنس فعال: ${lock.licenseMasked}" else "لایسنس فعال نیست.", color = AppTokens.textSecondary)
                    if (lock.licenseActivated) NavySecondaryButton("حذف لایسنس از این دستگاه", viewModel::clearLicense)
                }
                BookSettingsTabs.ABOUT -> MockupCard {
                    Text("نسخه ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
                }
                BookSettingsTabs.AWARDS -> MockupCard {
                    if (rules.isEmpty()) Text("قانونی برای جایزه خودکار ثبت نشده است.", color = AppTokens.textSecondary)
                    rules.forEach { rule ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("${rule.title} (${PersianDateFormatter.toPersianDigits(rule.amount)})", Modifier.weight(1f))
                            // Toggling one rule saves the whole list with only the matching id
                            // changed; for example, with rules A on and B off, turning B on saves
                            // A on and B on.
                            Switch(rule.enabled, { on -> viewModel.saveAutoAwardRules(rules.map { if (it.id == rule.id) it.copy(enabled = on) else it }) })
                        }
                    }
                    // This button only opens the confirmation dialog, and the reset itself runs
                    // from that dialog's confirm button.
                    NavySecondaryButton("صفر کردن امتیازها و اخطارها", { confirmReset = true })
                    if (resetDone) Text("امتیازها و اخطارها صفر شد.", color = SuccessGreen)
                }
            }
        }
    }

    // The view model decides when to ask which shift the class is in this week; choosing a shift
    // calls confirmShiftAnchor, and because the confirm slot renders nothing, the only other
    // action is cancel.
    if (showAnchor) {
        AlertDialog(
            onDismissRequest = viewModel::dismissShiftAnchorDialog,
            title = texts.shiftAnchorDialogTitle,
            text = {
                Column {
                    Text("این هفته کلاس در کدام شیفت است؟")
                    ClassShift.entries.forEach { shift ->
                        TextButton(onClick = { viewModel.confirmShiftAnchor(shift) }) { Text(shift.label) }
                    }
                }
            },
            confirmButton = texts.noConfirmButton,
            dismissButton = { TextButton(onClick = viewModel::dismissShiftAnchorDialog, content = texts.shiftAnchorCancelLabel) },
        )
    }

    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            title = SettingsTexts.resetDialogTitle,
            text = SettingsTexts.resetDialogText,
            confirmButton = { TextButton(onClick = { confirmReset = false; viewModel.resetPointsAndWarnings { resetDone = true } }, content = SettingsTexts.resetAllButtonLabel) },
            dismissButton = { TextButton(onClick = { confirmReset = false }, content = SettingsTexts.cancelLabel) },
        )
    }

    // The host passes back all three field values, and this lambda picks the view-model call from
    // the dialog kind still open; a dialog closes only when that call invokes its callback, so a
    // failed check leaves it open with pinError shown.
    BookPinDialogHost(pinDialog, pinError, onDismiss = { pinDialog = null }) { current, pin, confirm ->
        val done: (String) -> Unit = { code -> pinDialog = null; shownCode = code }
        when (pinDialog) {
            BookPinDialog.Set -> viewModel.setNewPin(pin, confirm, done)
            BookPinDialog.Change -> viewModel.changePin(current, pin, confirm, done)
            BookPinDialog.Remove -> viewModel.removePin(current) { pinDialog = null }
            BookPinDialog.IssueRecovery -> viewModel.issueRecoveryCode(current, done)
            null -> Unit
        }
    }
    // Dismissing the reveal clears shownCode.
    RecoveryCodeRevealDialog(shownCode) { shownCode = null }
}

@Composable
private fun TimeField(value: String, onChange: (String) -> Unit, label: String) {
    // Times are entered as free text with a numeric keyboard and an "08:00" placeholder; no
    // parsing or range check happens in this function.
    PersianTextField(value, onChange, label, placeholder = "08:00", keyboardType = KeyboardType.Number)
}

@Composable
private fun BookPinDialogHost(
    dialog: BookPinDialog?,
    error: String?,
    onDismiss: () -> Unit,
    onConfirm: (current: String, pin: String, confirm: String) -> Unit,
) {
    // The three fields are remembered per dialog kind, so switching kinds or closing to null
    // starts the next dialog with empty fields.
    var current by remember(dialog) { mutableStateOf("") }
    var pin by remember(dialog) { mutableStateOf("") }
    var confirm by remember(dialog) { mutableStateOf("") }
    // needsCurrent is true for Change, Remove and IssueRecovery, and needsNew only for Set and
    // Change, so Remove and IssueRecovery ask for the current PIN alone.
    val needsCurrent = dialog != BookPinDialog.Set
    val needsNew = dialog == BookPinDialog.Set || dialog == BookPinDialog.Change
    AppLightboxScaffold(dialog != null, onDismiss, false) {
        LightboxTitle(
            when (dialog) {
                BookPinDialog.Set -> "تنظیم پین"
                BookPinDialog.Change -> "تغییر پین"
                BookPinDialog.Remove -> "حذف قفل"
                BookPinDialog.IssueRecovery -> "کد بازیابی پین"
                null -> ""
            },
        )
        if (needsCurrent) PinDigitsField(current, { current = it }, "پین فعلی")
        if (needsNew) {
            PinDigitsField(pin, { pin = it }, "پین جدید")
            PinDigitsField(confirm, { confirm = it }, "تکرار پین")
        }
        error?.let { Text(it, color = ErrorRed) }
        // Confirm is enabled once every field shown passes isValidPin; only the format is checked
        // here, and both the new PIN and its repeat are passed on to the view model.
        LightboxDualActionRow(
            confirmText = if (dialog == BookPinDialog.Remove) "حذف" else "ذخیره",
            onCancel = onDismiss,
            onConfirm = { onConfirm(current, pin, confirm) },
            confirmEnabled = (!needsCurrent || current.isValidPin()) && (!needsNew || (pin.isValidPin() && confirm.isValidPin())),
        )
    }
}
