/*
 * Stores class-based sports tournaments in the local database through FootballDao and runs their
 * full life: drafting teams, generating fixtures, scoring matches live, finishing matches and
 * ranking teams. A tournament starts as DRAFT and becomes ACTIVE through createLeague. It can
 * switch to PAUSED and back, and ends as COMPLETED. Most draft edits do nothing unless the status
 * is DRAFT, and starting or finishing a match needs ACTIVE or PAUSED. Knockout matches are linked
 * by feeder ids, so finishing one writes its winner into the next match, and pad-only slots are
 * advanced automatically; league matches stand alone and the table is derived from finished
 * scores. Writes take a snapshot of a DAO flow with first(), change rows in memory and upsert
 * them, while observeTournamentDetail joins all related tables into one live domain object.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.LeagueStanding
import ir.telraren.app.domain.sports.ScorerRow
import ir.telraren.app.domain.sports.applyPeriodPoint
import ir.telraren.app.domain.sports.badmintonPoints
import ir.telraren.app.domain.sports.basketballPoints
import ir.telraren.app.domain.sports.eventPointValue
import ir.telraren.app.domain.sports.footballPoints
import ir.telraren.app.domain.sports.liveClockFreeze
import ir.telraren.app.domain.sports.liveClockResume
import ir.telraren.app.domain.sports.liveClockStart
import ir.telraren.app.domain.sports.parsePeriodState
import ir.telraren.app.domain.sports.periodTotals
import ir.telraren.app.domain.sports.scorerEvent
import ir.telraren.app.domain.sports.toJson
import ir.telraren.app.domain.sports.volleyballLeaguePoints
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Holds no mutable state of its own beyond the DAO and StudentRepository, so every method reads
 * fresh rows before acting.
 */
