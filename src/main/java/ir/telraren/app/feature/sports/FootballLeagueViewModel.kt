/*
 * Drives a sports tournament screen by combining the repository's live tournament detail with a
 * short list of opened match ids into one UI-state StateFlow, and by forwarding user actions to
 * the repository. Each detail update is turned into labelled rounds, standings, scorers, the
 * champion's name and the opened matches. A null detail shows loading, and an exception while
 * deriving these falls back to a partial state. Action methods launch in viewModelScope using the
 * bookId and tournamentId read from the saved state, and sharing stops five seconds after the last
 * collector leaves.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.domain.sports.eventPointValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.telraren.app.data.repository.FootballMatch
import ir.telraren.app.data.repository.FootballRepository
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.data.repository.FootballTournamentDetail
import ir.telraren.app.data.repository.footballRoundLabel
import ir.telraren.app.data.repository.footballTotalRounds
import ir.telraren.app.data.repository.leagueRoundLabel
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.formatLabel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FootballLeagueViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val footballRepository: FootballRepository
) : ViewModel() {

    /**
     * Missing saved-state keys become empty strings here and for tournamentId, and those values
     * are still passed to the repository.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val tournamentId: String = savedStateHandle["tournamentId"] ?: ""
    private val sportType: SportType = SportType.fromKey(savedStateHandle.get<String>("sportType"))
    /**
     * Ids of opened matches, oldest first, which openMatch keeps to at most two entries.
     */
    private val selectedMatchIds = MutableStateFlow<List<String>>(emptyList())

    /**
     * Recomputed whenever either the tournament detail or the opened-match list emits.
     */
    val uiState: StateFlow<FootballLeagueUiState> = combine(
        footballRepository.observeTournamentDetail(bookId, tournamentId),
        selectedMatchIds
    ) { detail: FootballTournamentDetail?, selected: List<String> ->
        if (detail == null) {
            // A null detail is treated as data not yet available.
            FootballLeagueUiState(sportType = sportType, isLoading = true)
        } else {
            // An exception in any derived part, such as standings or scorers, switches to the
            // getOrElse state instead of failing the flow.
            runCatching {
                val teamsById = detail.teams.associateBy { it.id }
                // Rounds are sorted ascending by roundIndex through toSortedMap, and matches
                // inside a round by matchIndex; only LEAGUE labels use the round index alone.
                val bracketRounds = if (detail.tournament.format == "LEAGUE") {
                    detail.matches.groupBy { it.roundIndex }.toSortedMap().map { (roundIdx, list) ->
                        leagueRoundLabel(roundIdx) to list
                            .sortedBy { it.matchIndex }
                            .map { it.toUi() }
                    }
                } else {
                    // The team count is raised to at least 2 first, so a tournament with 0 or 1
                    // teams is labelled as if it had 2.
                    val totalRounds = footballTotalRounds(detail.teams.size.coerceAtLeast(2))
                    detail.matches.groupBy { it.roundIndex }.toSortedMap().map { (roundIdx, list) ->
                        footballRoundLabel(roundIdx, totalRounds) to list
                            .sortedBy { it.matchIndex }
                            .map { it.toUi() }
                    }
                }
                // Null when no champion is set or the id matches no team.
                val championName = detail.tournament.championTeamId?.let { teamsById[it]?.name }
                FootballLeagueUiState(
                    tournament = detail.tournament,
                    sportType = sportType,
                    teams = detail.teams,
                    rounds = bracketRounds,
                    allMatches = detail.matches,
                    championName = championName,
                    isLoading = false,
                    standings = footballRepository.computeStandings(
                        sportType = detail.tournament.sportType,
                        teams = detail.teams.map { it.id to it.name },
                        matches = detail.matches
                    ),
                    scorers = footballRepository.computeScorers(detail.teams, detail.events),
                    events = detail.events,
                    selectedMatches = selected.mapNotNull { id ->
                        detail.matches.firstOrNull { it.id == id }
                    },
                    formatLabel = formatLabel(detail.tournament.format)
                )
            }.getOrElse {
                // Keeps the raw tournament, teams and matches but leaves rounds, standings,
                // scorers, events and opened matches at their defaults.
                FootballLeagueUiState(
                    tournament = detail.tournament,
                    sportType = sportType,
                    teams = detail.teams,
                    allMatches = detail.matches,
                    isLoading = false,
                    formatLabel = formatLabel(detail.tournament.format)
                )
            }
        }
    }.catch {
        // Upstream failures from the repository flow end up here and show an empty, non-loading
        // state.
        emit(FootballLeagueUiState(sportType = sportType, isLoading = false))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = FootballLeagueUiState(sportType = sportType)
    )

    /**
     * Looks up the current state's teams; returns "—" for a null id or an unknown one, including
     * before data loads.
     */
    fun teamName(teamId: String?): String =
        teamId?.let { id ->
            uiState.value.teams.firstOrNull { it.id == id }?.name
        } ?: "—"

    fun team(teamId: String?): FootballTeam? =
        teamId?.let { id -> uiState.value.teams.firstOrNull { it.id == id } }

    /**
     * Opening an id that is already open changes nothing.
     */
    fun openMatch(matchId: String) {
        val current = selectedMatchIds.value
        if (matchId in current) return
        // With two open, the older is dropped: [a, b] plus c gives [b, c].
        val next = when (current.size) {
            0 -> listOf(matchId)
            1 -> listOf(current[0], matchId)
            else -> listOf(current[1], matchId)
        }
        selectedMatchIds.value = next
    }

    fun closeMatch(matchId: String) {
        selectedMatchIds.value = selectedMatchIds.value.filter { it != matchId }
    }

    fun closeAllMatches() {
        selectedMatchIds.value = emptyList()
    }

    /**
     * By default acts on the most recently opened match; with none open the id is blank and
     * nothing is sent.
     */
    fun pauseMatch(matchId: String = selectedMatchIds.value.lastOrNull().orEmpty()) {
        if (matchId.isBlank()) return
        viewModelScope.launch { footballRepository.pauseMatch(tournamentId, matchId) }
    }

    fun resumeMatch(matchId: String = selectedMatchIds.value.lastOrNull().orEmpty()) {
        if (matchId.isBlank()) return
        viewModelScope.launch { footballRepository.resumeMatch(tournamentId, matchId) }
    }

    fun startMatch(matchId: String = selectedMatchIds.value.lastOrNull().orEmpty()) {
        if (matchId.isBlank()) return
        viewModelScope.launch { footballRepository.startMatch(tournamentId, matchId) }
    }

    /**
     * A null winnerTeamId is passed through unchanged to the repository.
     */
    fun finishMatch(matchId: String = selectedMatchIds.value.lastOrNull().orEmpty(), winnerTeamId: String? = null) {
        if (matchId.isBlank()) return
        viewModelScope.launch { footballRepository.finishMatch(tournamentId, matchId, winnerTeamId) }
    }

    /**
     * Unlike the match controls, this has no blank-id guard.
     */
    fun recordEvent(matchId: String, teamId: String, type: String, player: FootballRosterPlayer?) {
        viewModelScope.launch {
            footballRepository.recordEvent(
                tournamentId = tournamentId,
                matchId = matchId,
                teamId = teamId,
                eventType = type,
                studentId = player?.studentId?.takeIf { !it.startsWith("guest_") },
                memberId = player?.memberId,
                value = eventPointValue(type)
            )
        }
    }

    /** اعلان winner مستقیم. */
    fun pickWinner(matchId: String, winnerTeamId: String) {
        // Same repository call as finishMatch, but with an explicit winner and no blank-id check.
        viewModelScope.launch {
            footballRepository.finishMatch(tournamentId, matchId, winnerTeamId)
        }
    }

    fun pauseLeague() {
        viewModelScope.launch { footballRepository.pauseTournament(tournamentId) }
    }

    fun resumeLeague() {
        viewModelScope.launch { footballRepository.resumeTournament(tournamentId) }
    }

    fun renameTeam(teamId: String, name: String) {
        viewModelScope.launch { footballRepository.renameTeam(tournamentId, teamId, name) }
    }

    fun renamePlayer(memberId: String, name: String) {
        viewModelScope.launch { footballRepository.renameMember(tournamentId, memberId, name) }
    }

    fun startNewLeague(onCreated: (String) -> Unit) {
        viewModelScope.launch {
            // Does nothing until a tournament has loaded into the state.
            val t = uiState.value.tournament ?: return@launch
            // The new tournament copies sport type, team count, players per team and format from
            // the current one.
            val newId = footballRepository.startNewTournament(
                classBookId = bookId,
                sportType = t.sportType,
                teamCount = t.teamCount,
                playersPerTeam = t.playersPerTeam,
                format = t.format
            )
            // Runs inside the coroutine after creation, so the callback receives the id returned
            // by the repository.
            onCreated(newId)
        }
    }

    /**
     * A match is ready only when both team slots are filled.
     */
    private fun FootballMatch.toUi(): BracketMatchUi = BracketMatchUi(
        id = id,
        team1Id = team1Id,
        team2Id = team2Id,
        winnerTeamId = winnerTeamId,
        ready = team1Id != null && team2Id != null,
        team1Score = team1Score,
        team2Score = team2Score,
        matchStatus = matchStatus
    )
}
