package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao,
    private val studentRepository: StudentRepository,
) {

    //  انتخاب آخرین تورنمنت
    fun observeLatestTournament(classBookId: String): Flow<FootballTournament?> =
        footballDao.observeTournaments(classBookId)
            .map { list -> list.firstOrNull()?.toDomain() }

    fun observeTournamentsBySport(
        classBookId: String,
        sportType: String,
    ): Flow<List<FootballTournament>> =
        footballDao.observeTournamentsBySport(
            classBookId = classBookId,
            sportType = sportType,
        ).map { list -> list.map { it.toDomain() } }

    fun observeActiveTournament(classBookId: String): Flow<FootballTournament?> =
        footballDao.observeActiveTournament(classBookId)
            .map { it?.toDomain() }

    /**
     * The typed combine overloads take at most five flows, so matches and events are paired in a
     * nested combine.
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

            // combine emits only after every source has emitted once; a missing tournament yields
            // null even when teams or matches exist.
            if (tournament == null) return@combine null

            val tournamentDomain = tournament.toDomain()

            val mappedStudents = students.associateBy { it.id }
            // Teams with no members get an empty list via orEmpty.
            val mappedMembers = members.groupBy { it.teamId }

            val teamsDomain = teams.map { team ->
                val teamMembers = mappedMembers[team.id].orEmpty()

                val roster = teamMembers.map { member ->
                    val student = mappedStudents[member.studentId]
                    // Missing name parts are dropped, so only a first name gives just that name,
                    // with no trailing space.
                    val generatedName = listOfNotNull(student?.firstName, student?.lastName)
                        .joinToString(" ")
                        .trim()
                    // Name precedence is the stored member name, then the student's first and last
                    // name, then a fixed placeholder.
                    val displayName = when {
                        member.displayName.isNotBlank() -> member.displayName
                        generatedName.isBlank() -> "بازیکن"
                        else -> generatedName
                    }
                    FootballRosterPlayer(
                        id = member.id,
                        studentId = member.studentId,
                        displayName = displayName,
                        firstName = student?.firstName.orEmpty(),
                        lastName = student?.lastName.orEmpty(),
                    )
                }
                // Members whose student is not in the class list are left out here but stay in the
                // roster, so the two lists can differ in size.
                val legacyMembers = teamMembers.mapNotNull { mappedStudents[it.studentId] }
                FootballTeam(
                    id = team.id,
                    name = team.name,
                    sortOrder = team.sortOrder,
                    members = legacyMembers,
                    roster = roster,
                )
            }

            FootballTournamentDetail(
                tournament = tournamentDomain,
                teams = teamsDomain,
                matches = matches.map { it.toDomain() },
                events = events.map { it.toDomain() },
            )
        }.catch {
            emit(null)
        }

    suspend fun getOrCreateDraft(
        classBookId: String,
        sportType: String,
        teamCount: Int,
        playersPerTeam: Int,
    ): String {
        val active =
            footballDao.observeActiveTournament(classBookId).first()

        // The active tournament is reused only if it is a draft of the same sport; otherwise a new
        // draft is created and the active one is left unchanged.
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

    suspend fun createDraftTournament(
        classBookId: String,
        sportType: String,
        teamCount: Int,
        playersPerTeam: Int,
        format: String = "KNOCKOUT",
        name: String = "",
    ): String {

        val tournamentId = UUID.randomUUID().toString()

        // Any format other than "LEAGUE" is stored as "KNOCKOUT".
        footballDao.upsertTournament(
            FootballTournamentEntity(
                id = tournamentId,
                classBookId = classBookId,
                sportType = sportType,
                teamCount = teamCount,
                playersPerTeam = playersPerTeam,
                status = "DRAFT",
                null,
                createdAt = System.currentTimeMillis(),
                name = name,
                format = when (format) {
                    "LEAGUE" -> "LEAGUE"
                    else -> "KNOCKOUT"
                },
            )
        )

        generateTeams(
            tournamentId = tournamentId,
            classBookId = classBookId,
            teamCount = teamCount,
            playersPerTeam = playersPerTeam,
        )
        return tournamentId
    }

}
