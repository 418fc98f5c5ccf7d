/*
 * Turns the repository's latest-tournament stream for one book into a StateFlow of SportsUiState
 * that the screen collects.
 */
package ir.telraren.app.feature.sports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.FootballRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SportsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    footballRepository: FootballRepository,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Collectors see a default SportsUiState until the first emission. WhileSubscribed(5000) keeps
     * the upstream running five seconds after the last collector leaves, so a quick rotation does
     * not restart it.
     */
    val uiState: StateFlow<SportsUiState> =
        footballRepository.observeLatestTournament(bookId)
            .map { SportsUiState(activeTournament = it) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SportsUiState())
}
