/*
 * Backs the settings screen of one class book. It keeps an in-memory working copy of the book's
 * settings and class name, which is filled once from the stores, edited by the update methods and
 * written back by `saveSettings`. Choosing rotating shift mode needs an anchor date and shift
 * picked in a dialog. When a save finds that anchor missing, it stops and lets
 * `confirmShiftAnchor` finish the write. Dashboard shortcut changes skip the working copy and are
 * merged straight into the stored settings. PIN, recovery code, biometric, license, auto-award and
 * reset actions pass through to preferences and repositories and report PIN failures through
 * `pinError`.
 */
package ir.telraren.app.feature.books

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.preferences.AutoAwardRule
import ir.telraren.app.data.preferences.AutoAwardSettings
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassGroupRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.shift.ClassShift
import ir.telraren.app.domain.shift.ClassShiftHelper
import ir.telraren.app.domain.shift.ClassShiftMode
import ir.telraren.app.feature.lock.isValidPin
import ir.telraren.app.notifications.BirthdayReminderSync
import ir.telraren.app.ui.theme.AppColorTheme
import ir.telraren.app.util.applyTimeInputChange
import ir.telraren.app.util.normalizeTimeInput
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BookSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val settingsStore: BookSettingsStore,
    private val appPreferences: AppPreferences,
    private val classBookRepository: ClassBookRepository,
    private val appLockController: AppLockController,
    private val birthdayReminderSync: BirthdayReminderSync,
    private val autoAwardSettings: AutoAwardSettings,
    private val gamificationRepository: GamificationRepository,
    private val classGroupRepository: ClassGroupRepository,
) : ViewModel() {
    /**
     * Taken from the navigation argument, with an empty string when the argument is absent; every
     * store and repository call below uses this key.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Working copy of the settings, holding defaults until the store's first emission. Update
     * methods only change this value; the store is written only by `saveSettings`,
     * `confirmShiftAnchor` and the shortcut methods.
     */
    private val _settings = MutableStateFlow(BookClassSettings())
    val settings: StateFlow<BookClassSettings> = _settings.asStateFlow()

    /**
     * Edited apart from the settings, but also written with every settings save, not only by
     * `saveClassName`.
     */
    private val _className = MutableStateFlow("")
    val className: StateFlow<String> = _className.asStateFlow()

    /**
     * Null means no message. It is set after `saveClassName` finishes and cleared as soon as the
     * name is edited again.
     */
    private val _classNameSaveMessage = MutableStateFlow<String?>(null)
    val classNameSaveMessage: StateFlow<String?> = _classNameSaveMessage.asStateFlow()

    /**
     * Raised when rotating mode is picked or when a save finds no anchor stored.
     */
    private val _showShiftAnchorDialog = MutableStateFlow(false)
    val showShiftAnchorDialog: StateFlow<Boolean> = _showShiftAnchorDialog.asStateFlow()

    /**
     * `filterNotNull` means the value stays null only until the book first loads and never goes
     * back to null afterwards.
     */
    val book: StateFlow<ClassBook?> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val colorTheme: StateFlow<AppColorTheme> = appPreferences.colorTheme.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        AppColorTheme.LIGHT,
    )

    /**
     * `updatePeriods` reads `.value` synchronously, so it sees the initial
     * `BookSettingsLockState()` until the combined flow has emitted.
     */
    val lockState = combine(
        appPreferences.pinIsSet,
        appPreferences.biometricUnlockEnabled,
        appPreferences.licenseActivated,
        appPreferences.licenseKeyMasked,
        appPreferences.licenseKeyValue,
    ) { pinIsSet, biometric, licensed, licenseMasked, licenseKey ->
        BookSettingsLockState(pinIsSet, biometric, licensed, licenseMasked, licenseKey)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), BookSettingsLockState())

    private val _pinError = MutableStateFlow<String?>(null)
    val pinError: StateFlow<String?> = _pinError.asStateFlow()

    val hasRecoveryCode: StateFlow<Boolean> = appPreferences.hasRecoveryCode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val autoAwardRules: StateFlow<List<AutoAwardRule>> = autoAwardSettings.observe(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Makes sure the name field is filled from the book only once, so later book emissions (such
     * as after a save) don't overwrite text being typed.
     */
    private var classNameInitialized = false
    /**
     * True only while a save is waiting on the anchor dialog; `confirmShiftAnchor` then completes
     * that save. Cleared on dismiss and when the dialog is opened by a mode change.
     */
    private var pendingSaveAfterAnchor = false

    init {
        viewModelScope.launch {
            var firstEmissionDone = false
            // The first emission loads everything; later ones only refresh the auto-award rules
            // so that unsaved edits are kept.
            settingsStore.observe(bookId).collect { loaded ->
                if (!firstEmissionDone) {
                    _settings.value = loaded
                    firstEmissionDone = true
                } else {
                    _settings.value = _settings.value.copy(autoAwardRules = loaded.autoAwardRules)
                }
            }
        }
        // A separate collection from `book`, used only to seed the name field.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
                if (!classNameInitialized) {
                    _className.value = book.className
                    classNameInitialized = true
                }
            }
        }
    }

    fun updateClassName(value: String) {
        _className.value = value
        _classNameSaveMessage.value = null
    }

    fun saveClassName() {
        viewModelScope.launch {
            // Stores the trimmed name, while the field keeps the text as typed.
            classBookRepository.updateClassName(bookId, _className.value.trim())
            _classNameSaveMessage.value = "نام کلاس ذخیره شد"
        }
    }

    fun clearClassNameSaveMessage() {
        _classNameSaveMessage.value = null
    }

    fun updatePeriods(value: Int) {
        // Upper bound depends on the license, e.g. 10 becomes 5 when unlicensed and 8 when
        // licensed; 0 or a negative value becomes 1.
        val max = if (lockState.value.licenseActivated) 8 else 5
        _settings.value = _settings.value.copy(periodsPerDay = value.coerceIn(1, max))
    }

    fun updateStartTime(value: String) {
        // Only the live edit rule is applied while typing; the full normalization runs in
        // `normalizeTimeFields` at save time.
        _settings.value = _settings.value.copy(dayStartTime = applyTimeInputChange(value))
    }

    fun updateEndTime(value: String) {
        _settings.value = _settings.value.copy(dayEndTime = applyTimeInputChange(value))
    }

    fun updateRotatingMorningStart(value: String) {
        _settings.value = _settings.value.copy(rotatingMorningStart = applyTimeInputChange(value))
    }

    fun updateRotatingMorningEnd(value: String) {
        _settings.value = _settings.value.copy(rotatingMorningEnd = applyTimeInputChange(value))
    }

    fun updateRotatingAfternoonStart(value: String) {
        _settings.value = _settings.value.copy(rotatingAfternoonStart = applyTimeInputChange(value))
    }

    fun updateRotatingAfternoonEnd(value: String) {
        _settings.value = _settings.value.copy(rotatingAfternoonEnd = applyTimeInputChange(value))
    }

    fun setShiftMode(mode: ClassShiftMode) {
        val current = _settings.value
        // Re-selecting the current mode returns early, so picking rotating again doesn't reopen
        // the dialog.
        if (ClassShiftMode.fromStorage(current.shiftMode) == mode) return
        _settings.value = current.copy(shiftMode = mode.storageValue)
        // Switching to rotating only marks the working copy and asks for an anchor; nothing is
        // saved, so the flag is reset to avoid a save when the anchor is confirmed.
        if (mode == ClassShiftMode.ROTATING) {
            pendingSaveAfterAnchor = false
            _showShiftAnchorDialog.value = true
        }
    }

    /**
     * Shift mode stays as selected; if no anchor was ever stored, the next `saveSettings` opens
     * the dialog again.
     */
    fun dismissShiftAnchorDialog() {
        pendingSaveAfterAnchor = false
        _showShiftAnchorDialog.value = false
    }

    fun confirmShiftAnchor(shift: ClassShift) {
        viewModelScope.launch {
            // Forces rotating mode and stores the anchor date from `ClassShiftHelper` as its ISO
            // string. The date depends on whether Thursday is a school day, and the chosen shift
            // is stored by its storage value.
            val s = _settings.value.copy(
                shiftMode = ClassShiftMode.ROTATING.storageValue,
                shiftAnchorDateIso = ClassShiftHelper.anchorDate(thursdayIsSchoolDay = _settings.value.includeThursday).toString(),
                shiftAnchorShift = shift.storageValue,
            )
            // Normalized here because this path may write to the store directly.
            val normalized = normalizeTimeFields(s)
            _settings.value = normalized
            _showShiftAnchorDialog.value = false
            // Persists only when the dialog was opened by `saveSettings`. That call already put
            // the merged auto-award rules into `_settings`, so they carry over here. Otherwise the
            // anchor waits in the working copy for the next save.
            if (pendingSaveAfterAnchor) {
                pendingSaveAfterAnchor = false
                settingsStore.save(bookId, normalized)
                classBookRepository.updateClassName(bookId, _className.value)
                // A failing reminder sync is caught so it can't abort the coroutine after the
                // settings have been written.
                runCatching { birthdayReminderSync.syncNow() }
            }
        }
    }

    fun saveSettings() {
        viewModelScope.launch {
            // Reads the stored rules fresh so they aren't lost when the working copy has none.
            val existingRules = settingsStore.get(bookId).autoAwardRules
            val normalized = normalizeTimeFields(_settings.value)
            // Keep the stored auto-award rules if the edited settings have none.
            val toSave = if (normalized.autoAwardRules.isEmpty() && existingRules.isNotEmpty()) {
                normalized.copy(autoAwardRules = existingRules)
            } else {
                normalized
            }
            // Example: mode stored as rotating with a blank `shiftAnchorDateIso` gives true, so
            // nothing is saved yet and the dialog opens.
            val needsAnchor = ClassShiftMode.fromStorage(toSave.shiftMode) == ClassShiftMode.ROTATING &&
                (toSave.shiftAnchorDateIso.isNullOrBlank() || toSave.shiftAnchorShift.isNullOrBlank())
            // Assigned before branching so that `confirmShiftAnchor` builds on the merged,
            // normalized values.
            _settings.value = toSave
            if (needsAnchor) {
                pendingSaveAfterAnchor = true
                _showShiftAnchorDialog.value = true
                return@launch
            }
            settingsStore.save(bookId, toSave)
            classBookRepository.updateClassName(bookId, _className.value)
            runCatching { birthdayReminderSync.syncNow() }
        }
    }

    /**
     * Toggles a shortcut but never removes the last one: toggling "a" in ["a"] leaves ["a"]. The
     * result is saved at once into freshly read stored settings, so other unsaved edits in the
     * working copy are not written.
     */
    fun toggleDashboardShortcut(key: String) {
        val current = _settings.value.dashboardShortcuts.toMutableList()
        if (key in current) {
            if (current.size > 1) current.remove(key)
        } else {
            current.add(key)
        }
        _settings.value = _settings.value.copy(dashboardShortcuts = current)
        viewModelScope.launch {
            val loaded = settingsStore.get(bookId)
            settingsStore.save(bookId, loaded.copy(dashboardShortcuts = current))
        }
    }

    /**
     * Same write pattern as the toggle: only the shortcut list of the stored settings is replaced.
     */
    fun resetDashboardShortcuts() {
        val defaults = BookClassSettings.DEFAULT_DASHBOARD_SHORTCUTS
        _settings.value = _settings.value.copy(dashboardShortcuts = defaults)
        viewModelScope.launch {
            val loaded = settingsStore.get(bookId)
            settingsStore.save(bookId, loaded.copy(dashboardShortcuts = defaults))
        }
    }

    /**
     * When `normalizeTimeInput` returns null for a field, that field keeps its raw text.
     */
    private fun normalizeTimeFields(settings: BookClassSettings) = settings.copy(
        dayStartTime = normalizeTimeInput(settings.dayStartTime) ?: settings.dayStartTime,
        dayEndTime = normalizeTimeInput(settings.dayEndTime) ?: settings.dayEndTime,
        rotatingMorningStart = normalizeTimeInput(settings.rotatingMorningStart) ?: settings.rotatingMorningStart,
        rotatingMorningEnd = normalizeTimeInput(settings.rotatingMorningEnd) ?: settings.rotatingMorningEnd,
        rotatingAfternoonStart = normalizeTimeInput(settings.rotatingAfternoonStart) ?: settings.rotatingAfternoonStart,
        rotatingAfternoonEnd = normalizeTimeInput(settings.rotatingAfternoonEnd) ?: settings.rotatingAfternoonEnd,
    )

    fun clearPinError() {
        _pinError.value = null
    }

    /**
     * Checks the PIN format first and the match second, reporting the first failure. On success
     * the string returned by `setPin` goes to `onDone` after the app is unlocked.
     */
    fun setNewPin(pin: String, confirm: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            when {
                !isValidPin(pin) -> _pinError.value = "پین باید ۴ رقم باشد"
                pin != confirm -> _pinError.value = "پین و تکرار آن یکسان نیستند"
                else -> {
                    val code = appPreferences.setPin(pin)
                    appLockController.unlock()
                    _pinError.value = null
                    onDone(code)
                }
            }
        }
    }

    /**
     * The current PIN is verified before `setNewPin` runs its own checks in a second coroutine;
     * every failure surfaces through `pinError`.
     */
    fun changePin(current: String, pin: String, confirm: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(current)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            setNewPin(pin, confirm, onDone)
        }
    }

    /**
     * After clearing, `unlockIfNoPin` lets the lock controller drop the lock now that no PIN is
     * set.
     */
    fun removePin(current: String, onDone: () -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(current)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            appPreferences.clearPin()
            appLockController.unlockIfNoPin()
            _pinError.value = null
            onDone()
        }
    }

    /**
     * Requires the current PIN, then hands the new code from `rotateRecoveryCode` to `onDone`.
     */
    fun issueRecoveryCode(currentPin: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(currentPin)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            val code = appPreferences.rotateRecoveryCode()
            _pinError.value = null
            onDone(code)
        }
    }

    fun setBiometricEnabled(enabled: Boolean) {
        viewModelScope.launch {
            appPreferences.setBiometricUnlockEnabled(enabled)
        }
    }

    fun saveAutoAwardRules(rules: List<AutoAwardRule>) {
        viewModelScope.launch {
            autoAwardSettings.save(bookId, rules)
        }
    }

    /**
     * `onDone` runs only after both resets have completed, gamification totals first, then the
     * class group entries.
     */
    fun resetPointsAndWarnings(onDone: () -> Unit) {
        viewModelScope.launch {
            gamificationRepository.resetPointsAndWarnings(bookId)
            classGroupRepository.clearPointAndWarningEntries(bookId)
            onDone()
        }
    }

    /**
     * The license flag reaches `lockState` through its flow. From then on `updatePeriods` caps at
     * 5, but a period count already above 5 is left unchanged.
     */
    fun clearLicense() {
        viewModelScope.launch {
            appPreferences.clearLicense()
        }
    }
}
