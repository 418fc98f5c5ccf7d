/*
 * Backs the settings screen by exposing theme, lock and recovery-code state from AppPreferences as
 * StateFlows in viewModelScope, and by running PIN and preference changes as coroutines there.
 * Each PIN method checks its input first; a failed check writes text to pinError and stops, while
 * success clears pinError and calls the caller's callback.
 */
package ir.telraren.app.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.feature.lock.isValidPin
import ir.telraren.app.ui.theme.AppColorTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val remindersStore: RemindersStore,
    private val appPreferences: AppPreferences,
    private val appLockController: AppLockController,
) : ViewModel() {

    val isDebugBuild: Boolean = false
    /**
     * Upstream collection continues for 5 seconds after the last subscriber leaves; until the
     * first emission, readers see LIGHT.
     */
    val colorTheme = appPreferences.colorTheme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppColorTheme.LIGHT)
    /**
     * A new SettingsLockState is built when any of the four flows changes, but only after all four
     * have emitted once; until then, subscribers see the default SettingsLockState().
     */
    val lockState = combine(
        appPreferences.pinIsSet,
        appPreferences.biometricUnlockEnabled,
        appPreferences.licenseActivated,
        appPreferences.licenseKeyMasked,
    ) { pinSet, biometric, licensed, keyMasked ->
        SettingsLockState(pinSet, biometric, licensed, keyMasked)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        SettingsLockState(),
    )
    val hasRecoveryCode = appPreferences.hasRecoveryCode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Holds the latest PIN error text, or null when there is none.
     */
    private val _pinError = MutableStateFlow<String?>(null)
    val pinError: StateFlow<String?> = _pinError.asStateFlow()

    val versionLabel: String = "1.0.66"
    val versionCode: Int = 98

    fun setColorTheme(theme: AppColorTheme) {
        viewModelScope.launch { appPreferences.setColorTheme(theme) }
    }

    fun addSuggestedReminders() {
        viewModelScope.launch { remindersStore.ensureDefaults() }
    }

    fun clearPinError() {
        _pinError.value = null
    }

    /**
     * Checks run in order: the format check, then the confirm match. The first failure returns
     * without saving. On success, the code returned by setPin reaches onDone after the controller
     * unlocks.
     */
    fun setNewPin(pin: String, confirm: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!isValidPin(pin)) {
                _pinError.value = "پین باید ۴ رقم باشد"
                return@launch
            }
            if (pin != confirm) {
                _pinError.value = "پین و تکرار آن یکسان نیستند"
                return@launch
            }
            val code = appPreferences.setPin(pin)
            appLockController.unlock()
            _pinError.value = null
            onDone(code)
        }
    }

    fun changePin(current: String, pin: String, confirm: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(current)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            // This launches a further coroutine, so onDone fires from there, and that coroutine
            // reports any format or match errors.
            setNewPin(pin, confirm, onDone)
        }
    }

    fun removePin(current: String, onDone: () -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(current)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            appPreferences.clearPin()
            // This runs after clearPin, so the controller sees that the PIN is already gone.
            appLockController.unlockIfNoPin()
            _pinError.value = null
            onDone()
        }
    }

    fun issueRecoveryCode(currentPin: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!appPreferences.verifyPin(currentPin)) {
                _pinError.value = "پین فعلی نادرست است"
                return@launch
            }
            // The rotated code is handed only to onDone and is never kept in state.
            val code = appPreferences.rotateRecoveryCode()
            _pinError.value = null
            onDone(code)
        }
    }

    fun setBiometricEnabled(enabled: Boolean) {
        viewModelScope.launch { appPreferences.setBiometricUnlockEnabled(enabled) }
    }
}
