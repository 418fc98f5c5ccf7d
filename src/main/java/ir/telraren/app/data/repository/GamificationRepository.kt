/*
 * Stores and observes point and warning rows for a class book, and writes automatic awards from
 * homework reviews and attendance. Manual entries get random UUID ids. Automatic awards use fixed
 * ids built in the companion object from the homework or date plus the student. Each re-evaluation
 * therefore deletes the earlier award row and upserts a new one instead of adding another.
 * Class-wide actions read active students from StudentDao and write one row per student, while
 * award amounts and on/off switches come from AutoAwardSettings for each class book.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.GamificationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.FootballPlayerEntity
import ir.telraren.app.data.local.entity.StudentPointEntity
import ir.telraren.app.data.local.entity.StudentWarningEntity
import ir.telraren.app.data.preferences.AutoAwardSettings
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class GamificationRepository @Inject constructor(
    private val gamificationDao: GamificationDao,
    private val studentDao: StudentDao,
    private val autoAwardSettings: AutoAwardSettings
) {
    /**
     * Maps each DAO row to StudentPoint, copying id, student, title, points and timestamp; the
     * class book id is not carried into the model.
     */
    fun observePoints(classBookId: String): Flow<List<StudentPoint>> =
        gamificationDao.observePoints(classBookId).map { rows ->
            rows.map { StudentPoint(it.id, it.studentId, it.title, it.points, it.createdAtEpoch) }
        }

    /**
     * Passes the entities straight through without mapping, unlike the point and warning flows.
     */
    fun observeFootballPlayers(classBookId: String): Flow<List<FootballPlayerEntity>> =
        gamificationDao.observeFootballPlayers(classBookId)

    /**
     * Same mapping as observeWarningsByStudent, including the optional note.
     */
    fun observeWarnings(classBookId: String): Flow<List<StudentWarning>> =
        gamificationDao.observeWarnings(classBookId).map { rows ->
            rows.map { StudentWarning(it.id, it.studentId, it.title, it.warningCount, it.createdAtEpoch, it.note) }
        }

    /**
     * Filters by student id alone; no class book is passed to the DAO.
     */
    fun observeWarningsByStudent(studentId: String): Flow<List<StudentWarning>> =
        gamificationDao.observeWarningsByStudent(studentId).map { rows ->
            rows.map { StudentWarning(it.id, it.studentId, it.title, it.warningCount, it.createdAtEpoch, it.note) }
        }

    /**
     * Points and title are stored exactly as given: no clamping or trimming here, whereas
     * addClassPoints and updatePoint clamp to at least 1 and trim.
     */
    suspend fun addPoint(
        classBookId: String,
        studentId: String,
        title: String,
        points: Int
    ): String {
        // A fresh UUID per call means repeated identical entries each get their own row rather
        // than replacing one another.
        val id = UUID.randomUUID().toString()
        gamificationDao.upsertPoint(
            StudentPointEntity(
                id = id,
                classBookId = classBookId,
                studentId = studentId,
                title = title,
                points = points,
                createdAtEpoch = System.currentTimeMillis()
            )
        )
        // The id is returned so the caller can later update or delete this exact row.
        return id
    }

    /**
     * Warning count is clamped to at least 1 (0 or -3 both become 1), the note is always null and
     * the title is not trimmed.
     */
    suspend fun addWarning(
        classBookId: String,
        studentId: String,
        title: String,
        count: Int
    ): String {
        val id = UUID.randomUUID().toString()
        gamificationDao.upsertWarning(
            StudentWarningEntity(
                id = id,
                classBookId = classBookId,
                studentId = studentId,
                title = title,
                note = null,
                warningCount = count.coerceAtLeast(1),
                createdAtEpoch = System.currentTimeMillis()
            )
        )
        return id
    }

    /** Writes one student's share of a group entry at the group's timestamp and returns the row. */
    suspend fun recordPoint(bookId: String, studentId: String, reason: String, points: Int, explicitCreatedAt: Long): StudentPointEntity =
        StudentPointEntity(UUID.randomUUID().toString(), bookId, studentId, reason, points, explicitCreatedAt)
            .also { gamificationDao.upsertPoint(it) }

    /**
     * Positional arguments follow the entity's order of reason, note, count and timestamp. Count
     * is not clamped here, and the note is kept as passed.
     */
    suspend fun recordWarning(
        bookId: String, studentId: String, reason: String, count: Int, note: String?, explicitCreatedAt: Long
    ): StudentWarningEntity =
        StudentWarningEntity(UUID.randomUUID().toString(), bookId, studentId, reason, note, count, explicitCreatedAt)
            .also { gamificationDao.upsertWarning(it) }

    /**
     * Returns how many students received a row, which is 0 when no active student is found.
     */
    suspend fun addClassPoints(
        classBookId: String,
        title: String,
        points: Int
    ): Int {
        // Clamps before the loop so every student gets the same amount; for example, a request of
        // 0 points becomes 1.
        val safePoints = points.coerceAtLeast(1)
        // Uses the active-student query first. If that is empty, it falls back to the full list
        // filtered on isActive, so both paths yield only active students.
        val activeStudentIds = studentDao.listActiveByClassBook(classBookId)
            .ifEmpty { studentDao.listByClassBook(classBookId).filter { it.isActive } }
        // Each student goes through addPoint as a separate write, so each row gets its own UUID
        // and its own current timestamp.
        activeStudentIds.forEach { student ->
            addPoint(
                classBookId = classBookId,
                studentId = student.id,
                title = title.trim(),
                points = safePoints
            )
        }
        return activeStudentIds.size
    }

    suspend fun addClassWarnings(
        classBookId: String,
        title: String,
        count: Int
    ): Int {
        // Same clamping as addClassPoints: a count of 0 becomes 1 warning per student.
        val safeCount = count.coerceAtLeast(1)
        // Same active-student lookup and fallback as addClassPoints.
        val activeStudentIds = studentDao.listActiveByClassBook(classBookId)
            .ifEmpty { studentDao.listByClassBook(classBookId).filter { it.isActive } }
        // Each warning is written separately through addWarning, which also clamps the count.
        activeStudentIds.forEach { student ->
            addWarning(
                classBookId = classBookId,
                studentId = student.id,
                title = title.trim(),
                count = safeCount
            )
        }
        return activeStudentIds.size
    }

    /**
     * Also works for automatic award rows, because their ids can be rebuilt with the companion
     * helpers.
     */
    suspend fun deletePointById(id: String) {
        gamificationDao.deletePointById(id)
    }

    suspend fun deleteWarningById(id: String) {
        gamificationDao.deleteWarningById(id)
    }

    /**
     * Removes both points and warnings for the class book; football player rows are left as they
     * are.
     */
    suspend fun resetPointsAndWarnings(classBookId: String) {
        gamificationDao.deletePointsByClassBook(classBookId)
        gamificationDao.deleteWarningsByClassBook(classBookId)
    }

    /**
     * Upserting with an existing id replaces that row. The caller passes the original
     * createdAtEpoch to keep the row's place in time, and points are clamped to at least 1 with
     * the title trimmed.
     */
    suspend fun updatePoint(
        id: String,
        classBookId: String,
        studentId: String,
        title: String,
        points: Int,
        createdAtEpoch: Long
    ) {
        gamificationDao.upsertPoint(
            StudentPointEntity(
                id = id,
                classBookId = classBookId,
                studentId = studentId,
                title = title.trim(),
                points = points.coerceAtLeast(1),
                createdAtEpoch = createdAtEpoch
            )
        )
    }

    /**
     * The note defaults to null, so a call that leaves it out writes null over any note the row
     * had.
     */
    suspend fun updateWarning(
        id: String,
        classBookId: String,
        studentId: String,
        title: String,
        count: Int,
        createdAtEpoch: Long,
        note: String? = null
    ) {
        gamificationDao.upsertWarning(
            StudentWarningEntity(
                id = id,
                classBookId = classBookId,
                studentId = studentId,
                title = title.trim(),
                note = note,
                warningCount = count.coerceAtLeast(1),
                createdAtEpoch = createdAtEpoch
            )
        )
    }

    /**
     * اعمال خودکار امتیاز/اخطار بر اساس وضعیت تکلیف هر دانش‌آموز.
     *
     * قواعد:
     * - انجام کامل  → +امتیاز «انجام تکلیف: عنوان» (بدون اخطار)
     * - انجام ناقص  → +اخطار «تکلیف ناقص: عنوان»
     * - انجام نشده  → +اخطار «عدم انجام تکلیف: عنوان»
     */
    suspend fun applyHomeworkCompletionAward(
        classBookId: String,
        homeworkId: String,
        homeworkTitle: String,
        studentId: String,
        status: HomeworkReviewStatus,
        previousStatus: HomeworkReviewStatus?
    ) {
        // Returning early when the status is unchanged keeps the existing award and its timestamp.
        // A null previous status, meaning a first review, never matches, so it always proceeds.
        if (previousStatus == status) return

        // These ids depend only on the homework and the student, so each pair has at most one
        // automatic point and one automatic warning.
        val awardPointId = homeworkAwardPointId(homeworkId, studentId)
        val awardWarningId = homeworkAwardWarningId(homeworkId, studentId)
        // Both rows are cleared first because a status change can switch the award type. For
        // example, DONE to PARTIAL must remove the point before the warning is written.
        gamificationDao.deletePointById(awardPointId)
        gamificationDao.deleteWarningById(awardWarningId)

        val now = System.currentTimeMillis()
        // The rules are read once per call and then looked up by key in each branch.
        val rules = autoAwardSettings.current(classBookId)
        when (status) {
            HomeworkReviewStatus.DONE -> {
                val rule = autoAwardSettings.find(rules, "homework_done")
                // Returning after the deletions means a disabled rule leaves the student with no
                // automatic award for this homework.
                if (!rule.enabled) return
                gamificationDao.upsertPoint(
                    StudentPointEntity(
                        id = awardPointId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = "انجام تکلیف: $homeworkTitle",
                        points = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            HomeworkReviewStatus.PARTIAL -> {
                val rule = autoAwardSettings.find(rules, "homework_partial")
                if (!rule.enabled) return
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = awardWarningId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = "تکلیف ناقص: $homeworkTitle",
                        note = null,
                        warningCount = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            HomeworkReviewStatus.NOT_DONE -> {
                val rule = autoAwardSettings.find(rules, "homework_not_done")
                if (!rule.enabled) return
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = awardWarningId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = "عدم انجام تکلیف: $homeworkTitle",
                        note = null,
                        warningCount = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            // NO_EFFECT writes nothing, so the deletions above simply remove any earlier award.
            HomeworkReviewStatus.NO_EFFECT -> Unit
        }
    }

    /**
     * اعمال خودکار امتیاز/اخطار بر اساس حضور و غیاب.
     */
    suspend fun applyAttendanceDayAward(
        classBookId: String,
        studentId: String,
        dateIso: String,
        status: AttendanceStatus,
        lateOrEarlyWarningTitle: String?,
        lateOrEarlyWarningCount: Int,
        hasStatusDraft: Boolean = true
    ) {
        // The ids are keyed by the date string and the student, giving one automatic point and one
        // automatic warning per student per day.
        val presentPointId = attendanceAwardPointId(dateIso, studentId)
        val warningId = attendanceAwardWarningId(dateIso, studentId)
        gamificationDao.deletePointById(presentPointId)
        // The warning is kept only when the status is EXCUSED and hasStatusDraft is false. In that
        // case, if the excused rule is disabled or the count is 0 or less, the earlier warning
        // survives; otherwise the upsert below replaces it.
        if (status != AttendanceStatus.EXCUSED || hasStatusDraft) {
            gamificationDao.deleteWarningById(warningId)
        }

        val now = System.currentTimeMillis()
        // If dateIso does not parse as an ISO-8601 local date, LocalDate.parse throws and the raw
        // string is used as the label.
        val label = runCatching {
            PersianDateFormatter.format(LocalDate.parse(dateIso))
        }.getOrDefault(dateIso)
        val rules = autoAwardSettings.current(classBookId)

        when (status) {
            AttendanceStatus.PRESENT -> {
                val rule = autoAwardSettings.find(rules, "attendance_present")
                if (!rule.enabled) return
                gamificationDao.upsertPoint(
                    StudentPointEntity(
                        id = presentPointId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = "حضور در کلاس — $label",
                        points = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            AttendanceStatus.UNEXCUSED -> {
                val rule = autoAwardSettings.find(rules, "attendance_unexcused")
                if (!rule.enabled) return
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = warningId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = "غیبت غیرموجه — $label",
                        note = null,
                        warningCount = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            AttendanceStatus.EXCUSED -> {
                val rule = autoAwardSettings.find(rules, "attendance_excused")
                // lateOrEarlyWarningCount only gates the write; the stored count comes from
                // rule.amount, not from this argument.
                if (!rule.enabled || lateOrEarlyWarningCount <= 0) return
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = warningId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = lateOrEarlyWarningTitle?.takeIf { it.isNotBlank() }
                            ?: "غیبت موجه — $label",
                        note = null,
                        warningCount = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }

            AttendanceStatus.LATE, AttendanceStatus.EARLY_LEAVE -> {
                // The outer branch admits only LATE and EARLY_LEAVE, so the else here never runs.
                val ruleKey = when (status) {
                    AttendanceStatus.LATE -> "attendance_late"
                    AttendanceStatus.EARLY_LEAVE -> "attendance_early"
                    else -> return
                }
                val rule = autoAwardSettings.find(rules, ruleKey)
                // Same gate as the excused branch: the rule must be enabled and the caller's count
                // must be positive, but rule.amount is the value stored.
                if (!rule.enabled || lateOrEarlyWarningCount <= 0) return
                gamificationDao.upsertWarning(
                    StudentWarningEntity(
                        id = warningId,
                        classBookId = classBookId,
                        studentId = studentId,
                        title = lateOrEarlyWarningTitle?.takeIf { it.isNotBlank() }
                            ?: when (status) {
                                AttendanceStatus.LATE -> "تأخیر — $label"
                                AttendanceStatus.EARLY_LEAVE -> "خروج زودهنگام — $label"
                                else -> label
                            },
                        note = null,
                        warningCount = rule.amount,
                        createdAtEpoch = now
                    )
                )
            }
        }
    }

    /**
     * The row id equals the student id, so registering the same student again targets the same row
     * and writes goals and assists as 0.
     */
    suspend fun registerFootballPlayer(classBookId: String, studentId: String, position: String?) {
        gamificationDao.upsertFootballPlayer(
            FootballPlayerEntity(
                id = studentId,
                classBookId = classBookId,
                studentId = studentId,
                position = position,
                goals = 0,
                assists = 0
            )
        )
    }

    /**
     * The prefixes keep homework and attendance ids, and point and warning ids, apart. For
     * example, homework h1 and student s9 give hw-pt-h1-s9 for the point and hw-wn-h1-s9 for the
     * warning.
     */
    companion object {
        fun homeworkAwardPointId(homeworkId: String, studentId: String): String =
            "hw-pt-$homeworkId-$studentId"

        fun homeworkAwardWarningId(homeworkId: String, studentId: String): String =
            "hw-wn-$homeworkId-$studentId"

        fun attendanceAwardPointId(dateIso: String, studentId: String): String =
            "att-pt-$dateIso-$studentId"

        fun attendanceAwardWarningId(dateIso: String, studentId: String): String =
            "att-wn-$dateIso-$studentId"
    }
}
