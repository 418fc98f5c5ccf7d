/*
 * Builds the app's one Room database and hands each of its DAOs to Hilt for injection. Hilt calls
 * provideDatabase once, and every DAO provider below receives that same ClassManagerDatabase
 * instance. Each provider only reads its DAO from that instance, so every repository works against
 * one shared database file. The migration list passed to the builder decides whether a database
 * already on a device can be upgraded in place or fails to open.
 */
package ir.telraren.app.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ir.telraren.app.data.local.ClassManagerDatabase
import ir.telraren.app.data.local.MIGRATION_10_11
import ir.telraren.app.data.local.MIGRATION_11_12
import ir.telraren.app.data.local.MIGRATION_12_13
import ir.telraren.app.data.local.MIGRATION_13_14
import ir.telraren.app.data.local.MIGRATION_14_15
import ir.telraren.app.data.local.MIGRATION_15_16
import ir.telraren.app.data.local.MIGRATION_16_17
import ir.telraren.app.data.local.MIGRATION_17_18
import ir.telraren.app.data.local.MIGRATION_18_19
import ir.telraren.app.data.local.MIGRATION_19_20
import ir.telraren.app.data.local.MIGRATION_20_21
import ir.telraren.app.data.local.MIGRATION_21_22
import ir.telraren.app.data.local.MIGRATION_22_23
import ir.telraren.app.data.local.MIGRATION_23_24
import ir.telraren.app.data.local.MIGRATION_24_25
import ir.telraren.app.data.local.MIGRATION_25_26
import ir.telraren.app.data.local.MIGRATION_26_27
import ir.telraren.app.data.local.MIGRATION_27_28
import ir.telraren.app.data.local.MIGRATION_28_29
import ir.telraren.app.data.local.MIGRATION_29_30
import ir.telraren.app.data.local.MIGRATION_30_31
import ir.telraren.app.data.local.MIGRATION_31_32
import ir.telraren.app.data.local.MIGRATION_32_33
import ir.telraren.app.data.local.MIGRATION_33_34
import ir.telraren.app.data.local.MIGRATION_34_35
import ir.telraren.app.data.local.MIGRATION_35_36
import ir.telraren.app.data.local.MIGRATION_36_37
import ir.telraren.app.data.local.MIGRATION_37_38
import ir.telraren.app.data.local.MIGRATION_38_39
import ir.telraren.app.data.local.MIGRATION_6_7
import ir.telraren.app.data.local.MIGRATION_7_8
import ir.telraren.app.data.local.MIGRATION_8_9
import ir.telraren.app.data.local.MIGRATION_9_10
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
import javax.inject.Singleton

