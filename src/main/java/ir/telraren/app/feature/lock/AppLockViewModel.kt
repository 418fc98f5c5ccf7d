/*
 * Runs the lock screen. It exposes the lock state and three preference flags as StateFlows, and
 * moves the UI through LockUiStep values as the user unlocks with a PIN or biometrics, or recovers
 * access. Recovery by code, by license or by biometric recovery each leads to the NewPin step. A
 * new PIN that passes the checks is stored with setPin, and the code it returns is kept in
 * recoveryCodeToShow for the ShowRecovery step. Error, step and recovery code are shared mutable
 * state, and resetUi returns all three to their initial values before each call to
 * controller.unlock.
 */
package ir.telraren.app.feature.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.security.PinRecoveryCode
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AppLockViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    val controller: AppLockController,
) : ViewModel() {

    /**
     * locked is passed straight through from the controller. The three flags below use stateIn, so
     * they read false until the preference flow emits, and they stop collecting 5 seconds after
     * the last subscriber leaves.
     */
    val locked: StateFlow<Boolean> = controller.locked
    val biometricEnabled: StateFlow<Boolean> = appPreferences.biometricUnlockEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val hasRecoveryCode: StateFlow<Boolean> = appPreferences.hasRecoveryCode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val licenseActivated: StateFlow<Boolean> = appPreferences.licenseActivated
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Null means there is no error to show. Every navigation method clears it, so a message from
     * one step does not carry into the next.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _step = MutableStateFlow(LockUiStep.Unlock)
    val step: StateFlow<LockUiStep> = _step.asStateFlow()

    private val _recoveryCodeToShow = MutableStateFlow<String?>(null)
    val recoveryCodeToShow: StateFlow<String?> = _recoveryCodeToShow.asStateFlow()

    /**
     * The format is checked before verifyPin, so bad input gets a format error without reaching
     * preferences. On success, resetUi runs before unlock, so the screen starts at Unlock the next
     * time it locks.
     */
    fun submitPin(pin: String) {
        viewModelScope.launch {
            if (!isValidPin(pin)) {
                _error.value = "پین باید ۴ رقم باشد"
                return@launch
            }
            val ok = appPreferences.verifyPin(pin)
            if (ok) {
                _error.value = null
                resetUi()
                controller.unlock()
            } else {
                _error.value = "پین نادرست است"
            }
        }
    }

    fun onBiometricSuccess() {
        _error.value = null
        resetUi()
        controller.unlock()
    }

    /**
     * Goes straight to choosing a new PIN and skips the recovery-code step.
     */
    fun onBiometricRecovery() {
        _error.value = null
        _step.value = LockUiStep.NewPin
    }

    fun openForgot() {
        _error.value = null
        _step.value = LockUiStep.Forgot
    }

    fun openRecoveryCode() {
        _error.value = null
        _step.value = LockUiStep.RecoveryCode
    }

    fun openLicenseRecovery() {
        _error.value = null
        _step.value = LockUiStep.License
    }

    fun backToForgot() {
        _error.value = null
        _step.value = LockUiStep.Forgot
    }

    fun backToUnlock() {
        _error.value = null
        _step.value = LockUiStep.Unlock
    }

    fun submitRecoveryCode(raw: String) {
        viewModelScope.launch {
            // PinRecoveryCode.isValidFormat screens input before verification, the same way
            // isValidPin does for PINs.
            if (!PinRecoveryCode.isValidFormat(raw)) {
                _error.value = "کد بازیابی باید ۸ رقم باشد"
                return@launch
            }
            val ok = appPreferences.verifyRecoveryCode(raw)
            if (ok) {
                _error.value = null
                _step.value = LockUiStep.NewPin
            } else {
                _error.value = "کد بازیابی نادرست است"
            }
        }
    }

    fun submitLicenseRecovery(raw: String) {
        viewModelScope.launch {
            val ok = appPreferences.verifyLicenseForPinRecovery(raw)
            if (ok) {
                _error.value = null
                _step.value = LockUiStep.NewPin
            } else {
                _error.value = "کد لایسنس با این برنامه هم‌خوانی ندارد"
            }
        }
    }

    /**
     * Validity is checked before equality, so an invalid pin reports the format error even when
     * confirm also differs. The value returned by setPin becomes the code to display.
     */
    fun submitNewPinAfterRecovery(pin: String, confirm: String) {
        viewModelScope.launch {
            if (!isValidPin(pin)) {
                _error.value = "پین باید دقیقاً ۴ رقم باشد"
                return@launch
            }
            if (pin != confirm) {
                _error.value = "پین و تکرار آن یکسان نیستند"
                return@launch
            }
            val newCode = appPreferences.setPin(pin)
            _error.value = null
            _recoveryCodeToShow.value = newCode
            _step.value = LockUiStep.ShowRecovery
        }
    }

    /**
     * Clears the shown code, resets the UI and then unlocks.
     */
    fun acknowledgeNewRecoveryCode() {
        _recoveryCodeToShow.value = null
        resetUi()
        controller.unlock()
    }

    fun resetUi() {
        _error.value = null
        _step.value = LockUiStep.Unlock
        _recoveryCodeToShow.value = null
    }

    fun clearError() {
        _error.value = null
    }
}
