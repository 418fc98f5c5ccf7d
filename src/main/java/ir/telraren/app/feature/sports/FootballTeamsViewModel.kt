/*
 * Backs a football team-setup screen for one tournament in a book, creating a draft tournament
 * when none is given. Startup resolves or creates the tournament id, seeds the pending settings
 * from its stored values, then publishes the id, which starts the combined UI state stream. Team
 * count, players per team, format and name are held locally as pending values and override the
 * stored ones while the tournament is a draft. Each action waits for the id and hands the change
 * to the repository, whose observed detail flows back into the UI state.
 */
package ir.telraren.app.feature.sports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import ir.telraren.app.data.repository.FootballRepository
import ir.telraren.app.data.repository.FootballRosterPlayer
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.model.Student

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FootballTeamsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val footballRepository: FootballRepository,
    private val studentRepository: StudentRepository
) : ViewModel() {

    private val bookId = savedStateHandle.get<String>("bookId").orEmpty()
    private val sportType = SportType.fromKey(savedStateHandle.get<String>("sportType"))
    private val tournamentId = MutableStateFlow<String?>(null)
    /**
     * Only createLeague sets this, and only after the repository reports success.
     */
    private val leagueCreated = MutableStateFlow(false)
    /**
     * Cleared at the start of applySettingsAndGenerate, createEmptyTeamsOnly and createLeague, so
     * a message shows only the latest attempt's outcome.
     */
    private val errorMessage = MutableStateFlow<String?>(null)
    /**
     * These defaults match the 4 teams of 5 used when a new draft is created, and init overwrites
     * all four with the stored tournament's values.
     */
    private val pendingTeamCount = MutableStateFlow(4)
    private val pendingPlayersPerTeam = MutableStateFlow(5)
    private val pendingFormat = MutableStateFlow("KNOCKOUT")
    private val pendingName = MutableStateFlow("")

    /**
     * Nothing is emitted beyond the initial empty state until init publishes an id; flatMapLatest
     * drops the old tournament's streams if the id changes.
     */
    val uiState: StateFlow<FootballTeamsUiState> = tournamentId
        .filterNotNull()
        .flatMapLatest { id ->
            combine(
                footballRepository.observeTournamentDetail(bookId, id),
                studentRepository.observeStudents(bookId),
                leagueCreated
            ) { detail, students, created ->
                Triple(detail, students, created)
            }.combine(
                combine(errorMessage, pendingTeamCount, pendingPlayersPerTeam, pendingFormat, pendingName) {
                    // The five local values are bundled apart from the three data streams, so each
                    // combine call stays within the typed overloads that accept up to five flows.
                    err, teams, players, format, name ->
                    TeamsDraftExtras(err, teams, players, format, name)
                }
            ) { (detail, students, created), extras ->
                val t = detail?.tournament
                // While the tournament is still a draft, the pending settings take precedence.
                val draft = t?.status == "DRAFT"
                // isLoading stays true until the repository emits a detail. For a non-draft
                // tournament the stored format is used, falling back to the pending one only when
                // there is no tournament, and a blank stored name falls back to the pending name.
                FootballTeamsUiState(
                    tournament = t,
                    teams = detail?.teams.orEmpty(),
                    allStudents = students,
                    sportType = sportType,
                    teamCount = if (t == null || draft) extras.teamCount else t.teamCount,
                    playersPerTeam = if (t == null || draft) extras.playersPerTeam else t.playersPerTeam,
                    studentCount = students.size,
                    isLoading = detail == null,
                    leagueCreated = created,
                    errorMessage = extras.error,
                    format = if (draft) extras.format else t?.format ?: extras.format,
                    leagueName = if (t?.status == "DRAFT") extras.name else (t?.name.orEmpty().ifBlank { extras.name })
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FootballTeamsUiState())

    init {
        viewModelScope.launch {
            // An empty id or the value "new" causes a fresh draft with 4 teams of 5 players.
            val id = savedStateHandle.get<String>("tournamentId")
                ?.takeIf { it.isNotEmpty() && it != "new" }
                ?: footballRepository.createDraftTournament(bookId, sportType.key, 4, 5)
            // Writing the id back means a recreated ViewModel reuses this draft instead of
            // creating another one.
            savedStateHandle["tournamentId"] = id
            // The pending values are seeded before the id is published, so the first draft state
            // shows stored settings rather than the defaults.
            val loaded = footballRepository.observeTournamentDetail(bookId, id).first()
            loaded?.let { detail ->
                pendingTeamCount.value = detail.tournament.teamCount
                pendingPlayersPerTeam.value = detail.tournament.playersPerTeam
                pendingFormat.value = detail.tournament.format
                pendingName.value = detail.tournament.name
            }
            tournamentId.value = id
        }
    }

    fun updateTeamCount(count: Int) {
        // Out-of-range input is clamped: 20 becomes 16 and 0 becomes 2.
        pendingTeamCount.value = count.coerceIn(2, 16)
    }

    fun updatePlayersPerTeam(count: Int) {
        // Clamped to 1..11, so 0 becomes 1 and 15 becomes 11.
        pendingPlayersPerTeam.value = count.coerceIn(1, 11)
    }

    fun applySettingsAndGenerate() {
        viewModelScope.launch {
            // Every action returns silently if init has not yet published the tournament id.
            val id = tournamentId.value ?: return@launch
            errorMessage.value = null
            val teams = pendingTeamCount.value
            val perTeam = pendingPlayersPerTeam.value
            val required = teams * perTeam
            // Uses a single snapshot of the book's students, not a live count.
            val poolSize = studentRepository.observeStudents(bookId).first().size
            // With 4 teams and 3 students the method stops here and saves nothing.
            if (poolSize < teams) {
                errorMessage.value = "حداقل به $teams دانش\u200cآموز نیاز است."
                return@launch
            }
            // With 4 teams of 5 and 12 students the message is set, but the settings are still
            // saved below.
            if (poolSize < required) {
                errorMessage.value = "برای $teams تیم × $perTeam نفر به $required دانش\u200cآموز نیاز است (اکنون $poolSize نفر)."
            }
            // Only team count and players per team are saved here; format and name are written in
            // createLeague.
            footballRepository.updateDraftSettings(id, bookId, teams, perTeam)
        }
    }

    fun createEmptyTeamsOnly() {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            errorMessage.value = null
            footballRepository.createEmptyTeams(id, bookId, pendingTeamCount.value)
        }
    }

    fun regenerateTeams() {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.resetDraftTeams(id, bookId)
        }
    }

    fun moveMember(student: Student, toTeamId: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            // Students are moved by their student id, while roster players in moveRosterPlayer are
            // moved by their member id.
            footballRepository.moveMember(id, student.id, toTeamId)
        }
    }

    fun moveRosterPlayer(player: FootballRosterPlayer, toTeamId: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.moveMemberById(id, player.memberId, toTeamId)
        }
    }

    fun addMember(teamId: String, studentId: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.addMemberToTeam(id, teamId, studentId)
        }
    }

    fun addMembers(teamId: String, studentIds: List<String>) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.addMembersToTeam(id, teamId, studentIds)
        }
    }

    fun addGuest(teamId: String, firstName: String, lastName: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.addGuestMember(id, teamId, firstName, lastName)
        }
    }

    fun removeMember(studentId: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.removeMember(id, studentId)
        }
    }

    fun removeRosterPlayer(player: FootballRosterPlayer) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.removeMemberById(id, player.memberId)
        }
    }

    fun setFormat(format: String) {
        // Any value other than "LEAGUE" becomes "KNOCKOUT".
        pendingFormat.value = if (format == "LEAGUE") "LEAGUE" else "KNOCKOUT"
    }

    fun setLeagueName(name: String) {
        pendingName.value = name
    }

    fun renameTeam(teamId: String, name: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.renameTeam(id, teamId, name)
        }
    }

    fun renamePlayer(memberId: String, name: String) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            footballRepository.renameMember(id, memberId, name)
        }
    }

    fun createLeague(onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            val id = tournamentId.value ?: return@launch
            errorMessage.value = null
            // The pending format and name are saved before creation, so the league is created with
            // the current choices.
            footballRepository.setDraftFormat(id, pendingFormat.value, pendingName.value)
            // A false result leaves leagueCreated unchanged and sets the error message instead of
            // calling onSuccess.
            if (footballRepository.createLeague(id)) {
                leagueCreated.value = true
                onSuccess(id)
            } else {
                errorMessage.value = "حداقل ۲ تیم با اعضا لازم است."
            }
        }
    }
}
