package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import kotlinx.coroutines.flow.first
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FootballRepository @Inject constructor(
    private val footballDao: FootballDao,
    private val studentRepository: StudentRepository
) {
    private suspend fun generateTeams(
        tournamentId: String,
        classBookId: String,
        teamCount: Int,
        playersPerTeam: Int
    ) {
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        // Shuffled for random teams; students beyond teamCount × playersPerTeam stay out, e.g. 3 ×
        // 5 = 15 slots for 18 students leaves 3 unassigned.
        val students = studentRepository.observeStudents(classBookId).first().shuffled()
        val teams = (1..teamCount).map {
            FootballTeamEntity(
                id = UUID.randomUUID().toString(),
                tournamentId = tournamentId,
                name = "تیم $it",
                slotNumber = it
            )
        }
        footballDao.upsertTeams(teams)
        // Fill teams in order; leftover slots stay empty once students run out
        val members = mutableListOf<FootballTeamMemberEntity>()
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
        footballDao.upsertMembers(members)
    }

    suspend fun createEmptyTeams(tournamentId: String, classBookId: String, teamCount: Int) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        // Only a DRAFT tournament of the same class book is rebuilt; otherwise this returns
        // silently with no change.
        if (tournament.status != "DRAFT" || tournament.classBookId != classBookId) return
        // Clamps to 2..16: 1 becomes 2 and 20 becomes 16.
        val safeTeamCount = teamCount.coerceIn(2, 16)
        // Replacing the teams drops every existing member of this tournament as well.
        footballDao.deleteMembersByTournament(tournamentId)
        footballDao.deleteTeamsByTournament(tournamentId)
        val teams = (1..safeTeamCount).map {
            FootballTeamEntity(
                id = UUID.randomUUID().toString(),
                tournamentId = tournamentId,
                name = "تیم $it",
                slotNumber = it
            )
        }
        footballDao.upsertTeams(teams)
        footballDao.upsertTournament(
            tournament.copy(teamCount = safeTeamCount, playersPerTeam = tournament.playersPerTeam)
        )
    }

    suspend fun moveMember(tournamentId: String, studentId: String, toTeamId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        // Members move only while the tournament is in DRAFT.
        if (tournament.status != "DRAFT") return
        // Read the old row before deleting it so its display name carries over; a student who was
        // in no team gets an empty name.
        val existingMember = footballDao.observeMembersByTournament(tournamentId).first().firstOrNull {
            it.studentId == studentId
        }
        // Delete first so the student ends up in exactly one team of this tournament.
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

}
