/*
 * Holds one book as a single serializable record for backups. The book's identity, teacher,
 * school, location and timestamp fields sit beside lists of every kind of record tied to it, from
 * students and attendance to football and report-card data. The lists hold other Backup types, and
 * two fields reuse the settings and class-group types from the preferences and repository layers,
 * so a whole book travels as one tree.
 */
package ir.telraren.app.data.backup

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.repository.PersistedClassGroups
import kotlinx.serialization.Serializable

/**
 * Under kotlinx.serialization, a property with a default may be missing from the input and then
 * takes that default. Backups lacking className, any list or the two nullable fields still decode,
 * getting an empty string, empty lists or null. Properties without defaults, such as id,
 * schoolName and both epoch values, are required, and a missing one makes decoding fail.
 */
@Serializable
data class BackupBook(
    val id: String,
    val teacherFullName: String,
    val academicYear: String,
    val gradeCode: Int,
    val province: String,
    val city: String,
    val district: String,
    val className: String = "",
    val schoolName: String,
    val isArchived: Boolean,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long,
    val students: List<BackupStudent> = emptyList(),
    val schedule: List<BackupScheduleEntry> = emptyList(),
    val attendance: List<BackupAttendance> = emptyList(),
    val evaluations: List<BackupEvaluation> = emptyList(),
    val bookSettings: BookClassSettings? = null,
    val points: List<BackupPoint> = emptyList(),
    val reminders: List<BackupReminder> = emptyList(),
    val homeworks: List<BackupHomework> = emptyList(),
    val homeworkReviews: List<BackupHomeworkReview> = emptyList(),
    val meetings: List<BackupMeeting> = emptyList(),
    val lotteryWinners: List<BackupLotteryWinner> = emptyList(),
    val teacherObjectives: List<BackupTeacherObjective> = emptyList(),
    val teacherBudgetItems: List<BackupTeacherBudgetItem> = emptyList(),
    val budgetProgress: List<BackupBudgetProgress> = emptyList(),
    val warnings: List<BackupWarning> = emptyList(),
    val studentWorks: List<BackupStudentWork> = emptyList(),
    val classGroups: PersistedClassGroups? = null,
    val footballTournaments: List<BackupFootballTournament> = emptyList(),
    val footballTeams: List<BackupFootballTeam> = emptyList(),
    val footballTeamMembers: List<BackupFootballTeamMember> = emptyList(),
    val footballMatches: List<BackupFootballMatch> = emptyList(),
    val footballMatchEvents: List<BackupFootballMatchEvent> = emptyList(),
    val footballPlayers: List<BackupFootballPlayer> = emptyList(),
    val teacherNotes: List<BackupTeacherNote> = emptyList(),
    val dailyLessonPlans: List<BackupDailyLessonPlan> = emptyList(),
    val reportCards: List<BackupReportCard> = emptyList(),
    val reportCardSubjects: List<BackupReportCardSubject> = emptyList(),
    val inspections: List<BackupInspection> = emptyList(),
    val sponsorSchemeNominations: List<BackupSponsorSchemeNomination> = emptyList(),
    val classDayEvents: List<BackupClassDayEvent> = emptyList(),
    val lessonPointActivities: List<BackupLessonPointActivity> = emptyList(),
    val lessonPointEntries: List<BackupLessonPointEntry> = emptyList()
)
