/*
 * Holds the stored colour theme as a StateFlow for the UI and sends theme changes back to the same
 * preferences store.
 */
package ir.telraren.app.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Exposes the persisted colour theme and lets it be changed. */
@HiltViewModel
class AppThemeViewModel @Inject constructor(
    private val preferences: AppPreferences,
) : ViewModel() {

    /**
     * Holds LIGHT until the preferences emit; collection stops five seconds after the last
     * subscriber leaves.
     */
    val colorTheme: StateFlow<AppColorTheme> = preferences.colorTheme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppColorTheme.LIGHT)

    fun setColorTheme(theme: AppColorTheme) {
        // Returns before the write finishes; clearing the ViewModel cancels an unfinished write.
        viewModelScope.launch { preferences.setColorTheme(theme) }
    }
}