/**
 * Installing in SingletonComponent ties these bindings to the application component, so the
 * singleton database lives as long as the app process and is visible to every injection site.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(
        @ApplicationContext context: Context
    ): ClassManagerDatabase {
        // Room upgrades by chaining the listed migrations from the version stored on the device.
        // For example, a database at version 20 runs 20_21, then 21_22, and so on through 38_39 in
        // order. A gap in the chain, or a database older than 6, leaves no path. No destructive
        // fallback is configured, so Room throws instead of wiping the data. The open is lazy, so
        // this failure appears on the first query, not at build(). Any new schema step must be
        // imported and added to this list as well.
        return Room.databaseBuilder(
            context,
            ClassManagerDatabase::class.java,
            "class_manager.db"
        )
            .addMigrations(
                MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10,
                MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
                MIGRATION_18_19,
                MIGRATION_19_20,
                MIGRATION_20_21,
                MIGRATION_21_22,
                MIGRATION_22_23,
                MIGRATION_23_24,
                MIGRATION_24_25,
                MIGRATION_25_26,
                MIGRATION_26_27,
                MIGRATION_27_28,
                MIGRATION_28_29,
                MIGRATION_29_30,
                MIGRATION_30_31,
                MIGRATION_31_32,
                MIGRATION_32_33,
                MIGRATION_33_34,
                MIGRATION_34_35,
                MIGRATION_35_36,
                MIGRATION_36_37,
                MIGRATION_37_38,
                MIGRATION_38_39
            )
            .build()
    }

    /**
     * The DAO providers have no scope, so Hilt calls them at each injection. They only forward to
     * the singleton database, so every DAO still comes from that one instance. The order of these
     * providers has no effect.
     */
    @Provides
    fun provideClassBookDao(db: ClassManagerDatabase): ClassBookDao = db.classBookDao()

    @Provides
    fun provideStudentDao(db: ClassManagerDatabase): StudentDao = db.studentDao()


    /**
     * Each provider here needs a matching abstract accessor on ClassManagerDatabase with the same
     * return type. If the accessor is renamed or removed, this module stops compiling.
     */
    @Provides
    fun provideGuardianDao(db: ClassManagerDatabase): GuardianDao = db.guardianDao()

    @Provides
    fun provideLearningObjectiveDao(db: ClassManagerDatabase): LearningObjectiveDao = db.learningObjectiveDao()

    /**
     * This alias DAO is read from the same database as LearningObjectiveDao. Writes through the
     * two DAOs can therefore be grouped in one Room transaction on that instance.
     */
    @Provides
    fun provideObjectiveIdAliasDao(db: ClassManagerDatabase): ObjectiveIdAliasDao = db.objectiveIdAliasDao()

    @Provides
    fun provideWeeklyScheduleDao(db: ClassManagerDatabase): WeeklyScheduleDao = db.weeklyScheduleDao()

    @Provides
    fun provideAttendanceDao(db: ClassManagerDatabase): AttendanceDao = db.attendanceDao()

    @Provides
    fun provideEvaluationDao(db: ClassManagerDatabase): EvaluationDao = db.evaluationDao()

    @Provides
    fun provideGamificationDao(db: ClassManagerDatabase): GamificationDao = db.gamificationDao()

    @Provides
    fun provideStudentWorkDao(db: ClassManagerDatabase): StudentWorkDao = db.studentWorkDao()

    @Provides
    fun provideFootballDao(db: ClassManagerDatabase): FootballDao = db.footballDao()

    @Provides
    fun provideHomeworkDao(db: ClassManagerDatabase): HomeworkDao = db.homeworkDao()

    @Provides
    fun provideHomeworkReviewDao(db: ClassManagerDatabase): HomeworkReviewDao = db.homeworkReviewDao()

    @Provides
    fun provideAnnualBudgetDao(db: ClassManagerDatabase): AnnualBudgetDao = db.annualBudgetDao()

    @Provides
    fun provideTeacherBudgetItemDao(db: ClassManagerDatabase): TeacherBudgetItemDao = db.teacherBudgetItemDao()

    @Provides
    fun provideTeacherObjectiveDao(db: ClassManagerDatabase): TeacherObjectiveDao = db.teacherObjectiveDao()

    @Provides
    fun provideMeetingDao(db: ClassManagerDatabase): MeetingDao = db.meetingDao()

    @Provides
    fun provideLotteryWinnerDao(db: ClassManagerDatabase): LotteryWinnerDao = db.lotteryWinnerDao()

    @Provides
    fun provideClassGroupDao(db: ClassManagerDatabase): ClassGroupDao = db.classGroupDao()

    @Provides
    fun provideTeacherNoteDao(db: ClassManagerDatabase): TeacherNoteDao = db.teacherNoteDao()

    @Provides
    fun provideDailyLessonPlanDao(db: ClassManagerDatabase): DailyLessonPlanDao = db.dailyLessonPlanDao()

    @Provides
    fun provideReportCardDao(db: ClassManagerDatabase): ReportCardDao = db.reportCardDao()

    @Provides
    fun provideInspectionDao(db: ClassManagerDatabase): InspectionDao = db.inspectionDao()

    @Provides
    fun provideSponsorSchemeDao(db: ClassManagerDatabase): SponsorSchemeDao = db.sponsorSchemeDao()

    @Provides
    fun provideClassDayEventDao(db: ClassManagerDatabase): ClassDayEventDao = db.classDayEventDao()

    @Provides
    fun provideLessonPointDao(db: ClassManagerDatabase): LessonPointDao = db.lessonPointDao()

    /**
     * A new DAO needs both an accessor on the database class and a provider like this one. Without
     * the provider, Hilt reports a missing binding at compile time wherever the DAO is injected.
     */
    @Provides
    fun provideTelemetryDao(db: ClassManagerDatabase): TelemetryDao = db.telemetryDao()
}
