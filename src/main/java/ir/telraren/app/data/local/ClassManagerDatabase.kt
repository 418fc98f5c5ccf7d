/*
 * Declares the app's Room database: the entity tables it holds, the schema version, and one
 * abstract accessor per DAO, which Room implements at build time. Callers get DAOs through these
 * accessors on a built instance. There are 27 accessors for 36 entities, so they don't pair one to
 * one, and the tables a DAO touches must be read from its own queries.
 */
package ir.telraren.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import ir.telraren.app.data.local.dao.AnnualBudgetDao
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.ClassBookDao
import ir.telraren.app.data.local.dao.ClassDayEventDao
import ir.telraren.app.data.local.dao.ClassGroupDao
import ir.telraren.app.data.local.dao.DailyLessonPlanDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.FootballDao
import ir.telraren.app.data.local.dao.GamificationDao
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.HomeworkDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.InspectionDao
import ir.telraren.app.data.local.dao.LearningObjectiveDao
import ir.telraren.app.data.local.dao.LessonPointDao
import ir.telraren.app.data.local.dao.LotteryWinnerDao
import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.dao.ObjectiveIdAliasDao
import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.dao.SponsorSchemeDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.dao.StudentWorkDao
import ir.telraren.app.data.local.dao.TeacherBudgetItemDao
import ir.telraren.app.data.local.dao.TeacherNoteDao
import ir.telraren.app.data.local.dao.TeacherObjectiveDao
import ir.telraren.app.data.local.dao.TelemetryDao
import ir.telraren.app.data.local.dao.WeeklyScheduleDao
import ir.telraren.app.data.local.entity.AnnualBudgetProgressEntity
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.local.entity.ClassDayEventEntity
import ir.telraren.app.data.local.entity.ClassGroupSnapshotEntity
import ir.telraren.app.data.local.entity.DailyLessonPlanEntity
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballPlayerEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.HomeworkEntity
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import ir.telraren.app.data.local.entity.InspectionEntity
import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.local.entity.LotteryWinnerEntity
import ir.telraren.app.data.local.entity.MeetingEntity
import ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import ir.telraren.app.data.local.entity.SponsorSchemeNominationEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.StudentPointEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import ir.telraren.app.data.local.entity.StudentWorkEntity
import ir.telraren.app.data.local.entity.TeacherBudgetItemEntity
import ir.telraren.app.data.local.entity.TeacherNoteEntity
import ir.telraren.app.data.local.entity.TeacherObjectiveEntity
import ir.telraren.app.data.local.entity.TelemetryDailyRollupEntity
import ir.telraren.app.data.local.entity.TelemetryEventEntity
import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity

/**
 * When Room opens the database, it compares a hash of these entities with the hash stored in the
 * database file. Changing, adding or removing any listed entity without raising the version from
 * 39 and supplying a migration makes the open fail, unless the builder allows a destructive
 * fallback. Because exportSchema is false, no schema JSON is written, so earlier versions' table
 * shapes can't be recovered from build output when writing a migration.
 */
@Database(
    entities = [
        ClassBookEntity::class, StudentEntity::class, GuardianEntity::class, LearningObjectiveEntity::class,
        ObjectiveIdAliasEntity::class, WeeklyScheduleEntryEntity::class, AttendanceRecordEntity::class, StudentEvaluationEntity::class,
        StudentPointEntity::class, FootballPlayerEntity::class, StudentWarningEntity::class, StudentWorkEntity::class,
        FootballTournamentEntity::class, FootballTeamEntity::class, FootballTeamMemberEntity::class, FootballMatchEntity::class,
        FootballMatchEventEntity::class, HomeworkEntity::class, HomeworkReviewEntity::class, AnnualBudgetProgressEntity::class,
        TeacherBudgetItemEntity::class, TeacherObjectiveEntity::class, MeetingEntity::class, LotteryWinnerEntity::class,
        ClassGroupSnapshotEntity::class, TeacherNoteEntity::class, DailyLessonPlanEntity::class, ReportCardEntity::class,
        ReportCardSubjectEntity::class, InspectionEntity::class, SponsorSchemeNominationEntity::class, ClassDayEventEntity::class,
        LessonPointActivityEntity::class, LessonPointEntryEntity::class, TelemetryEventEntity::class, TelemetryDailyRollupEntity::class,
    ],
    version = 39,
    exportSchema = false,
)
/**
 * createMissingTables builds tables in their version-39 shape, whatever migration step calls it.
 * For example, a step from 20 to 21 that relies on it gets every missing table with today's
 * columns, so later steps that add those columns again must cope with them already existing.
 */
abstract class ClassManagerDatabase : RoomDatabase() {
    /**
     * Room generates each accessor's body. Callers need a built database instance to obtain any
     * DAO, and adding a DAO means adding an abstract function here.
     */
    abstract fun studentDao(): StudentDao
    abstract fun guardianDao(): GuardianDao
    abstract fun classGroupDao(): ClassGroupDao
    abstract fun studentWorkDao(): StudentWorkDao
    abstract fun evaluationDao(): EvaluationDao
    abstract fun learningObjectiveDao(): LearningObjectiveDao
    abstract fun teacherObjectiveDao(): TeacherObjectiveDao
    abstract fun lessonPointDao(): LessonPointDao
    abstract fun dailyLessonPlanDao(): DailyLessonPlanDao
    abstract fun objectiveIdAliasDao(): ObjectiveIdAliasDao
    abstract fun attendanceDao(): AttendanceDao
    abstract fun annualBudgetDao(): AnnualBudgetDao
    abstract fun teacherBudgetItemDao(): TeacherBudgetItemDao
    abstract fun homeworkDao(): HomeworkDao
    abstract fun homeworkReviewDao(): HomeworkReviewDao
    abstract fun inspectionDao(): InspectionDao
    abstract fun classBookDao(): ClassBookDao
    abstract fun classDayEventDao(): ClassDayEventDao
    abstract fun weeklyScheduleDao(): WeeklyScheduleDao
    abstract fun meetingDao(): MeetingDao
    abstract fun telemetryDao(): TelemetryDao
    /**
     * Six football entity tables are listed above, and this is the only accessor with football in
     * its name; read its queries to see which of those tables it covers.
     */
    abstract fun footballDao(): FootballDao
    abstract fun reportCardDao(): ReportCardDao
    abstract fun lotteryWinnerDao(): LotteryWinnerDao
    abstract fun sponsorSchemeDao(): SponsorSchemeDao
    /**
     * Room checks every DAO's SQL at build time against the tables of the entities listed above.
     * So DAOs without a same-named entity, such as this one or classGroupDao, can only read and
     * write those tables.
     */
    abstract fun gamificationDao(): GamificationDao
    abstract fun teacherNoteDao(): TeacherNoteDao

    /** Runs the current schema's CREATE ... IF NOT EXISTS statements; the migrations in Migrations.kt use it. */
    internal fun createMissingTables(connection: SQLiteConnection) =
        (createOpenDelegate() as RoomOpenDelegate).createAllTables(connection)
}
