/*
 * Declares Room queries for a class book's tournaments, teams, matches, team members and match
 * events. Observe methods return Flows that re-emit when a table they read changes. Upserts insert
 * or update by primary key. Deletes work by row id, by tournament or by class book. The class-book
 * deletes for teams, matches and events find their rows through a subquery on
 * football_tournaments, and members also go through football_teams. So members must be deleted
 * before teams, and all of them before deleteTournamentsByClassBook; once the parent rows are
 * gone, those subqueries match nothing.
 */
package ir.telraren.app.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for tournaments and their teams, matches, members and match events. Children are keyed
 * by tournamentId (members by teamId) rather than classBookId.
 */
@Dao
interface FootballDao {

    // ── Tournaments ────────────────────────────────────────────────────────

    @Query("SELECT * FROM football_tournaments WHERE classBookId = :classBookId ORDER BY createdAtEpoch DESC")
    fun observeTournaments(classBookId: String): Flow<List<FootballTournamentEntity>>

    /**
     * sportType is compared as exact, case-sensitive text.
     */
    @Query("SELECT * FROM football_tournaments WHERE classBookId = :classBookId AND sportType = :sportType ORDER BY createdAtEpoch DESC")
    fun observeTournamentsBySport(classBookId: String, sportType: String): Flow<List<FootballTournamentEntity>>

    /**
     * Emits null while no tournament has this id, including after it is deleted.
     */
    @Query("SELECT * FROM football_tournaments WHERE id = :id")
    fun observeTournament(id: String): Flow<FootballTournamentEntity?>

    /**
     * If several tournaments are not 'COMPLETED', the most recently created one is picked.
     */
    @Query("SELECT * FROM football_tournaments WHERE classBookId = :classBookId AND status != 'COMPLETED' ORDER BY createdAtEpoch DESC LIMIT 1")
    fun observeActiveTournament(classBookId: String): Flow<FootballTournamentEntity?>

    /**
     * Room's upsert inserts the row or, on a primary-key conflict, updates the existing one in
     * place.
     */
    @Upsert suspend fun upsertTournament(entity: FootballTournamentEntity)

    /**
     * Removes only the tournament row; its teams, matches, members and events are removed by the
     * ByTournament deletes.
     */
    @Query("DELETE FROM football_tournaments WHERE id = :id")
    suspend fun deleteTournament(id: String)

    /**
     * Run this last in a class-book cleanup, because the other class-book deletes read
     * football_tournaments.
     */
    @Query("DELETE FROM football_tournaments WHERE classBookId = :classBookId")
    suspend fun deleteTournamentsByClassBook(classBookId: String)

    // ── Teams ──────────────────────────────────────────────────────────────

    @Query("SELECT * FROM football_teams WHERE tournamentId = :tournamentId ORDER BY sortOrder")
    fun observeTeams(tournamentId: String): Flow<List<FootballTeamEntity>>

    @Upsert suspend fun upsertTeam(entity: FootballTeamEntity)

    @Upsert suspend fun upsertTeams(entities: List<FootballTeamEntity>)

    /**
     * Members are found through football_teams, so deleteMembersByTournament must run before this
     * or those members can no longer be reached by tournament.
     */
    @Query("DELETE FROM football_teams WHERE tournamentId = :tournamentId")
    suspend fun deleteTeamsByTournament(tournamentId: String)

    /**
     * Matches teams through their tournament's classBookId; teams whose tournament row is already
     * gone are not removed.
     */
    @Query("DELETE FROM football_teams WHERE tournamentId IN (SELECT id FROM football_tournaments WHERE classBookId = :classBookId)")
    suspend fun deleteTeamsByClassBook(classBookId: String)

    // ── Matches ────────────────────────────────────────────────────────────

    @Query("SELECT * FROM football_matches WHERE tournamentId = :tournamentId ORDER BY roundIndex, matchIndex")
    fun observeMatches(tournamentId: String): Flow<List<FootballMatchEntity>>

    @Upsert suspend fun upsertMatch(entity: FootballMatchEntity)

