package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.LeagueStanding
import ir.telraren.app.domain.sports.ScorerRow
import ir.telraren.app.domain.sports.basketballPoints
import ir.telraren.app.domain.sports.badmintonPoints
import ir.telraren.app.domain.sports.footballPoints
import ir.telraren.app.domain.sports.eventPointValue
import ir.telraren.app.domain.sports.scorerEvent
import ir.telraren.app.domain.sports.volleyballLeaguePoints
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class FootballRepository(
    private val footballDao: FootballDao
) {

    /**
     * محاسبهٔ جدول امتیازات از روی تیم‌ها (شناسه، نام) + مسابقات.
     */
    private fun computeStandingsUnsafe(
        sportType: String,
        teams: List<Pair<String, String>>,
        matches: List<FootballMatch>
    ): List<LeagueStanding> {
        val sport = SportType.fromKey(sportType)
        // Teams with no counted match still appear with all zeros. A repeated team id keeps only
        // its last name.
        val accs = teams.associate { it.first to StandingAcc(it.second) }

        matches.filter {
            // A finished match at 0–0 with no start time counts as unplayed and is left out of the
            // table.
            it.matchStatus == "FINISHED" &&
                it.team1Id != null &&
                it.team2Id != null &&
                // پشتیبانی از فیکسچر تکمیل‌شدهٔ تولیدی (startedAtEpoch > 0) و نتایج ثبت‌شده.
                (it.startedAtEpoch > 0L || it.team1Score != 0 || it.team2Score != 0)
        }.forEach { m ->
            val a = accs[m.team1Id!!] ?: return@forEach
            // A match with an unknown team on either side is skipped before any count changes, so
            // neither side gets a partial record.
            val b = accs[m.team2Id!!] ?: return@forEach
            a.played++; b.played++
            a.gf += m.team1Score; a.ga += m.team2Score
            b.gf += m.team2Score; b.ga += m.team1Score
            when {
                m.team1Score > m.team2Score -> { a.won++; b.lost++ }
                m.team1Score < m.team2Score -> { b.won++; a.lost++ }
                else -> { a.drawn++; b.drawn++ }
            }
            when (sport) {
                SportType.BASKETBALL -> {
                    a.points += basketballPoints(m.team1Score, m.team2Score)
                    b.points += basketballPoints(m.team2Score, m.team1Score)
                }
                SportType.VOLLEYBALL -> {
                    a.points += volleyballLeaguePoints(m.team1Score, m.team2Score)
                    b.points += volleyballLeaguePoints(m.team2Score, m.team1Score)
                    // Volleyball scores are set counts, so gf/ga and setsWon/setsLost hold the
                    // same numbers here.
                    a.setsWon += m.team1Score; a.setsLost += m.team2Score
                    b.setsWon += m.team2Score; b.setsLost += m.team1Score
                }
                SportType.BADMINTON -> {
                    a.points += badmintonPoints(m.team1Score, m.team2Score)
                    b.points += badmintonPoints(m.team2Score, m.team1Score)
                }
                else -> {
                    a.points += footballPoints(m.team1Score, m.team2Score)
                    b.points += footballPoints(m.team2Score, m.team1Score)
                }
            }
        }

        // Sorted by points, then difference, then scored, then wins. Full ties keep the order of
        // the team list.
        return accs.map { (teamId, acc) ->
            LeagueStanding(
                teamId = teamId,
                teamName = acc.name,
                played = acc.played,
                won = acc.won,
                drawn = acc.drawn,
                lost = acc.lost,
                gf = acc.gf,
                ga = acc.ga,
                goalDiff = acc.gf - acc.ga,
                points = acc.points,
                setsWon = acc.setsWon,
                setsLost = acc.setsLost
            )
        }.sortedWith(
            compareByDescending<LeagueStanding> { it.points }
                .thenByDescending { it.goalDiff }
                .thenByDescending { it.gf }
                .thenByDescending { it.won }
        )
    }

    /**
     * تجمیع گلزنان از رویدادها. گل‌ها با memberId/studentId گروه می‌شوند تا
     * دو بازیکن هم‌نام جدا و یک بازیکن ثابت بماند (نه با نام). بازیکنی که فقط کارت
     * گرفته (بدون گل) هم دیده می‌شود.
     */
    fun computeScorers(
        teams: List<FootballTeam>,
        events: List<FootballMatchEvent>
    ): List<ScorerRow> = runCatching {
        val teamNames = teams.associate { it.id to it.name }
        // memberId -> (displayName, teamId) از روسترِ تیم‌ها
        val rosterById = teams.flatMap { t ->
            t.roster.map { it.memberId to (it.displayName to t.id) }
        }.toMap()

        val byPlayer = mutableMapOf<String, ScorerRow>()
        events.forEach { ev ->
            val memberId = ev.memberId?.takeUnless { it.isBlank() }
            val studentId = ev.studentId?.takeUnless { it.isBlank() }
            // Rows are keyed by memberId, then studentId, otherwise one shared row per team, so
            // events without a player merge.
            val key = when {
                memberId != null -> memberId
                studentId != null -> studentId
                else -> "team-${ev.teamId}"
            }
            // Only memberId is looked up in the roster, so a studentId-only row is named after its
            // team.
            val rosterEntry = memberId?.let { rosterById[it] }
            // The first event for a key sets that row's team and name.
            val current = byPlayer[key] ?: ScorerRow(
                memberId = memberId,
                studentId = studentId,
                teamId = ev.teamId,
                teamName = teamNames[ev.teamId].orEmpty(),
                name = rosterEntry?.first ?: teamNames[ev.teamId].orEmpty().ifBlank { "تیم" },
                goals = 0
            )
            // A scoring event adds the larger of its point value and ev.value. For example, a
            // point value of 1 with value 3 adds 3.
            byPlayer[key] = current.copy(
                goals = current.goals + if (scorerEvent(ev.eventType)) eventPointValue(ev.eventType).coerceAtLeast(ev.value) else 0,
                yellow = current.yellow + if (ev.eventType == "YELLOW") 1 else 0,
                red = current.red + if (ev.eventType == "RED") 1 else 0,
                fouls = current.fouls + if (ev.eventType == "FOUL") 1 else 0
            )
        }
        // Rows with only cards or fouls are kept. Any exception in this block yields an empty
        // list.
        byPlayer.values
            .filter { it.goals > 0 || it.yellow > 0 || it.red > 0 || it.fouls > 0 }
            .sortedByDescending { it.goals }
    }.getOrElse { emptyList() }

    /**
     * تغییر نام یک عضو تیم در تورنمنت؛ اگر عضو پیدا نشود کاری انجام نمی‌شود.
     */
    suspend fun renameMember(tournamentId: String, memberId: String, displayName: String) {
        // Takes one snapshot of the members. An unknown memberId does nothing.
        val member = footballDao.observeMembersByTournament(tournamentId).first()
            .firstOrNull { it.id == memberId } ?: return
        footballDao.upsertMember(member.copy(displayName = displayName.trim()))
    }

    // ═══════════════════════════════════════════════════════════
    // Mutations
    // ═══════════════════════════════════════════════════════════

    /**
     * برندهٔ یک بازی بر اساس امتیاز؛ در تساوی null.
     */
    private fun resolveWinner(sport: SportType, m: FootballMatchEntity): String? = when {
        m.team1Score > m.team2Score -> m.team1Id
        m.team2Score > m.team1Score -> m.team2Id
        else -> null
    }

    /**
     * انتقال برندهٔ یک بازی به جای مناسب در بازی بعدی (برای حذفی).
     */
    private suspend fun advanceWinner(
        allMatches: MutableList<FootballMatchEntity>,
        completedMatch: FootballMatchEntity,
        winnerTeamId: String?
    ) {
        // Only the first match fed by this one is updated. A null winner clears that slot.
        val feeder = allMatches.indexOfFirst {
            it.feederMatch1Id == completedMatch.id || it.feederMatch2Id == completedMatch.id
        }
        if (feeder < 0) return
        val target = allMatches[feeder]
        val updated = if (target.feederMatch1Id == completedMatch.id)
            target.copy(team1Id = winnerTeamId)
        else
            target.copy(team2Id = winnerTeamId)
        // The list is updated too, so later advances in the same pass see this change.
        allMatches[feeder] = updated
        footballDao.upsertMatch(updated)
    }
}
