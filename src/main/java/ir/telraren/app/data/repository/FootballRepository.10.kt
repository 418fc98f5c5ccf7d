package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

// This file shows part of the class FootballRepository: the bye-winner propagation,
// the round-robin and bracket builders, the entity-to-domain mappers and a standings
// accumulator. The rest of the class is in other parts.
// Used here, declared in other parts:
//   private suspend fun advanceWinner(allMatches: List<FootballMatchEntity>, completedMatch: FootballMatchEntity, winnerTeamId: String)
@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao
) {
    /**
     * Repeatedly walks the matches and, for any unfinished match with exactly one
     * team, marks that team as the winner and advances it, until a full pass
     * changes nothing.
     */
    private suspend fun propagateByeWinners(initialMatches: List<FootballMatchEntity>) {
        // Working copy kept in step with each finished bye so advanceWinner sees the updated
        // match.
        val mutable = initialMatches.toMutableList()
        var changed = true
        // Runs again whenever a pass changed something. Each change sets a winner that is never
        // cleared here, so there are at most as many changes as matches. A match with no teams at
        // all is never finished here.
        while (changed) {
            changed = false
            val iter = mutable.iterator()
            while (iter.hasNext()) {
                val m = iter.next()
                if (m.winnerTeamId != null) continue
                val t1 = m.team1Id
                val t2 = m.team2Id
                when {
                    t1 != null && t2 == null -> {
                        val updated = m.copy(winnerTeamId = t1, matchStatus = "FINISHED")
                        footballDao.upsertMatch(updated)
                        // Replacing an element by index is not a structural change, so the live
                        // iterator stays valid.
                        val idx = mutable.indexOfFirst { it.id == m.id }
                        mutable[idx] = updated
                        advanceWinner(mutable, updated, t1)
                        changed = true
                    }
                    t1 == null && t2 != null -> {
                        val updated = m.copy(winnerTeamId = t2, matchStatus = "FINISHED")
                        footballDao.upsertMatch(updated)
                        val idx = mutable.indexOfFirst { it.id == m.id }
                        mutable[idx] = updated
                        advanceWinner(mutable, updated, t2)
                        changed = true
                    }
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════
    // BRACKET BUILDER
    // ══════════════════════════════════════════════════════

    private fun buildRoundRobin(
        tournamentId: String,
        teamIds: List<String>,
        homeAndAway: Boolean
    ): List<FootballMatchEntity> {
        val teams = teamIds.toMutableList()
        val bye = "" // sentinel for BYE
        // Pads to an even count so every team can be paired each round. A pairing with the pad is
        // a rest round and produces no match.
        if (teams.size % 2 == 1) teams.add(bye)

        val n = teams.size
        // Example: 5 teams pad to 6, giving 5 rounds of 3 pairings with 2 real matches each, so 10
        // matches, every pair meeting once.
        val rounds = n - 1
        val half = n / 2
        val matches = mutableListOf<FootballMatchEntity>()

        addRound(rounds, half, teams, n, matches, tournamentId, 0, false)
        if (homeAndAway) {
            // The first call rotates the list n-1 times, which brings it back to its start order.
            // The second leg therefore repeats the same pairings round by round, with home and
            // away swapped and round indexes shifted by rounds.
            addRound(rounds, half, teams, n, matches, tournamentId, rounds, true)
        }
        return matches
    }

    private fun addRound(
        rounds: Int, half: Int,
        teams: MutableList<String>, n: Int,
        matches: MutableList<FootballMatchEntity>,
        tournamentId: String,
        roundOffset: Int,
        swap: Boolean
    ) {
        for (r in 0 until rounds) {
            // Counts only real matches, so matchIndex stays contiguous within a round even when a
            // pad pairing is skipped.
            var matchIdx = 0
            for (i in 0 until half) {
                val t1 = teams[i]
                val t2 = teams[n - 1 - i]
                if (t1.isNotEmpty() && t2.isNotEmpty()) {
                    val (home, away) = if (swap) t2 to t1 else t1 to t2
                    matches.add(
                        FootballMatchEntity(
                            id = UUID.randomUUID().toString(),
                            tournamentId = tournamentId,
                            roundIndex = roundOffset + r,
                            matchIndex = matchIdx++,
                            team1Id = home,
                            team2Id = away,
                            winnerTeamId = null,
                            feederMatch1Id = null,
                            feederMatch2Id = null
                        )
                    )
                }
            }
            // Rotate: fix teams[0], rotate the rest
            val last = teams.removeAt(teams.size - 1)
            // Keeps teams[0] fixed and moves the last entry to slot 1. For example, [A,B,C,D]
            // becomes [A,D,B,C].
            teams.add(1, last)
        }
    }

    private fun buildBracket(
        tournamentId: String,
        teamIds: List<String>
    ): List<FootballMatchEntity> {
        val size = nextPowerOfTwo(teamIds.size)
        val padded = teamIds.toMutableList()
        // Pads go at the end. For example, 5 teams become 8 slots, so match 2 is a team against a
        // pad and match 3 has no teams and no winner.
        while (padded.size < size) padded.add("") // BYE

        val matches = mutableListOf<FootballMatchEntity>()

        // Round 0 (first round with actual teams)
        var currentRoundMatches = mutableListOf<FootballMatchEntity>()
        for (i in 0 until size / 2) {
            val t1 = padded[i * 2].ifEmpty { null }
            val t2 = padded[i * 2 + 1].ifEmpty { null }
            val bye = when {
                t1 != null && t2 == null -> t1
                t1 == null && t2 != null -> t2
                else -> null
            }
            currentRoundMatches.add(
                FootballMatchEntity(
                    id = UUID.randomUUID().toString(),
                    tournamentId = tournamentId,
                    roundIndex = 0,
                    matchIndex = i,
                    team1Id = t1,
                    team2Id = t2,
                    winnerTeamId = bye,
                    feederMatch1Id = null,
                    feederMatch2Id = null,
                    matchStatus = if (bye != null) "FINISHED" else "SCHEDULED"
                )
            )
        }
        // The match count per round is a power of two, so the pairs below always have an i+1
        // partner.
        matches.addAll(currentRoundMatches)

        // Subsequent rounds
        var roundIdx = 1
        while (currentRoundMatches.size > 1) {
            val nextRound = mutableListOf<FootballMatchEntity>()
            for (i in 0 until currentRoundMatches.size step 2) {
                val a = currentRoundMatches[i]
                val b = currentRoundMatches[i + 1]
                nextRound.add(
                    FootballMatchEntity(
                        id = UUID.randomUUID().toString(),
                        tournamentId = tournamentId,
                        roundIndex = roundIdx,
                        matchIndex = i / 2,
                        feederMatch1Id = a.id,
                        feederMatch2Id = b.id,
                        team1Id = a.winnerTeamId,
                        team2Id = b.winnerTeamId,
                        winnerTeamId = null
                    )
                )
            }
            matches.addAll(nextRound)
            currentRoundMatches = nextRound
            roundIdx++
        }
        return matches
    }

    private fun nextPowerOfTwo(n: Int): Int {
        var p = 1
        while (p < n) p *= 2
        // An input of 0 or 1 still gives 2, so round 0 has at least one match. For example, 5
        // becomes 8 and 8 stays 8.
        return p.coerceAtLeast(2)
    }

    // ══════════════════════════════════════════════════════
    // PRIVATE HELPERS
    // ══════════════════════════════════════════════════════

    private fun FootballTournamentEntity.toDomain() = FootballTournament(
        id = id, classBookId = classBookId, name = name, sportType = sportType, teamCount = teamCount,
        playersPerTeam = playersPerTeam, format = format, status = status,
        championTeamId = championTeamId, createdAtEpoch = createdAtEpoch
    )

    private fun FootballMatchEntity.toDomain() = FootballMatch(
        id = id, roundIndex = roundIndex, matchIndex = matchIndex,
        team1Id = team1Id, team2Id = team2Id, winnerTeamId = winnerTeamId,
        feederMatch1Id = feederMatch1Id, feederMatch2Id = feederMatch2Id,
        team1Score = team1Score, team2Score = team2Score,
        extraJson = extraJson, matchStatus = matchStatus,
        startedAtEpoch = startedAtEpoch, finishedAtEpoch = finishedAtEpoch
    )

    private fun FootballMatchEventEntity.toDomain() = FootballMatchEvent(
        id = id, matchId = matchId, teamId = teamId,
        memberId = memberId, studentId = studentId, eventType = eventType,
        value = value, createdAtEpoch = createdAtEpoch
    )

    private class StandingAcc(val name: String) {
        var played = 0; var won = 0; var drawn = 0; var lost = 0
        var gf = 0; var ga = 0; var points = 0; var setsWon = 0; var setsLost = 0
    }
}
