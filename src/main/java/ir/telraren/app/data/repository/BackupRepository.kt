package ir.telraren.app.data.repository

import android.content.Context
import android.net.Uri
import ir.telraren.app.data.backup.BackupAttendance
import ir.telraren.app.data.backup.BackupBook
import ir.telraren.app.data.backup.BackupBudgetProgress
import ir.telraren.app.data.backup.BackupClassDayEvent
import ir.telraren.app.data.backup.BackupDailyLessonPlan
import ir.telraren.app.data.backup.BackupEvaluation
import ir.telraren.app.data.backup.BackupFile
import ir.telraren.app.data.backup.BackupFootballMatch
import ir.telraren.app.data.backup.BackupFootballMatchEvent
import ir.telraren.app.data.backup.BackupFootballPlayer
import ir.telraren.app.data.backup.BackupFootballTeam
import ir.telraren.app.data.backup.BackupFootballTeamMember
import ir.telraren.app.data.backup.BackupFootballTournament
import ir.telraren.app.data.backup.BackupGuardian
import ir.telraren.app.data.backup.BackupHomework
import ir.telraren.app.data.backup.BackupHomeworkReview
import ir.telraren.app.data.backup.BackupInspection
import ir.telraren.app.data.backup.BackupJsonSupport
import ir.telraren.app.data.backup.BackupLessonPointActivity
import ir.telraren.app.data.backup.BackupLessonPointEntry
import ir.telraren.app.data.backup.BackupLotteryWinner
import ir.telraren.app.data.backup.BackupMeeting
import ir.telraren.app.data.backup.BackupPoint
import ir.telraren.app.data.backup.BackupReminder
import ir.telraren.app.data.backup.BackupReportCard
import ir.telraren.app.data.backup.BackupReportCardSubject
import ir.telraren.app.data.backup.BackupScheduleEntry
import ir.telraren.app.data.backup.BackupSponsorSchemeNomination
import ir.telraren.app.data.backup.BackupStudent
import ir.telraren.app.data.backup.BackupStudentWork
import ir.telraren.app.data.backup.BackupTeacherBudgetItem
import ir.telraren.app.data.backup.BackupTeacherNote
import ir.telraren.app.data.backup.BackupTeacherObjective
import ir.telraren.app.data.backup.BackupWarning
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
import ir.telraren.app.data.local.entity.LessonPointActivityEntity
import ir.telraren.app.data.local.entity.LessonPointEntryEntity
import ir.telraren.app.data.local.entity.LotteryWinnerEntity
import ir.telraren.app.data.local.entity.MeetingEntity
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
import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.security.BackupCrypto
import ir.telraren.app.data.security.BackupPasswordRequiredException
import ir.telraren.app.domain.license.BackupBookChoice
import ir.telraren.app.domain.license.BackupBookSelectionRequiredException
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.FreeEditionLimitException
import ir.telraren.app.domain.model.Grade
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Exports books to a password-encrypted file (plain JSON, or a zip holding the JSON and the
 * students' photos) and restores such files, as well as older unencrypted JSON exports.
 */
@Singleton
class BackupRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val classBookDao: ClassBookDao,
    private val studentDao: StudentDao,
    private val guardianDao: GuardianDao,
    private val weeklyScheduleDao: WeeklyScheduleDao,
    private val attendanceDao: AttendanceDao,
    private val evaluationDao: EvaluationDao,
    private val gamificationDao: GamificationDao,
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val meetingDao: MeetingDao,
    private val lotteryWinnerDao: LotteryWinnerDao,
    private val teacherObjectiveDao: TeacherObjectiveDao,
    private val teacherBudgetItemDao: TeacherBudgetItemDao,
    private val annualBudgetDao: AnnualBudgetDao,
    private val studentWorkDao: StudentWorkDao,
    private val classGroupDao: ClassGroupDao,
    private val footballDao: FootballDao,
    private val teacherNoteDao: TeacherNoteDao,
    private val dailyLessonPlanDao: DailyLessonPlanDao,
    private val reportCardDao: ReportCardDao,
    private val inspectionDao: InspectionDao,
    private val sponsorSchemeDao: SponsorSchemeDao,
    private val classDayEventDao: ClassDayEventDao,
    private val lessonPointDao: LessonPointDao,
    private val bookSettingsStore: BookSettingsStore,
    private val remindersStore: RemindersStore,
) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    suspend fun exportAll(password: String): Result<File> = export(null, password, withMedia = false)

    suspend fun exportBook(bookId: String, password: String): Result<File> = export(bookId, password, withMedia = false)

    suspend fun exportFullAll(password: String): Result<File> = export(null, password, withMedia = true)

    suspend fun exportFullBook(bookId: String, password: String): Result<File> = export(bookId, password, withMedia = true)

    private suspend fun export(bookId: String?, password: String, withMedia: Boolean): Result<File> =
        withContext(Dispatchers.IO) {
            runCatching {
                val entities = classBookDao.observeAll().first().filter { bookId == null || it.id == bookId }
                require(entities.isNotEmpty()) { "دفتری برای پشتیبان‌گیری پیدا نشد" }
                val reminders = remindersStore.observeAllSnapshot()
                val backup = BackupFile(
                    exportedAtEpoch = System.currentTimeMillis(),
                    books = entities.map { buildBook(it, reminders) },
                    globalReminders = if (bookId == null) reminders.filter { it.bookId == null }.map { it.toBackup() } else emptyList(),
                )
                val dir = File(context.cacheDir, "backups").apply { mkdirs() }
                val stamp = backup.exportedAtEpoch
                val plain = File(dir, "backup_$stamp.tmp")
                if (withMedia) writeZip(plain, backup) else plain.writeText(json.encodeToString(BackupFile.serializer(), backup))
                val out = File(dir, if (withMedia) "class_manager_full_$stamp.zip" else "class_manager_$stamp.cmbk")
                try {
                    BackupCrypto.encryptFile(plain, out, password)
                } finally {
                    plain.delete()
                }
                out
            }
        }

    private suspend fun buildBook(book: ClassBookEntity, reminders: List<ReminderItem>): BackupBook {
        val students = studentDao.listByClassBook(book.id)
        val guardians = students.flatMap { guardianDao.observeByStudent(it.id).first() }.groupBy { it.studentId }
        val tournaments = footballDao.observeTournaments(book.id).first()
        return BackupBook(
            id = book.id, teacherFullName = book.teacherFullName, academicYear = book.academicYear,
            gradeCode = book.gradeCode, province = book.province, city = book.city, district = book.district,
            className = book.className, schoolName = book.schoolName, isArchived = book.isArchived,
            createdAtEpoch = book.createdAtEpoch, updatedAtEpoch = book.updatedAtEpoch,
            students = students.map { it.toBackup(guardians[it.id].orEmpty()) },
            schedule = weeklyScheduleDao.getByClassBook(book.id).map {
                BackupScheduleEntry(it.id, it.gradeCode, it.dayIndex, it.periodIndex, it.subjectName)
            },
            attendance = attendanceDao.observeByClassBook(book.id).first().map {
                BackupAttendance(it.id, it.studentId, it.dateIso, it.status, it.note, it.eventTime)
            },
            evaluations = students.flatMap { evaluationDao.observeByStudent(it.id).first() }.map {
                BackupEvaluation(it.id, it.studentId, it.objectiveId, it.monthKey, it.level, it.note, it.recordedAtEpoch, it.score, it.subjectSnapshot, it.titleSnapshot)
            },
            bookSettings = bookSettingsStore.get(book.id),
            points = gamificationDao.observePoints(book.id).first().map {
                BackupPoint(it.id, it.studentId, it.title, it.points, it.createdAtEpoch)
            },
            warnings = gamificationDao.observeWarnings(book.id).first().map {
                BackupWarning(it.id, it.studentId, it.title, it.note, it.warningCount, it.createdAtEpoch)
            },
            reminders = reminders.filter { it.bookId == book.id }.map { it.toBackup() },
            homeworks = homeworkDao.observeByClassBook(book.id).first().map {
                BackupHomework(it.id, it.subjectName, it.title, it.description, it.assignedDateIso, it.dueDateIso, it.reviewDateIso,
                    it.createdAtEpoch, it.assigneeMode, it.assigneeIdsCsv, it.assigneeLabel, it.evaluationType)
            },
            homeworkReviews = homeworkReviewDao.observeByClassBook(book.id).first().map {
                BackupHomeworkReview(it.id, it.homeworkId, it.studentId, it.status, it.descriptiveLevel, it.feedback, it.reviewedAtEpoch)
            },
            meetings = meetingDao.observeByClassBook(book.id).first().map {
                BackupMeeting(it.id, it.type, it.title, it.description, it.dateIso, it.timeLabel, it.status, it.topic, it.attendeeCount,
                    it.studentId, it.studentName, it.parentName, it.guardianType, it.followUpPerson, it.agenda, it.resolutions,
                    it.absentParents, it.attendeesText, it.note, it.createdAtEpoch)
            },
            lotteryWinners = lotteryWinnerDao.observeByClassBook(book.id).first().map {
                BackupLotteryWinner(it.id, it.studentId, it.studentName, it.title, it.dateIso, it.createdAtEpoch)
            },
            // Deleted rows are kept too: they hide the base objectives the teacher removed.
            teacherObjectives = teacherObjectiveDao.getAll().filter { it.classBookId == book.id }.map {
                BackupTeacherObjective(it.id, it.baseObjectiveId, it.gradeCode, it.subjectName, it.topicName, it.title, it.isDeleted, it.sortOrder)
            },
            teacherBudgetItems = teacherBudgetItemDao.getByClassBook(book.id).map {
                BackupTeacherBudgetItem(it.id, it.baseItemKey, it.subjectName, it.title, it.pageRange, it.jalaliMonth, it.budgetDateIso, it.isDeleted, it.sortOrder)
            },
            budgetProgress = annualBudgetDao.observeByClassBook(book.id).first().map {
                BackupBudgetProgress(it.id, it.itemKey, it.status, it.note, it.updatedAtEpoch)
            },
            studentWorks = studentWorkDao.getByClassBook(book.id).map {
                BackupStudentWork(it.id, it.studentId, it.subjectName, it.title, it.photoUri, it.feedback, it.score, it.mediaType, it.createdAtEpoch)
            },
            classGroups = classGroupDao.observe(book.id).first()?.let { runCatching { json.decodeFromString(PersistedClassGroups.serializer(), it.groupsJson) }.getOrNull() },
            footballTournaments = tournaments.map {
                BackupFootballTournament(it.id, it.teamCount, it.playersPerTeam, it.status, it.championTeamId, it.createdAtEpoch, it.sportType, it.name, it.format)
            },
            footballTeams = tournaments.flatMap { footballDao.observeTeams(it.id).first() }.map { BackupFootballTeam(it.id, it.tournamentId, it.name, it.sortOrder) },
            footballTeamMembers = tournaments.flatMap { footballDao.observeMembersByTournament(it.id).first() }.map {
                BackupFootballTeamMember(it.id, it.teamId, it.studentId, it.displayName)
            },
            footballMatches = tournaments.flatMap { footballDao.observeMatches(it.id).first() }.map {
                BackupFootballMatch(it.id, it.tournamentId, it.roundIndex, it.matchIndex, it.team1Id, it.team2Id, it.winnerTeamId, it.feederMatch1Id,
                    it.feederMatch2Id, it.team1Score, it.team2Score, it.extraJson, it.matchStatus, it.startedAtEpoch, it.finishedAtEpoch)
            },
            footballMatchEvents = tournaments.flatMap { footballDao.observeEvents(it.id).first() }.map {
                BackupFootballMatchEvent(it.id, it.tournamentId, it.matchId, it.teamId, it.studentId, it.memberId, it.eventType, it.value, it.createdAtEpoch)
            },
            footballPlayers = gamificationDao.observeFootballPlayers(book.id).first().map {
                BackupFootballPlayer(it.id, it.studentId, it.position, it.goals, it.assists)
            },
            teacherNotes = teacherNoteDao.observeAll(book.id).first().map {
                BackupTeacherNote(it.id, it.dateIso, it.content, it.createdAtEpoch, it.updatedAtEpoch)
            },
            dailyLessonPlans = dailyLessonPlanDao.observeByClassBook(book.id).first().map {
                BackupDailyLessonPlan(it.id, it.dateIso, it.periodIndex, it.subjectName, it.activitiesText, it.homeworkText, it.reminderText, it.mediaJson, it.updatedAtEpoch)
            },
            reportCards = reportCardDao.observeByClassBook(book.id).first().map {
                BackupReportCard(it.id, it.studentId, it.periodType, it.title, it.startDateIso, it.endDateIso, it.monthKeysCsv, it.teacherNote,
                    it.isFinalized, it.createdAtEpoch, it.updatedAtEpoch)
            },
            reportCardSubjects = reportCardDao.getSubjectsByClassBook(book.id).map {
                BackupReportCardSubject(it.id, it.reportCardId, it.subjectName, it.autoLevel, it.overrideLevel, it.sortOrder, it.teacherFeedback)
            },
            inspections = inspectionDao.observeByClassBook(book.id).first().map {
                BackupInspection(it.id, it.periodType, it.periodLabel, it.startDateIso, it.endDateIso, it.inspectorName, it.checklistJson, it.teachingStyle,
                    it.teachingFeedback, it.participationNote, it.overallFeedback, it.formApproved, it.summaryJson, it.createdAtEpoch, it.finalizedAtEpoch)
            },
            sponsorSchemeNominations = sponsorSchemeDao.observeByClassBook(book.id).first().map {
                BackupSponsorSchemeNomination(it.id, it.studentId, it.subjectName, it.nominatedAtEpoch, it.objectiveIdsJson)
            },
            classDayEvents = classDayEventDao.observeByClassBook(book.id).first().map {
                BackupClassDayEvent(it.id, it.dateIso, it.type, it.reason, it.createdAtEpoch)
            },
            lessonPointActivities = lessonPointDao.observeActivities(book.id).first().map {
                BackupLessonPointActivity(it.id, it.title, it.dateIso, it.note, it.createdAtEpoch, it.subjectKey, it.subjectLabel)
            },
            lessonPointEntries = lessonPointDao.observeEntries(book.id).first().map {
                BackupLessonPointEntry(it.id, it.activityId, it.studentId, it.points, it.createdAtEpoch, it.positiveCount, it.negativeCount, it.notAsked)
            },
        )
    }

    /** The zip holds backup.json and, under media/, every student photo that still exists. */
    private fun writeZip(target: File, backup: BackupFile) {
        ZipOutputStream(target.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry(JSON_ENTRY))
            zip.write(json.encodeToString(BackupFile.serializer(), backup).toByteArray())
            zip.closeEntry()
            backup.books.flatMap { it.students }.mapNotNull { it.photoUri?.let(::localFile) }.distinct().forEach { photo ->
                zip.putNextEntry(ZipEntry(MEDIA_DIR + photo.name))
                photo.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }

    private fun localFile(uri: String): File? =
        File(Uri.parse(uri).path ?: uri).takeIf { it.isFile }

    suspend fun importFromUri(
        uri: Uri,
        password: String?,
        selectedBookId: String?,
        activatedLicense: Boolean,
        onProgress: (Int) -> Unit,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "restore").apply { deleteRecursively(); mkdirs() }
        try {
            runCatching {
                val raw = File(dir, "input.bin")
                context.contentResolver.openInputStream(uri)?.use { input -> raw.outputStream().use { input.copyTo(it) } }
                    ?: error("فایل پشتیبان خوانده نشد")
                onProgress(10)
                val plain = if (BackupCrypto.isEncrypted(raw)) {
                    if (password.isNullOrBlank()) throw BackupPasswordRequiredException()
                    File(dir, "plain.bin").also { BackupCrypto.decryptFile(raw, it, password) }
                } else raw
                onProgress(30)
                val backup = BackupJsonSupport.decodeBackupFile(json, readBackupJson(plain, dir))
                restore(backup, selectedBookId, activatedLicense, File(dir, MEDIA_DIR), onProgress)
                onProgress(100)
            }
        } finally {
            dir.deleteRecursively()
        }
    }

    /** A zip (PK header) is unpacked into [dir] and its backup.json read; anything else is JSON text. */
    private fun readBackupJson(file: File, dir: File): String {
        val head = ByteArray(2).also { b -> file.inputStream().use { it.read(b) } }
        if (head[0] != 'P'.code.toByte() || head[1] != 'K'.code.toByte()) return file.readText()
        var text: String? = null
        ZipInputStream(file.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                when {
                    entry.name == JSON_ENTRY -> text = zip.readBytes().decodeToString()
                    entry.name.startsWith(MEDIA_DIR) && !entry.isDirectory -> {
                        val out = File(dir, MEDIA_DIR + File(entry.name).name)
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
        }
        return text ?: error("فایل پشتیبان معتبر نیست")
    }

    private suspend fun restore(
        backup: BackupFile,
        selectedBookId: String?,
        activatedLicense: Boolean,
        mediaDir: File,
        onProgress: (Int) -> Unit,
    ) {
        var books = backup.books
        require(books.isNotEmpty()) { "دفتری در فایل پشتیبان پیدا نشد" }
        if (selectedBookId != null) books = books.filter { it.id == selectedBookId }
        if (!activatedLicense) {
            if (books.size > FeatureAccess.FREE_MAX_BOOKS) {
                throw BackupBookSelectionRequiredException(books.map { it.toChoice() })
            }
            val others = classBookDao.observeAll().first().count { local -> books.none { it.id == local.id } }
            if (others + books.size > FeatureAccess.FREE_MAX_BOOKS) {
                throw FreeEditionLimitException("در نسخه رایگان فقط یک دفتر می‌توانید داشته باشید.")
            }
        }
        val photoDir = File(context.filesDir, "student_photos").apply { mkdirs() }
        books.forEachIndexed { index, book ->
            restoreBook(book, mediaDir, photoDir)
            onProgress(30 + 60 * (index + 1) / books.size)
        }
        val restoredReminders = (books.flatMap { book -> book.reminders.map { it.toItem(book.id) } } +
            backup.globalReminders.map { it.toItem(null) })
        if (restoredReminders.isNotEmpty()) {
            val ids = restoredReminders.map { it.id }.toSet()
            remindersStore.update { all -> all.filter { it.id !in ids } + restoredReminders }
        }
    }

    private suspend fun restoreBook(book: BackupBook, mediaDir: File, photoDir: File) {
        classBookDao.upsert(
            ClassBookEntity(
                book.id, book.teacherFullName, book.academicYear, book.gradeCode, book.province, book.city,
                book.district, book.className, book.schoolName, book.isArchived, book.createdAtEpoch, book.updatedAtEpoch,
            )
        )
        book.bookSettings?.let { bookSettingsStore.save(book.id, it) }
        book.students.forEach { student ->
            // A photo packed in a full backup is copied into app storage; otherwise the old uri is kept.
            val packed = student.photoUri?.let { File(mediaDir, File(Uri.parse(it).path ?: it).name) }?.takeIf { it.isFile }
            val photoUri = packed?.let { Uri.fromFile(it.copyTo(File(photoDir, it.name), overwrite = true)).toString() } ?: student.photoUri
            studentDao.upsert(student.toEntity(book.id, photoUri))
            guardianDao.upsertAll(student.guardians.map { GuardianEntity(it.id, student.id, it.type, it.fullName, it.job, it.phone, it.notes) })
        }
        weeklyScheduleDao.upsertAll(book.schedule.map { WeeklyScheduleEntryEntity(it.id, book.id, it.gradeCode, it.dayIndex, it.periodIndex, it.subjectName) })
        attendanceDao.upsertAll(book.attendance.map { AttendanceRecordEntity(it.id, book.id, it.studentId, it.dateIso, it.status, it.note, it.eventTime) })
        evaluationDao.upsertAll(
            book.evaluations.map {
                StudentEvaluationEntity(
                    it.id.ifBlank { "${it.studentId}-${it.objectiveId}-${it.monthKey}" }, it.studentId, it.objectiveId,
                    it.monthKey, it.level, it.score, it.note, it.recordedAtEpoch, it.subjectSnapshot, it.titleSnapshot,
                )
            }
        )
        book.points.forEach { gamificationDao.upsertPoint(StudentPointEntity(it.id, book.id, it.studentId, it.title, it.points, it.createdAtEpoch)) }
        book.warnings.forEach { gamificationDao.upsertWarning(StudentWarningEntity(it.id, book.id, it.studentId, it.title, it.note, it.warningCount, it.createdAtEpoch)) }
        restoreBookRecords(book)
    }

    /** The book's other records, each under its backed-up id and pointing at the restored book and students. */
    private suspend fun restoreBookRecords(book: BackupBook) {
        val id = book.id
        book.homeworks.forEach {
            homeworkDao.upsert(HomeworkEntity(it.id, id, it.subjectName, it.title, it.description, it.assignedDateIso, it.dueDateIso, it.reviewDateIso,
                it.createdAtEpoch, it.assigneeMode, it.assigneeIdsCsv, it.assigneeLabel, it.evaluationType))
        }
        book.homeworkReviews.forEach {
            homeworkReviewDao.upsert(HomeworkReviewEntity(it.id, it.homeworkId, it.studentId, it.status, it.descriptiveLevel, it.feedback, it.reviewedAtEpoch))
        }
        book.meetings.forEach {
            meetingDao.upsert(MeetingEntity(it.id, id, it.type, it.title, it.description, it.dateIso, it.timeLabel, it.status, it.topic, it.attendeeCount,
                it.studentId, it.studentName, it.parentName, it.guardianType, it.followUpPerson, it.agenda, it.resolutions, it.absentParents,
                it.attendeesText, it.note, it.createdAtEpoch))
        }
        book.lotteryWinners.forEach { lotteryWinnerDao.upsert(LotteryWinnerEntity(it.id, id, it.studentId, it.studentName, it.title, it.dateIso, it.createdAtEpoch)) }
        book.teacherObjectives.forEach {
            teacherObjectiveDao.upsert(TeacherObjectiveEntity(it.id, id, it.baseObjectiveId, it.gradeCode, it.subjectName, it.topicName, it.title, it.isDeleted, it.sortOrder))
        }
        book.teacherBudgetItems.forEach {
            teacherBudgetItemDao.upsert(TeacherBudgetItemEntity(it.id, id, it.baseItemKey, it.subjectName, it.title, it.pageRange, it.jalaliMonth, it.budgetDateIso, it.isDeleted, it.sortOrder))
        }
        book.budgetProgress.forEach { annualBudgetDao.upsert(AnnualBudgetProgressEntity(it.id, id, it.itemKey, it.status, it.note, it.updatedAtEpoch)) }
        book.studentWorks.forEach {
            studentWorkDao.upsert(StudentWorkEntity(it.id, it.studentId, it.subjectName, it.title, it.photoUri, it.feedback, it.score, it.mediaType, it.createdAtEpoch))
        }
        book.classGroups?.let {
            classGroupDao.upsert(ClassGroupSnapshotEntity(id, it.groupCount, json.encodeToString(PersistedClassGroups.serializer(), it), System.currentTimeMillis()))
        }
        book.footballTournaments.forEach {
            footballDao.upsertTournament(
                FootballTournamentEntity(id = it.id, classBookId = id, sportType = it.sportType, teamCount = it.teamCount, playersPerTeam = it.playersPerTeam,
                    status = it.status, championTeamId = it.championTeamId, createdAtEpoch = it.createdAtEpoch, name = it.name, format = it.format)
            )
        }
        footballDao.upsertTeams(book.footballTeams.map { FootballTeamEntity(it.id, it.tournamentId, it.name, it.sortOrder) })
        footballDao.upsertMembers(book.footballTeamMembers.map { FootballTeamMemberEntity(it.id, it.teamId, it.studentId, it.displayName) })
        footballDao.upsertMatches(
            book.footballMatches.map {
                FootballMatchEntity(it.id, it.tournamentId, it.roundIndex, it.matchIndex, it.team1Id, it.team2Id, it.winnerTeamId, it.feederMatch1Id,
                    it.feederMatch2Id, it.team1Score, it.team2Score, it.extraJson, it.matchStatus, it.startedAtEpoch, it.finishedAtEpoch)
            }
        )
        book.footballMatchEvents.forEach {
            footballDao.upsertEvent(FootballMatchEventEntity(it.id, it.tournamentId, it.matchId, it.teamId, it.studentId, it.memberId, it.eventType, it.value, it.createdAtEpoch))
        }
        book.footballPlayers.forEach { gamificationDao.upsertFootballPlayer(FootballPlayerEntity(it.id, id, it.studentId, it.position, it.goals, it.assists)) }
        book.teacherNotes.forEach { teacherNoteDao.upsert(TeacherNoteEntity(it.id, id, it.dateIso, it.content, it.createdAtEpoch, it.updatedAtEpoch)) }
        book.dailyLessonPlans.forEach {
            dailyLessonPlanDao.upsert(DailyLessonPlanEntity(it.id, id, it.dateIso, it.periodIndex, it.subjectName, it.activitiesText, it.homeworkText,
                it.reminderText, it.mediaJson, it.updatedAtEpoch))
        }
        book.reportCards.forEach {
            reportCardDao.upsertCard(ReportCardEntity(it.id, id, it.studentId, it.periodType, it.title, it.startDateIso, it.endDateIso, it.monthKeysCsv,
                it.teacherNote, it.isFinalized, it.createdAtEpoch, it.updatedAtEpoch))
        }
        reportCardDao.upsertSubjects(
            book.reportCardSubjects.map { ReportCardSubjectEntity(it.id, it.reportCardId, it.subjectName, it.autoLevel, it.overrideLevel, it.sortOrder, it.teacherFeedback) }
        )
        book.inspections.forEach {
            inspectionDao.upsert(InspectionEntity(it.id, id, it.periodType, it.periodLabel, it.startDateIso, it.endDateIso, it.inspectorName, it.checklistJson,
                it.teachingStyle, it.teachingFeedback, it.participationNote, it.overallFeedback, it.formApproved, it.summaryJson, it.createdAtEpoch, it.finalizedAtEpoch))
        }
        book.sponsorSchemeNominations.forEach {
            sponsorSchemeDao.upsert(SponsorSchemeNominationEntity(it.id, id, it.studentId, it.subjectName, it.nominatedAtEpoch, it.objectiveIdsJson))
        }
        book.classDayEvents.forEach { classDayEventDao.upsert(ClassDayEventEntity(it.id, id, it.dateIso, it.type, it.reason, it.createdAtEpoch)) }
        book.lessonPointActivities.forEach {
            lessonPointDao.upsertActivity(
                LessonPointActivityEntity(id = it.id, classBookId = id, title = it.title, dateIso = it.dateIso, note = it.note,
                    subjectKey = it.subjectKey, subjectLabel = it.subjectLabel, createdAtEpoch = it.createdAtEpoch)
            )
        }
        lessonPointDao.upsertEntries(
            book.lessonPointEntries.map {
                LessonPointEntryEntity(it.id, it.activityId, id, it.studentId, it.points, it.createdAtEpoch, it.positiveCount, it.negativeCount, it.notAsked)
            }
        )
    }

    private fun StudentEntity.toBackup(guardians: List<GuardianEntity>) = BackupStudent(
        id = id, firstName = firstName, lastName = lastName, nationalId = nationalId, birthDate = birthDate,
        gender = gender, gradeLevelCode = gradeLevelCode, isActive = isActive, photoUri = photoUri,
        healthNotes = healthNotes, allergies = allergies, medicalConditions = medicalConditions,
        vaccinationInfo = vaccinationInfo, physicalStatus = physicalStatus, teacherSpecialNotes = teacherSpecialNotes,
        isLeftHanded = isLeftHanded, heightCm = heightCm, wearsGlasses = wearsGlasses, nationality = nationality,
        confidentialTrait = confidentialTrait, honorAcademic = honorAcademic, honorSports = honorSports,
        honorOther = honorOther, honorAcademicNote = honorAcademicNote, honorSportsNote = honorSportsNote,
        honorOtherNote = honorOtherNote, createdAtEpoch = createdAtEpoch, updatedAtEpoch = updatedAtEpoch,
        guardians = guardians.map { BackupGuardian(it.id, it.type, it.fullName, it.phone, it.job, it.notes) },
    )

    private fun BackupStudent.toEntity(classBookId: String, photo: String?) = StudentEntity(
        id = id, classBookId = classBookId, firstName = firstName, lastName = lastName, nationalId = nationalId,
        birthDate = birthDate, gender = gender, gradeLevelCode = gradeLevelCode, isActive = isActive, photoUri = photo,
        healthNotes = healthNotes, allergies = allergies, medicalConditions = medicalConditions,
        vaccinationInfo = vaccinationInfo, physicalStatus = physicalStatus, teacherSpecialNotes = teacherSpecialNotes,
        isLeftHanded = isLeftHanded, heightCm = heightCm, wearsGlasses = wearsGlasses, nationality = nationality,
        confidentialTrait = confidentialTrait, honorAcademic = honorAcademic, honorSports = honorSports,
        honorOther = honorOther, honorAcademicNote = honorAcademicNote, honorSportsNote = honorSportsNote,
        honorOtherNote = honorOtherNote, createdAtEpoch = createdAtEpoch, updatedAtEpoch = updatedAtEpoch,
    )

    private fun ReminderItem.toBackup() = BackupReminder(id, title, time, colorHex, dateIso, routeKey, actionDescription)

    private fun BackupReminder.toItem(bookId: String?) = ReminderItem(
        id = id, title = title, time = time, colorHex = colorHex, bookId = bookId, dateIso = dateIso,
        routeKey = routeKey, actionDescription = actionDescription,
    )

    private fun BackupBook.toChoice() = BackupBookChoice(
        id = id, schoolName = schoolName, className = className, teacherFullName = teacherFullName,
        gradeLabel = Grade.fromCode(gradeCode)?.displayName.orEmpty(), studentCount = students.size,
    )

    private companion object {
        const val JSON_ENTRY = "backup.json"
        const val MEDIA_DIR = "media/"
    }
}
