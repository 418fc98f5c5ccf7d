/*
 * Manages class books stored in the Room database and the many tables that hang off each book.
 * Reads pair each book row with its active-student count, so callers get a domain `ClassBook` with
 * the count filled in. Writes create or edit the book row and keep per-book settings apart in
 * `BookSettingsStore`, keyed by the same generated id. Deleting a book clears every related table
 * inside one transaction. A starter path creates a sample book, fixes its periods per day, and
 * then seeds a schedule and demo roster. The schedule seeder reads those saved settings, so
 * settings must be written before it runs.
 */
package ir.telraren.app.data.repository

import androidx.room.withTransaction
import ir.telraren.app.data.local.ClassManagerDatabase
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
import ir.telraren.app.data.local.dao.LessonPointDao
import ir.telraren.app.data.local.dao.LotteryWinnerDao
import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.dao.SponsorSchemeDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.dao.StudentWorkDao
import ir.telraren.app.data.local.dao.TeacherBudgetItemDao
import ir.telraren.app.data.local.dao.TeacherNoteDao
import ir.telraren.app.data.local.dao.TeacherObjectiveDao
import ir.telraren.app.data.local.dao.WeeklyScheduleDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.ClassBookEntity
import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentPointEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.seed.ObjectiveSeeder
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Gender
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.util.normalizeTimeInput
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

