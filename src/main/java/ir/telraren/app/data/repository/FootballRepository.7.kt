package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.applyPeriodPoint
import ir.telraren.app.domain.sports.eventPointValue
import ir.telraren.app.domain.sports.liveClockResume
import ir.telraren.app.domain.sports.liveClockStart
import ir.telraren.app.domain.sports.parsePeriodState
import ir.telraren.app.domain.sports.periodTotals
import ir.telraren.app.domain.sports.toJson
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

// recordEvent reads the tournament, match and event rows, updates the match score and status
// for the event, stores the event, and adds a red card when a member reaches two yellow cards.
@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {

    suspend fun recordEvent(
        tournamentId: String,
        matchId: String,
        teamId: String,
        eventType: String,
        studentId: String?,
        memberId: String?,
        value: Int
    ) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        val sport = SportType.fromKey(tournament.sportType)

        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId }
            ?: return

        if (match.team1Id == null || match.team2Id == null) return
        // Events for a finished match, or a match without both teams, are ignored and not stored.
        if (match.matchStatus == "FINISHED") return

        val now = System.currentTimeMillis()
        val startedMatch = if (match.matchStatus == "SCHEDULED" || match.matchStatus == "PAUSED") {
            // A start time of 0 marks a match that never started; resuming keeps the first start
            // time.
            val firstStart = if (match.startedAtEpoch == 0L) now else match.startedAtEpoch
            val json = if (match.matchStatus == "PAUSED") {
                liveClockResume(match.extraJson, now)
            } else {
                liveClockStart(match.extraJson, now, match.startedAtEpoch)
            }
            match.copy(matchStatus = "LIVE", startedAtEpoch = firstStart, extraJson = json)
        } else {
            val json = liveClockStart(match.extraJson, now, match.startedAtEpoch)
            match.copy(extraJson = json)
        }

        val isTeam1Event = startedMatch.team1Id == teamId
        val isTeam2Event = startedMatch.team2Id == teamId
        // An unknown team returns before anything is written, so the clock changes made above are
        // dropped too.
        if (!isTeam1Event && !isTeam2Event) return

        var team1Score = startedMatch.team1Score
        var team2Score = startedMatch.team2Score
        var extraJson = startedMatch.extraJson

        when (sport) {
            SportType.FOOTBALL, SportType.BASKETBALL -> {
                when (eventType) {
                    "TEAM_FOR", "GOAL" -> {
                        if (isTeam1Event) team1Score++ else team2Score++
                    }
                    "TEAM_AGAINST" -> {
                        // This counts for the opposing team, like an own goal.
                        if (isTeam1Event) team2Score++ else team1Score++
                    }
                }
            }
            SportType.VOLLEYBALL, SportType.TABLE_TENNIS -> {
                // A fault credits the point to the other team.
                if (eventType == "POINT" || eventType == "FAULT") {
                    val pointForTeam1 = when (eventType) {
                        "POINT" -> isTeam1Event
                        "FAULT" -> !isTeam1Event
                        else -> return
                    }
                    // Here the scores are replaced by the period totals rather than incremented.
                    val state = applyPeriodPoint(parsePeriodState(extraJson), pointForTeam1, sport)
                    extraJson = toJson(state, extraJson)
                    val totals = periodTotals(state)
                    team1Score = totals.first
                    team2Score = totals.second
                }
            }
            SportType.CHESS -> {
                val pointValue = eventPointValue(eventType)
                // Zero or negative point values leave the chess score unchanged.
                if (pointValue > 0) {
                    if (isTeam1Event) team1Score += pointValue else team2Score += pointValue
                }
            }
        }

        // Every accepted event is stored, even one that changes no score, such as a yellow card. A
        // value of 0 or -3 is stored as 1.
        footballDao.upsertEvent(
            FootballMatchEventEntity(
                id = UUID.randomUUID().toString(),
                tournamentId = tournamentId,
                matchId = matchId,
                teamId = teamId,
                studentId = studentId,
                memberId = memberId,
                eventType = eventType,
                value = value.coerceAtLeast(1),
                recordedAtEpoch = System.currentTimeMillis()
            )
        )

        if (eventType == "YELLOW" && memberId != null) {
            // This read happens after the upsert above, so it already includes the new yellow; the
            // second yellow for a member in this match gives a count of 2.
            val currentEvents = footballDao.observeEvents(tournamentId).first()
            val yellowCount = currentEvents.count {
                it.matchId == matchId &&
                    it.memberId == memberId &&
                    it.eventType == "YELLOW"
            }
            val hasExistingRed = currentEvents.any {
                it.matchId == matchId &&
                    it.memberId == memberId &&
                    it.eventType == "RED"
            }

            // The red check stops a third or later yellow from adding another red card.
            if (yellowCount >= 2 && !hasExistingRed) {
                footballDao.upsertEvent(
                    FootballMatchEventEntity(
                        id = UUID.randomUUID().toString(),
                        tournamentId = tournamentId,
                        matchId = matchId,
                        teamId = teamId,
                        studentId = studentId,
                        memberId = memberId,
                        eventType = "RED",
                        value = 1,
                        recordedAtEpoch = System.currentTimeMillis()
                    )
                )
            }
        }

        // The match is written last and always saved as LIVE, including one that was paused.
        footballDao.upsertMatch(
            startedMatch.copy(
                team1Score = team1Score,
                team2Score = team2Score,
                extraJson = extraJson,
                matchStatus = "LIVE"
            )
        )
    }

}
