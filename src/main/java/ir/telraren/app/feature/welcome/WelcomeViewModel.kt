/*
 * Combines three preference flows into one welcome-screen state and records that the changelog was
 * seen. A change to any of the three flows recomputes the state, and dismissing the changelog
 * writes the current version back into the same pipeline.
 */
package ir.telraren.app.feature.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    private val appPreferences: AppPreferences
) : ViewModel() {

    /**
     * Readers see the default WelcomeUiState until the preferences emit, and the combine stops 5 s
     * after the last collector leaves.
     */
    val uiState: StateFlow<WelcomeUiState> = combine(
        appPreferences.lastSeenVersionCode,
        appPreferences.pinIsSet,
        appPreferences.pinSetupSkipped
    ) { lastSeen, pinIsSet, pinSkipped ->
        val entries = VersionChangelog.currentEntries()
        // A lastSeen of 0 suppresses the changelog whatever shouldShow returns, and so does an
        // empty entry list.
        val showChangelog = lastSeen > 0 &&
                VersionChangelog.shouldShow(lastSeen) &&
                entries.isNotEmpty()

        // needsPinSetup is true only when no PIN is set and setup was not skipped.
        WelcomeUiState(
            showChangelog = showChangelog,
            changelogEntries = if (showChangelog) entries else emptyList(),
            versionLabel = VersionChangelog.versionLabel(),
            needsPinSetup = !pinIsSet && !pinSkipped
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), WelcomeUiState())

    fun dismissChangelog() {
        viewModelScope.launch {
            // The write flows back through lastSeenVersionCode, so uiState recomputes
            // afterwards.
            appPreferences.setLastSeenVersionCode(VersionChangelog.CURRENT_VERSION)
        }
    }
}
