package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {
    suspend fun upsertTournament(tournament: FootballTournamentEntity) = footballDao.upsertTournament(tournament)
    suspend fun getTournament(id: String) = footballDao.getTournament(id)
    fun observeTournament(id: String) = footballDao.observeTournament(id)
    fun observeTournaments() = footballDao.observeTournaments()

    suspend fun upsertTeams(teams: List<FootballTeamEntity>) = footballDao.upsertTeams(teams)
    suspend fun upsertTeam(team: FootballTeamEntity) = footballDao.upsertTeam(team)
    fun observeTeams(tournamentId: String) = footballDao.observeTeams(tournamentId)

    suspend fun upsertMembers(members: List<FootballTeamMemberEntity>) = footballDao.upsertMembers(members)
    suspend fun upsertMember(member: FootballTeamMemberEntity) = footballDao.upsertMember(member)
    fun observeMembers(teamId: String) = footballDao.observeMembers(teamId)
    fun observeMembersByTournament(tournamentId: String) = footballDao.observeMembersByTournament(tournamentId)

    suspend fun upsertEvent(event: FootballMatchEventEntity) = footballDao.upsertEvent(event)
    suspend fun deleteEvent(event: FootballMatchEventEntity) = footballDao.deleteEvent(event)
    suspend fun deleteMembersByTeam(teamId: String) = footballDao.deleteMembersByTeam(teamId)

    suspend fun removeMember(tournamentId: String, studentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        // Members can only be removed while the tournament is DRAFT; otherwise this silently does
        // nothing.
        if (t.status != "DRAFT") return
        footballDao.deleteMemberFromTournament(tournamentId, studentId)
    }

    suspend fun removeMemberById(tournamentId: String, memberId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "DRAFT") return
        footballDao.deleteMember(memberId)
    }

    suspend fun deleteTournament(tournamentId: String) {
        // Rows are removed from the most dependent up to the tournament itself, so no event,
        // match, member or team is left under a deleted tournament.
        footballDao.deleteEventsByTournament(tournamentId)
        footballDao.deleteMatchesByTournament(tournamentId)
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        footballDao.deleteTournament(tournamentId)
    }

    /**
     * Returns false with nothing changed if the tournament is missing or not DRAFT, or if fewer
     * than two teams have members.
     */
    suspend fun createLeague(tournamentId: String): Boolean {
        val t = footballDao.observeTournament(tournamentId).first() ?: return false
        if (t.status != "DRAFT") return false
        val teams = footballDao.observeTeams(tournamentId).first()
        if (teams.size < 2) return false
        val members = footballDao.observeMembersByTournament(tournamentId).first()
        // Only teams with at least one member are scheduled; with four teams and one of them
        // empty, three are scheduled, and fewer than two aborts before anything is deleted.
        val activeTeams = teams.filter { team -> members.any { it.teamId == team.id } }
        if (activeTeams.size < 2) return false

        // Clear old events + matches
        footballDao.deleteEventsByTournament(tournamentId)
        footballDao.deleteMatchesByTournament(tournamentId)

        // Any format other than "LEAGUE" gets a bracket.
        val matches: List<FootballMatchEntity> = if (t.format == "LEAGUE") {
            buildRoundRobin(tournamentId, activeTeams.map { it.id }, homeAndAway = true)
        } else {
            buildBracket(tournamentId, activeTeams.map { it.id })
        }
        footballDao.upsertMatches(matches)
        // Auto-advance any byes produced during bracket construction.
        if (t.format != "LEAGUE") {
            propagateByeWinners(matches)
        }

        // Status flips last, so a failure above leaves the tournament DRAFT and generation can be
        // rerun.
        footballDao.upsertTournament(t.copy(status = "ACTIVE"))
        return true
    }

}
