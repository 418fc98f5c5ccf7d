package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.LeagueStanding
import ir.telraren.app.domain.sports.liveClockFreeze
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

// This file shows part 8 of 10 of the FootballRepository class. This part finishes a match,
// advances the winner or completes the tournament, and computes league standings.
// Members used here but declared in other parts of the class:
//   suspend fun createDraftTournament(classBookId: String, sportType: String, teamCount: Int, playersPerTeam: Int, format: String, ...: String? = null): String
//   private fun computeStandingsUnsafe(sportType: String, teams: List<Pair<String, String>>, matches: List<FootballMatch>): List<LeagueStanding>
//   private fun resolveWinner(sport: SportType, match: FootballMatchEntity): String?
//   private suspend fun advanceWinner(allMatches: List<FootballMatchEntity>, completedMatch: FootballMatchEntity, winnerTeamId: String)
//   private fun FootballTournamentEntity.toDomain(): FootballTournament
//   private fun FootballMatchEntity.toDomain(): FootballMatch
//   private fun FootballMatchEventEntity.toDomain(): FootballMatchEvent
@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {

    /**
     * ثبت نتیجه‌ی نهایی یک بازی + promotion تیم‌ها.
     * در حالت حذفی، بعد از پایان بازی آخرین مرحله، وضعیت تورنمنت به COMPLETED تغییر می‌کند.
     *
     * اگر `forcedWinnerId` ارسال شود، به‌جای برنده‌ی محاسبه‌شده استفاده می‌شود.
     */
    suspend fun finishMatch(
        tournamentId: String,
        matchId: String,
        forcedWinnerId: String? = null
    ) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        // Results are accepted only while the tournament is ACTIVE or PAUSED.
        if (tournament.status != "ACTIVE" &&
            tournament.status != "PAUSED"
        ) return

        val allMatches = footballDao.observeMatches(tournamentId).first().toMutableList()
        val matchIndex = allMatches.indexOfFirst { it.id == matchId }
        if (matchIndex < 0) return
        val completedMatch = allMatches[matchIndex]
        // A match already finished with a winner is left untouched, so repeated calls are
        // harmless; a league draw (finished with a null winner) can be finished again.
        if (completedMatch.winnerTeamId != null && completedMatch.matchStatus == "FINISHED") return

        // فقط وقتی بازی واقعاً تیم داشته باشه، میشه پایانش داد
        if (completedMatch.team1Id == null || completedMatch.team2Id == null) return

        val sport = SportType.fromKey(tournament.sportType)
        // A forced winner takes precedence over the computed one in every format, league included.
        val winnerId = forcedWinnerId
            ?: resolveWinner(sport, completedMatch)
        // در Knockout وقتی نتیجه تساوی باشه و winnerId پیدا نشه، نمی‌تونیم
        // به صورت خودکار promote کنیم — باید گزارش override تساوی ثبت شه.
        if (tournament.format != "LEAGUE" && winnerId == null) return

        val now = System.currentTimeMillis()
        val frozenExtra = liveClockFreeze(completedMatch.extraJson)
        val finished = completedMatch.copy(
            winnerTeamId = winnerId,
            extraJson = frozenExtra,
            matchStatus = "FINISHED",
            updatedAt = now
        )
        // The in-memory snapshot is updated too, so the completion check and advanceWinner below
        // see this match as finished.
        allMatches[matchIndex] = finished
        footballDao.upsertMatch(finished)

        when (tournament.format) {
            "LEAGUE" -> {
                // لیگ: هر بازی فقط رکورد می‌شه. قهرمانی بعد از پایان آخرین بازی
                // با محاسبه‌ی جدول امتیازی مشخص می‌شه.
                if (allMatches.none { it.team1Id != null && it.team2Id != null && it.matchStatus != "FINISHED" }) {
                    val teams = footballDao.observeTeams(tournamentId).first()
                    val standings = computeStandings(
                        tournament.sportType,
                        teams.map { it.id to it.name },
                        allMatches.map { it.toDomain() }
                    )
                    // If the standings come back empty, the tournament is still completed, but
                    // with a null winner.
                    val champion = standings.firstOrNull()
                    footballDao.upsertTournament(
                        tournament.copy(
                            status = "COMPLETED",
                            winnerTeamId = champion?.teamId
                        )
                    )
                }
            }
            else -> {
                // Not null here: a non-league match without a winner returned earlier.
                advanceWinner(allMatches, finished, winnerId!!)
                // The final round is the highest roundIndex among all matches, and finishing any
                // match in it completes the tournament.
                val lastRound = allMatches.maxOf { it.roundIndex }
                if (finished.roundIndex == lastRound) {
                    footballDao.upsertTournament(
                        tournament.copy(
                            status = "COMPLETED",
                            winnerTeamId = winnerId
                        )
                    )
                }
            }
        }
    }

    /**
     * شروع تورنمنت جدید: یک تورنمنت Draft می‌سازد و شناسه‌ی آن را برمی‌گرداند.
     */
    suspend fun startNewTournament(
        classBookId: String,
        sportType: String,
        teamCount: Int,
        playersPerTeam: Int,
        format: String = "KNOCKOUT"
    ): String {
        return createDraftTournament(
            classBookId, sportType, teamCount, playersPerTeam, format
        )
    }

    /**
     * محاسبه‌ی جدول امتیازی لیگ.
     * در صورت خطا، لیست خالی برمی‌گرداند.
     */
    fun computeStandings(
        sportType: String,
        teams: List<Pair<String, String>>,
        matches: List<FootballMatch>
    ): List<LeagueStanding> = runCatching {
        // Any exception thrown while computing becomes an empty table.
        computeStandingsUnsafe(sportType, teams, matches)
    }.getOrDefault(emptyList())
}