@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao,
    private val studentRepository: StudentRepository,
) {

    //  انتخاب آخرین تورنمنت
    fun observeLatestTournament(classBookId: String): Flow<FootballTournament?> =
        footballDao.observeTournaments(classBookId)
            .map { list -> list.firstOrNull()?.toDomain() }

    /**
     * Uses the same mapping as the latest-tournament flow but keeps every row the DAO returns for
     * the given sport key, in the order the DAO gives them.
     */
    fun observeTournamentsBySport(
        classBookId: String,
        sportType: String,
    ): Flow<List<FootballTournament>> =
        footballDao.observeTournamentsBySport(
            classBookId = classBookId,
            sportType = sportType,
        ).map { list -> list.map { it.toDomain() } }

    /**
     * The DAO query decides which tournament counts as active; getOrCreateDraft reads a single
     * snapshot of this same query.
     */
    fun observeActiveTournament(classBookId: String): Flow<FootballTournament?> =
        footballDao.observeActiveTournament(classBookId)
            .map { it?.toDomain() }

    /**
     * Emits a new detail whenever any of the six sources changes. Matches and events are first
     * paired by an inner combine, so the outer combine takes five flows.
     */
    fun observeTournamentDetail(
        classBookId: String,
        tournamentId: String,
    ): Flow<FootballTournamentDetail?> =
        combine(
            footballDao.observeTournament(tournamentId),
            footballDao.observeTeams(tournamentId),
            footballDao.observeMembersByTournament(tournamentId),
            studentRepository.observeStudents(classBookId),
            combine(
                footballDao.observeMatches(tournamentId),
                footballDao.observeEvents(tournamentId),
            ) { matches, events -> matches to events },
        ) { tournament, teams, members, students, result ->

            val matches = result.first
            val events = result.second

            // A missing tournament yields null even while teams, members or students still emit.
            if (tournament == null) return@combine null

            val tournamentDomain = tournament.toDomain()

            // Lookup maps keep the join linear: students by id, and members grouped by team id; a
            // team with no members gets an empty roster through orEmpty.
            val mappedStudents = students.associateBy { it.id }
            val mappedMembers = members.groupBy { it.teamId }

            val teamsDomain = teams.map { team ->
                val teamMembers = mappedMembers[team.id].orEmpty()

                val roster = teamMembers.map { member ->
                    val student = mappedStudents[member.studentId]
                    // Missing name parts are dropped, so a student with only a first name gives
                    // that name with no trailing space; guest members never match a student and
                    // get an empty string here.
                    val generatedName = listOfNotNull(student?.firstName, student?.lastName)
                        .joinToString(" ")
                        .trim()
                    // Name precedence is the stored member name, then the student's current name,
                    // then a fixed placeholder. For example, a member renamed to blank shows the
                    // student's name again, and an unknown student with a blank stored name shows
                    // the placeholder.
                    val displayName = when {
                        member.displayName.isNotBlank() -> member.displayName
                        generatedName.isBlank() -> "بازیکن"
                        else -> generatedName
                    }
                    FootballRosterPlayer(
                        memberId = member.id,
                        studentId = member.studentId,
                        displayName = displayName,
                        firstName = student?.firstName.orEmpty(),
                        lastName = student?.lastName.orEmpty(),
                    )
                }
                // Only members backed by a real class student appear in members, so guest entries
                // are visible only through roster.
                val legacyMembers = teamMembers.mapNotNull { mappedStudents[it.studentId] }
                FootballTeam(
                    id = team.id,
                    name = team.name,
                    sortOrder = team.sortOrder,
                    members = legacyMembers,
                    roster = roster,
                )
            }

            // Matches and events keep the DAO's order; computeStandings and computeScorers take
            // these domain lists as input.
            FootballTournamentDetail(
                tournament = tournamentDomain,
                teams = teamsDomain,
                matches = matches.map { it.toDomain() },
                events = events.map { it.toDomain() },
            )
        }.catch {
            // Any upstream exception becomes a single null, the same value a missing tournament
            // gives. Because catch ends the upstream, no further details arrive after an error.
            emit(null)
        }

    /**
     * Returns the id of the active tournament when it is a draft of the same sport. If none is
     * active, the sport differs or it has already started, a new draft with random teams is
     * created. When a draft is reused, the passed counts are ignored.
     */
    suspend fun getOrCreateDraft(
        classBookId: String,
        sportType: String,
        teamCount: Int,
        playersPerTeam: Int,
    ): String {
        val active =
            footballDao.observeActiveTournament(classBookId).first()

        if (
            active != null &&
            active.sportType == sportType &&
            active.status == "DRAFT"
        ) {
            return active.id
        }

        return createDraftTournament(
            classBookId = classBookId,
            sportType = sportType,
            teamCount = teamCount,
            playersPerTeam = playersPerTeam,
        )
    }

    /**
     * Writes the tournament row before generateTeams so the new teams refer to an existing id. The
     * format is normalized to LEAGUE or KNOCKOUT in the same way as setDraftFormat, and the
     * returned id is what getOrCreateDraft and startNewTournament hand back.
     */
    suspend fun createDraftTournament(
        classBookId: String,
        sportType: String,
        teamCount: Int,
        playersPerTeam: Int,
        format: String = "KNOCKOUT",
        name: String = "",
    ): String {

        val tournamentId = UUID.randomUUID().toString()

        footballDao.upsertTournament(
            FootballTournamentEntity(
                id = tournamentId,
                classBookId = classBookId,
                sportType = sportType,
                teamCount = teamCount,
                playersPerTeam = playersPerTeam,
                status = "DRAFT",
                null,
                createdAtEpoch = System.currentTimeMillis(),
                name = name,
                format = when (format) {
                    "LEAGUE" -> "LEAGUE"
                    else -> "KNOCKOUT"
                },
            )
        )

        // Teams and random members are created right away. With no students the teams exist but
        // stay empty, and a teamCount below one creates no team at all.
        generateTeams(
            tournamentId = tournamentId,
            classBookId = classBookId,
            teamCount = teamCount,
            playersPerTeam = playersPerTeam,
        )
        return tournamentId
    }

    /**
     * Changing the counts of a draft regenerates every team from scratch, so manual moves, team
     * renames and guest members are lost. The counts are stored as given, without the 2 to 16
     * clamp used by createEmptyTeams.
     */
    suspend fun updateDraftSettings(
        tournamentId: String,
        classBookId: String,
        teamCount: Int,
        playersPerTeam: Int
    ) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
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
        // The name is trimmed before saving; only name and format change, and teams and members
        // stay untouched.
        footballDao.upsertTournament(
            tournament.copy(
                name = name.trim(),
                format = safeFormat
            )
        )
    }

    /**
     * Works in any tournament status, not only DRAFT; blank names after trimming and unknown team
     * ids are ignored.
     */
    suspend fun renameTeam(tournamentId: String, teamId: String, name: String) {
        val safeName = name.trim()
        if (safeName.isBlank()) return
        val team = footballDao.observeTeams(tournamentId).first().firstOrNull { it.id == teamId } ?: return
        footballDao.upsertTeam(team.copy(name = safeName))
    }

    /**
     * Draws the teams again with the stored counts and a new shuffle, discarding the current
     * assignment.
     */
    suspend fun resetDraftTeams(tournamentId: String, classBookId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        generateTeams(tournamentId, classBookId, tournament.teamCount, tournament.playersPerTeam)
    }

    /**
     * Rebuilds the draft roster by deleting members before teams, shuffling the class's students
     * and filling the new teams in sort order. For example, 7 students in 3 teams of 3 give 3, 3
     * and 1 members, and with 10 students the tenth in shuffled order is left out. There is no
     * status check here, so callers check for DRAFT.
     */
    private suspend fun generateTeams(
        tournamentId: String,
        classBookId: String,
        teamCount: Int,
        playersPerTeam: Int
    ) {
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        // The shuffle makes each call produce a different split, even with the same counts.
        val students = studentRepository.observeStudents(classBookId).first().shuffled()
        // Team numbers and sortOrder both start at 1 and match the numbered default team names.
        val teams = (1..teamCount).map {
            FootballTeamEntity(
                id = UUID.randomUUID().toString(),
                tournamentId = tournamentId,
                name = "تیم $it",
                sortOrder = it
            )
        }
        footballDao.upsertTeams(teams)
        // Fill teams in order; leftover slots stay empty once students run out
        val members = mutableListOf<FootballTeamMemberEntity>()
        // The index is shared across all teams, so each student is placed at most once and the
        // teams fill one after another.
        var index = 0
        teams.forEach { team ->
            repeat(playersPerTeam) {
                if (index < students.size) {
                    val student = students[index++]
                    members += FootballTeamMemberEntity(
                        id = UUID.randomUUID().toString(),
                        teamId = team.id,
                        studentId = student.id,
                        displayName = "${student.firstName} ${student.lastName}".trim()
                    )
                }
            }
        }
        // All members are written in one batch after every team row exists.
        footballDao.upsertMembers(members)
    }

    /**
     * Creates blank teams for manual assignment, and also does nothing when the class book differs
     * from the tournament's. The team count is clamped, so 20 becomes 16 and 1 becomes 2, and the
     * stored teamCount is updated to the clamped value.
     */
    suspend fun createEmptyTeams(tournamentId: String, classBookId: String, teamCount: Int) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT" || tournament.classBookId != classBookId) return
        val safeTeamCount = teamCount.coerceIn(2, 16)
        // Existing members and teams are removed first, so the draft ends up with only the new
        // empty teams.
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        val teams = (1..safeTeamCount).map {
            FootballTeamEntity(
                id = UUID.randomUUID().toString(),
                tournamentId = tournamentId,
                name = "تیم $it",
                sortOrder = it
            )
        }
        footballDao.upsertTeams(teams)
        // Only teamCount changes; playersPerTeam is copied as it was.
        footballDao.upsertTournament(
            tournament.copy(teamCount = safeTeamCount, playersPerTeam = tournament.playersPerTeam)
        )
    }

    /**
     * Moves a student by calling the DAO delete for that student in this tournament, then
     * inserting a new row in the target team. The row gets a new id, so a memberId stored
     * elsewhere no longer refers to it.
     */
    suspend fun moveMember(tournamentId: String, studentId: String, toTeamId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        // Read before the delete, because the old display name cannot be read afterwards; when no
        // row is found the new name is empty and the detail view falls back to the student's name.
        val existingMember = footballDao.observeMembersByTournament(tournamentId).first().firstOrNull {
            it.studentId == studentId
        }
        footballDao.deleteMemberFromTournament(tournamentId, studentId)
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id = UUID.randomUUID().toString(),
                teamId = toTeamId,
                studentId = studentId,
                displayName = existingMember?.displayName.orEmpty()
            )
        )
    }

    /**
     * Moves one specific row by its id, which also covers guests; unknown member ids are ignored.
     * The moved row gets a new id, as in moveMember.
     */
    suspend fun moveMemberById(tournamentId: String, memberId: String, toTeamId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        val members = footballDao.observeMembersByTournament(tournamentId).first()
        val member  = members.firstOrNull { it.id == memberId } ?: return
        footballDao.deleteMember(memberId)
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = UUID.randomUUID().toString(),
                teamId      = toTeamId,
                studentId   = member.studentId,
                displayName = member.displayName
            )
        )
    }

    /**
     * Adds a class student at most once per tournament: if the student is already in any team,
     * including the target, nothing happens.
     */
    suspend fun addMemberToTeam(tournamentId: String, teamId: String, studentId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        // جلوگیری از اضافه شدن تکراری
        val existing = footballDao.observeMembersByTournament(tournamentId).first()
        if (existing.any { it.studentId == studentId }) return
        // نام دانش‌آموز را از studentRepository می‌گیریم
        val student = studentRepository.observeStudents(tournament.classBookId)
            .first().firstOrNull { it.id == studentId }
        // The name comes from the student list at insert time; an unknown student id still gets a
        // row with an empty name, which the detail view shows as the placeholder.
        val name = listOfNotNull(student?.firstName, student?.lastName).joinToString(" ").trim()
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = UUID.randomUUID().toString(),
                teamId      = teamId,
                studentId   = studentId,
                displayName = name
            )
        )
    }

    suspend fun addMembersToTeam(tournamentId: String, teamId: String, studentIds: List<String>) {
        // distinct skips repeated ids, and each call repeats the status and duplicate checks, so
        // students already in the tournament are skipped one at a time.
        studentIds.distinct().forEach { addMemberToTeam(tournamentId, teamId, it) }
    }

    // اضافه کردن نام دلخواه — studentId با پیشوند 'guest_' ذخیره می‌شود
    suspend fun addGuestMember(tournamentId: String, teamId: String, firstName: String, lastName: String) {
        // The guest_ prefix plus a random UUID keeps guest ids apart from class student ids, so
        // the duplicate check in addMemberToTeam never matches a guest. If both names are blank
        // after trimming, nothing is added; a first name with a blank last name is stored without
        // a trailing space.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        val first = firstName.trim()
        val last  = lastName.trim()
        if (first.isEmpty() && last.isEmpty()) return
        val guestId = "guest_${java.util.UUID.randomUUID()}"
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = java.util.UUID.randomUUID().toString(),
                teamId      = teamId,
                studentId   = guestId,
                displayName = "$first $last".trim()
            )
        )
    }

    /**
     * Thin pass-throughs to the DAO for callers that work with entities directly; none of them
     * checks tournament status.
     */
    suspend fun upsertTournament(tournament: FootballTournamentEntity) = footballDao.upsertTournament(tournament)
    suspend fun getTournament(id: String) = footballDao.observeTournament(id).first()
    fun observeTournament(id: String) = footballDao.observeTournament(id)
    fun observeTournaments(classBookId: String) = footballDao.observeTournaments(classBookId)

    suspend fun upsertTeams(teams: List<FootballTeamEntity>) = footballDao.upsertTeams(teams)
    suspend fun upsertTeam(team: FootballTeamEntity) = footballDao.upsertTeam(team)
    fun observeTeams(tournamentId: String) = footballDao.observeTeams(tournamentId)

    suspend fun upsertMembers(members: List<FootballTeamMemberEntity>) = footballDao.upsertMembers(members)
    suspend fun upsertMember(member: FootballTeamMemberEntity) = footballDao.upsertMember(member)
    fun observeMembers(teamId: String) = footballDao.observeMembersByTeam(teamId)
    fun observeMembersByTournament(tournamentId: String) = footballDao.observeMembersByTournament(tournamentId)

    suspend fun upsertEvent(event: FootballMatchEventEntity) = footballDao.upsertEvent(event)
    suspend fun deleteEvent(event: FootballMatchEventEntity) = footballDao.deleteEvent(event.id)
    /**
     * Deletes each member of the team one at a time from a snapshot, with no status check.
     */
    suspend fun deleteMembersByTeam(teamId: String) =
        footballDao.observeMembersByTeam(teamId).first().forEach { footballDao.deleteMember(it.id) }

    /**
     * Removal by student id that works only while the tournament is a draft; removeMemberById does
     * the same for a single row id.
     */
    suspend fun removeMember(tournamentId: String, studentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "DRAFT") return
        footballDao.deleteMemberFromTournament(tournamentId, studentId)
    }

    suspend fun removeMemberById(tournamentId: String, memberId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "DRAFT") return
        footballDao.deleteMember(memberId)
    }

    /**
     * Removes dependent rows first, in the order events, matches, members and teams, and deletes
     * the tournament row last; there is no status check.
     */
    suspend fun deleteTournament(tournamentId: String) {
        footballDao.deleteEventsByTournament(tournamentId)
        footballDao.deleteMatchesByTournament(tournamentId)
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        footballDao.deleteTournament(tournamentId)
    }

    /**
     * Starts a draft tournament. For LEAGUE it builds a home-and-away round robin, and for any
     * other format a single-elimination bracket. It returns false and changes nothing unless the
     * tournament is a draft with at least two teams that have members.
     */
    suspend fun createLeague(tournamentId: String): Boolean {
        val t = footballDao.observeTournament(tournamentId).first() ?: return false
        if (t.status != "DRAFT") return false
        val teams = footballDao.observeTeams(tournamentId).first()
        if (teams.size < 2) return false
        val members = footballDao.observeMembersByTournament(tournamentId).first()
        // A team counts only if some member row points to it. For example, 4 teams with one of
        // them empty give a 3-team bracket with one bye.
        val activeTeams = teams.filter { team -> members.any { it.teamId == team.id } }
        if (activeTeams.size < 2) return false

        // Clear old events + matches
        footballDao.deleteEventsByTournament(tournamentId)
        footballDao.deleteMatchesByTournament(tournamentId)

        val matches: List<FootballMatchEntity> = if (t.format == "LEAGUE") {
            buildRoundRobin(tournamentId, activeTeams.map { it.id }, homeAndAway = true)
        } else {
            buildBracket(tournamentId, activeTeams.map { it.id })
        }
        // Matches are saved before bye propagation because propagateByeWinners upserts updated
        // copies of these same rows.
        footballDao.upsertMatches(matches)
        // Auto-advance any byes produced during bracket construction.
        if (t.format != "LEAGUE") {
            propagateByeWinners(matches)
        }

        // The status becomes ACTIVE only after the fixtures are stored; from then on the
        // draft-only methods do nothing.
        footballDao.upsertTournament(t.copy(status = "ACTIVE"))
        return true
    }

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
        // Needs an ACTIVE or PAUSED tournament; pauseMatch and resumeMatch skip this check.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "ACTIVE" &&
            tournament.status != "PAUSED"
        ) return

        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return

        // A knockout match still waiting for a feeder winner cannot start.
        if (match.team1Id == null || match.team2Id == null) return
        if (match.matchStatus == "FINISHED") return

        // Start the live clock; an already set start time is kept.
        val now = System.currentTimeMillis()
        val basis = if (match.startedAtEpoch == 0L) now else match.startedAtEpoch
        // liveClockStart receives the current time and the stored start time and returns the new
        // extra JSON. A PAUSED match is also set LIVE here through liveClockStart, whereas
        // resumeMatch uses liveClockResume.
        val extra = liveClockStart(match.extraJson, now, match.startedAtEpoch)

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "LIVE",
                startedAtEpoch = basis,
                extraJson = extra
            )
        )
        // Starting a match also reactivates a paused tournament.
        if (tournament.status == "PAUSED") {
            footballDao.upsertTournament(
                tournament.copy(status = "ACTIVE")
            )
        }
    }

    /**
     * Only a LIVE match moves to PAUSED, with its clock data frozen in extraJson; other match
     * states are ignored, and the tournament status is not checked.
     */
    suspend fun pauseMatch(tournamentId: String, matchId: String) {
        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return
        if (match.matchStatus != "LIVE") return

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "PAUSED",
                extraJson = liveClockFreeze(match.extraJson)
            )
        )
    }

    /**
     * The inverse of pauseMatch: only a PAUSED match returns to LIVE, with the clock resumed
     * through liveClockResume.
     */
    suspend fun resumeMatch(tournamentId: String, matchId: String) {
        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId } ?: return
        if (match.matchStatus != "PAUSED") return

        footballDao.upsertMatch(
            match.copy(
                matchStatus = "LIVE",
                extraJson = liveClockResume(match.extraJson)
            )
        )
    }

    /**
     * Pausing a tournament only changes its status; live matches keep their own state, and
     * startMatch and finishMatch still accept a PAUSED tournament.
     */
    suspend fun pauseTournament(tournamentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "ACTIVE") return
        footballDao.upsertTournament(t.copy(status = "PAUSED"))
    }

    /**
     * The inverse of pauseTournament: only PAUSED goes back to ACTIVE, and any other status is
     * left as it is.
     */
    suspend fun resumeTournament(tournamentId: String) {
        val t = footballDao.observeTournament(tournamentId).first() ?: return
        if (t.status != "PAUSED") return
        footballDao.upsertTournament(t.copy(status = "ACTIVE"))
    }

    // recordEvent reads the tournament, match and event rows, updates the match score and status
    // for the event, stores the event, and adds a red card when a member reaches two yellow cards.
    suspend fun recordEvent(
        tournamentId: String,
        matchId: String,
        teamId: String,
        eventType: String,
        studentId: String?,
        memberId: String?,
        value: Int
    ) {
        // Unlike startMatch and finishMatch, this does not check the tournament status; only the
        // tournament's existence and its sport key are used.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        val sport = SportType.fromKey(tournament.sportType)

        val match = footballDao.observeMatches(tournamentId).first()
            .firstOrNull { it.id == matchId }
            ?: return

        if (match.team1Id == null || match.team2Id == null) return
        if (match.matchStatus == "FINISHED") return

        val now = System.currentTimeMillis()
        // Recording an event also starts or resumes the match: a SCHEDULED match has its clock
        // started, a PAUSED one is resumed at the current time, and both become LIVE.
        val startedMatch = if (match.matchStatus == "SCHEDULED" || match.matchStatus == "PAUSED") {
            val firstStart = if (match.startedAtEpoch == 0L) now else match.startedAtEpoch
            val json = if (match.matchStatus == "PAUSED") {
                liveClockResume(match.extraJson, now)
            } else {
                liveClockStart(match.extraJson, now, match.startedAtEpoch)
            }
            match.copy(matchStatus = "LIVE", startedAtEpoch = firstStart, extraJson = json)
        } else {
            // A match that is already LIVE still passes through liveClockStart with its stored
            // start time.
            val json = liveClockStart(match.extraJson, now, match.startedAtEpoch)
            match.copy(extraJson = json)
        }

        val isTeam1Event = startedMatch.team1Id == teamId
        val isTeam2Event = startedMatch.team2Id == teamId
        // An event for a team that is not in this match is dropped before anything is saved,
        // including the clock change above.
        if (!isTeam1Event && !isTeam2Event) return

        var team1Score = startedMatch.team1Score
        var team2Score = startedMatch.team2Score
        var extraJson = startedMatch.extraJson

        // How the score changes depends on the sport; the value argument never changes the score
        // and is only stored on the event.
        when (sport) {
            // GOAL and TEAM_FOR add one to the event's team and TEAM_AGAINST adds one to the
            // opponent; cards and all other event types leave the score unchanged.
            SportType.FOOTBALL, SportType.OTHER_GROUP -> {
                when (eventType) {
                    "TEAM_FOR", "GOAL" -> {
                        if (isTeam1Event) team1Score++ else team2Score++
                    }
                    "TEAM_AGAINST" -> {
                        if (isTeam1Event) team2Score++ else team1Score++
                    }
                }
            }
            // POINT credits the event's team and FAULT credits the opponent, so a FAULT by team 1
            // gives the point to team 2. The period state in extraJson is updated, and both scores
            // are replaced by periodTotals rather than incremented.
            SportType.VOLLEYBALL, SportType.BADMINTON -> {
                if (eventType == "POINT" || eventType == "FAULT") {
                    val pointForTeam1 = when (eventType) {
                        "POINT" -> isTeam1Event
                        "FAULT" -> !isTeam1Event
                        else -> return
                    }
                    // parsePeriodState reads the period state from the current extra JSON,
                    // applyPeriodPoint adds the point for the chosen side using the sport, and
                    // state.toJson produces the new extra JSON.
                    val state = applyPeriodPoint(parsePeriodState(extraJson), pointForTeam1, sport)
                    extraJson = state.toJson(extraJson)
                    val totals = periodTotals(state)
                    team1Score = totals.first
                    team2Score = totals.second
                }
            }
            SportType.BASKETBALL -> {
                // The increment is whatever eventPointValue returns for the event type, so the
                // same type always adds the same amount.
                val pointValue = eventPointValue(eventType)
                // Zero or negative point values leave the basketball score unchanged.
                if (pointValue > 0) {
                    if (isTeam1Event) team1Score += pointValue else team2Score += pointValue
                }
            }
        }

        // The event is stored with its value raised to at least 1, so 0 or a negative value is
        // saved as 1.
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
                createdAtEpoch = System.currentTimeMillis()
            )
        )

        // The count runs after the insert above, so it includes the yellow just saved. A member's
        // second yellow in a match adds one RED, and later yellows add none because a red already
        // exists; events without a memberId never trigger this.
        if (eventType == "YELLOW" && memberId != null) {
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
                        createdAtEpoch = System.currentTimeMillis()
                    )
                )
            }
        }

        // The match row is written last, with the new scores, the extra JSON and the LIVE status.
        footballDao.upsertMatch(
            startedMatch.copy(
                team1Score = team1Score,
                team2Score = team2Score,
                extraJson = extraJson,
                matchStatus = "LIVE"
            )
        )
    }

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
        // Needs an ACTIVE or PAUSED tournament and a match with both teams set; a match that is
        // already FINISHED with a winner is left as it is.
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "ACTIVE" &&
            tournament.status != "PAUSED"
        ) return

        // A mutable copy of all matches is kept in step with the database, so the completion and
        // advancement checks below see this match as finished.
        val allMatches = footballDao.observeMatches(tournamentId).first().toMutableList()
        val matchIndex = allMatches.indexOfFirst { it.id == matchId }
        if (matchIndex < 0) return
        val completedMatch = allMatches[matchIndex]
        if (completedMatch.winnerTeamId != null && completedMatch.matchStatus == "FINISHED") return

        // فقط وقتی بازی واقعاً تیم داشته باشه، میشه پایانش داد
        if (completedMatch.team1Id == null || completedMatch.team2Id == null) return

        val sport = SportType.fromKey(tournament.sportType)
        // A forced winner overrides the score; otherwise a draw gives null, which only the league
        // path accepts.
        val winnerId = forcedWinnerId
            ?: resolveWinner(sport, completedMatch)
        // در Knockout وقتی نتیجه تساوی باشه و winnerId پیدا نشه، نمی‌تونیم
        // به صورت خودکار promote کنیم — باید گزارش override تساوی ثبت شه.
        if (tournament.format != "LEAGUE" && winnerId == null) return

        val now = System.currentTimeMillis()
        val frozenExtra = liveClockFreeze(completedMatch.extraJson)
        // A single write freezes the clock data, stores the winner and sets finishedAtEpoch.
        val finished = completedMatch.copy(
            winnerTeamId = winnerId,
            extraJson = frozenExtra,
            matchStatus = "FINISHED",
            finishedAtEpoch = now
        )
        allMatches[matchIndex] = finished
        // Saved before any advancement, so the finished state is kept even when no later match
        // exists.
        footballDao.upsertMatch(finished)

        when (tournament.format) {
            "LEAGUE" -> {
                // لیگ: هر بازی فقط رکورد می‌شه. قهرمانی بعد از پایان آخرین بازی
                // با محاسبه‌ی جدول امتیازی مشخص می‌شه.
                if (allMatches.none { it.team1Id != null && it.team2Id != null && it.matchStatus != "FINISHED" }) {
                    // This runs only when no match with two teams is still unfinished. The
                    // champion is the top row of computeStandings, or null when that returns an
                    // empty list.
                    val teams = footballDao.observeTeams(tournamentId).first()
                    val standings = computeStandings(
                        tournament.sportType,
                        teams.map { it.id to it.name },
                        allMatches.map { it.toDomain() }
                    )
                    val champion = standings.firstOrNull()
                    footballDao.upsertTournament(
                        tournament.copy(
                            status = "COMPLETED",
                            championTeamId = champion?.teamId
                        )
                    )
                }
            }
            else -> {
                // winnerId is non-null here because the knockout path returned earlier when it was
                // null.
                advanceWinner(allMatches, finished, winnerId!!)
                // A slot fed only by pads can never fill, so any bye it leaves is advanced now.
                propagateByeWinners(allMatches)
                // The final is the match with the highest roundIndex, and finishing it completes
                // the tournament with its winner as champion. For example, 8 teams give rounds 0
                // to 2, so finishing the round-2 match ends the tournament.
                val lastRound = allMatches.maxOf { it.roundIndex }
                if (finished.roundIndex == lastRound) {
                    footballDao.upsertTournament(
                        tournament.copy(
                            status = "COMPLETED",
                            championTeamId = winnerId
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
        // Same as createDraftTournament with an empty name; unlike getOrCreateDraft, it never
        // reuses an existing draft.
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
        // Any exception during the tally gives an empty table, which finishMatch turns into a null
        // champion.
        computeStandingsUnsafe(sportType, teams, matches)
    }.getOrDefault(emptyList())

    /**
     * محاسبهٔ جدول امتیازات از روی تیم‌ها (شناسه، نام) + مسابقات.
     */
    private fun computeStandingsUnsafe(
        sportType: String,
        teams: List<Pair<String, String>>,
        matches: List<FootballMatch>
    ): List<LeagueStanding> {
        // Accumulators are keyed by team id in the order of teams, since associate keeps insertion
        // order; the stable sort below keeps that order for teams tied on every key.
        val sport = SportType.fromKey(sportType)
        val accs = teams.associate { it.first to StandingAcc(it.second) }

        // Counts only finished matches with two teams that were started or have a nonzero score,
        // so a FINISHED 0-0 with startedAtEpoch 0 is skipped.
        matches.filter {
            it.matchStatus == "FINISHED" &&
                it.team1Id != null &&
                it.team2Id != null &&
                // پشتیبانی از فیکسچر تکمیل‌شدهٔ تولیدی (startedAtEpoch > 0) و نتایج ثبت‌شده.
                (it.startedAtEpoch > 0L || it.team1Score != 0 || it.team2Score != 0)
        }.forEach { m ->
            val a = accs[m.team1Id!!] ?: return@forEach
            // A match involving a team that is not in the given list is skipped entirely, for both
            // sides.
            val b = accs[m.team2Id!!] ?: return@forEach
            a.played++; b.played++
            a.gf += m.team1Score; a.ga += m.team2Score
            b.gf += m.team2Score; b.ga += m.team1Score
            // Wins, draws and losses come from the raw scores for every sport, while points come
            // from the sport's helper. For example, a football 2-1 adds footballPoints(2, 1) to
            // team 1 and footballPoints(1, 2) to team 2.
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
                    // For volleyball the two scores are also added to setsWon and setsLost; for
                    // every other sport those stay at zero.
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

        // Rows are ordered by points, then goal difference, goals for and wins, all descending.
        return accs.map { (teamId, acc) ->
            LeagueStanding(
                teamId = teamId,
                name = acc.name,
                played = acc.played,
                won = acc.won,
                drawn = acc.drawn,
                lost = acc.lost,
                goalsFor = acc.gf,
                goalsAgainst = acc.ga,
                goalDiff = acc.gf - acc.ga,
                points = acc.points,
                setsWon = acc.setsWon,
                setsLost = acc.setsLost
            )
        }.sortedWith(
            compareByDescending<LeagueStanding> { it.points }
                .thenByDescending { it.goalDiff }
                .thenByDescending { it.goalsFor }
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
        // Team names are looked up by id for row labels; a team missing from the list gives an
        // empty name.
        val teamNames = teams.associate { it.id to it.name }
        // memberId -> (displayName, teamId) از روسترِ تیم‌ها
        val rosterById = teams.flatMap { t ->
            t.roster.map { it.memberId to (it.displayName to t.id) }
        }.toMap()

        val byPlayer = mutableMapOf<String, ScorerRow>()
        events.forEach { ev ->
            val memberId = ev.memberId?.takeUnless { it.isBlank() }
            val studentId = ev.studentId?.takeUnless { it.isBlank() }
            // Events with neither a member id nor a student id collect under one row per team,
            // keyed with the team- prefix; blank ids count as missing.
            val key = when {
                memberId != null -> memberId
                studentId != null -> studentId
                else -> "team-${ev.teamId}"
            }
            // The player name comes from the roster only when the memberId matches; otherwise the
            // row shows the team name, or a fixed placeholder when that is blank. The first event
            // for a key fixes the row's teamId and name.
            val rosterEntry = memberId?.let { rosterById[it] }
            val current = byPlayer[key] ?: ScorerRow(
                memberId = memberId,
                studentId = studentId,
                teamId = ev.teamId,
                teamName = teamNames[ev.teamId].orEmpty(),
                name = rosterEntry?.first ?: teamNames[ev.teamId].orEmpty().ifBlank { "تیم" },
                goals = 0
            )
            // For scorer event types, goals add the larger of eventPointValue and the stored
            // value; for example, a stored value of 1 with a point value of 3 adds 3. Each card or
            // foul event adds one to its counter.
            byPlayer[key] = current.copy(
                goals = current.goals + if (scorerEvent(ev.eventType)) eventPointValue(ev.eventType).coerceAtLeast(ev.value) else 0,
                yellow = current.yellow + if (ev.eventType == "YELLOW") 1 else 0,
                red = current.red + if (ev.eventType == "RED") 1 else 0,
                fouls = current.fouls + if (ev.eventType == "FOUL") 1 else 0
            )
        }
        // Rows with every counter at zero are dropped; byPlayer keeps insertion order and the sort
        // is stable, so equal goal counts stay in first-seen order. Any exception gives an empty
        // list.
        byPlayer.values
            .filter { it.goals > 0 || it.yellow > 0 || it.red > 0 || it.fouls > 0 }
            .sortedByDescending { it.goals }
    }.getOrElse { emptyList() }

    /**
     * تغییر نام یک عضو تیم در تورنمنت؛ اگر عضو پیدا نشود کاری انجام نمی‌شود.
     */
    suspend fun renameMember(tournamentId: String, memberId: String, displayName: String) {
        // There is no status check and no blank check: a blank name is stored, and the detail view
        // then shows the student's name instead.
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
        // A tie returns null, so finishing a knockout draw needs a forced winner.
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
        // The next match is the first one that names this match as a feeder; a final has none, so
        // nothing happens. The winner fills slot 1 when this match is feeder 1 and slot 2
        // otherwise, and the in-memory list is updated as well so later bye checks see it.
        val feeder = allMatches.indexOfFirst {
            it.feederMatch1Id == completedMatch.id || it.feederMatch2Id == completedMatch.id
        }
        if (feeder < 0) return
        val target = allMatches[feeder]
        val updated = if (target.feederMatch1Id == completedMatch.id)
            target.copy(team1Id = winnerTeamId)
        else
            target.copy(team2Id = winnerTeamId)
        allMatches[feeder] = updated
        footballDao.upsertMatch(updated)
    }

    /**
     * Repeatedly walks the matches and, for any unfinished match with exactly one
     * team whose other slot can never be filled, marks that team as the winner and
     * advances it, until a full pass changes nothing.
     */
    private suspend fun propagateByeWinners(initialMatches: List<FootballMatchEntity>) {
        // Works on its own copy, and each change both upserts the row and updates the copy. Each
        // change gives a winner to a match that had none, so the loop stops after at most as many
        // changes as there are matches.
        val mutable = initialMatches.toMutableList()
        // A slot can never be filled when it has no feeder, or its feeder has no winner and no
        // team and cannot get one either; a slot fed by a pending match waits for that match.
        fun dead(id: String?): Boolean = id == null || mutable.first { it.id == id }.let {
            it.winnerTeamId == null && it.team1Id == null && it.team2Id == null && dead(it.feederMatch1Id) && dead(it.feederMatch2Id)
        }
        var changed = true
        while (changed) {
            changed = false
            // Replacing rows by index does not change the list's size, so the running iterator
            // carries on and later rows read in this pass already hold the advanced teams.
            val iter = mutable.iterator()
            while (iter.hasNext()) {
                val m = iter.next()
                // Finished matches are skipped, including the byes that buildBracket creates
                // already FINISHED.
                if (m.winnerTeamId != null) continue
                val t1 = m.team1Id
                val t2 = m.team2Id
                when {
                    // Only a lone team whose opposite feeder is dead is advanced. For 5 teams
                    // padded to 8, the round-1 match fed by E's bye and an empty pad match
                    // advances E to the final, whose other slot waits for the A-B and C-D side.
                    t1 != null && t2 == null && dead(m.feederMatch2Id) -> {
                        val updated = m.copy(winnerTeamId = t1, matchStatus = "FINISHED")
                        footballDao.upsertMatch(updated)
                        val idx = mutable.indexOfFirst { it.id == m.id }
                        mutable[idx] = updated
                        advanceWinner(mutable, updated, t1)
                        changed = true
                    }
                    t1 == null && t2 != null && dead(m.feederMatch1Id) -> {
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
        // An odd team count gets an empty-string placeholder, and every pairing with it is
        // skipped, so one team rests each round; for example, 3 teams make 3 rounds of one match
        // in each leg.
        val teams = teamIds.toMutableList()
        val bye = "" // sentinel for BYE
        if (teams.size % 2 == 1) teams.add(bye)

        val n = teams.size
        val rounds = n - 1
        val half = n / 2
        val matches = mutableListOf<FootballMatchEntity>()

        // The first leg uses round indexes 0 to rounds-1; the second leg starts at rounds and
        // swaps home and away.
        addRound(rounds, half, teams, n, matches, tournamentId, 0, false)
        if (homeAndAway) {
            addRound(rounds, half, teams, n, matches, tournamentId, rounds, true)
        }
        return matches
    }

    /**
     * Circle method: each round pairs position i with n-1-i, then moves the last entry to index 1
     * while index 0 stays fixed. With A, B, C, D the rounds are A-D and B-C, then A-C and D-B,
     * then A-B and C-D, after which the list is back in its starting order, so a second call
     * repeats the same pairings. matchIndex counts only real matches within a round.
     */
    private fun addRound(
        rounds: Int, half: Int,
        teams: MutableList<String>, n: Int,
        matches: MutableList<FootballMatchEntity>,
        tournamentId: String,
        roundOffset: Int,
        swap: Boolean
    ) {
        for (r in 0 until rounds) {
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
            teams.add(1, last)
        }
    }

    /**
     * Builds every round up front, padding the team list at its end with empty entries up to a
     * power of two, so byes fall in the last first-round pairs. A first-round pair with one team
     * is created FINISHED with that team as winner, and later rounds pair consecutive matches
     * through feeder ids and copy any winners already known. For example, 3 teams give A-B
     * scheduled, C with a bye, and a final with C already in slot 2.
     */
    private fun buildBracket(
        tournamentId: String,
        teamIds: List<String>
    ): List<FootballMatchEntity> {
        val size = nextPowerOfTwo(teamIds.size)
        val padded = teamIds.toMutableList()
        while (padded.size < size) padded.add("") // BYE

        val matches = mutableListOf<FootballMatchEntity>()

        // Round 0 (first round with actual teams)
        var currentRoundMatches = mutableListOf<FootballMatchEntity>()
        for (i in 0 until size / 2) {
            // Empty pad entries become null team slots; a pair of two pads yields a SCHEDULED
            // match with no teams and no winner.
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
        matches.addAll(currentRoundMatches)

        // Subsequent rounds
        var roundIdx = 1
        // Each pass halves the match count, since the size is a power of two; 2 teams give a
        // single round-0 match and no later round.
        while (currentRoundMatches.size > 1) {
            val nextRound = mutableListOf<FootballMatchEntity>()
            for (i in 0 until currentRoundMatches.size step 2) {
                val a = currentRoundMatches[i]
                // The entry at i+1 always exists, because every round here has an even number of
                // matches greater than one.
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

    /**
     * Gives the smallest power of two that is not below n, but at least 2: 5 gives 8, 8 stays 8,
     * and 0 or 1 give 2.
     */
    private fun nextPowerOfTwo(n: Int): Int {
        var p = 1
        while (p < n) p *= 2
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

    /**
     * Copies entity fields one to one into the domain model; the detail flow and finishMatch's
     * standings call use it.
     */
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

    /**
     * Per-team counters that computeStandingsUnsafe fills in place and copies into a
     * LeagueStanding at the end.
     */
    private class StandingAcc(val name: String) {
        var played = 0; var won = 0; var drawn = 0; var lost = 0
        var gf = 0; var ga = 0; var points = 0; var setsWon = 0; var setsLost = 0
    }
}

/**
 * Labels a knockout round by how many rounds remain, counting this one: 1 gives the final label, 2
 * the semifinal, 3 the quarterfinal, 4 the round of sixteen, and anything else a numbered stage
 * with a 1-based index. For example, with 3 rounds in total, index 0 gets the quarterfinal label
 * and index 2 the final.
 */
fun footballRoundLabel(roundIndex: Int, totalRounds: Int): String {
    val remainingAfter = totalRounds - roundIndex
    return when (remainingAfter) {
        1 -> "فینال"
        2 -> "نیمه‌نهایی"
        3 -> "یک‌چهارم نهایی"
        4 -> "یک‌هشتم نهایی"
        else -> "مرحله ${roundIndex + 1}"
    }
}

/**
 * League rounds are labeled as 1-based weeks, and the second leg continues the same numbering.
 */
fun leagueRoundLabel(roundIndex: Int): String = "هفته ${roundIndex + 1}"

/**
 * Sizes the bracket the same way as buildBracket: at least 2 teams, rounded up to a power of two,
 * then the number of halvings down to one. For example, 5 teams give 8 slots and 3 rounds, and 1
 * team gives 1 round.
 */
fun footballTotalRounds(teamCount: Int): Int {
    var teams = teamCount.coerceAtLeast(2)
    var size = 1
    while (size < teams) size *= 2
    teams = size
    var rounds = 0
    var remaining = teams
    while (remaining > 1) {
        rounds++
        remaining /= 2
    }
    return rounds
}
