package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import java.util.UUID
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class FootballRepository(
    private val footballDao: FootballDao,
    private val studentRepository: StudentRepository,
) {
    suspend fun moveMemberById(tournamentId: String, memberId: String, toTeamId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        // Tournaments not in DRAFT are left unchanged without any error.
        if (tournament.status != "DRAFT") return
        val members = footballDao.observeMembersByTournament(tournamentId).first()
        val member  = members.firstOrNull { it.id == memberId } ?: return
        // The member is deleted and re-added under a fresh id, so the old memberId no longer
        // exists after a move.
        footballDao.deleteMember(memberId)
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = UUID.randomUUID().toString(),
                teamId      = toTeamId,
                studentId   = member.studentId,
                studentName = member.studentName
            )
        )
    }

    suspend fun addMemberToTeam(tournamentId: String, teamId: String, studentId: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        // جلوگیری از اضافه شدن تکراری
        val existing = footballDao.observeMembersByTournament(tournamentId).first()
        // The duplicate check covers the whole tournament, not just this team, so a student can
        // sit in only one team per tournament.
        if (existing.any { it.studentId == studentId }) return
        // نام دانش‌آموز را از studentRepository می‌گیریم
        val student = studentRepository.observeStudents(tournament.classBookId)
            .first().firstOrNull { it.id == studentId }
        // An unknown studentId is still added, with an empty name.
        val name = listOfNotNull(student?.firstName, student?.lastName).joinToString(" ").trim()
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = UUID.randomUUID().toString(),
                teamId      = teamId,
                studentId   = studentId,
                studentName = name
            )
        )
    }

    suspend fun addMembersToTeam(tournamentId: String, teamId: String, studentIds: List<String>) {
        studentIds.distinct().forEach { addMemberToTeam(tournamentId, teamId, it) }
    }

    // اضافه کردن نام دلخواه — studentId با پیشوند 'guest_' ذخیره می‌شود
    suspend fun addGuestMember(tournamentId: String, teamId: String, firstName: String, lastName: String) {
        val tournament = footballDao.observeTournament(tournamentId).first() ?: return
        if (tournament.status != "DRAFT") return
        val first = firstName.trim()
        val last  = lastName.trim()
        if (first.isEmpty() && last.isEmpty()) return
        // Guests skip the duplicate check, so the same name can be added twice.
        val guestId = "guest_${java.util.UUID.randomUUID()}"
        footballDao.upsertMember(
            FootballTeamMemberEntity(
                id          = java.util.UUID.randomUUID().toString(),
                teamId      = teamId,
                studentId   = guestId,
                studentName = "$first $last".trim()
            )
        )
    }
}
