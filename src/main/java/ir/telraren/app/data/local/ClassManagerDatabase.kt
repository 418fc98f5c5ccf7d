package ir.telraren.app.data.local

import androidx.room.RoomDatabase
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

/**
 * Room generates the concrete subclass of this abstract class. Callers get an instance through
 * Room's database builder and never construct it directly.
 */
abstract class ClassManagerDatabase : RoomDatabase() {
    /**
     * Each abstract accessor returns a DAO tied to this database instance. All DAOs therefore
     * share its connections, so work in a Room transaction on this database can span several of
     * them. A new DAO needs its own abstract accessor here so that Room generates its
     * implementation.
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
    abstract fun footballDao(): FootballDao
    abstract fun reportCardDao(): ReportCardDao
    abstract fun lotteryWinnerDao(): LotteryWinnerDao
    abstract fun sponsorSchemeDao(): SponsorSchemeDao
    abstract fun gamificationDao(): GamificationDao
    abstract fun teacherNoteDao(): TeacherNoteDao
}
