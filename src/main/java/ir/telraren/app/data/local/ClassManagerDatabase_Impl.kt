/*
 * Room database class behind ClassManagerDatabase. It holds the SQL for 36 tables and their
 * indexes, a per-table check that an opened file has exactly that shape, the list of tables whose
 * writes notify observers, and 27 DAOs that are built on first use. On open, the runtime drives
 * the delegate from createOpenDelegate: an empty file gets createAllTables, an existing one runs
 * onPreMigrate, its migrations and then onValidateSchema, and every open ends in onOpen, which
 * starts change tracking. The same 36 table names are written out separately in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so adding or
 * renaming a table means changing all five.
 */
package ir.telraren.app.`data`.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import ir.telraren.app.`data`.local.dao.AnnualBudgetDao
import ir.telraren.app.`data`.local.dao.AnnualBudgetDao_Impl
import ir.telraren.app.`data`.local.dao.AttendanceDao
import ir.telraren.app.`data`.local.dao.AttendanceDao_Impl
import ir.telraren.app.`data`.local.dao.ClassBookDao
import ir.telraren.app.`data`.local.dao.ClassBookDao_Impl
import ir.telraren.app.`data`.local.dao.ClassDayEventDao
import ir.telraren.app.`data`.local.dao.ClassDayEventDao_Impl
import ir.telraren.app.`data`.local.dao.ClassGroupDao
import ir.telraren.app.`data`.local.dao.ClassGroupDao_Impl
import ir.telraren.app.`data`.local.dao.DailyLessonPlanDao
import ir.telraren.app.`data`.local.dao.DailyLessonPlanDao_Impl
import ir.telraren.app.`data`.local.dao.EvaluationDao
import ir.telraren.app.`data`.local.dao.EvaluationDao_Impl
import ir.telraren.app.`data`.local.dao.FootballDao
import ir.telraren.app.`data`.local.dao.FootballDao_Impl
import ir.telraren.app.`data`.local.dao.GamificationDao
import ir.telraren.app.`data`.local.dao.GamificationDao_Impl
import ir.telraren.app.`data`.local.dao.GuardianDao
import ir.telraren.app.`data`.local.dao.GuardianDao_Impl
import ir.telraren.app.`data`.local.dao.HomeworkDao
import ir.telraren.app.`data`.local.dao.HomeworkDao_Impl
import ir.telraren.app.`data`.local.dao.HomeworkReviewDao
import ir.telraren.app.`data`.local.dao.HomeworkReviewDao_Impl
import ir.telraren.app.`data`.local.dao.InspectionDao
import ir.telraren.app.`data`.local.dao.InspectionDao_Impl
import ir.telraren.app.`data`.local.dao.LearningObjectiveDao
import ir.telraren.app.`data`.local.dao.LearningObjectiveDao_Impl
import ir.telraren.app.`data`.local.dao.LessonPointDao
import ir.telraren.app.`data`.local.dao.LessonPointDao_Impl
import ir.telraren.app.`data`.local.dao.LotteryWinnerDao
import ir.telraren.app.`data`.local.dao.LotteryWinnerDao_Impl
import ir.telraren.app.`data`.local.dao.MeetingDao
import ir.telraren.app.`data`.local.dao.MeetingDao_Impl
import ir.telraren.app.`data`.local.dao.ObjectiveIdAliasDao
import ir.telraren.app.`data`.local.dao.ObjectiveIdAliasDao_Impl
import ir.telraren.app.`data`.local.dao.ReportCardDao
import ir.telraren.app.`data`.local.dao.ReportCardDao_Impl
import ir.telraren.app.`data`.local.dao.SponsorSchemeDao
import ir.telraren.app.`data`.local.dao.SponsorSchemeDao_Impl
import ir.telraren.app.`data`.local.dao.StudentDao
import ir.telraren.app.`data`.local.dao.StudentDao_Impl
import ir.telraren.app.`data`.local.dao.StudentWorkDao
import ir.telraren.app.`data`.local.dao.StudentWorkDao_Impl
import ir.telraren.app.`data`.local.dao.TeacherBudgetItemDao
import ir.telraren.app.`data`.local.dao.TeacherBudgetItemDao_Impl
import ir.telraren.app.`data`.local.dao.TeacherNoteDao
import ir.telraren.app.`data`.local.dao.TeacherNoteDao_Impl
import ir.telraren.app.`data`.local.dao.TeacherObjectiveDao
import ir.telraren.app.`data`.local.dao.TeacherObjectiveDao_Impl
import ir.telraren.app.`data`.local.dao.TelemetryDao
import ir.telraren.app.`data`.local.dao.TelemetryDao_Impl
import ir.telraren.app.`data`.local.dao.WeeklyScheduleDao
import ir.telraren.app.`data`.local.dao.WeeklyScheduleDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database class. It extends ClassManagerDatabase and answers each of its abstract DAO
 * accessors from a lazily filled field. It also supplies the open delegate, the invalidation
 * tracker, the clear routine, the converter map and the auto-migration hooks that the Room runtime
 * asks for. The suppression silences unchecked-cast and deprecation warnings for the whole class,
 * so code added inside it gets no such warnings either.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ClassManagerDatabase_Impl : ClassManagerDatabase() {
  /**
   * Each DAO field holds a Kotlin lazy whose block runs on the first read of value and never
   * again. Kotlin's default lazy mode is synchronized, so two threads asking at the same moment
   * still get one shared instance. Each DAO receives this database, so its queries run on this
   * instance's connections and its writes reach the invalidation tracker built in
   * createInvalidationTracker. Until its accessor is called, no DAO object exists.
   */
  private val _classBookDao: Lazy<ClassBookDao> = lazy {
    ClassBookDao_Impl(this)
  }

  private val _studentDao: Lazy<StudentDao> = lazy {
    StudentDao_Impl(this)
  }

  private val _guardianDao: Lazy<GuardianDao> = lazy {
    GuardianDao_Impl(this)
  }

  private val _learningObjectiveDao: Lazy<LearningObjectiveDao> = lazy {
    LearningObjectiveDao_Impl(this)
  }

  private val _objectiveIdAliasDao: Lazy<ObjectiveIdAliasDao> = lazy {
    ObjectiveIdAliasDao_Impl(this)
  }

  private val _weeklyScheduleDao: Lazy<WeeklyScheduleDao> = lazy {
    WeeklyScheduleDao_Impl(this)
  }

  private val _attendanceDao: Lazy<AttendanceDao> = lazy {
    AttendanceDao_Impl(this)
  }

  private val _evaluationDao: Lazy<EvaluationDao> = lazy {
    EvaluationDao_Impl(this)
  }

  private val _gamificationDao: Lazy<GamificationDao> = lazy {
    GamificationDao_Impl(this)
  }

  private val _studentWorkDao: Lazy<StudentWorkDao> = lazy {
    StudentWorkDao_Impl(this)
  }

  /**
   * Built the same way as the others, and it is the only DAO here with a football name, while
   * createAllTables declares six football tables. Which of those tables it reads or writes is
   * decided inside FootballDao_Impl, not here.
   */
  private val _footballDao: Lazy<FootballDao> = lazy {
    FootballDao_Impl(this)
  }

  private val _homeworkDao: Lazy<HomeworkDao> = lazy {
    HomeworkDao_Impl(this)
  }

  private val _homeworkReviewDao: Lazy<HomeworkReviewDao> = lazy {
    HomeworkReviewDao_Impl(this)
  }

  private val _annualBudgetDao: Lazy<AnnualBudgetDao> = lazy {
    AnnualBudgetDao_Impl(this)
  }

  private val _teacherBudgetItemDao: Lazy<TeacherBudgetItemDao> = lazy {
    TeacherBudgetItemDao_Impl(this)
  }

  private val _teacherObjectiveDao: Lazy<TeacherObjectiveDao> = lazy {
    TeacherObjectiveDao_Impl(this)
  }

  private val _meetingDao: Lazy<MeetingDao> = lazy {
    MeetingDao_Impl(this)
  }

  private val _lotteryWinnerDao: Lazy<LotteryWinnerDao> = lazy {
    LotteryWinnerDao_Impl(this)
  }

  private val _classGroupDao: Lazy<ClassGroupDao> = lazy {
    ClassGroupDao_Impl(this)
  }

  private val _teacherNoteDao: Lazy<TeacherNoteDao> = lazy {
    TeacherNoteDao_Impl(this)
  }

  private val _dailyLessonPlanDao: Lazy<DailyLessonPlanDao> = lazy {
    DailyLessonPlanDao_Impl(this)
  }

  private val _reportCardDao: Lazy<ReportCardDao> = lazy {
    ReportCardDao_Impl(this)
  }

  private val _inspectionDao: Lazy<InspectionDao> = lazy {
    InspectionDao_Impl(this)
  }

  private val _sponsorSchemeDao: Lazy<SponsorSchemeDao> = lazy {
    SponsorSchemeDao_Impl(this)
  }

  private val _classDayEventDao: Lazy<ClassDayEventDao> = lazy {
    ClassDayEventDao_Impl(this)
  }

  private val _lessonPointDao: Lazy<LessonPointDao> = lazy {
    LessonPointDao_Impl(this)
  }

  /**
   * The fields belong to the instance, so a second ClassManagerDatabase_Impl object builds its own
   * DAO objects instead of sharing these. Each set of DAOs stays tied to the database that created
   * it.
   */
  private val _telemetryDao: Lazy<TelemetryDao> = lazy {
    TelemetryDao_Impl(this)
  }

  /**
   * Returns the delegate that owns schema creation, destruction, the migration hooks and
   * validation for this file. All of the SQL in this class sits inside that delegate; the DAO
   * wiring, tracker and clearing are outside it.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 39, is the schema version the runtime compares with the version stored
    // in the file, to decide whether to create, migrate or simply open. The first hash is the
    // value createAllTables writes into room_master_table and the value an existing file must
    // hold. The second is another value the runtime also accepts. If the stored hash equals
    // neither, the open fails before any DAO query runs.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(39, "21b19baf099a00bbbcb8854328b04173", "d2d96d75adc56cfc77892fea2cc27d44") {
      // Builds the whole schema on a connection that lacks it, both for a new file and after
      // dropAllTables during a destructive reset. Every statement uses IF NOT EXISTS, so a table
      // or index that is already present is left as it is, even if its columns differ; only
      // onValidateSchema notices such a difference. No table declares a foreign key, so the only
      // order that matters is that each index comes after its table.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Class book rows. All twelve columns are NOT NULL with no default, so every insert has to
        // provide all twelve values. The key is a caller-supplied TEXT id rather than an SQLite
        // rowid, so two inserts with the same id collide on the primary key. No other index
        // exists, so a lookup by any column but id scans the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_books` (`id` TEXT NOT NULL, `teacherFullName` TEXT NOT NULL, `academicYear` TEXT NOT NULL, `gradeCode` INTEGER NOT NULL, `province` TEXT NOT NULL, `city` TEXT NOT NULL, `district` TEXT NOT NULL, `className` TEXT NOT NULL, `schoolName` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Student rows, 29 columns. Ten of them accept NULL: nationalId, birthDate, gender,
        // photoUri, healthNotes, allergies, medicalConditions, vaccinationInfo, physicalStatus and
        // heightCm. Eleven NOT NULL columns carry defaults: empty text for the note and trait
        // columns, 0 for the integer flag and honor columns, and a fixed Persian-text value for
        // nationality. An INSERT that leaves them out gets those values. SQLite also accepts ALTER
        // TABLE ADD COLUMN of a NOT NULL column only when it has such a default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `students` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `nationalId` TEXT, `birthDate` TEXT, `gender` TEXT, `gradeLevelCode` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `photoUri` TEXT, `healthNotes` TEXT, `allergies` TEXT, `medicalConditions` TEXT, `vaccinationInfo` TEXT, `physicalStatus` TEXT, `teacherSpecialNotes` TEXT NOT NULL DEFAULT '', `isLeftHanded` INTEGER NOT NULL DEFAULT 0, `heightCm` INTEGER, `wearsGlasses` INTEGER NOT NULL DEFAULT 0, `nationality` TEXT NOT NULL DEFAULT 'ایران', `confidentialTrait` TEXT NOT NULL DEFAULT '', `honorAcademic` INTEGER NOT NULL DEFAULT 0, `honorSports` INTEGER NOT NULL DEFAULT 0, `honorOther` INTEGER NOT NULL DEFAULT 0, `honorAcademicNote` TEXT NOT NULL DEFAULT '', `honorSportsNote` TEXT NOT NULL DEFAULT '', `honorOtherNote` TEXT NOT NULL DEFAULT '', `createdAtEpoch` INTEGER NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique, so any number of students can share one class book id. It lets a query for
        // one class book's students avoid scanning every student row. classBookId is not a foreign
        // key, so a student row may name a class book id that has no row in class_books.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_students_classBookId` ON `students` (`classBookId`)")
        // Guardian rows: studentId, type and fullName are required, while job, phone and notes may
        // be NULL. Nothing limits how many guardians of one type a student can have, and studentId
        // is not checked against students.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `guardians` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `type` TEXT NOT NULL, `fullName` TEXT NOT NULL, `job` TEXT, `phone` TEXT, `notes` TEXT, PRIMARY KEY(`id`))")
        // Lets the guardians of one student be found without scanning the whole table. The index
        // is not unique.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_guardians_studentId` ON `guardians` (`studentId`)")
        // Learning objectives keyed by a TEXT id. isRetired is the only column with a default (0),
        // so rows written without it hold 0. sortOrder has no uniqueness, so two objectives can
        // share a position, and how ties are ordered is left to each query.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `learning_objectives` (`id` TEXT NOT NULL, `gradeCode` INTEGER NOT NULL, `subjectName` TEXT NOT NULL, `topicName` TEXT NOT NULL, `title` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `isRetired` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // Alias table. oldId is the primary key, so each old id maps to exactly one newId, while
        // several old ids may point at the same newId. Nothing stops a newId from also appearing
        // as an oldId, so a lookup that follows aliases could pass through more than one row; how
        // far lookups go is decided by the DAO.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `objective_id_aliases` (`oldId` TEXT NOT NULL, `newId` TEXT NOT NULL, PRIMARY KEY(`oldId`))")
        // Timetable cells for a class book. gradeCode defaults to 0 when an insert leaves it out.
        // There is no unique constraint over classBookId, gradeCode, dayIndex and periodIndex, so
        // the table itself allows two entries in the same day and period slot.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `weekly_schedule_entries` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `gradeCode` INTEGER NOT NULL DEFAULT 0, `dayIndex` INTEGER NOT NULL, `periodIndex` INTEGER NOT NULL, `subjectName` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Serves reading all schedule entries of one class book.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_weekly_schedule_entries_classBookId` ON `weekly_schedule_entries` (`classBookId`)")
        // Serves filters on classBookId together with gradeCode, with the columns in that order.
        // onValidateSchema expects the same column order.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_weekly_schedule_entries_classBookId_gradeCode` ON `weekly_schedule_entries` (`classBookId`, `gradeCode`)")
        // Attendance rows. note and eventTime may be NULL; the other five columns are required.
        // Nothing makes studentId with dateIso unique, so the schema allows several records for
        // one student on one date, and whether repeats occur depends on how the DAO writes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `attendance_records` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `status` TEXT NOT NULL, `note` TEXT, `eventTime` TEXT, PRIMARY KEY(`id`))")
        // First of three non-unique indexes, this one on class book and date. Every insert, update
        // of these columns and delete of an attendance row has to maintain all three indexes.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_classBookId_dateIso` ON `attendance_records` (`classBookId`, `dateIso`)")
        // Serves lookups by studentId alone, across every class book.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_studentId` ON `attendance_records` (`studentId`)")
        // Serves lookups that filter on class book and student together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_attendance_records_classBookId_studentId` ON `attendance_records` (`classBookId`, `studentId`)")
        // Evaluations link a student to an objectiveId and a monthKey through plain TEXT, with no
        // foreign key to learning_objectives. subjectSnapshot and titleSnapshot default to empty
        // text, so rows inserted without them hold '' and never NULL. studentId, objectiveId and
        // monthKey together are not unique, so a new row with a fresh id adds a second evaluation
        // rather than replacing the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `student_evaluations` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `objectiveId` TEXT NOT NULL, `monthKey` TEXT NOT NULL, `level` TEXT NOT NULL, `score` INTEGER NOT NULL, `note` TEXT, `recordedAtEpoch` INTEGER NOT NULL, `subjectSnapshot` TEXT NOT NULL DEFAULT '', `titleSnapshot` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        // Both the studentId index and the studentId-with-monthKey index are declared, and
        // onValidateSchema expects both. A migration that drops either one fails validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_evaluations_studentId` ON `student_evaluations` (`studentId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_evaluations_studentId_monthKey` ON `student_evaluations` (`studentId`, `monthKey`)")
        // Point awards, one row per award. points is a required INTEGER, and SQLite puts no range
        // on it, so negative values are stored as given. Totals are not kept in this table; any
        // sum has to be computed from the rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `student_points` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `title` TEXT NOT NULL, `points` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Two single-column indexes follow, one on classBookId and one on studentId, so either
        // column can be filtered on without a scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_points_classBookId` ON `student_points` (`classBookId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_points_studentId` ON `student_points` (`studentId`)")
        // Football player stats per student. goals and assists are required integers with no
        // default, and position is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_players` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `position` TEXT, `goals` INTEGER NOT NULL, `assists` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Lets one class book's players be listed; studentId has no index in this table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_players_classBookId` ON `football_players` (`classBookId`)")
        // Warnings per student. warningCount is a required INTEGER stored as given, and note is
        // the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `student_warnings` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `title` TEXT NOT NULL, `note` TEXT, `warningCount` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Indexed on classBookId here and on studentId in the next statement, matching the two
        // expected indexes in onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_warnings_classBookId` ON `student_warnings` (`classBookId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_warnings_studentId` ON `student_warnings` (`studentId`)")
        // Student works. Here photoUri is NOT NULL, unlike the nullable photoUri of students, so
        // every work row must carry one. feedback is the only column that may be NULL, and score
        // and mediaType are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `student_works` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subjectName` TEXT NOT NULL, `title` TEXT NOT NULL, `photoUri` TEXT NOT NULL, `feedback` TEXT, `score` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The only index is on studentId, so a query for a class book's works cannot use an index
        // here; this table has no classBookId column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_student_works_studentId` ON `student_works` (`studentId`)")
        // Tournament header rows, where championTeamId is the only nullable column. teamCount and
        // playersPerTeam are stored numbers; nothing in the schema ties teamCount to the number of
        // rows in football_teams.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_tournaments` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `sportType` TEXT NOT NULL, `teamCount` INTEGER NOT NULL, `playersPerTeam` INTEGER NOT NULL, `status` TEXT NOT NULL, `championTeamId` TEXT, `createdAtEpoch` INTEGER NOT NULL, `name` TEXT NOT NULL, `format` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Lets one class book's tournaments be listed without a scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_tournaments_classBookId` ON `football_tournaments` (`classBookId`)")
        // Teams of a tournament, each with a required name and sortOrder. Neither column is unique
        // within a tournament.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_teams` (`id` TEXT NOT NULL, `tournamentId` TEXT NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing one tournament's teams.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_teams_tournamentId` ON `football_teams` (`tournamentId`)")
        // Team members. studentId and displayName are both required, so a member row always holds
        // its own name next to the student id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_team_members` (`id` TEXT NOT NULL, `teamId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `displayName` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing the members of one team; there is no index by studentId.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_team_members_teamId` ON `football_team_members` (`teamId`)")
        // Bracket matches. team1Id, team2Id, winnerTeamId and both feeder match ids may be NULL,
        // so a match row can exist before its teams are known. Scores, extraJson, matchStatus and
        // both epoch columns are NOT NULL with no default, so even an unplayed match needs values
        // for them. extraJson is plain TEXT, and the database does not check its format.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_matches` (`id` TEXT NOT NULL, `tournamentId` TEXT NOT NULL, `roundIndex` INTEGER NOT NULL, `matchIndex` INTEGER NOT NULL, `team1Id` TEXT, `team2Id` TEXT, `winnerTeamId` TEXT, `feederMatch1Id` TEXT, `feederMatch2Id` TEXT, `team1Score` INTEGER NOT NULL, `team2Score` INTEGER NOT NULL, `extraJson` TEXT NOT NULL, `matchStatus` TEXT NOT NULL, `startedAtEpoch` INTEGER NOT NULL, `finishedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves loading every match of one tournament; round and match indexes are not indexed or
        // unique.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_matches_tournamentId` ON `football_matches` (`tournamentId`)")
        // Match events. studentId and memberId are both nullable, so an event can name neither,
        // one or both. teamId, eventType and value are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `football_match_events` (`id` TEXT NOT NULL, `tournamentId` TEXT NOT NULL, `matchId` TEXT NOT NULL, `teamId` TEXT NOT NULL, `studentId` TEXT, `memberId` TEXT, `eventType` TEXT NOT NULL, `value` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Indexed by matchId here and by tournamentId next, so events can be read for one match or
        // for a whole tournament.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_match_events_matchId` ON `football_match_events` (`matchId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_football_match_events_tournamentId` ON `football_match_events` (`tournamentId`)")
        // Homework rows. description and reviewDateIso may be NULL. assigneeIdsCsv packs several
        // ids into one TEXT value, so the database cannot index or join on a single assignee, and
        // finding one student's homework means reading that text. assigneeMode, assigneeLabel and
        // evaluationType are required text with no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `homeworks` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `subjectName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `assignedDateIso` TEXT NOT NULL, `dueDateIso` TEXT NOT NULL, `reviewDateIso` TEXT, `createdAtEpoch` INTEGER NOT NULL, `assigneeMode` TEXT NOT NULL, `assigneeIdsCsv` TEXT NOT NULL, `assigneeLabel` TEXT NOT NULL, `evaluationType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing one class book's homework.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_homeworks_classBookId` ON `homeworks` (`classBookId`)")
        // Review rows per homework and student. descriptiveLevel, feedback and reviewedAtEpoch may
        // be NULL; status is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `homework_reviews` (`id` TEXT NOT NULL, `homeworkId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `status` TEXT NOT NULL, `descriptiveLevel` TEXT, `feedback` TEXT, `reviewedAtEpoch` INTEGER, PRIMARY KEY(`id`))")
        // Single-column indexes on homeworkId and then studentId serve lookups by either side.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_homework_reviews_homeworkId` ON `homework_reviews` (`homeworkId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_homework_reviews_studentId` ON `homework_reviews` (`studentId`)")
        // The homeworkId-with-studentId index is not unique, so the schema itself allows two
        // review rows for the same homework and student.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_homework_reviews_homeworkId_studentId` ON `homework_reviews` (`homeworkId`, `studentId`)")
        // Progress rows per class book and itemKey. itemKey is not unique within a class book, so
        // the schema allows repeats, and note is optional.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `annual_budget_progress` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `itemKey` TEXT NOT NULL, `status` TEXT NOT NULL, `note` TEXT, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves reading all progress rows of one class book.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annual_budget_progress_classBookId` ON `annual_budget_progress` (`classBookId`)")
        // Teacher budget items. isDeleted is a stored column, so marking an item through it leaves
        // the row in the table, and reads have to filter on it. baseItemKey and budgetDateIso may
        // be NULL, and jalaliMonth is a required integer with no range check.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teacher_budget_items` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `baseItemKey` TEXT, `subjectName` TEXT NOT NULL, `title` TEXT NOT NULL, `pageRange` TEXT NOT NULL, `jalaliMonth` INTEGER NOT NULL, `budgetDateIso` TEXT, `isDeleted` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Only classBookId is indexed, so filters on jalaliMonth or isDeleted run on the rows of
        // the matched class book.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_teacher_budget_items_classBookId` ON `teacher_budget_items` (`classBookId`)")
        // Teacher objectives follow the same layout: isDeleted is kept in the row, baseObjectiveId
        // is nullable, and sortOrder is required with no uniqueness.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teacher_objectives` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `baseObjectiveId` TEXT, `gradeCode` INTEGER NOT NULL, `subjectName` TEXT NOT NULL, `topicName` TEXT NOT NULL, `title` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing one class book's teacher objectives.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_teacher_objectives_classBookId` ON `teacher_objectives` (`classBookId`)")
        // Meetings, 21 columns, of which 13 accept NULL. The 8 required columns are id,
        // classBookId, type, title, dateIso, timeLabel, status and createdAtEpoch. studentName and
        // parentName are stored next to studentId, so they keep their own value whatever later
        // happens to the student row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meetings` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `dateIso` TEXT NOT NULL, `timeLabel` TEXT NOT NULL, `status` TEXT NOT NULL, `topic` TEXT, `attendeeCount` INTEGER, `studentId` TEXT, `studentName` TEXT, `parentName` TEXT, `guardianType` TEXT, `followUpPerson` TEXT, `agenda` TEXT, `resolutions` TEXT, `absentParents` TEXT, `attendeesText` TEXT, `note` TEXT, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Indexed on classBookId and, next, on studentId.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_meetings_classBookId` ON `meetings` (`classBookId`)")
        // studentId is nullable, and SQLite also keeps rows whose indexed value is NULL in this
        // index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_meetings_studentId` ON `meetings` (`studentId`)")
        // Lottery winners. studentId may be NULL while studentName is required, so a winner row
        // always has a name even when it has no student id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lottery_winners` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT, `studentName` TEXT NOT NULL, `title` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing one class book's winners.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_lottery_winners_classBookId` ON `lottery_winners` (`classBookId`)")
        // Group snapshots are keyed by classBookId itself, so each class book has at most one row,
        // and a second insert for the same class book hits the primary key. All the groups are
        // stored in groupsJson as a single TEXT value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_group_snapshots` (`classBookId` TEXT NOT NULL, `groupCount` INTEGER NOT NULL, `groupsJson` TEXT NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`classBookId`))")
        // Teacher notes by class book and date. content is required, and classBookId with dateIso
        // is not unique, so one date can hold several notes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teacher_notes` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `content` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // One composite index serves filters on class book and date together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_teacher_notes_classBookId_dateIso` ON `teacher_notes` (`classBookId`, `dateIso`)")
        // Lesson plans by class book, date and period. All four text bodies, including mediaJson,
        // are NOT NULL with no default, so an empty plan needs '' in each. classBookId, dateIso
        // and periodIndex together are not unique.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_lesson_plans` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `periodIndex` INTEGER NOT NULL, `subjectName` TEXT NOT NULL, `activitiesText` TEXT NOT NULL, `homeworkText` TEXT NOT NULL, `reminderText` TEXT NOT NULL, `mediaJson` TEXT NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Indexed by class book and date, and in the next statement by class book alone;
        // onValidateSchema expects both.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_lesson_plans_classBookId_dateIso` ON `daily_lesson_plans` (`classBookId`, `dateIso`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_lesson_plans_classBookId` ON `daily_lesson_plans` (`classBookId`)")
        // Report card headers. monthKeysCsv holds the covered months as one TEXT value,
        // teacherNote may be NULL, and isFinalized is a required integer. Only studentId is
        // indexed, so listing report cards by classBookId scans the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `report_cards` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `periodType` TEXT NOT NULL, `title` TEXT NOT NULL, `startDateIso` TEXT NOT NULL, `endDateIso` TEXT NOT NULL, `monthKeysCsv` TEXT NOT NULL, `teacherNote` TEXT, `isFinalized` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `updatedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves loading one student's report cards.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_report_cards_studentId` ON `report_cards` (`studentId`)")
        // Subject lines of a report card. autoLevel and sortOrder are required, while
        // overrideLevel and teacherFeedback may be NULL. Which level is shown when both are set is
        // decided outside the schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `report_card_subjects` (`id` TEXT NOT NULL, `reportCardId` TEXT NOT NULL, `subjectName` TEXT NOT NULL, `autoLevel` TEXT NOT NULL, `overrideLevel` TEXT, `sortOrder` INTEGER NOT NULL, `teacherFeedback` TEXT, PRIMARY KEY(`id`))")
        // Serves loading all subject lines of one report card.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_report_card_subjects_reportCardId` ON `report_card_subjects` (`reportCardId`)")
        // Inspections, 16 columns. The four feedback columns (teachingStyle, teachingFeedback,
        // participationNote, overallFeedback) may be NULL. checklistJson, summaryJson,
        // formApproved and finalizedAtEpoch are required with no default, so every row needs some
        // value in finalizedAtEpoch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_inspections` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `periodType` TEXT NOT NULL, `periodLabel` TEXT NOT NULL, `startDateIso` TEXT NOT NULL, `endDateIso` TEXT NOT NULL, `inspectorName` TEXT NOT NULL, `checklistJson` TEXT NOT NULL, `teachingStyle` TEXT, `teachingFeedback` TEXT, `participationNote` TEXT, `overallFeedback` TEXT, `formApproved` INTEGER NOT NULL, `summaryJson` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `finalizedAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves listing one class book's inspections.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_class_inspections_classBookId` ON `class_inspections` (`classBookId`)")
        // Sponsor scheme nominations. objectiveIdsJson keeps the chosen objective ids in one TEXT
        // value that the database does not parse.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sponsor_scheme_nominations` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subjectName` TEXT NOT NULL, `nominatedAtEpoch` INTEGER NOT NULL, `objectiveIdsJson` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Unique over class book, student and subject. Take class book C, student S and subject M:
        // a second row for C, S and M conflicts with the first, and the insert's conflict strategy
        // decides what happens. The same student in another subject is a separate row.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sponsor_scheme_nominations_classBookId_studentId_subjectName` ON `sponsor_scheme_nominations` (`classBookId`, `studentId`, `subjectName`)")
        // A plain classBookId index next to the unique one, both expected by onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sponsor_scheme_nominations_classBookId` ON `sponsor_scheme_nominations` (`classBookId`)")
        // Day events per class book; type and reason are both required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_day_events` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `type` TEXT NOT NULL, `reason` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Unique on classBookId with dateIso, so a class book has at most one event row per date
        // string. The index compares text, so the same day written in two different forms counts
        // as two values.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_class_day_events_classBookId_dateIso` ON `class_day_events` (`classBookId`, `dateIso`)")
        // Plain classBookId index, expected together with the unique pair index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_class_day_events_classBookId` ON `class_day_events` (`classBookId`)")
        // Lesson point activities. note defaults to empty text, and subjectKey and subjectLabel
        // default to 'aggregate' and a Persian-text label, so a row inserted without a subject
        // gets those values. Both defaults appear again in onValidateSchema and must stay
        // identical.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lesson_point_activities` (`id` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `title` TEXT NOT NULL, `dateIso` TEXT NOT NULL, `note` TEXT NOT NULL DEFAULT '', `subjectKey` TEXT NOT NULL DEFAULT 'aggregate', `subjectLabel` TEXT NOT NULL DEFAULT 'تجمیعی', `createdAtEpoch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Serves filters on class book and date together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_point_activities_classBookId_dateIso` ON `lesson_point_activities` (`classBookId`, `dateIso`)")
        // Per-student entries of an activity. positiveCount, negativeCount and notAsked default to
        // 0, while points is required with no default. The schema stores points and the counts
        // separately and does not compute one from the others.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lesson_point_entries` (`id` TEXT NOT NULL, `activityId` TEXT NOT NULL, `classBookId` TEXT NOT NULL, `studentId` TEXT NOT NULL, `points` INTEGER NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `positiveCount` INTEGER NOT NULL DEFAULT 0, `negativeCount` INTEGER NOT NULL DEFAULT 0, `notAsked` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // Three single-column indexes follow, on classBookId, activityId and studentId.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_point_entries_classBookId` ON `lesson_point_entries` (`classBookId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_point_entries_activityId` ON `lesson_point_entries` (`activityId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_lesson_point_entries_studentId` ON `lesson_point_entries` (`studentId`)")
        // Unique on activityId with studentId, so each student has at most one entry per activity.
        // A second insert for the same pair conflicts, and the insert's conflict strategy decides
        // whether it fails, is ignored or replaces the row.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_lesson_point_entries_activityId_studentId` ON `lesson_point_entries` (`activityId`, `studentId`)")
        // Telemetry events use an INTEGER AUTOINCREMENT key, the only table here whose id SQLite
        // assigns. AUTOINCREMENT stops SQLite from reusing a deleted id: if ids 1 to 5 exist and 5
        // is deleted, the next insert gets 6, not 5. synced and attemptCount are required integers
        // with no default, so every insert must set them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `telemetry_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT NOT NULL, `section` TEXT NOT NULL, `action` TEXT NOT NULL, `metaJson` TEXT NOT NULL, `createdAtEpoch` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `attemptCount` INTEGER NOT NULL)")
        // Single-column indexes on synced, createdAtEpoch and section serve lookups by each of
        // those columns on its own.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_telemetry_events_synced` ON `telemetry_events` (`synced`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_telemetry_events_createdAtEpoch` ON `telemetry_events` (`createdAtEpoch`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_telemetry_events_section` ON `telemetry_events` (`section`)")
        // Daily rollups have a three-column primary key, dayKey, section and action, so there is
        // one count per combination. Two rows with the same day and section but different actions
        // are distinct; a second row with all three equal conflicts with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `telemetry_daily_rollups` (`dayKey` TEXT NOT NULL, `section` TEXT NOT NULL, `action` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`dayKey`, `section`, `action`))")
        // Bookkeeping table of the runtime that holds the schema identity hash. It is created here
        // but left out of dropAllTables, clearAllTables and the tracker list, so it survives those
        // calls.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the current identity hash under the fixed row id 42. INSERT OR REPLACE overwrites
        // any earlier row with that id, so after a reset the file holds only the new hash. The
        // literal must equal the first hash given to the delegate, or the next open fails the
        // identity check.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21b19baf099a00bbbcb8854328b04173')")
      }

      // Drops all 36 schema tables; the runtime then calls createAllTables to rebuild them during
      // a destructive reset. DROP TABLE also removes each table's indexes, so no separate index
      // drops are needed, and IF EXISTS keeps the call from failing on a file that lacks some
      // table. All rows in these tables are lost.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `class_books`")
        connection.execSQL("DROP TABLE IF EXISTS `students`")
        connection.execSQL("DROP TABLE IF EXISTS `guardians`")
        connection.execSQL("DROP TABLE IF EXISTS `learning_objectives`")
        connection.execSQL("DROP TABLE IF EXISTS `objective_id_aliases`")
        connection.execSQL("DROP TABLE IF EXISTS `weekly_schedule_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `attendance_records`")
        connection.execSQL("DROP TABLE IF EXISTS `student_evaluations`")
        connection.execSQL("DROP TABLE IF EXISTS `student_points`")
        connection.execSQL("DROP TABLE IF EXISTS `football_players`")
        connection.execSQL("DROP TABLE IF EXISTS `student_warnings`")
        connection.execSQL("DROP TABLE IF EXISTS `student_works`")
        connection.execSQL("DROP TABLE IF EXISTS `football_tournaments`")
        connection.execSQL("DROP TABLE IF EXISTS `football_teams`")
        connection.execSQL("DROP TABLE IF EXISTS `football_team_members`")
        connection.execSQL("DROP TABLE IF EXISTS `football_matches`")
        connection.execSQL("DROP TABLE IF EXISTS `football_match_events`")
        connection.execSQL("DROP TABLE IF EXISTS `homeworks`")
        connection.execSQL("DROP TABLE IF EXISTS `homework_reviews`")
        connection.execSQL("DROP TABLE IF EXISTS `annual_budget_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `teacher_budget_items`")
        connection.execSQL("DROP TABLE IF EXISTS `teacher_objectives`")
        connection.execSQL("DROP TABLE IF EXISTS `meetings`")
        connection.execSQL("DROP TABLE IF EXISTS `lottery_winners`")
        connection.execSQL("DROP TABLE IF EXISTS `class_group_snapshots`")
        connection.execSQL("DROP TABLE IF EXISTS `teacher_notes`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_lesson_plans`")
        connection.execSQL("DROP TABLE IF EXISTS `report_cards`")
        connection.execSQL("DROP TABLE IF EXISTS `report_card_subjects`")
        connection.execSQL("DROP TABLE IF EXISTS `class_inspections`")
        connection.execSQL("DROP TABLE IF EXISTS `sponsor_scheme_nominations`")
        connection.execSQL("DROP TABLE IF EXISTS `class_day_events`")
        connection.execSQL("DROP TABLE IF EXISTS `lesson_point_activities`")
        connection.execSQL("DROP TABLE IF EXISTS `lesson_point_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `telemetry_events`")
        connection.execSQL("DROP TABLE IF EXISTS `telemetry_daily_rollups`")
      }

      // No work after first creation: the new file starts with empty tables and the identity row,
      // and no seed data is added here.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on this connection, so that writes to the tables named in
        // createInvalidationTracker reach observing queries. Without this call, observers would
        // not be told about writes.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step on an existing file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drops triggers that carry Room's full-text sync naming. createAllTables creates no
        // triggers and no full-text tables, so this only removes such triggers if the file already
        // has some.
        dropFtsSyncTriggers(connection)
      }

      // No follow-up after migrations; the next check is onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the file against the expected schema one table at a time, in the same order as
      // createAllTables, and returns at the first mismatch. A failure therefore names only that
      // table, even if later tables differ too. For each table it builds the expected columns,
      // foreign keys and indexes, reads the real ones from the connection and compares them. A
      // false result stops the open with the returned message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // TableInfo.Column takes the name, the declared type, whether the column is NOT NULL, its
        // position in the primary key, the default as SQL text, and where the description came
        // from. Position 1 marks id as the only key column; 0 means the column is not part of the
        // key. A null default means no default is checked, and the entity flag makes any stated
        // default take part in the comparison.
        val _columnsClassBooks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassBooks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("teacherFullName", TableInfo.Column("teacherFullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("academicYear", TableInfo.Column("academicYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("gradeCode", TableInfo.Column("gradeCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("province", TableInfo.Column("province", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("city", TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("district", TableInfo.Column("district", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("className", TableInfo.Column("className", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("schoolName", TableInfo.Column("schoolName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassBooks.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets: the file's class_books table must have no foreign keys and no indexes made
        // by CREATE INDEX, or the comparison fails.
        val _foreignKeysClassBooks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassBooks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassBooks: TableInfo = TableInfo("class_books", _columnsClassBooks, _foreignKeysClassBooks, _indicesClassBooks)
        val _existingClassBooks: TableInfo = read(connection, "class_books")
        // TableInfo equality compares the table name, the column map, the foreign keys and the
        // indexes. Columns are matched by name, so their order in the file does not matter, and an
        // extra or missing column fails the check.
        if (!_infoClassBooks.equals(_existingClassBooks)) {
          // Builds the failure text. trimMargin removes everything up to each '|' and drops the
          // blank first line, so the message reads
          // 'class_books(ir.telraren.app.data.local.entity.ClassBookEntity).', then ' Expected:'
          // with the expected TableInfo, then ' Found:' on the following line with the table read
          // from the file.
          return RoomOpenDelegate.ValidationResult(false, """
              |class_books(ir.telraren.app.data.local.entity.ClassBookEntity).
              | Expected:
              |""".trimMargin() + _infoClassBooks + """
              |
              | Found:
              |""".trimMargin() + _existingClassBooks)
        }
        // Students check. Each of the eleven defaulted columns gives its default as SQL text:
        // quoted empty text, 0, or the quoted nationality value. That text must match the default
        // SQLite reports for the file's column. A migration that adds one of these columns with a
        // different default, or with none, fails here even when the type and nullability are
        // right.
        val _columnsStudents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("nationalId", TableInfo.Column("nationalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("birthDate", TableInfo.Column("birthDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("gender", TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("gradeLevelCode", TableInfo.Column("gradeLevelCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("healthNotes", TableInfo.Column("healthNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("allergies", TableInfo.Column("allergies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("medicalConditions", TableInfo.Column("medicalConditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("vaccinationInfo", TableInfo.Column("vaccinationInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("physicalStatus", TableInfo.Column("physicalStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("teacherSpecialNotes", TableInfo.Column("teacherSpecialNotes", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("isLeftHanded", TableInfo.Column("isLeftHanded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("heightCm", TableInfo.Column("heightCm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("wearsGlasses", TableInfo.Column("wearsGlasses", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("nationality", TableInfo.Column("nationality", "TEXT", true, 0, "'ایران'", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("confidentialTrait", TableInfo.Column("confidentialTrait", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorAcademic", TableInfo.Column("honorAcademic", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorSports", TableInfo.Column("honorSports", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorOther", TableInfo.Column("honorOther", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorAcademicNote", TableInfo.Column("honorAcademicNote", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorSportsNote", TableInfo.Column("honorSportsNote", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("honorOtherNote", TableInfo.Column("honorOtherNote", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudents: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index: named index_students_classBookId, not unique, on classBookId
        // ascending. It must agree with the CREATE INDEX in createAllTables, so renaming it or
        // making it unique in only one of the two places breaks validation.
        _indicesStudents.add(TableInfo.Index("index_students_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoStudents: TableInfo = TableInfo("students", _columnsStudents, _foreignKeysStudents, _indicesStudents)
        val _existingStudents: TableInfo = read(connection, "students")
        if (!_infoStudents.equals(_existingStudents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |students(ir.telraren.app.data.local.entity.StudentEntity).
              | Expected:
              |""".trimMargin() + _infoStudents + """
              |
              | Found:
              |""".trimMargin() + _existingStudents)
        }
        // Guardians check. job, phone and notes are the columns passed notNull false. A migration
        // that makes one of the other four nullable, or one of these three NOT NULL, fails here.
        val _columnsGuardians: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGuardians.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("job", TableInfo.Column("job", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGuardians.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGuardians: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGuardians: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGuardians.add(TableInfo.Index("index_guardians_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoGuardians: TableInfo = TableInfo("guardians", _columnsGuardians, _foreignKeysGuardians, _indicesGuardians)
        val _existingGuardians: TableInfo = read(connection, "guardians")
        if (!_infoGuardians.equals(_existingGuardians)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |guardians(ir.telraren.app.data.local.entity.GuardianEntity).
              | Expected:
              |""".trimMargin() + _infoGuardians + """
              |
              | Found:
              |""".trimMargin() + _existingGuardians)
        }
        // Learning objectives check. isRetired carries the expected default '0', the only stated
        // default in this table; the other six columns must have none checked.
        val _columnsLearningObjectives: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLearningObjectives.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("gradeCode", TableInfo.Column("gradeCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("topicName", TableInfo.Column("topicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLearningObjectives.put("isRetired", TableInfo.Column("isRetired", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLearningObjectives: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLearningObjectives: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLearningObjectives: TableInfo = TableInfo("learning_objectives", _columnsLearningObjectives, _foreignKeysLearningObjectives, _indicesLearningObjectives)
        val _existingLearningObjectives: TableInfo = read(connection, "learning_objectives")
        if (!_infoLearningObjectives.equals(_existingLearningObjectives)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |learning_objectives(ir.telraren.app.data.local.entity.LearningObjectiveEntity).
              | Expected:
              |""".trimMargin() + _infoLearningObjectives + """
              |
              | Found:
              |""".trimMargin() + _existingLearningObjectives)
        }
        // Alias check. oldId sits at key position 1 and newId at 0, so a file where newId is part
        // of the key, or where the key spans both columns, fails.
        val _columnsObjectiveIdAliases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsObjectiveIdAliases.put("oldId", TableInfo.Column("oldId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsObjectiveIdAliases.put("newId", TableInfo.Column("newId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysObjectiveIdAliases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesObjectiveIdAliases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoObjectiveIdAliases: TableInfo = TableInfo("objective_id_aliases", _columnsObjectiveIdAliases, _foreignKeysObjectiveIdAliases, _indicesObjectiveIdAliases)
        val _existingObjectiveIdAliases: TableInfo = read(connection, "objective_id_aliases")
        if (!_infoObjectiveIdAliases.equals(_existingObjectiveIdAliases)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |objective_id_aliases(ir.telraren.app.data.local.entity.ObjectiveIdAliasEntity).
              | Expected:
              |""".trimMargin() + _infoObjectiveIdAliases + """
              |
              | Found:
              |""".trimMargin() + _existingObjectiveIdAliases)
        }
        // Weekly schedule check. gradeCode must be NOT NULL with default 0, and both indexes must
        // exist, the composite one with classBookId first and gradeCode second.
        val _columnsWeeklyScheduleEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWeeklyScheduleEntries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeeklyScheduleEntries.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeeklyScheduleEntries.put("gradeCode", TableInfo.Column("gradeCode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsWeeklyScheduleEntries.put("dayIndex", TableInfo.Column("dayIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeeklyScheduleEntries.put("periodIndex", TableInfo.Column("periodIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeeklyScheduleEntries.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWeeklyScheduleEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWeeklyScheduleEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWeeklyScheduleEntries.add(TableInfo.Index("index_weekly_schedule_entries_classBookId", false, listOf("classBookId"), listOf("ASC")))
        _indicesWeeklyScheduleEntries.add(TableInfo.Index("index_weekly_schedule_entries_classBookId_gradeCode", false, listOf("classBookId", "gradeCode"), listOf("ASC", "ASC")))
        val _infoWeeklyScheduleEntries: TableInfo = TableInfo("weekly_schedule_entries", _columnsWeeklyScheduleEntries, _foreignKeysWeeklyScheduleEntries, _indicesWeeklyScheduleEntries)
        val _existingWeeklyScheduleEntries: TableInfo = read(connection, "weekly_schedule_entries")
        if (!_infoWeeklyScheduleEntries.equals(_existingWeeklyScheduleEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |weekly_schedule_entries(ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity).
              | Expected:
              |""".trimMargin() + _infoWeeklyScheduleEntries + """
              |
              | Found:
              |""".trimMargin() + _existingWeeklyScheduleEntries)
        }
        // Attendance check. The index set must be equal, not just contain these three, so an index
        // present in the file but missing from this set also fails. note and eventTime are the
        // nullable columns.
        val _columnsAttendanceRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAttendanceRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendanceRecords.put("eventTime", TableInfo.Column("eventTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAttendanceRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAttendanceRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_classBookId_dateIso", false, listOf("classBookId", "dateIso"), listOf("ASC", "ASC")))
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesAttendanceRecords.add(TableInfo.Index("index_attendance_records_classBookId_studentId", false, listOf("classBookId", "studentId"), listOf("ASC", "ASC")))
        val _infoAttendanceRecords: TableInfo = TableInfo("attendance_records", _columnsAttendanceRecords, _foreignKeysAttendanceRecords, _indicesAttendanceRecords)
        val _existingAttendanceRecords: TableInfo = read(connection, "attendance_records")
        if (!_infoAttendanceRecords.equals(_existingAttendanceRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |attendance_records(ir.telraren.app.data.local.entity.AttendanceRecordEntity).
              | Expected:
              |""".trimMargin() + _infoAttendanceRecords + """
              |
              | Found:
              |""".trimMargin() + _existingAttendanceRecords)
        }
        // Evaluations check. note is the only nullable column, and the two snapshot columns must
        // report the '' default.
        val _columnsStudentEvaluations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudentEvaluations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("objectiveId", TableInfo.Column("objectiveId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("monthKey", TableInfo.Column("monthKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("level", TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("recordedAtEpoch", TableInfo.Column("recordedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("subjectSnapshot", TableInfo.Column("subjectSnapshot", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentEvaluations.put("titleSnapshot", TableInfo.Column("titleSnapshot", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudentEvaluations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudentEvaluations: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStudentEvaluations.add(TableInfo.Index("index_student_evaluations_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesStudentEvaluations.add(TableInfo.Index("index_student_evaluations_studentId_monthKey", false, listOf("studentId", "monthKey"), listOf("ASC", "ASC")))
        val _infoStudentEvaluations: TableInfo = TableInfo("student_evaluations", _columnsStudentEvaluations, _foreignKeysStudentEvaluations, _indicesStudentEvaluations)
        val _existingStudentEvaluations: TableInfo = read(connection, "student_evaluations")
        if (!_infoStudentEvaluations.equals(_existingStudentEvaluations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |student_evaluations(ir.telraren.app.data.local.entity.StudentEvaluationEntity).
              | Expected:
              |""".trimMargin() + _infoStudentEvaluations + """
              |
              | Found:
              |""".trimMargin() + _existingStudentEvaluations)
        }
        // Points check. No column has a default, no column is nullable, and both single-column
        // indexes are required.
        val _columnsStudentPoints: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudentPoints.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentPoints.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentPoints.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentPoints.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentPoints.put("points", TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentPoints.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudentPoints: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudentPoints: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStudentPoints.add(TableInfo.Index("index_student_points_classBookId", false, listOf("classBookId"), listOf("ASC")))
        _indicesStudentPoints.add(TableInfo.Index("index_student_points_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoStudentPoints: TableInfo = TableInfo("student_points", _columnsStudentPoints, _foreignKeysStudentPoints, _indicesStudentPoints)
        val _existingStudentPoints: TableInfo = read(connection, "student_points")
        if (!_infoStudentPoints.equals(_existingStudentPoints)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |student_points(ir.telraren.app.data.local.entity.StudentPointEntity).
              | Expected:
              |""".trimMargin() + _infoStudentPoints + """
              |
              | Found:
              |""".trimMargin() + _existingStudentPoints)
        }
        // Football players check. position is nullable, and the one classBookId index must be
        // present.
        val _columnsFootballPlayers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballPlayers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballPlayers.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballPlayers.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballPlayers.put("position", TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballPlayers.put("goals", TableInfo.Column("goals", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballPlayers.put("assists", TableInfo.Column("assists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballPlayers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballPlayers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballPlayers.add(TableInfo.Index("index_football_players_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoFootballPlayers: TableInfo = TableInfo("football_players", _columnsFootballPlayers, _foreignKeysFootballPlayers, _indicesFootballPlayers)
        val _existingFootballPlayers: TableInfo = read(connection, "football_players")
        if (!_infoFootballPlayers.equals(_existingFootballPlayers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_players(ir.telraren.app.data.local.entity.FootballPlayerEntity).
              | Expected:
              |""".trimMargin() + _infoFootballPlayers + """
              |
              | Found:
              |""".trimMargin() + _existingFootballPlayers)
        }
        // Warnings check. note is nullable, and the classBookId and studentId indexes are both
        // required.
        val _columnsStudentWarnings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudentWarnings.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("warningCount", TableInfo.Column("warningCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWarnings.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudentWarnings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudentWarnings: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStudentWarnings.add(TableInfo.Index("index_student_warnings_classBookId", false, listOf("classBookId"), listOf("ASC")))
        _indicesStudentWarnings.add(TableInfo.Index("index_student_warnings_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoStudentWarnings: TableInfo = TableInfo("student_warnings", _columnsStudentWarnings, _foreignKeysStudentWarnings, _indicesStudentWarnings)
        val _existingStudentWarnings: TableInfo = read(connection, "student_warnings")
        if (!_infoStudentWarnings.equals(_existingStudentWarnings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |student_warnings(ir.telraren.app.data.local.entity.StudentWarningEntity).
              | Expected:
              |""".trimMargin() + _infoStudentWarnings + """
              |
              | Found:
              |""".trimMargin() + _existingStudentWarnings)
        }
        // Student works check. photoUri must be NOT NULL here, so a file whose column allows NULL
        // fails, even though the same column name is nullable in students.
        val _columnsStudentWorks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudentWorks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("photoUri", TableInfo.Column("photoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("feedback", TableInfo.Column("feedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudentWorks.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudentWorks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudentWorks: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStudentWorks.add(TableInfo.Index("index_student_works_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoStudentWorks: TableInfo = TableInfo("student_works", _columnsStudentWorks, _foreignKeysStudentWorks, _indicesStudentWorks)
        val _existingStudentWorks: TableInfo = read(connection, "student_works")
        if (!_infoStudentWorks.equals(_existingStudentWorks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |student_works(ir.telraren.app.data.local.entity.StudentWorkEntity).
              | Expected:
              |""".trimMargin() + _infoStudentWorks + """
              |
              | Found:
              |""".trimMargin() + _existingStudentWorks)
        }
        // Tournaments check. name and format come after createdAtEpoch in the SQL, but the map is
        // keyed by name, so the file's column order does not affect this comparison.
        val _columnsFootballTournaments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballTournaments.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("sportType", TableInfo.Column("sportType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("teamCount", TableInfo.Column("teamCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("playersPerTeam", TableInfo.Column("playersPerTeam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("championTeamId", TableInfo.Column("championTeamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTournaments.put("format", TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballTournaments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballTournaments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballTournaments.add(TableInfo.Index("index_football_tournaments_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoFootballTournaments: TableInfo = TableInfo("football_tournaments", _columnsFootballTournaments, _foreignKeysFootballTournaments, _indicesFootballTournaments)
        val _existingFootballTournaments: TableInfo = read(connection, "football_tournaments")
        if (!_infoFootballTournaments.equals(_existingFootballTournaments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_tournaments(ir.telraren.app.data.local.entity.FootballTournamentEntity).
              | Expected:
              |""".trimMargin() + _infoFootballTournaments + """
              |
              | Found:
              |""".trimMargin() + _existingFootballTournaments)
        }
        // Teams check: four required columns and the tournamentId index.
        val _columnsFootballTeams: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballTeams.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeams.put("tournamentId", TableInfo.Column("tournamentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeams.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeams.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballTeams: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballTeams: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballTeams.add(TableInfo.Index("index_football_teams_tournamentId", false, listOf("tournamentId"), listOf("ASC")))
        val _infoFootballTeams: TableInfo = TableInfo("football_teams", _columnsFootballTeams, _foreignKeysFootballTeams, _indicesFootballTeams)
        val _existingFootballTeams: TableInfo = read(connection, "football_teams")
        if (!_infoFootballTeams.equals(_existingFootballTeams)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_teams(ir.telraren.app.data.local.entity.FootballTeamEntity).
              | Expected:
              |""".trimMargin() + _infoFootballTeams + """
              |
              | Found:
              |""".trimMargin() + _existingFootballTeams)
        }
        // Team members check: four required columns and the teamId index only.
        val _columnsFootballTeamMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballTeamMembers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeamMembers.put("teamId", TableInfo.Column("teamId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeamMembers.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballTeamMembers.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballTeamMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballTeamMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballTeamMembers.add(TableInfo.Index("index_football_team_members_teamId", false, listOf("teamId"), listOf("ASC")))
        val _infoFootballTeamMembers: TableInfo = TableInfo("football_team_members", _columnsFootballTeamMembers, _foreignKeysFootballTeamMembers, _indicesFootballTeamMembers)
        val _existingFootballTeamMembers: TableInfo = read(connection, "football_team_members")
        if (!_infoFootballTeamMembers.equals(_existingFootballTeamMembers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_team_members(ir.telraren.app.data.local.entity.FootballTeamMemberEntity).
              | Expected:
              |""".trimMargin() + _infoFootballTeamMembers + """
              |
              | Found:
              |""".trimMargin() + _existingFootballTeamMembers)
        }
        // Matches check. Exactly the five team and feeder id columns are nullable, and the scores,
        // extraJson, matchStatus and both epoch columns must be NOT NULL.
        val _columnsFootballMatches: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballMatches.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("tournamentId", TableInfo.Column("tournamentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("roundIndex", TableInfo.Column("roundIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("matchIndex", TableInfo.Column("matchIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("team1Id", TableInfo.Column("team1Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("team2Id", TableInfo.Column("team2Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("winnerTeamId", TableInfo.Column("winnerTeamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("feederMatch1Id", TableInfo.Column("feederMatch1Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("feederMatch2Id", TableInfo.Column("feederMatch2Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("team1Score", TableInfo.Column("team1Score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("team2Score", TableInfo.Column("team2Score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("extraJson", TableInfo.Column("extraJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("matchStatus", TableInfo.Column("matchStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("startedAtEpoch", TableInfo.Column("startedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatches.put("finishedAtEpoch", TableInfo.Column("finishedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballMatches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballMatches: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballMatches.add(TableInfo.Index("index_football_matches_tournamentId", false, listOf("tournamentId"), listOf("ASC")))
        val _infoFootballMatches: TableInfo = TableInfo("football_matches", _columnsFootballMatches, _foreignKeysFootballMatches, _indicesFootballMatches)
        val _existingFootballMatches: TableInfo = read(connection, "football_matches")
        if (!_infoFootballMatches.equals(_existingFootballMatches)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_matches(ir.telraren.app.data.local.entity.FootballMatchEntity).
              | Expected:
              |""".trimMargin() + _infoFootballMatches + """
              |
              | Found:
              |""".trimMargin() + _existingFootballMatches)
        }
        // Match events check. studentId and memberId are nullable, and both the matchId and
        // tournamentId indexes are expected.
        val _columnsFootballMatchEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFootballMatchEvents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("tournamentId", TableInfo.Column("tournamentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("matchId", TableInfo.Column("matchId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("teamId", TableInfo.Column("teamId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("studentId", TableInfo.Column("studentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("memberId", TableInfo.Column("memberId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("value", TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFootballMatchEvents.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFootballMatchEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFootballMatchEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFootballMatchEvents.add(TableInfo.Index("index_football_match_events_matchId", false, listOf("matchId"), listOf("ASC")))
        _indicesFootballMatchEvents.add(TableInfo.Index("index_football_match_events_tournamentId", false, listOf("tournamentId"), listOf("ASC")))
        val _infoFootballMatchEvents: TableInfo = TableInfo("football_match_events", _columnsFootballMatchEvents, _foreignKeysFootballMatchEvents, _indicesFootballMatchEvents)
        val _existingFootballMatchEvents: TableInfo = read(connection, "football_match_events")
        if (!_infoFootballMatchEvents.equals(_existingFootballMatchEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |football_match_events(ir.telraren.app.data.local.entity.FootballMatchEventEntity).
              | Expected:
              |""".trimMargin() + _infoFootballMatchEvents + """
              |
              | Found:
              |""".trimMargin() + _existingFootballMatchEvents)
        }
        // Homework check. description and reviewDateIso are the nullable columns, and the four
        // assignee and evaluation text columns are NOT NULL without defaults.
        val _columnsHomeworks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHomeworks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("assignedDateIso", TableInfo.Column("assignedDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("dueDateIso", TableInfo.Column("dueDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("reviewDateIso", TableInfo.Column("reviewDateIso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("assigneeMode", TableInfo.Column("assigneeMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("assigneeIdsCsv", TableInfo.Column("assigneeIdsCsv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("assigneeLabel", TableInfo.Column("assigneeLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworks.put("evaluationType", TableInfo.Column("evaluationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHomeworks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHomeworks: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHomeworks.add(TableInfo.Index("index_homeworks_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoHomeworks: TableInfo = TableInfo("homeworks", _columnsHomeworks, _foreignKeysHomeworks, _indicesHomeworks)
        val _existingHomeworks: TableInfo = read(connection, "homeworks")
        if (!_infoHomeworks.equals(_existingHomeworks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |homeworks(ir.telraren.app.data.local.entity.HomeworkEntity).
              | Expected:
              |""".trimMargin() + _infoHomeworks + """
              |
              | Found:
              |""".trimMargin() + _existingHomeworks)
        }
        // Reviews check. reviewedAtEpoch is a nullable INTEGER, and all three indexes, including
        // the non-unique pair index, must be there.
        val _columnsHomeworkReviews: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHomeworkReviews.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("homeworkId", TableInfo.Column("homeworkId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("descriptiveLevel", TableInfo.Column("descriptiveLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("feedback", TableInfo.Column("feedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHomeworkReviews.put("reviewedAtEpoch", TableInfo.Column("reviewedAtEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHomeworkReviews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHomeworkReviews: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHomeworkReviews.add(TableInfo.Index("index_homework_reviews_homeworkId", false, listOf("homeworkId"), listOf("ASC")))
        _indicesHomeworkReviews.add(TableInfo.Index("index_homework_reviews_studentId", false, listOf("studentId"), listOf("ASC")))
        _indicesHomeworkReviews.add(TableInfo.Index("index_homework_reviews_homeworkId_studentId", false, listOf("homeworkId", "studentId"), listOf("ASC", "ASC")))
        val _infoHomeworkReviews: TableInfo = TableInfo("homework_reviews", _columnsHomeworkReviews, _foreignKeysHomeworkReviews, _indicesHomeworkReviews)
        val _existingHomeworkReviews: TableInfo = read(connection, "homework_reviews")
        if (!_infoHomeworkReviews.equals(_existingHomeworkReviews)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |homework_reviews(ir.telraren.app.data.local.entity.HomeworkReviewEntity).
              | Expected:
              |""".trimMargin() + _infoHomeworkReviews + """
              |
              | Found:
              |""".trimMargin() + _existingHomeworkReviews)
        }
        // Annual budget progress check: note nullable, one classBookId index.
        val _columnsAnnualBudgetProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnnualBudgetProgress.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnualBudgetProgress.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnualBudgetProgress.put("itemKey", TableInfo.Column("itemKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnualBudgetProgress.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnualBudgetProgress.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnnualBudgetProgress.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnnualBudgetProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnnualBudgetProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAnnualBudgetProgress.add(TableInfo.Index("index_annual_budget_progress_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoAnnualBudgetProgress: TableInfo = TableInfo("annual_budget_progress", _columnsAnnualBudgetProgress, _foreignKeysAnnualBudgetProgress, _indicesAnnualBudgetProgress)
        val _existingAnnualBudgetProgress: TableInfo = read(connection, "annual_budget_progress")
        if (!_infoAnnualBudgetProgress.equals(_existingAnnualBudgetProgress)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |annual_budget_progress(ir.telraren.app.data.local.entity.AnnualBudgetProgressEntity).
              | Expected:
              |""".trimMargin() + _infoAnnualBudgetProgress + """
              |
              | Found:
              |""".trimMargin() + _existingAnnualBudgetProgress)
        }
        // Teacher budget items check. baseItemKey and budgetDateIso are nullable, and isDeleted
        // and jalaliMonth must be NOT NULL integers.
        val _columnsTeacherBudgetItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTeacherBudgetItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("baseItemKey", TableInfo.Column("baseItemKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("pageRange", TableInfo.Column("pageRange", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("jalaliMonth", TableInfo.Column("jalaliMonth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("budgetDateIso", TableInfo.Column("budgetDateIso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherBudgetItems.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTeacherBudgetItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTeacherBudgetItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTeacherBudgetItems.add(TableInfo.Index("index_teacher_budget_items_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoTeacherBudgetItems: TableInfo = TableInfo("teacher_budget_items", _columnsTeacherBudgetItems, _foreignKeysTeacherBudgetItems, _indicesTeacherBudgetItems)
        val _existingTeacherBudgetItems: TableInfo = read(connection, "teacher_budget_items")
        if (!_infoTeacherBudgetItems.equals(_existingTeacherBudgetItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |teacher_budget_items(ir.telraren.app.data.local.entity.TeacherBudgetItemEntity).
              | Expected:
              |""".trimMargin() + _infoTeacherBudgetItems + """
              |
              | Found:
              |""".trimMargin() + _existingTeacherBudgetItems)
        }
        // Teacher objectives check: baseObjectiveId is the only nullable column.
        val _columnsTeacherObjectives: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTeacherObjectives.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("baseObjectiveId", TableInfo.Column("baseObjectiveId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("gradeCode", TableInfo.Column("gradeCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("topicName", TableInfo.Column("topicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherObjectives.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTeacherObjectives: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTeacherObjectives: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTeacherObjectives.add(TableInfo.Index("index_teacher_objectives_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoTeacherObjectives: TableInfo = TableInfo("teacher_objectives", _columnsTeacherObjectives, _foreignKeysTeacherObjectives, _indicesTeacherObjectives)
        val _existingTeacherObjectives: TableInfo = read(connection, "teacher_objectives")
        if (!_infoTeacherObjectives.equals(_existingTeacherObjectives)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |teacher_objectives(ir.telraren.app.data.local.entity.TeacherObjectiveEntity).
              | Expected:
              |""".trimMargin() + _infoTeacherObjectives + """
              |
              | Found:
              |""".trimMargin() + _existingTeacherObjectives)
        }
        // Meetings check. The 13 nullable columns are passed false; attendeeCount is the only
        // nullable INTEGER among them. Both the classBookId and studentId indexes are required.
        val _columnsMeetings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMeetings.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("timeLabel", TableInfo.Column("timeLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("topic", TableInfo.Column("topic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("attendeeCount", TableInfo.Column("attendeeCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("studentId", TableInfo.Column("studentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("studentName", TableInfo.Column("studentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("parentName", TableInfo.Column("parentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("guardianType", TableInfo.Column("guardianType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("followUpPerson", TableInfo.Column("followUpPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("agenda", TableInfo.Column("agenda", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("resolutions", TableInfo.Column("resolutions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("absentParents", TableInfo.Column("absentParents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("attendeesText", TableInfo.Column("attendeesText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("note", TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetings.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMeetings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMeetings: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMeetings.add(TableInfo.Index("index_meetings_classBookId", false, listOf("classBookId"), listOf("ASC")))
        _indicesMeetings.add(TableInfo.Index("index_meetings_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoMeetings: TableInfo = TableInfo("meetings", _columnsMeetings, _foreignKeysMeetings, _indicesMeetings)
        val _existingMeetings: TableInfo = read(connection, "meetings")
        if (!_infoMeetings.equals(_existingMeetings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |meetings(ir.telraren.app.data.local.entity.MeetingEntity).
              | Expected:
              |""".trimMargin() + _infoMeetings + """
              |
              | Found:
              |""".trimMargin() + _existingMeetings)
        }
        // Lottery winners check: studentId is nullable and studentName NOT NULL.
        val _columnsLotteryWinners: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLotteryWinners.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("studentId", TableInfo.Column("studentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("studentName", TableInfo.Column("studentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLotteryWinners.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLotteryWinners: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLotteryWinners: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLotteryWinners.add(TableInfo.Index("index_lottery_winners_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoLotteryWinners: TableInfo = TableInfo("lottery_winners", _columnsLotteryWinners, _foreignKeysLotteryWinners, _indicesLotteryWinners)
        val _existingLotteryWinners: TableInfo = read(connection, "lottery_winners")
        if (!_infoLotteryWinners.equals(_existingLotteryWinners)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lottery_winners(ir.telraren.app.data.local.entity.LotteryWinnerEntity).
              | Expected:
              |""".trimMargin() + _infoLotteryWinners + """
              |
              | Found:
              |""".trimMargin() + _existingLotteryWinners)
        }
        // Group snapshots check. classBookId itself has key position 1, and there is no id column,
        // so a file whose key is a separate column fails.
        val _columnsClassGroupSnapshots: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassGroupSnapshots.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassGroupSnapshots.put("groupCount", TableInfo.Column("groupCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassGroupSnapshots.put("groupsJson", TableInfo.Column("groupsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassGroupSnapshots.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassGroupSnapshots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassGroupSnapshots: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassGroupSnapshots: TableInfo = TableInfo("class_group_snapshots", _columnsClassGroupSnapshots, _foreignKeysClassGroupSnapshots, _indicesClassGroupSnapshots)
        val _existingClassGroupSnapshots: TableInfo = read(connection, "class_group_snapshots")
        if (!_infoClassGroupSnapshots.equals(_existingClassGroupSnapshots)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |class_group_snapshots(ir.telraren.app.data.local.entity.ClassGroupSnapshotEntity).
              | Expected:
              |""".trimMargin() + _infoClassGroupSnapshots + """
              |
              | Found:
              |""".trimMargin() + _existingClassGroupSnapshots)
        }
        // Teacher notes check: all six columns are required, with the single class-book-and-date
        // index.
        val _columnsTeacherNotes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTeacherNotes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherNotes.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherNotes.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherNotes.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherNotes.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherNotes.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTeacherNotes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTeacherNotes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTeacherNotes.add(TableInfo.Index("index_teacher_notes_classBookId_dateIso", false, listOf("classBookId", "dateIso"), listOf("ASC", "ASC")))
        val _infoTeacherNotes: TableInfo = TableInfo("teacher_notes", _columnsTeacherNotes, _foreignKeysTeacherNotes, _indicesTeacherNotes)
        val _existingTeacherNotes: TableInfo = read(connection, "teacher_notes")
        if (!_infoTeacherNotes.equals(_existingTeacherNotes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |teacher_notes(ir.telraren.app.data.local.entity.TeacherNoteEntity).
              | Expected:
              |""".trimMargin() + _infoTeacherNotes + """
              |
              | Found:
              |""".trimMargin() + _existingTeacherNotes)
        }
        // Lesson plans check: ten required columns and two indexes, the composite one plus
        // classBookId alone.
        val _columnsDailyLessonPlans: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDailyLessonPlans.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("periodIndex", TableInfo.Column("periodIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("activitiesText", TableInfo.Column("activitiesText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("homeworkText", TableInfo.Column("homeworkText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("reminderText", TableInfo.Column("reminderText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("mediaJson", TableInfo.Column("mediaJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLessonPlans.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyLessonPlans: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyLessonPlans: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDailyLessonPlans.add(TableInfo.Index("index_daily_lesson_plans_classBookId_dateIso", false, listOf("classBookId", "dateIso"), listOf("ASC", "ASC")))
        _indicesDailyLessonPlans.add(TableInfo.Index("index_daily_lesson_plans_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoDailyLessonPlans: TableInfo = TableInfo("daily_lesson_plans", _columnsDailyLessonPlans, _foreignKeysDailyLessonPlans, _indicesDailyLessonPlans)
        val _existingDailyLessonPlans: TableInfo = read(connection, "daily_lesson_plans")
        if (!_infoDailyLessonPlans.equals(_existingDailyLessonPlans)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |daily_lesson_plans(ir.telraren.app.data.local.entity.DailyLessonPlanEntity).
              | Expected:
              |""".trimMargin() + _infoDailyLessonPlans + """
              |
              | Found:
              |""".trimMargin() + _existingDailyLessonPlans)
        }
        // Report cards check. teacherNote is the only nullable column, and the only expected index
        // is on studentId.
        val _columnsReportCards: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReportCards.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("periodType", TableInfo.Column("periodType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("startDateIso", TableInfo.Column("startDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("endDateIso", TableInfo.Column("endDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("monthKeysCsv", TableInfo.Column("monthKeysCsv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("teacherNote", TableInfo.Column("teacherNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("isFinalized", TableInfo.Column("isFinalized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCards.put("updatedAtEpoch", TableInfo.Column("updatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReportCards: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReportCards: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReportCards.add(TableInfo.Index("index_report_cards_studentId", false, listOf("studentId"), listOf("ASC")))
        val _infoReportCards: TableInfo = TableInfo("report_cards", _columnsReportCards, _foreignKeysReportCards, _indicesReportCards)
        val _existingReportCards: TableInfo = read(connection, "report_cards")
        if (!_infoReportCards.equals(_existingReportCards)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |report_cards(ir.telraren.app.data.local.entity.ReportCardEntity).
              | Expected:
              |""".trimMargin() + _infoReportCards + """
              |
              | Found:
              |""".trimMargin() + _existingReportCards)
        }
        // Report card subjects check: overrideLevel and teacherFeedback are nullable, autoLevel is
        // required.
        val _columnsReportCardSubjects: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReportCardSubjects.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("reportCardId", TableInfo.Column("reportCardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("autoLevel", TableInfo.Column("autoLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("overrideLevel", TableInfo.Column("overrideLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReportCardSubjects.put("teacherFeedback", TableInfo.Column("teacherFeedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReportCardSubjects: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReportCardSubjects: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReportCardSubjects.add(TableInfo.Index("index_report_card_subjects_reportCardId", false, listOf("reportCardId"), listOf("ASC")))
        val _infoReportCardSubjects: TableInfo = TableInfo("report_card_subjects", _columnsReportCardSubjects, _foreignKeysReportCardSubjects, _indicesReportCardSubjects)
        val _existingReportCardSubjects: TableInfo = read(connection, "report_card_subjects")
        if (!_infoReportCardSubjects.equals(_existingReportCardSubjects)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |report_card_subjects(ir.telraren.app.data.local.entity.ReportCardSubjectEntity).
              | Expected:
              |""".trimMargin() + _infoReportCardSubjects + """
              |
              | Found:
              |""".trimMargin() + _existingReportCardSubjects)
        }
        // Inspections check. The four feedback columns are nullable, and finalizedAtEpoch and
        // formApproved are required integers.
        val _columnsClassInspections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassInspections.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("periodType", TableInfo.Column("periodType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("periodLabel", TableInfo.Column("periodLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("startDateIso", TableInfo.Column("startDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("endDateIso", TableInfo.Column("endDateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("inspectorName", TableInfo.Column("inspectorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("checklistJson", TableInfo.Column("checklistJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("teachingStyle", TableInfo.Column("teachingStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("teachingFeedback", TableInfo.Column("teachingFeedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("participationNote", TableInfo.Column("participationNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("overallFeedback", TableInfo.Column("overallFeedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("formApproved", TableInfo.Column("formApproved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("summaryJson", TableInfo.Column("summaryJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassInspections.put("finalizedAtEpoch", TableInfo.Column("finalizedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassInspections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassInspections: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesClassInspections.add(TableInfo.Index("index_class_inspections_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoClassInspections: TableInfo = TableInfo("class_inspections", _columnsClassInspections, _foreignKeysClassInspections, _indicesClassInspections)
        val _existingClassInspections: TableInfo = read(connection, "class_inspections")
        if (!_infoClassInspections.equals(_existingClassInspections)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |class_inspections(ir.telraren.app.data.local.entity.InspectionEntity).
              | Expected:
              |""".trimMargin() + _infoClassInspections + """
              |
              | Found:
              |""".trimMargin() + _existingClassInspections)
        }
        // Sponsor nominations check: six required columns.
        val _columnsSponsorSchemeNominations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSponsorSchemeNominations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSponsorSchemeNominations.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSponsorSchemeNominations.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSponsorSchemeNominations.put("subjectName", TableInfo.Column("subjectName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSponsorSchemeNominations.put("nominatedAtEpoch", TableInfo.Column("nominatedAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSponsorSchemeNominations.put("objectiveIdsJson", TableInfo.Column("objectiveIdsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSponsorSchemeNominations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSponsorSchemeNominations: MutableSet<TableInfo.Index> = mutableSetOf()
        // The second argument true makes this index expected to be unique. A file with the same
        // columns but a non-unique index fails, as does a unique index with its columns in another
        // order.
        _indicesSponsorSchemeNominations.add(TableInfo.Index("index_sponsor_scheme_nominations_classBookId_studentId_subjectName", true, listOf("classBookId", "studentId", "subjectName"), listOf("ASC", "ASC", "ASC")))
        _indicesSponsorSchemeNominations.add(TableInfo.Index("index_sponsor_scheme_nominations_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoSponsorSchemeNominations: TableInfo = TableInfo("sponsor_scheme_nominations", _columnsSponsorSchemeNominations, _foreignKeysSponsorSchemeNominations, _indicesSponsorSchemeNominations)
        val _existingSponsorSchemeNominations: TableInfo = read(connection, "sponsor_scheme_nominations")
        if (!_infoSponsorSchemeNominations.equals(_existingSponsorSchemeNominations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sponsor_scheme_nominations(ir.telraren.app.data.local.entity.SponsorSchemeNominationEntity).
              | Expected:
              |""".trimMargin() + _infoSponsorSchemeNominations + """
              |
              | Found:
              |""".trimMargin() + _existingSponsorSchemeNominations)
        }
        // Day events check: six required columns.
        val _columnsClassDayEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassDayEvents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassDayEvents.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassDayEvents.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassDayEvents.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassDayEvents.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassDayEvents.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassDayEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassDayEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique pair index expected alongside the plain classBookId index.
        _indicesClassDayEvents.add(TableInfo.Index("index_class_day_events_classBookId_dateIso", true, listOf("classBookId", "dateIso"), listOf("ASC", "ASC")))
        _indicesClassDayEvents.add(TableInfo.Index("index_class_day_events_classBookId", false, listOf("classBookId"), listOf("ASC")))
        val _infoClassDayEvents: TableInfo = TableInfo("class_day_events", _columnsClassDayEvents, _foreignKeysClassDayEvents, _indicesClassDayEvents)
        val _existingClassDayEvents: TableInfo = read(connection, "class_day_events")
        if (!_infoClassDayEvents.equals(_existingClassDayEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |class_day_events(ir.telraren.app.data.local.entity.ClassDayEventEntity).
              | Expected:
              |""".trimMargin() + _infoClassDayEvents + """
              |
              | Found:
              |""".trimMargin() + _existingClassDayEvents)
        }
        // Lesson point activities check. note, subjectKey and subjectLabel must report their
        // quoted defaults, including the Persian-text label, exactly as createAllTables wrote
        // them.
        val _columnsLessonPointActivities: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLessonPointActivities.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("dateIso", TableInfo.Column("dateIso", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("note", TableInfo.Column("note", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("subjectKey", TableInfo.Column("subjectKey", "TEXT", true, 0, "'aggregate'", TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("subjectLabel", TableInfo.Column("subjectLabel", "TEXT", true, 0, "'تجمیعی'", TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointActivities.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLessonPointActivities: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLessonPointActivities: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLessonPointActivities.add(TableInfo.Index("index_lesson_point_activities_classBookId_dateIso", false, listOf("classBookId", "dateIso"), listOf("ASC", "ASC")))
        val _infoLessonPointActivities: TableInfo = TableInfo("lesson_point_activities", _columnsLessonPointActivities, _foreignKeysLessonPointActivities, _indicesLessonPointActivities)
        val _existingLessonPointActivities: TableInfo = read(connection, "lesson_point_activities")
        if (!_infoLessonPointActivities.equals(_existingLessonPointActivities)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lesson_point_activities(ir.telraren.app.data.local.entity.LessonPointActivityEntity).
              | Expected:
              |""".trimMargin() + _infoLessonPointActivities + """
              |
              | Found:
              |""".trimMargin() + _existingLessonPointActivities)
        }
        // Lesson point entries check. The three counters must default to 0, and points must have
        // no checked default.
        val _columnsLessonPointEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLessonPointEntries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("activityId", TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("classBookId", TableInfo.Column("classBookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("studentId", TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("points", TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("positiveCount", TableInfo.Column("positiveCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("negativeCount", TableInfo.Column("negativeCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsLessonPointEntries.put("notAsked", TableInfo.Column("notAsked", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLessonPointEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLessonPointEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLessonPointEntries.add(TableInfo.Index("index_lesson_point_entries_classBookId", false, listOf("classBookId"), listOf("ASC")))
        _indicesLessonPointEntries.add(TableInfo.Index("index_lesson_point_entries_activityId", false, listOf("activityId"), listOf("ASC")))
        _indicesLessonPointEntries.add(TableInfo.Index("index_lesson_point_entries_studentId", false, listOf("studentId"), listOf("ASC")))
        // The only unique index in this table, on activityId then studentId; the other three are
        // expected not unique.
        _indicesLessonPointEntries.add(TableInfo.Index("index_lesson_point_entries_activityId_studentId", true, listOf("activityId", "studentId"), listOf("ASC", "ASC")))
        val _infoLessonPointEntries: TableInfo = TableInfo("lesson_point_entries", _columnsLessonPointEntries, _foreignKeysLessonPointEntries, _indicesLessonPointEntries)
        val _existingLessonPointEntries: TableInfo = read(connection, "lesson_point_entries")
        if (!_infoLessonPointEntries.equals(_existingLessonPointEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lesson_point_entries(ir.telraren.app.data.local.entity.LessonPointEntryEntity).
              | Expected:
              |""".trimMargin() + _infoLessonPointEntries + """
              |
              | Found:
              |""".trimMargin() + _existingLessonPointEntries)
        }
        // Telemetry events check. id is an INTEGER at key position 1. The column description
        // carries only type, nullability, key position and default, so the AUTOINCREMENT keyword
        // from createAllTables is not part of this comparison.
        val _columnsTelemetryEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTelemetryEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("eventId", TableInfo.Column("eventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("section", TableInfo.Column("section", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("action", TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("metaJson", TableInfo.Column("metaJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("createdAtEpoch", TableInfo.Column("createdAtEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryEvents.put("attemptCount", TableInfo.Column("attemptCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTelemetryEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTelemetryEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTelemetryEvents.add(TableInfo.Index("index_telemetry_events_synced", false, listOf("synced"), listOf("ASC")))
        _indicesTelemetryEvents.add(TableInfo.Index("index_telemetry_events_createdAtEpoch", false, listOf("createdAtEpoch"), listOf("ASC")))
        _indicesTelemetryEvents.add(TableInfo.Index("index_telemetry_events_section", false, listOf("section"), listOf("ASC")))
        val _infoTelemetryEvents: TableInfo = TableInfo("telemetry_events", _columnsTelemetryEvents, _foreignKeysTelemetryEvents, _indicesTelemetryEvents)
        val _existingTelemetryEvents: TableInfo = read(connection, "telemetry_events")
        if (!_infoTelemetryEvents.equals(_existingTelemetryEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |telemetry_events(ir.telraren.app.data.local.entity.TelemetryEventEntity).
              | Expected:
              |""".trimMargin() + _infoTelemetryEvents + """
              |
              | Found:
              |""".trimMargin() + _existingTelemetryEvents)
        }
        // Rollups check. dayKey, section and action hold key positions 1, 2 and 3, so a file whose
        // key lists them in another order fails even though it has the same columns.
        val _columnsTelemetryDailyRollups: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTelemetryDailyRollups.put("dayKey", TableInfo.Column("dayKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryDailyRollups.put("section", TableInfo.Column("section", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryDailyRollups.put("action", TableInfo.Column("action", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelemetryDailyRollups.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTelemetryDailyRollups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTelemetryDailyRollups: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTelemetryDailyRollups: TableInfo = TableInfo("telemetry_daily_rollups", _columnsTelemetryDailyRollups, _foreignKeysTelemetryDailyRollups, _indicesTelemetryDailyRollups)
        val _existingTelemetryDailyRollups: TableInfo = read(connection, "telemetry_daily_rollups")
        if (!_infoTelemetryDailyRollups.equals(_existingTelemetryDailyRollups)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |telemetry_daily_rollups(ir.telraren.app.data.local.entity.TelemetryDailyRollupEntity).
              | Expected:
              |""".trimMargin() + _infoTelemetryDailyRollups + """
              |
              | Found:
              |""".trimMargin() + _existingTelemetryDailyRollups)
        }
        // Reached only when all 36 tables matched, so there is no message to give.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Names every table whose writes should notify observing queries. A table left off would never
   * refresh queries that read from it, even after writes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables: entries here would map full-text virtual tables to their content tables,
    // and this schema has none.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // No views, so no view needs mapping to the tables it reads.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The same 36 names as createAllTables. The tracker built here is the one onOpen initializes
    // on each connection.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "class_books", "students", "guardians", "learning_objectives", "objective_id_aliases", "weekly_schedule_entries", "attendance_records", "student_evaluations", "student_points", "football_players", "student_warnings", "student_works", "football_tournaments", "football_teams", "football_team_members", "football_matches", "football_match_events", "homeworks", "homework_reviews", "annual_budget_progress", "teacher_budget_items", "teacher_objectives", "meetings", "lottery_winners", "class_group_snapshots", "teacher_notes", "daily_lesson_plans", "report_cards", "report_card_subjects", "class_inspections", "sponsor_scheme_nominations", "class_day_events", "lesson_point_activities", "lesson_point_entries", "telemetry_events", "telemetry_daily_rollups")
  }

  /**
   * Deletes every row of every listed table while keeping the tables, indexes and identity row, so
   * the schema still passes validation afterwards.
   */
  public override fun clearAllTables() {
    // The false argument says no foreign keys need deferring while rows are deleted. That matches
    // the empty foreign-key sets in onValidateSchema, and since no table refers to another through
    // a constraint, the 36 tables can be emptied in any order.
    super.performClear(false, "class_books", "students", "guardians", "learning_objectives", "objective_id_aliases", "weekly_schedule_entries", "attendance_records", "student_evaluations", "student_points", "football_players", "student_warnings", "student_works", "football_tournaments", "football_teams", "football_team_members", "football_matches", "football_match_events", "homeworks", "homework_reviews", "annual_budget_progress", "teacher_budget_items", "teacher_objectives", "meetings", "lottery_winners", "class_group_snapshots", "teacher_notes", "daily_lesson_plans", "report_cards", "report_card_subjects", "class_inspections", "sponsor_scheme_nominations", "class_day_events", "lesson_point_activities", "lesson_point_entries", "telemetry_events", "telemetry_daily_rollups")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so the runtime
   * can check them against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // One entry per DAO, 27 in all, in the same order as the lazy fields.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ClassBookDao::class, ClassBookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StudentDao::class, StudentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GuardianDao::class, GuardianDao_Impl.getRequiredConverters())
    // LearningObjectiveDao_Impl exposes its list as a property, so it is read without a getter
    // call; the value goes into the map like the others.
    _typeConvertersMap.put(LearningObjectiveDao::class, LearningObjectiveDao_Impl.requiredConverters)
    _typeConvertersMap.put(ObjectiveIdAliasDao::class, ObjectiveIdAliasDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WeeklyScheduleDao::class, WeeklyScheduleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendanceDao::class, AttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EvaluationDao::class, EvaluationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GamificationDao::class, GamificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StudentWorkDao::class, StudentWorkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FootballDao::class, FootballDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HomeworkDao::class, HomeworkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HomeworkReviewDao::class, HomeworkReviewDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AnnualBudgetDao::class, AnnualBudgetDao_Impl.getRequiredConverters())
    // Reached through Companion by name; it is the same call as the shorter form used for most
    // other DAOs.
    _typeConvertersMap.put(TeacherBudgetItemDao::class, TeacherBudgetItemDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(TeacherObjectiveDao::class, TeacherObjectiveDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MeetingDao::class, MeetingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LotteryWinnerDao::class, LotteryWinnerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassGroupDao::class, ClassGroupDao_Impl.getRequiredConverters())
    // Same explicit Companion access as for the teacher budget DAO; the map entry is built the
    // same way.
    _typeConvertersMap.put(TeacherNoteDao::class, TeacherNoteDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(DailyLessonPlanDao::class, DailyLessonPlanDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReportCardDao::class, ReportCardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InspectionDao::class, InspectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SponsorSchemeDao::class, SponsorSchemeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassDayEventDao::class, ClassDayEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LessonPointDao::class, LessonPointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TelemetryDao::class, TelemetryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs, so the runtime needs no spec instances for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations of its own. Moving a file from an older version to 39 depends entirely
   * on migrations or fallback settings given when the database is built, and without either,
   * opening an older file fails.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the DAO held in its lazy field, building it on the first call; later
   * calls on the same database return that same object.
   */
  public override fun classBookDao(): ClassBookDao = _classBookDao.value

  public override fun studentDao(): StudentDao = _studentDao.value

  public override fun guardianDao(): GuardianDao = _guardianDao.value

  public override fun learningObjectiveDao(): LearningObjectiveDao = _learningObjectiveDao.value

  public override fun objectiveIdAliasDao(): ObjectiveIdAliasDao = _objectiveIdAliasDao.value

  public override fun weeklyScheduleDao(): WeeklyScheduleDao = _weeklyScheduleDao.value

  public override fun attendanceDao(): AttendanceDao = _attendanceDao.value

  public override fun evaluationDao(): EvaluationDao = _evaluationDao.value

  public override fun gamificationDao(): GamificationDao = _gamificationDao.value

  public override fun studentWorkDao(): StudentWorkDao = _studentWorkDao.value

  public override fun footballDao(): FootballDao = _footballDao.value

  public override fun homeworkDao(): HomeworkDao = _homeworkDao.value

  public override fun homeworkReviewDao(): HomeworkReviewDao = _homeworkReviewDao.value

  public override fun annualBudgetDao(): AnnualBudgetDao = _annualBudgetDao.value

  public override fun teacherBudgetItemDao(): TeacherBudgetItemDao = _teacherBudgetItemDao.value

  public override fun teacherObjectiveDao(): TeacherObjectiveDao = _teacherObjectiveDao.value

  public override fun meetingDao(): MeetingDao = _meetingDao.value

  public override fun lotteryWinnerDao(): LotteryWinnerDao = _lotteryWinnerDao.value

  public override fun classGroupDao(): ClassGroupDao = _classGroupDao.value

  public override fun teacherNoteDao(): TeacherNoteDao = _teacherNoteDao.value

  public override fun dailyLessonPlanDao(): DailyLessonPlanDao = _dailyLessonPlanDao.value

  public override fun reportCardDao(): ReportCardDao = _reportCardDao.value

  public override fun inspectionDao(): InspectionDao = _inspectionDao.value

  public override fun sponsorSchemeDao(): SponsorSchemeDao = _sponsorSchemeDao.value

  public override fun classDayEventDao(): ClassDayEventDao = _classDayEventDao.value

  public override fun lessonPointDao(): LessonPointDao = _lessonPointDao.value

  /**
   * Last accessor. Like the others it overrides an abstract method of ClassManagerDatabase, so
   * callers get DAOs only through these methods and never through the private fields.
   */
  public override fun telemetryDao(): TelemetryDao = _telemetryDao.value
}
