package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {

    suspend fun updateDraftSettings(
        tournamentId: String,
        classBookId: String,
        teamCount: Int,
        playersPerTeam: Int
    ) {
        // first() reads one current snapshot; a missing or non-DRAFT tournament makes this a
        // silent no-op.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        // Counts are saved before teams are regenerated, so the tournament and its teams use the
        // same values.
        footballDao.upsertTournament(tournament.copy(teamCount = teamCount, playersPerTeam = playersPerTeam))
        generateTeams(tournamentId, classBookId, teamCount, playersPerTeam)
    }

    suspend fun setDraftFormat(tournamentId: String, format: String, name: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return

        // Any format other than LEAGUE falls back to KNOCKOUT.
        val safeFormat = when (format) {
            "LEAGUE" -> "LEAGUE"
            else -> "KNOCKOUT"
        }
        footballDao.upsertTournament(
            tournament.copy(
                name = name.trim(),
                format = safeFormat
            )
        )
    }

    suspend fun renameTeam(tournamentId: String, teamId: String, name: String) {
        val safeName = name.trim()
        if (safeName.isBlank()) return
        // Blank names and team ids outside this tournament are ignored without error.
        val team = footballDao.observeTeams(tournamentId).first().firstOrNull { it.id == teamId } ?: return
        footballDao.upsertTeam(team.copy(name = safeName))
    }

    suspend fun resetDraftTeams(tournamentId: String, classBookId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        // Reset reuses the stored counts, not new input.
        generateTeams(tournamentId, classBookId, tournament.teamCount, tournament.playersPerTeam)
    }

}
