/*
 * Reads and writes homework and per-student reviews through DAOs, and keeps at most one review
 * reminder per homework in RemindersStore. The observe methods turn DAO flows into domain objects
 * with private converters that fall back to defaults on unknown enum names. Some of them combine
 * the student, homework and review streams to work out which students a homework targets. Writes
 * upsert the entity first and then sync the reminder, so the reminder follows the stored review
 * date. Deleting a homework also removes its gamification rows, reviews and reminder, and saving a
 * review clears the reminder once every targeted active student has a review.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.dao.GamificationDao
import ir.telraren.app.data.local.dao.HomeworkDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.HomeworkEntity
import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The class keeps no mutable state of its own. All state lives in the DAOs and the reminders
 * store, so the single injected instance only coordinates them.
 */
@Singleton
class HomeworkRepository @Inject constructor(
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val studentDao: StudentDao,
    private val gamificationDao: GamificationDao,
    private val remindersStore: RemindersStore,
) {
    /**
     * Each DAO emission is converted as a whole list, so any change to the class book's homework
     * rows re-emits every homework.
     */
    fun observeHomeworks(classBookId: String): Flow<List<Homework>> =
        homeworkDao.observeByClassBook(classBookId).map { entities -> entities.map { it.toDomain() } }

    /**
     * Emits null when no row matches, for example after deleteHomework has removed it.
     */
    fun observeHomework(homeworkId: String): Flow<Homework?> =
        homeworkDao.observeById(homeworkId).map { it?.toDomain() }

    /**
     * Goes through toReviewDomain, so a stored status that names no enum value shows up as
     * NOT_DONE instead of throwing.
     */
    fun observeReviews(homeworkId: String): Flow<List<HomeworkReview>> =
        homeworkReviewDao.observeByHomework(homeworkId).map { entities -> entities.map { it.toReviewDomain() } }

    fun observeStudentReviews(studentId: String): Flow<List<HomeworkReview>> =
        homeworkReviewDao.observeByStudent(studentId).map { entities -> entities.map { it.toReviewDomain() } }

    fun observeClassReviews(classBookId: String): Flow<List<HomeworkReview>> =
        homeworkReviewDao.observeByClassBook(classBookId).map { entities -> entities.map { it.toReviewDomain() } }

    /**
     * Re-emits whenever students, the homework or its reviews change. Yields one pair per targeted
     * active student, with a null review when that student has none yet.
     */
    fun observeReviewRows(classBookId: String, homeworkId: String): Flow<List<Pair<Student, HomeworkReview?>>> =
        combine(
            studentDao.observeByClassBook(classBookId),
            homeworkDao.observeById(homeworkId),
            homeworkReviewDao.observeByHomework(homeworkId),
        ) { students, homeworkEntity, reviews ->
            val homework = homeworkEntity?.toDomain()
            val assigneeIds = homework?.assigneeIds.orEmpty().toSet()
            // A missing homework gives an empty id set and mode ALL, so every active student is
            // listed.
            val mode = homework?.assigneeMode ?: HomeworkAssigneeMode.ALL
            students.filter { it.isActive }
                .filter { student ->
                    when (mode) {
                        HomeworkAssigneeMode.ALL -> true
                        // Under GROUP or SELECTED, an empty id list targets everyone.
                        // observeClassHomeworkStats and isHomeworkReviewComplete use the same
                        // rule, and changing only one of them would make rows, stats and reminder
                        // clearing disagree.
                        HomeworkAssigneeMode.GROUP, HomeworkAssigneeMode.SELECTED ->
                            assigneeIds.isEmpty() || student.id in assigneeIds
                    }
                }
                .map { student ->
                    student.toDomain() to reviews.firstOrNull { it.studentId == student.id }?.toReviewDomain()
                }
        }

    /**
     * Counts every review the student has, whether or not the homework still targets them. For
     * example, 5 reviews with 3 DONE, 1 PARTIAL and 1 NOT_DONE give total 5, done 3, partial 1,
     * notDone 1 and noEffect 0. A status string that matches no enum name counts toward total but
     * falls in none of the buckets.
     */
    fun observeStudentStats(studentId: String): Flow<StudentHomeworkStats> =
        homeworkReviewDao.observeByStudent(studentId).map { reviews ->
            StudentHomeworkStats(
                total = reviews.size,
                done = reviews.count { it.status == HomeworkReviewStatus.DONE.name },
                partial = reviews.count { it.status == HomeworkReviewStatus.PARTIAL.name },
                notDone = reviews.count { it.status == HomeworkReviewStatus.NOT_DONE.name },
                noEffect = reviews.count { it.status == HomeworkReviewStatus.NO_EFFECT.name },
            )
        }

    /**
     * Produces one completion row per homework in the class book, recomputed whenever homework,
     * students or reviews change.
     */
    fun observeClassHomeworkStats(classBookId: String): Flow<List<HomeworkCompletionStat>> =
        combine(
            homeworkDao.observeByClassBook(classBookId),
            studentDao.observeByClassBook(classBookId),
            homeworkReviewDao.observeByClassBook(classBookId),
        ) { homeworkEntities, studentEntities, reviews ->
            val activeStudents = studentEntities.filter { it.isActive }
            // Groups once so each homework does a map lookup instead of scanning all the class
            // reviews.
            val reviewsByHomework = reviews.groupBy { it.homeworkId }
            homeworkEntities.map { entity ->
                val homework = entity.toDomain()
                val assigneeIds = homework.assigneeIds.toSet()
                // Picks the target students with the same empty-list-means-everyone rule as
                // observeReviewRows.
                val targetStudents = when (homework.assigneeMode) {
                    HomeworkAssigneeMode.ALL -> activeStudents
                    HomeworkAssigneeMode.GROUP, HomeworkAssigneeMode.SELECTED ->
                        if (assigneeIds.isEmpty()) activeStudents else activeStudents.filter { it.id in assigneeIds }
                }
                val targetStudentIds = targetStudents.map { it.id }.toSet()
                // Drops reviews from students who are inactive or no longer targeted, so the
                // bucket counts describe only the current target group.
                val byStudent = reviewsByHomework[homework.id].orEmpty()
                    .filter { it.studentId in targetStudentIds }
                HomeworkCompletionStat(
                    homeworkId = homework.id,
                    title = homework.title,
                    subjectName = homework.subjectName,
                    dueDateIso = homework.dueDateIso,
                    reviewDateIso = homework.reviewDateIso,
                    assignedDateIso = homework.assignedDateIso,
                    createdAtEpoch = homework.createdAtEpoch,
                    assigneeLabel = homework.assigneeLabel,
                    evaluationType = homework.evaluationType,
                    totalStudents = targetStudents.size,
                    done = byStudent.count { it.status == "DONE" },
                    partial = byStudent.count { it.status == "PARTIAL" },
                    notDone = byStudent.count { it.status == "NOT_DONE" },
                    noEffect = byStudent.count { it.status == "NO_EFFECT" },
                    unreviewed = (targetStudents.size - byStudent.size).coerceAtLeast(0),
                )
            }
        }

    /**
     * Returns the generated UUID. Blank description and blank review date are stored as null, and
     * a blank label falls back to the mode's display name.
     */
    suspend fun createHomework(
        classBookId: String,
        subjectName: String,
        title: String,
        description: String?,
        assignedDateIso: String,
        dueDateIso: String,
        reviewDateIso: String?,
        assigneeMode: HomeworkAssigneeMode = HomeworkAssigneeMode.ALL,
        assigneeIds: List<String> = emptyList(),
        assigneeLabel: String = assigneeMode.displayName,
        evaluationType: HomeworkEvaluationType = HomeworkEvaluationType.COMPLETION,
    ): String {
        val id = UUID.randomUUID().toString()
        homeworkDao.upsert(
            HomeworkEntity(
                id = id,
                classBookId = classBookId,
                subjectName = subjectName,
                title = title,
                description = description?.takeIf { it.isNotBlank() },
                assignedDateIso = assignedDateIso,
                dueDateIso = dueDateIso,
                reviewDateIso = reviewDateIso?.takeIf { it.isNotBlank() },
                createdAtEpoch = System.currentTimeMillis(),
                assigneeMode = assigneeMode.name,
                assigneeIdsCsv = assigneeIds.joinToString(","),
                assigneeLabel = assigneeLabel.ifBlank { assigneeMode.displayName },
                evaluationType = evaluationType.name,
            ),
        )
        // Runs after the upsert. It replaces the reminder, or only deletes it when there is no
        // review date.
        syncHomeworkReminder(
            homeworkId = id,
            classBookId = classBookId,
            title = title,
            reviewDateIso = reviewDateIso,
        )
        return id
    }

    /**
     * Creates a default homework for each distinct trimmed, non-empty subject that has no homework
     * assigned on dayIso yet, so calling it twice on the same day adds nothing the second time.
     * For example, [" Math", "Math", ""] gives one lookup, for Math. The default dayIso is today
     * in the system's default time zone, evaluated at call time.
     */
    suspend fun ensureFixedDailyHomeworks(
        classBookId: String,
        subjects: List<String>,
        dayIso: String = LocalDate.now().toString(),
    ) {
        subjects
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .forEach { subject ->
                val existing = homeworkDao.findBySubjectAndAssignedDate(
                    classBookId = classBookId,
                    subjectName = subject,
                    assignedDateIso = dayIso,
                )
                if (existing == null) {
                    createHomework(
                        classBookId = classBookId,
                        subjectName = subject,
                        title = "تکلیف ${subject}",
                        description = null,
                        assignedDateIso = dayIso,
                        dueDateIso = dayIso,
                        reviewDateIso = null,
                        assigneeMode = HomeworkAssigneeMode.ALL,
                        assigneeIds = emptyList(),
                        assigneeLabel = HomeworkAssigneeMode.ALL.displayName,
                        evaluationType = HomeworkEvaluationType.COMPLETION,
                    )
                }
            }
    }

    /**
     * Returns silently when no row has this id. copy keeps the stored id, classBookId,
     * assignedDateIso and createdAtEpoch.
     */
    suspend fun updateHomework(
        homeworkId: String,
        subjectName: String,
        title: String,
        description: String?,
        dueDateIso: String,
        reviewDateIso: String?,
        assigneeMode: HomeworkAssigneeMode = HomeworkAssigneeMode.ALL,
        assigneeIds: List<String> = emptyList(),
        assigneeLabel: String = assigneeMode.displayName,
        evaluationType: HomeworkEvaluationType = HomeworkEvaluationType.COMPLETION,
    ) {
        val current = homeworkDao.getById(homeworkId) ?: return
        homeworkDao.upsert(
            current.copy(
                subjectName = subjectName,
                title = title.trim(),
                description = description?.takeIf { it.isNotBlank() },
                dueDateIso = dueDateIso,
                reviewDateIso = reviewDateIso?.takeIf { it.isNotBlank() },
                assigneeMode = assigneeMode.name,
                assigneeIdsCsv = assigneeIds.joinToString(","),
                assigneeLabel = assigneeLabel.ifBlank { assigneeMode.displayName },
                evaluationType = evaluationType.name,
            ),
        )
        // Takes classBookId from the stored row, because callers cannot change it here.
        syncHomeworkReminder(
            homeworkId = homeworkId,
            classBookId = current.classBookId,
            title = title,
            reviewDateIso = reviewDateIso,
        )
    }

    /**
     * The reminder id comes from the homework id, so each homework owns at most one reminder.
     * Deleting it before any re-add means that clearing the review date removes the reminder.
     */
    private suspend fun syncHomeworkReminder(
        homeworkId: String,
        classBookId: String,
        title: String,
        reviewDateIso: String?,
    ) {
        val reminderId = "homework-review-$homeworkId"
        remindersStore.delete(reminderId)

        if (reviewDateIso.isNullOrBlank()) return

        // Falls back to the raw ISO date when it cannot be formatted
        val formattedDay = runCatching {
            PersianDateFormatter.formatIsoDateWithDay(reviewDateIso)
        }.getOrElse { reviewDateIso }

        // Every reminder gets the same fixed time and colour. dateIso keeps the raw ISO value,
        // while the title shows the formatted day.
        remindersStore.upsert(
            ReminderItem(
                id = reminderId,
                title = "بررسی تکلیف «$title» ($formattedDay)",
                time = "۰۹:۰۰",
                colorHex = 0xFF6A1B9AL,
                bookId = classBookId,
                dateIso = reviewDateIso,
                routeKey = "homework_$homeworkId",
                actionDescription = "تکلیف «$title» را بررسی کنید و وضعیت انجام و بازخورد دانش‌آموزان را ثبت کنید.",
            ),
        )
    }

    /**
     * Trims the id and does nothing for a blank one. Removes dependent rows first: gamification
     * points, then warnings, then reviews, then the homework itself.
     */
    suspend fun deleteHomework(homeworkId: String) {
        val normalizedHomeworkId = homeworkId.trim()
        if (normalizedHomeworkId.isEmpty()) return

        gamificationDao.deletePointsByHomework(normalizedHomeworkId)
        gamificationDao.deleteWarningsByHomework(normalizedHomeworkId)
        homeworkReviewDao.deleteByHomework(normalizedHomeworkId)
        homeworkDao.delete(normalizedHomeworkId)

        // Uses the same id pattern as syncHomeworkReminder, and both must change together or the
        // reminder is left behind.
        remindersStore.delete("homework-review-$normalizedHomeworkId")
    }

    /**
     * A null status is stored as DONE. Because the review id is fixed per homework-student pair,
     * saving again overwrites the earlier review and refreshes reviewedAtEpoch.
     */
    suspend fun saveReview(
        homeworkId: String,
        studentId: String,
        status: HomeworkReviewStatus?,
        descriptiveLevel: DescriptiveLevel?,
        feedback: String?,
    ) {
        homeworkReviewDao.upsert(
            HomeworkReviewEntity(
                id = "$homeworkId-$studentId",
                homeworkId = homeworkId,
                studentId = studentId,
                status = (status ?: HomeworkReviewStatus.DONE).name,
                descriptiveLevel = descriptiveLevel?.name,
                feedback = feedback?.takeIf { it.isNotBlank() },
                reviewedAtEpoch = System.currentTimeMillis(),
            ),
        )

        // Checks after the write, so the review just saved counts toward completion.
        if (isHomeworkReviewComplete(homeworkId)) {
            remindersStore.delete("homework-review-$homeworkId")
        }
    }

    /**
     * Returns true when the homework no longer exists or no active student is targeted, meaning
     * there is nothing left to review. Otherwise it is true only when every targeted student has a
     * review; reviews from students outside the target do not count. For example, SELECTED with
     * ids {a, b}, active students a, b and c, and reviews from a and c gives false.
     */
    suspend fun isHomeworkReviewComplete(homeworkId: String): Boolean {
        val homeworkEntity = homeworkDao.getById(homeworkId) ?: return true
        val homework = homeworkEntity.toDomain()
        val assigneeIds = homework.assigneeIds.toSet()
        val students = studentDao.listActiveByClassBook(homeworkEntity.classBookId)
        val targetStudentIds = students
            .filter { student ->
                when (homework.assigneeMode) {
                    HomeworkAssigneeMode.ALL -> true
                    HomeworkAssigneeMode.GROUP, HomeworkAssigneeMode.SELECTED ->
                        assigneeIds.isEmpty() || student.id in assigneeIds
                }
            }
            .map { it.id }
            .toSet()
        if (targetStudentIds.isEmpty()) return true
        val reviewedStudentIds = homeworkReviewDao.listByHomework(homeworkId)
            .map { it.studentId }
            .toSet()
        return targetStudentIds.all { it in reviewedStudentIds }
    }

    /**
     * Unknown mode or evaluation names fall back to ALL and COMPLETION instead of throwing, so a
     * bad row still loads.
     */
    private fun HomeworkEntity.toDomain(): Homework = Homework(
        id = id,
        classBookId = classBookId,
        subjectName = subjectName,
        title = title,
        description = description,
        assignedDateIso = assignedDateIso,
        dueDateIso = dueDateIso,
        reviewDateIso = reviewDateIso,
        createdAtEpoch = createdAtEpoch,
        assigneeMode = runCatching { HomeworkAssigneeMode.valueOf(assigneeMode) }
            .getOrDefault(HomeworkAssigneeMode.ALL),
        assigneeIds = assigneeIdsCsv.split(',').map { it.trim() }.filter { it.isNotEmpty() },
        assigneeLabel = assigneeLabel.ifBlank { HomeworkAssigneeMode.ALL.displayName },
        evaluationType = runCatching { HomeworkEvaluationType.valueOf(evaluationType) }
            .getOrDefault(HomeworkEvaluationType.COMPLETION),
    )

    /**
     * An unknown status becomes NOT_DONE, and an unknown or null descriptive level becomes null.
     */
    private fun HomeworkReviewEntity.toReviewDomain(): HomeworkReview = HomeworkReview(
        id = id,
        homeworkId = homeworkId,
        studentId = studentId,
        status = runCatching { HomeworkReviewStatus.valueOf(status) }
            .getOrDefault(HomeworkReviewStatus.NOT_DONE),
        descriptiveLevel = descriptiveLevel?.let { raw ->
            runCatching { DescriptiveLevel.valueOf(raw) }.getOrNull()
        },
        feedback = feedback,
        reviewedAtEpoch = reviewedAtEpoch,
    )
}