    @Upsert suspend fun upsertMatches(entities: List<FootballMatchEntity>)

    @Query("DELETE FROM football_matches WHERE tournamentId = :tournamentId")
    suspend fun deleteMatchesByTournament(tournamentId: String)

    /**
     * Same subquery as deleteTeamsByClassBook, so it needs the tournament rows to still exist.
     */
    @Query("DELETE FROM football_matches WHERE tournamentId IN (SELECT id FROM football_tournaments WHERE classBookId = :classBookId)")
    suspend fun deleteMatchesByClassBook(classBookId: String)

    // ── Team Members ───────────────────────────────────────────────────────

    @Query("SELECT * FROM football_team_members WHERE teamId = :teamId")
    fun observeMembersByTeam(teamId: String): Flow<List<FootballTeamMemberEntity>>

    /**
     * Gathers members of every team in the tournament; a member whose teamId matches no team row
     * is left out.
     */
    @Query("SELECT * FROM football_team_members WHERE teamId IN (SELECT id FROM football_teams WHERE tournamentId = :tournamentId)")
    fun observeMembersByTournament(tournamentId: String): Flow<List<FootballTeamMemberEntity>>

    @Upsert suspend fun upsertMember(entity: FootballTeamMemberEntity)

    @Upsert suspend fun upsertMembers(entities: List<FootballTeamMemberEntity>)

    @Query("DELETE FROM football_team_members WHERE id = :id")
    suspend fun deleteMember(id: String)

    /**
     * Relies on football_teams still holding this tournament's teams.
     */
    @Query("DELETE FROM football_team_members WHERE teamId IN (SELECT id FROM football_teams WHERE tournamentId = :tournamentId)")
    suspend fun deleteMembersByTournament(tournamentId: String)

    /**
     * Removes the student from whichever of this tournament's teams they are on, and leaves their
     * places in other tournaments untouched.
     */
    @Query("DELETE FROM football_team_members WHERE studentId = :studentId AND teamId IN (SELECT id FROM football_teams WHERE tournamentId = :tournamentId)")
    suspend fun deleteMemberFromTournament(tournamentId: String, studentId: String)

    /**
     * Joins teams to tournaments, so both parent tables must still hold the class book's rows when
     * this runs.
     */
    @Query("DELETE FROM football_team_members WHERE teamId IN (SELECT ft.id FROM football_teams ft INNER JOIN football_tournaments t ON ft.tournamentId = t.id WHERE t.classBookId = :classBookId)")
    suspend fun deleteMembersByClassBook(classBookId: String)

    // ── Match Events ───────────────────────────────────────────────────────

    @Query("SELECT * FROM football_match_events WHERE tournamentId = :tournamentId ORDER BY createdAtEpoch")
    fun observeEvents(tournamentId: String): Flow<List<FootballMatchEventEntity>>

    /**
     * Events come in creation order.
     */
    @Query("SELECT * FROM football_match_events WHERE matchId = :matchId ORDER BY createdAtEpoch")
    fun observeEventsByMatch(matchId: String): Flow<List<FootballMatchEventEntity>>

    /**
     * Events are keyed by id; upserting an existing id replaces that event's stored fields.
     */
    @Upsert suspend fun upsertEvent(entity: FootballMatchEventEntity)

    @Query("DELETE FROM football_match_events WHERE id = :id")
    suspend fun deleteEvent(id: String)

    /**
     * Removes the tournament's events by their own tournamentId column, with no need for the match
     * rows.
     */
    @Query("DELETE FROM football_match_events WHERE tournamentId = :tournamentId")
    suspend fun deleteEventsByTournament(tournamentId: String)

    /**
     * Like the other class-book deletes, finds rows through football_tournaments and so must run
     * before the tournaments are deleted.
     */
    @Query("DELETE FROM football_match_events WHERE tournamentId IN (SELECT id FROM football_tournaments WHERE classBookId = :classBookId)")
    suspend fun deleteEventsByClassBook(classBookId: String)
}
