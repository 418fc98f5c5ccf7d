package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.domain.sports.liveClockFreeze
import ir.telraren.app.domain.sports.liveClockResume
import ir.telraren.app.domain.sports.liveClockStart
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {

    // Finishes the match with the given team forced as winner.
    suspend fun setMatchWinner(
        tournamentId: String,
        matchId: String,
        winnerTeamId: String
    ) {
        finishMatch(
            tournamentId = tournamentId,
            matchId = matchId,
            forcedWinnerId = winnerTeamId
        )
    }

    /**
     * Puts a match with both teams set live, unless it is already finished.
     * A paused tournament is set back to ACTIVE.
     */
    suspend fun startMatch(tournamentId: String, matchId: String) {
        // first() takes one snapshot of the observed flow. A missing tournament, like every other
        // rejected case here, returns silently with no error.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "ACTIVE" &&
            tournament.status != "PAUSED"
        ) return

        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return

        if (match.team1Id == null || match.team2Id == null) return
        // A LIVE or PAUSED match passes this check and is set LIVE again. Its recorded start time
        // is kept.
        if (match.matchStatus == "FINISHED") return

        // Start the live clock; an already set start time is kept.
        val now = System.currentTimeMillis()
        val basis = if (match.startedAtEpoch == 0L) now else match.startedAtEpoch
        // This passes the stored startedAtEpoch, not basis, so the helper still sees 0L on a first
        // start.
        val extra = liveClockStart(match.extraJson, now, match.startedAtEpoch)

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "LIVE",
                startedAtEpoch = basis,
                extraJson = extra
            )
        )
        // The tournament is written after the match, so it is only reactivated once a match has
        // actually gone live.
        if (tournament.status == "PAUSED") {
            footballDao.upsertTournament(
                tournament.copy(status = "ACTIVE")
            )
        }
    }

    suspend fun pauseMatch(tournamentId: String, matchId: String) {
        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return
        // Only a LIVE match is frozen, so repeated pause calls do not freeze the clock twice.
        if (match.matchStatus != "LIVE") return

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "PAUSED",
                extraJson = liveClockFreeze(match.extraJson)
            )
        )
    }

    suspend fun resumeMatch(tournamentId: String, matchId: String) {
        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return
        // A match that was never started cannot go live here. It must go through startMatch, which
        // checks the teams and the tournament.
        if (match.matchStatus != "PAUSED") return

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "LIVE",
                extraJson = liveClockResume(match.extraJson)
            )
        )
    }

    suspend fun pauseTournament(tournamentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        // The tournament moves only between ACTIVE and PAUSED. Any other status is left untouched.
        if (t.status != "ACTIVE") return
        footballDao.upsertTournament(t.copy(status = "PAUSED"))
    }

    suspend fun resumeTournament(tournamentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "PAUSED") return
        footballDao.upsertTournament(t.copy(status = "ACTIVE"))
    }

}