@Singleton
class ClassBookRepository @Inject constructor(
    private val database: ClassManagerDatabase,
    private val classBookDao: ClassBookDao,
    private val studentDao: StudentDao,
    private val guardianDao: GuardianDao,
    private val weeklyScheduleDao: WeeklyScheduleDao,
    private val attendanceDao: AttendanceDao,
    private val evaluationDao: EvaluationDao,
    private val gamificationDao: GamificationDao,
    private val studentWorkDao: StudentWorkDao,
    private val footballDao: FootballDao,
    private val objectiveSeeder: ObjectiveSeeder,
    private val bookSettingsStore: BookSettingsStore,
    private val classDayEventDao: ClassDayEventDao,
    private val lessonPointDao: LessonPointDao,
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val meetingDao: MeetingDao,
    private val lotteryWinnerDao: LotteryWinnerDao,
    private val teacherObjectiveDao: TeacherObjectiveDao,
    private val teacherBudgetItemDao: TeacherBudgetItemDao,
    private val annualBudgetDao: AnnualBudgetDao,
    private val teacherNoteDao: TeacherNoteDao,
    private val dailyLessonPlanDao: DailyLessonPlanDao,
    private val reportCardDao: ReportCardDao,
    private val inspectionDao: InspectionDao,
    private val sponsorSchemeDao: SponsorSchemeDao,
    private val classGroupDao: ClassGroupDao,
) {
    /**
     * Only forwards to the objective seeder. Whether repeated calls add duplicate rows depends
     * entirely on that seeder.
     */
    suspend fun initialize() {
        objectiveSeeder.seedIfEmpty()
    }

    /**
     * `combine` re-emits whenever either the book list or the count list changes. Each book is
     * matched by a linear search in the counts, and a book with no count row gets 0. For example,
     * counts [(A, 3)] turn book A into count 3 and book B into count 0.
     */
    fun observeBooks(): Flow<List<ClassBook>> =
        combine(
            classBookDao.observeAll(),
            studentDao.observeActiveCounts(),
        ) { books, counts ->
            books.map { book -> book.toDomain(counts.firstOrNull { it.classBookId == book.id }?.count ?: 0) }
        }

    fun observeBook(id: String): Flow<ClassBook?> =
        combine(
            classBookDao.observeById(id),
            studentDao.observeActiveCount(id),
        ) { entity, count ->
            entity?.toDomain(count)
        }

    /**
     * The same call archives or unarchives the book, depending on `archived`. It also stamps the
     * current time.
     */
    suspend fun archiveBook(id: String, archived: Boolean) {
        classBookDao.setArchived(id, archived, System.currentTimeMillis())
    }

    suspend fun deleteBook(id: String) {
        // Inside the transaction, the deletes commit together; if one throws, none of them take
        // effect. Rows keyed to students, homework, report cards and football teams are removed
        // before those parent rows. The book row goes last, so no step is left pointing at a
        // missing book if the tables enforce references.
        database.withTransaction {
            homeworkReviewDao.deleteByClassBook(id)
            homeworkDao.deleteByClassBook(id)
            reportCardDao.deleteSubjectsByClassBook(id)
            reportCardDao.deleteByClassBook(id)
            meetingDao.deleteByClassBook(id)
            lotteryWinnerDao.deleteByClassBook(id)
            teacherObjectiveDao.deleteByClassBook(id)
            teacherBudgetItemDao.deleteByClassBook(id)
            annualBudgetDao.deleteByClassBook(id)
            teacherNoteDao.deleteByClassBook(id)
            dailyLessonPlanDao.deleteByClassBook(id)
            inspectionDao.deleteByClassBook(id)
            sponsorSchemeDao.deleteByClassBook(id)
            classGroupDao.deleteByClassBook(id)
            guardianDao.deleteByClassBook(id)
            evaluationDao.deleteByClassBook(id)
            attendanceDao.deleteByClassBook(id)
            gamificationDao.deletePointsByClassBook(id)
            gamificationDao.deleteFootballByClassBook(id)
            gamificationDao.deleteWarningsByClassBook(id)
            studentWorkDao.deleteByClassBook(id)
            lessonPointDao.deleteEntriesByClassBook(id)
            lessonPointDao.deleteActivitiesByClassBook(id)
            footballDao.deleteEventsByClassBook(id)
            footballDao.deleteMatchesByClassBook(id)
            footballDao.deleteMembersByClassBook(id)
            footballDao.deleteTeamsByClassBook(id)
            footballDao.deleteTournamentsByClassBook(id)
            studentDao.deleteByClassBook(id)
            weeklyScheduleDao.deleteByClassBook(id)
            classDayEventDao.deleteByClassBook(id)
            // Runs after every dependent table is cleared, so the book row is the last thing
            // removed.
            classBookDao.delete(id)
        }
    }

    /**
     * Takes only the first emission of the observed list. That loads every book just to test for
     * emptiness, then stops collecting.
     */
    suspend fun hasAnyBook(): Boolean = classBookDao.observeAll().first().isNotEmpty()

    /**
     * An unknown id makes this return without doing anything. The copy keeps `id`, `isArchived`
     * and `createdAtEpoch` from the stored row. The draft's schedule and time settings are not
     * written here, so editing a book never changes its `BookSettingsStore` entry.
     */
    suspend fun updateBook(id: String, draft: ClassBookDraft) {
        val current = classBookDao.getById(id) ?: return
        val now = System.currentTimeMillis()
        classBookDao.upsert(
            current.copy(
                teacherFullName = draft.teacherFullName.trim(),
                academicYear = draft.academicYear.trim(),
                gradeCode = draft.grade.code,
                province = draft.province.trim(),
                city = draft.city.trim(),
                district = draft.district.trim(),
                className = draft.className.trim(),
                schoolName = draft.schoolName.trim(),
                updatedAtEpoch = now,
            ),
        )
    }

    /**
     * Does the same read-then-upsert as `updateBook`, but touches only the name and timestamp. An
     * unknown id is ignored.
     */
    suspend fun updateClassName(id: String, className: String) {
        val entity = classBookDao.getById(id) ?: return
        classBookDao.upsert(
            entity.copy(
                className = className.trim(),
                updatedAtEpoch = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * A random UUID becomes the book id, and the created and updated times start equal. The book
     * row and its settings are saved by two separate calls, not one transaction.
     */
    suspend fun createBook(draft: ClassBookDraft): String {
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        classBookDao.upsert(
            ClassBookEntity(
                id = id,
                teacherFullName = draft.teacherFullName.trim(),
                academicYear = draft.academicYear.trim(),
                gradeCode = draft.grade.code,
                province = draft.province.trim(),
                city = draft.city.trim(),
                district = draft.district.trim(),
                className = draft.className.trim(),
                schoolName = draft.schoolName.trim(),
                isArchived = false,
                createdAtEpoch = now,
                updatedAtEpoch = now,
            ),
        )
        // Settings are stored apart from the book row, keyed by the new id, and the number of school
        // days is always 5 here. A time that normalizeTimeInput cannot parse (null result) is kept
        // exactly as the user typed it.
        bookSettingsStore.save(
            id,
            BookClassSettings(
                schoolDays = 5,
                includeThursday = draft.includeThursday,
                scheduleSubjects = draft.scheduleSubjects,
                shiftMode = draft.shiftMode,
                dayStartTime = normalizeTimeInput(draft.dayStartTime) ?: draft.dayStartTime,
                dayEndTime = normalizeTimeInput(draft.dayEndTime) ?: draft.dayEndTime,
                rotatingMorningStart = normalizeTimeInput(draft.rotatingMorningStart)
                    ?: draft.rotatingMorningStart,
                rotatingMorningEnd = normalizeTimeInput(draft.rotatingMorningEnd) ?: draft.rotatingMorningEnd,
                rotatingAfternoonStart = normalizeTimeInput(draft.rotatingAfternoonStart)
                    ?: draft.rotatingAfternoonStart,
                rotatingAfternoonEnd = normalizeTimeInput(draft.rotatingAfternoonEnd)
                    ?: draft.rotatingAfternoonEnd,
                shiftAnchorDateIso = draft.shiftAnchorDateIso,
                shiftAnchorShift = draft.shiftAnchorShift,
            ),
        )
        // The caller needs this id to reach both the book row and its settings entry.
        return id
    }

    /** Creates a sample book with demo students and schedule only when no book exists yet. */
    suspend fun ensureStarterBookIfEmpty(): String? {
        // Returning null tells the caller that nothing was created because at least one book
        // already exists.
        if (hasAnyBook()) return null
        // Any `ClassBookDraft` field not set here, such as the academic year or time fields, takes
        // the class's default value.
        val draft = ClassBookDraft(
            teacherFullName = "آموزگار مهمان",
            grade = Grade.FIFTH,
            province = "تهران",
            city = "تهران",
            district = "—",
            className = "کلاس نمونه",
            schoolName = "مدرسه نمونه کلاسیکا",
        )
        val id = createBook(draft)
        // This read-modify-write runs after `createBook` has saved the settings, and it replaces
        // only `periodsPerDay`. It must come before `seedDefaultSchedule`, which reads this value
        // to cap the periods; otherwise the stored default would be used.
        bookSettingsStore.save(
            id,
            bookSettingsStore.get(id).copy(
                periodsPerDay = 5,
            ),
        )
        // The grade is passed again so the schedule entries carry the same grade code as the book.
        seedDefaultSchedule(id, draft.grade)
        seedDemoRoster(id, draft.grade)
        return id
    }

    /** Fills in suggested weekly schedule entries for the book's grade. */
    suspend fun seedDefaultSchedule(bookId: String, grade: Grade) {
        // A public entry point over the private seeder, so callers outside the starter path can
        // fill a schedule for an existing book.
        seedSuggestedSchedule(bookId, grade)
    }

    private suspend fun seedDemoRoster(classBookId: String, grade: Grade) {
        val now = System.currentTimeMillis()
        // `LocalDate.toString` gives an ISO date such as 2024-09-01, so every demo attendance row
        // lands on the day of seeding.
        val today = LocalDate.now().toString()
        // The list holds three seeds, so `take(3)` keeps all of them.
        val students = listOf(
            DemoStudentSeed(
                firstName = "آوا",
                lastName = "محمدی",
                gender = Gender.FEMALE,
                fatherName = "علی محمدی",
                fatherPhone = "09121234567",
                motherName = "سارا محمدی",
                motherPhone = "09129876543",
                attendance = AttendanceStatus.PRESENT,
                points = 12,
                pointTitle = "مشارکت فعال در کلاس",
                warningTitle = null,
            ),
            DemoStudentSeed(
                firstName = "پارسا",
                lastName = "رضایی",
                gender = Gender.MALE,
                fatherName = "حسین رضایی",
                fatherPhone = "09121112233",
                motherName = "مریم رضایی",
                motherPhone = "09123334455",
                attendance = AttendanceStatus.PRESENT,
                points = 8,
                pointTitle = "انجام به\u200cموقع تکلیف",
                warningTitle = null,
            ),
            DemoStudentSeed(
                firstName = "نیما",
                lastName = "کریمی",
                gender = Gender.MALE,
                fatherName = "رضا کریمی",
                fatherPhone = "09125556677",
                motherName = "زهرا کریمی",
                motherPhone = "09127778899",
                attendance = AttendanceStatus.LATE,
                points = 5,
                pointTitle = "همکاری گروهی",
                warningTitle = "تأخیر در ورود به کلاس",
            ),
        ).take(3)

        // Each student gets one student row, two guardian rows and one attendance row, plus
        // optional point and warning rows. These writes are not wrapped in a transaction, so a
        // failure partway leaves an incomplete roster.
        students.forEach { seed ->
            val studentId = UUID.randomUUID().toString()
            // Positional arguments follow `StudentEntity`'s constructor order. Gender and grade
            // are stored by name and code, and the nulls leave those columns empty.
            studentDao.upsert(
                StudentEntity(
                    studentId,
                    classBookId,
                    seed.firstName,
                    seed.lastName,
                    null,
                    null,
                    seed.gender.name,
                    grade.code,
                    true,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    createdAtEpoch = now,
                    updatedAtEpoch = now,
                ),
            )
            // Each guardian gets its own id. The relation is stored as the literal strings
            // `"FATHER"` and `"MOTHER"`, and only the phone slot among the optional fields is
            // filled.
            val fatherId = UUID.randomUUID().toString()
            val motherId = UUID.randomUUID().toString()
            guardianDao.upsertAll(
                listOf(
                    GuardianEntity(
                        fatherId,
                        studentId,
                        "FATHER",
                        seed.fatherName,
                        null,
                        seed.fatherPhone,
                        null,
                    ),
                    GuardianEntity(
                        motherId,
                        studentId,
                        "MOTHER",
                        seed.motherName,
                        null,
                        seed.motherPhone,
                        null,
                    ),
                ),
            )
            // Only a LATE seed gets a note and an event time of 08:15. In this list that is the
            // third student; the other two are PRESENT, so both fields are null.
            attendanceDao.upsert(
                AttendanceRecordEntity(
                    id = UUID.randomUUID().toString(),
                    classBookId = classBookId,
                    studentId = studentId,
                    dateIso = today,
                    status = seed.attendance.name,
                    note = if (seed.attendance == AttendanceStatus.LATE) "نمونه داده نمایشی" else null,
                    eventTime = if (seed.attendance == AttendanceStatus.LATE) "08:15" else null,
                ),
            )
            // The guard skips seeds with zero or negative points. All three seeds here have
            // positive points, so each gets one point row.
            if (seed.points > 0) {
                gamificationDao.upsertPoint(
                    StudentPointEntity(
                        id = UUID.randomUUID().toString(),
                        classBookId = classBookId,
                        studentId = studentId,
                        title = seed.pointTitle,
                        points = seed.points,
                        createdAtEpoch = now,
                    ),
                )
            }
            // A warning row is written only when the seed has a warning title. Its warning count
            // is fixed at 1.
            seed.warningTitle?.let { warningTitle ->
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = UUID.randomUUID().toString(),
                        classBookId = classBookId,
                        studentId = studentId,
                        title = warningTitle,
                        note = "داده نمایشی برای آشنایی با امکانات",
                        warningCount = 1,
                        createdAtEpoch = now,
                    ),
                )
            }
        }
    }

    /**
     * Holds one demo student's data for the roster seeder. A null `warningTitle` means no warning
     * row is written.
     */
    private data class DemoStudentSeed(
        val firstName: String,
        val lastName: String,
        val gender: Gender,
        val fatherName: String,
        val fatherPhone: String,
        val motherName: String,
        val motherPhone: String,
        val attendance: AttendanceStatus,
        val points: Int,
        val pointTitle: String,
        val warningTitle: String?,
    )

    /**
     * Lays subjects out round-robin across five days, filling one period across all days before
     * moving to the next. `coerceIn` keeps the period cap between 1 and 8, so 0 becomes 1 and 10
     * becomes 8.
     */
    private suspend fun seedSuggestedSchedule(classBookId: String, grade: Grade) {
        val settings = bookSettingsStore.get(classBookId)
        val maxPeriod = settings.periodsPerDay.coerceIn(1, 8)
        val subjects = WeeklyCurriculumCatalog.subjectsForGrade(grade)
        val entries = mutableListOf<WeeklyScheduleEntryEntity>()
        /**
         * Days are counted from 0 and periods from 1.
         */
        var day = 0
        var period = 1
        /**
         * Each weekly hour of a subject becomes one entry. For example, a 3-hour subject followed
         * by a 4-hour subject fills (day 0, period 1), (1,1), (2,1) with the first, then (3,1),
         * (4,1), (0,2), (1,2) with the second.
         */
        subjects.forEach { hours ->
            repeat(hours.weeklyHours) {
                entries.add(
                    WeeklyScheduleEntryEntity(
                        id = UUID.randomUUID().toString(),
                        classBookId = classBookId,
                        gradeCode = grade.code,
                        dayIndex = day,
                        periodIndex = period,
                        subjectName = hours.subjectName,
                    ),
                )
                // The wrap is fixed at 5 days, whatever `schoolDays` or `includeThursday` are set
                // to.
                day = (day + 1) % 5
                // Once `period` reaches the cap, it stops rising. Later hours then reuse the last
                // period's day slots, so one slot can hold more than one subject.
                if (day == 0 && period < maxPeriod) {
                    period++
                }
            }
        }
        /**
         * All generated entries are written in one batch call after the loop.
         */
        weeklyScheduleDao.upsertAll(entries)
    }
}
