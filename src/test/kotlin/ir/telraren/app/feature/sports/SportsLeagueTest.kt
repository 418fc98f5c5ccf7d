/*
 * Drives one volleyball league through its view models in turn. The archive creates a draft and
 * returns its id, the team builder fills it with teams, the league view plays a match, and the
 * sports hub and the archive then show the result. Each view model is built separately from the
 * same book and tournament route arguments, so they share state only through stored data. stopHot
 * runs after each test and tears down the activity, the collectors and the view model stores, so
 * nothing carries into the next test.
 */
package ir.telraren.app.feature.sports

import androidx.activity.compose.setContent
import ir.telraren.app.feature.GamesReportsKit.starterBook
import ir.telraren.app.feature.GamesReportsKit.vm
import ir.telraren.app.feature.GamesReportsKit.waitFor
import ir.telraren.app.feature.students.StudentsKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Sport archive → team builder → league play → sports hub; delete from the archive. */
@RunWith(RobolectricTestRunner::class)
class SportsLeagueTest {
    @After fun stopApp() = StudentsKit.stopHot()

    /**
     * Field initialisers run for each test instance, so every test gets a freshly started activity
     * on cleared preferences, and its own starter book id.
     */
    private val activity = StudentsKit.mainActivity()
    private val bookId = starterBook()

    @Test
    fun archiveTeamsLeagueAndHubWorkTogether() {
        val archive = vm<SportArchiveViewModel>(activity, "bookId" to bookId, "sportType" to "VOLLEYBALL")
        var created: String? = null
        archive.createNewLeague("LEAGUE") { created = it }
        // The id arrives only through the callback, so the read lambda polls the callback's
        // variable rather than the state.
        val id = waitFor(archive.uiState, read = { created }) { it != null }!!

        val teams = vm<FootballTeamsViewModel>(activity, "bookId" to bookId, "sportType" to "VOLLEYBALL", "tournamentId" to id)
        // Fields are read only once loading ends. The new draft carries the chosen format and the
        // starter book's three demo students.
        var t = waitFor(teams.uiState, read = { teams.uiState.value }) { !it.isLoading }
        assertEquals("LEAGUE", t.format)
        assertEquals(3, t.studentCount)

        // 20 teams are clamped to 16, more than the three demo students: refused, the draft's
        // four generated teams stay as they were.
        teams.updateTeamCount(20)
        teams.applySettingsAndGenerate()
        t = waitFor(teams.uiState, read = { teams.uiState.value }) { it.errorMessage != null }
        // The state shows the clamped count even though generation was refused, and the message
        // carries that limit.
        assertEquals(16, t.teamCount)
        assertTrue(t.errorMessage!!.contains("16"))
        assertEquals(4, t.tournament!!.teamCount)
        assertEquals(4, t.teams.size)

        // Two teams of one player fit three students. The wait needs members in every team, not
        // only two teams.
        teams.updateTeamCount(2)
        teams.updatePlayersPerTeam(1)
        teams.applySettingsAndGenerate()
        t = waitFor(teams.uiState, read = { teams.uiState.value }) { it.teams.size == 2 && it.teams.all { team -> team.members.isNotEmpty() } }
        teams.setLeagueName("Spring cup")
        var league: String? = null
        teams.createLeague { league = it }
        // createLeague reports the archive's own id, so the draft becomes the league rather than a
        // new record.
        assertEquals(id, waitFor(teams.uiState, read = { league }) { it != null })
        // The leagueCreated flag is awaited on its own, after the callback has fired.
        assertTrue(waitFor(teams.uiState, read = { teams.uiState.value }) { it.leagueCreated }.leagueCreated)

        val play = vm<FootballLeagueViewModel>(activity, "bookId" to bookId, "sportType" to "VOLLEYBALL", "tournamentId" to id)
        val p = waitFor(play.uiState, read = { play.uiState.value }) { !it.isLoading }
        assertEquals("Spring cup", p.tournament!!.name)
        assertEquals(2, p.allMatches.size) // two teams, home and away
        val match = p.allMatches.first()
        // openMatch comes before pickWinner, and the opened match is then expected to be the only
        // one in selectedMatches.
        play.openMatch(match.id)
        play.pickWinner(match.id, match.team1Id!!)
        val after = waitFor(play.uiState, read = { play.uiState.value }) { s -> s.allMatches.any { it.winnerTeamId != null } }
        assertEquals(match.team1Id, after.allMatches.single { it.id == match.id }.winnerTeamId)
        assertEquals(listOf(match.id), after.selectedMatches.map { it.id })
        // One win is enough to put team1 at the top of the standings.
        assertEquals(match.team1Id, after.standings.first().teamId)

        val hub = vm<SportsViewModel>(activity, "bookId" to bookId)
        // Once the league has started, the hub reports it as its active tournament.
        assertEquals(id, waitFor(hub.uiState, read = { hub.uiState.value }) { it.activeTournament != null }.activeTournament!!.id)

        val listed = waitFor(archive.uiState, read = { archive.uiState.value }) { it.leagues.isNotEmpty() }.leagues.single()
        // requestDelete only marks the league as pending; confirmDelete removes it, after which
        // both the list and pendingDelete are empty.
        archive.requestDelete(listed.tournament)
        archive.confirmDelete()
        waitFor(archive.uiState, read = { archive.uiState.value }) { it.leagues.isEmpty() && it.pendingDelete == null }
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun archiveCardOfAStartedLeagueOpensTheLeague() {
        val archive = vm<SportArchiveViewModel>(activity, "bookId" to bookId, "sportType" to "VOLLEYBALL")
        var created: String? = null
        archive.createNewLeague("LEAGUE") { created = it }
        val id = waitFor(archive.uiState, read = { created }) { it != null }!!
        val teams = vm<FootballTeamsViewModel>(activity, "bookId" to bookId, "sportType" to "VOLLEYBALL", "tournamentId" to id)
        waitFor(teams.uiState, read = { teams.uiState.value }) { !it.isLoading }
        teams.updateTeamCount(2)
        teams.updatePlayersPerTeam(1)
        teams.applySettingsAndGenerate()
        waitFor(teams.uiState, read = { teams.uiState.value }) { it.teams.size == 2 && it.teams.all { team -> team.members.isNotEmpty() } }
        teams.createLeague { }
        // The card's chip depends on the status, so the test waits until the archive lists the
        // single league as ACTIVE.
        waitFor(archive.uiState, read = { archive.uiState.value }) { it.leagues.singleOrNull()?.tournament?.status == "ACTIVE" }

        // Tapping the started league's card (its status chip reads «در جریان») opens the league view.
        val opened = mutableListOf<String>()
        // Frames wait for the looper clock, so the sport badge's endless pulse cannot keep the looper busy.
        ShadowChoreographer.setPaused(true)
        // The screen reuses the archive view model that already holds the started league. Each
        // callback records which route the tap chose.
        activity.setContent { SportArchiveScreen(bookId, onOpenTeams = { opened += "teams $it" }, onOpenLeague = { opened += "league $it" }, onBack = {}, viewModel = archive) }
        StudentsKit.click(activity, "در جریان")
        // Exactly one route fires, the league one, and it carries this league's id.
        assertEquals(listOf("league $id"), opened)
    }
}
