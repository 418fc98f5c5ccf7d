/*
 * Drives the sport archive screen for one book and sport, both read from saved navigation
 * arguments. The repository's tournament list, the pending-delete selection, the
 * delete-in-progress flag and a champion-name map are combined into one UI state. A separate
 * collector on the same tournament query fills the champion-name map, so champion names can appear
 * after the list itself. Deletion is two-step: the tournament is first requested, then confirmed
 * or dismissed.
 */
package ir.telraren.app.feature.sports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.FootballRepository
import ir.telraren.app.data.repository.FootballTournament
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.SportType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SportArchiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val footballRepository: FootballRepository,
) : ViewModel() {

    /**
     * A missing argument becomes an empty id, which is still passed to every repository call.
     */
    private val bookId: String    = savedStateHandle["bookId"] ?: ""
    val sportType: SportType = SportType.fromKey(savedStateHandle["sportType"])

    /**
     * Null means no deletion is awaiting confirmation.
     */
    private val pendingDelete = MutableStateFlow<FootballTournament?>(null)
    private val deleteInProgress = MutableStateFlow(false)

    /** Maps championTeamId → team name */
    private val championNames = MutableStateFlow<Map<String, String>>(emptyMap())

    /**
     * Recomputes whenever any of the four flows emits, so a league shows a null champion name
     * until the map resolves it. Before the first emission, subscribers see the initial state
     * holding only the sport type.
     */
    val uiState: StateFlow<SportArchiveUiState> = combine(
        footballRepository.observeTournamentsBySport(bookId, sportType.key),
        pendingDelete,
        deleteInProgress,
        championNames,
    ) { tournaments, toDelete, deleting, championMap ->
        SportArchiveUiState(
            sportType = sportType,
            leagues = tournaments.map { t ->
                SportLeagueItem(
                    tournament      = t,
                    createdAtLabel  = PersianDateFormatter.formatRecordedAt(t.createdAtEpoch),
                    championName    = t.championTeamId?.let { championMap[it] },
                )
            },
            pendingDelete  = toDelete,
            deleteInProgress = deleting,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), SportArchiveUiState(sportType))

    init {
        // Observe tournaments and resolve champion names
        viewModelScope.launch {
            // Each list emission rebuilds the whole map, which drops names for tournaments that no
            // longer have a champion.
            footballRepository.observeTournamentsBySport(bookId, sportType.key)
                .collect { tournaments ->
                    val map = mutableMapOf<String, String>()
                    tournaments.forEach { t ->
                        val cId = t.championTeamId ?: return@forEach
                        // Takes one snapshot of each tournament's detail, so lookups run one after
                        // another.
                        val detail = footballRepository.observeTournamentDetail(bookId, t.id)
                            .first()
                        // If the champion id matches none of the detail's teams, that tournament
                        // gets no name.
                        val champ = detail?.teams?.firstOrNull { it.id == cId }
                        if (champ != null) map[cId] = champ.name
                    }
                    championNames.value = map
                }
        }
    }

    /**
     * Auto-creates a new draft league and calls [onCreated] with its ID.
     */
    fun createNewLeague(format: String, onCreated: (String) -> Unit) {
        viewModelScope.launch {
            val id = footballRepository.createDraftTournament(
                classBookId = bookId,
                sportType = sportType.key,
                teamCount = 4,
                playersPerTeam = 5,
                format    = format,
            )
            onCreated(id)
        }
    }

    fun requestDelete(tournament: FootballTournament) { pendingDelete.value = tournament }
    /**
     * Ignored while a deletion runs, so the selection stays until that deletion finishes.
     */
    fun dismissDelete() { if (!deleteInProgress.value) pendingDelete.value = null }

    fun confirmDelete() {
        val t = pendingDelete.value ?: return
        // A tournament without an id cannot be deleted, so nothing happens.
        val tid = t.id ?: return
        viewModelScope.launch {
            deleteInProgress.value = true
            footballRepository.deleteTournament(tid)
            // The selection is cleared only after the repository call returns.
            pendingDelete.value = null
            deleteInProgress.value = false
        }
    }
}
