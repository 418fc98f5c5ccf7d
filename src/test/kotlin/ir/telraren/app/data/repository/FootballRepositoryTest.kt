/*
 * Tests FootballRepository over an in-memory Room database. Standings are computed from a
 * hand-built match list. Tournaments written by the draft helper are turned into a league or a
 * knockout by createLeague, then read back as matches. The knockout tests follow how a winner set
 * through setMatchWinner advances through the rounds. The repository also receives a
 * StudentRepository built on the same database.
 */
package ir.telraren.app.data.repository

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FootballRepositoryTest {
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), ClassManagerDatabase::class.java,
    ).build()
    private val dao = db.footballDao()
    private val repo = FootballRepository(
        dao,
        StudentRepository(
            db.studentDao(), db.guardianDao(), db.attendanceDao(), db.evaluationDao(), db.gamificationDao(),
            db.studentWorkDao(), db.homeworkReviewDao(), db.meetingDao(), db.reportCardDao(), db.lessonPointDao(),
        ),
    )

    @After fun close() = db.close()

    /**
     * Writes tournament t in DRAFT with the given format, teams team1 to teamN ordered by their
     * number, and one member each for the first withMembers teams. It returns the tournament id.
     */
    private suspend fun draft(format: String, teams: Int, withMembers: Int = teams): String {
        dao.upsertTournament(FootballTournamentEntity("t", "b", "FOOTBALL", teams, 1, "DRAFT", null, 0L, "", format))
        dao.upsertTeams((1..teams).map { FootballTeamEntity("team$it", "t", "T$it", it) })
        dao.upsertMembers((1..withMembers).map { FootballTeamMemberEntity("m$it", "team$it", "s$it", "P$it") })
        return "t"
    }

    @Test
    fun standingsCountPointsAndSortByGoalDifference() {
        // a beat b 3-0 and b drew c 1-1; the a-c match is only SCHEDULED, so its 0-0 must not
        // count. If it did count, a would have 4 points and c 2.
        val matches = listOf(
            FootballMatch("1", 0, 0, "a", "b", "a", null, null, 3, 0, "", "FINISHED", 1L, 2L),
            FootballMatch("2", 0, 1, "b", "c", null, null, null, 1, 1, "", "FINISHED", 1L, 2L),
            FootballMatch("3", 1, 0, "a", "c", null, null, null, 0, 0, "", "SCHEDULED", 0L, 0L),
        )
        val table = repo.computeStandings("FOOTBALL", listOf("a" to "A", "b" to "B", "c" to "C"), matches)
        // a has 3 points. b and c have 1 each, and c's goal difference of 0 beats b's -3 (1
        // scored, 4 conceded), so c comes second.
        assertEquals(listOf("a", "c", "b"), table.map { it.teamId })
        assertEquals(3, table[0].points)
        assertEquals(1, table[1].points)
        assertEquals(-3, table[2].goalDiff)
    }

    @Test
    fun leagueOfThreeTeamsPlaysEveryPairHomeAndAway() = runBlocking {
        assertTrue(repo.createLeague(draft("LEAGUE", 3)))
        val matches = dao.observeMatches("t").first()
        // Three teams form 3 pairs, and home and away gives each pair 2 matches, 6 in all.
        assertEquals(6, matches.size)
        val pairs = matches.groupingBy { setOf(it.team1Id, it.team2Id) }.eachCount()
        assertEquals(3, pairs.size)
        assertTrue(pairs.values.all { it == 2 })
        assertEquals("ACTIVE", dao.observeTournament("t").first()?.status)
    }

    @Test
    fun knockoutOfThreeTeamsGivesAByeThatReachesTheFinal() = runBlocking {
        assertTrue(repo.createLeague(draft("KNOCKOUT", 3)))
        val matches = dao.observeMatches("t").first()
        // The final (roundIndex 1) already holds team3 in its second slot before any result is
        // set.
        assertEquals(3, matches.size)
        val final = matches.single { it.roundIndex == 1 }
        assertEquals("team3", final.team2Id)
    }

    @Test
    fun knockoutOfSixTeamsCarriesAWinnerPastAnEmptyPairing() = runBlocking {
        // Six teams pad to eight: T5 against T6 is the third pairing, the fourth has no teams.
        assertTrue(repo.createLeague(draft("KNOCKOUT", 6)))
        // Only team5's first-round match gets a result here; the round-1 match it feeds has no
        // opponent.
        val played = dao.observeMatches("t").first().single { it.roundIndex == 0 && it.team1Id == "team5" }
        repo.setMatchWinner("t", played.id, "team5")
        val matches = dao.observeMatches("t").first()
        // With no opponent, that round-1 match is already decided for team5, which is then carried
        // into the round-2 match as its second team.
        assertEquals("team5", matches.single { it.roundIndex == 1 && it.team1Id == "team5" }.winnerTeamId)
        assertEquals("team5", matches.single { it.roundIndex == 2 }.team2Id)
    }

    @Test
    fun leagueNeedsTwoTeamsWithMembers() = runBlocking {
        // Only one team has a member, below the two needed, so createLeague returns false and the
        // tournament stays in DRAFT.
        assertFalse(repo.createLeague(draft("LEAGUE", 3, withMembers = 1)))
        assertEquals("DRAFT", dao.observeTournament("t").first()?.status)
    }
}
