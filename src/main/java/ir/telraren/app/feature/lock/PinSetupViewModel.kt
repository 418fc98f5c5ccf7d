/*
 * Checks a PIN and its confirmation entry, stores the PIN through AppPreferences, marks the app
 * unlocked and hands the resulting recovery code to the caller, or records that PIN setup was
 * skipped. Validation failures are published on the error flow rather than returned. Both actions
 * run in viewModelScope, so onDone is invoked from that coroutine only after the preference call
 * has returned.
 */
package ir.telraren.app.feature.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PinSetupViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val appLockController: AppLockController
) : ViewModel() {

    /**
     * Holds the latest validation message, with null meaning no error; it is cleared only by a
     * successful save.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun savePin(pin: String, confirm: String, onDone: (String) -> Unit) {
        viewModelScope.launch {
            if (!isValidPin(pin)) {
                _error.value = "پین باید دقیقاً ۴ رقم باشد"
                return@launch
            }
            // Checked after the format test, so an invalid PIN reports the format message even
            // when the two entries also differ.
            if (pin != confirm) {
                _error.value = "پین و تکرار آن یکسان نیستند"
                return@launch
            }
            // The string returned here is the recovery code that onDone receives.
            val recoveryCode = appPreferences.setPin(pin)
            // Unlocking happens only after the PIN has been stored.
            appLockController.unlock()
            _error.value = null
            onDone(recoveryCode)
        }
    }

    fun skip(onDone: () -> Unit) {
        viewModelScope.launch {
            // The skip is recorded before onDone runs.
            appPreferences.setPinSetupSkipped(true)
            onDone()
        }
    }
}
