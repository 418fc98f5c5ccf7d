/*
 * A view model that gathers one student's profile screen into a single state, built from student,
 * guardian, attendance, evaluation, points, warnings, work, homework, meeting, book, sponsor
 * nomination and lesson point flows. Every source is observed, so any database change recomputes
 * the whole state. The chart month and range are held in two mutable flows that feed the same
 * combine, and the select methods change them. The write methods launch repository calls and
 * return no result; new data reaches the screen only through the observed flows. Some writes read
 * `uiState.value`, so they act on whatever state was last emitted.
 */
package ir.telraren.app.feature.students

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.GuardianDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.StudentWorkEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.LessonPointRepository
import ir.telraren.app.data.repository.MeetingRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.SponsorSchemeRepository
import ir.telraren.app.data.repository.StudentHomeworkStats
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.data.repository.StudentWorkRepository
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.GuardianType
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.evaluationChartScore
import ir.telraren.app.util.TeacherSpecialNotesCodec
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class StudentProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val studentRepository: StudentRepository,
    private val gamificationRepository: GamificationRepository,
    private val studentWorkRepository: StudentWorkRepository,
    private val homeworkRepository: HomeworkRepository,
    studentDao: StudentDao,
    guardianDao: GuardianDao,
    attendanceDao: AttendanceDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository,
    meetingRepository: MeetingRepository,
    classBookRepository: ClassBookRepository,
    sponsorSchemeRepository: SponsorSchemeRepository,
    lessonPointRepository: LessonPointRepository,
) : ViewModel() {
    /**
     * A missing navigation argument becomes an empty string, and every query below then runs with
     * that value.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""
    /**
     * Captured once when the view model is built, so today's counts and the chart range keep using
     * this date for the view model's whole life.
     */
    private val today: LocalDate = LocalDate.now()

    /**
     * Null means no month has been chosen yet; the init block fills it in, and the state builder
     * falls back to the same default while it is still null.
     */
    private val chartMonthKey = MutableStateFlow<String?>(null)

    private val chartRangeMode = MutableStateFlow(AttendanceChartRangeMode.MONTHLY)

    init {
        // Start the attendance chart on the book's default evaluation month once the book is loaded.
        viewModelScope.launch {
            // Waits for the first non-null book. The null check keeps a month the user picked
            // before the book arrived from being overwritten.
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            if (chartMonthKey.value == null) {
                chartMonthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
            }
        }
    }

    /**
     * The typed `combine` overloads take at most five flows, so the sources are grouped into inner
     * combines that pack values into arrays or a Triple. Nothing is emitted until the student and
     * the book both exist, because both flows are filtered for non-null.
     */
    val uiState: StateFlow<StudentProfileUiState> = combine(
        combine(
            studentDao.observeById(studentId).filterNotNull().map { it.toDomain() },
            guardianDao.observeByStudent(studentId).map { rows -> rows.map { it.toDomain() } },
            attendanceDao.observeByStudent(studentId),
            evaluationDao.observeByStudent(studentId),
        ) { student, guardians, attendance, evaluations -> arrayOf<Any?>(student, guardians, attendance, evaluations) },
        combine(
            gamificationRepository.observePoints(bookId),
            gamificationRepository.observeWarningsByStudent(studentId),
            studentWorkRepository.observeByStudent(studentId),
            homeworkRepository.observeStudentStats(studentId),
            meetingRepository.observeMeetingsByStudent(bookId, studentId),
        ) { points, warnings, works, homeworkStats, meetings -> arrayOf<Any?>(points, warnings, works, homeworkStats, meetings) },
        objectiveRepository.observeObjectiveMeta(bookId),
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            chartMonthKey,
            chartRangeMode,
        ) { book, monthKey, mode -> arrayOf<Any?>(book, monthKey, mode) },
        combine(
            sponsorSchemeRepository.observeStudentNominations(bookId, studentId),
            lessonPointRepository.observeStudentLessonPointSummary(bookId, studentId),
            lessonPointRepository.observeStudentLessonPointDetails(bookId, studentId),
        ) { nominations, summary, details -> Triple(nominations, summary, details) },
    ) { base, gamification, objectiveByCode, bookParts, sponsorAndLessonPoints ->
        val student = base[0] as Student
        // These unchecked casts read by position, so each index must match the order of the
        // `arrayOf` call that built the array.
        val guardians = base[1] as List<Guardian>
        val attendanceRecords = base[2] as List<AttendanceRecordEntity>
        val evaluations = base[3] as List<StudentEvaluationEntity>
        val book = bookParts[0] as ClassBook
        val selectedMonthKey = bookParts[1] as String?
        val rangeMode = bookParts[2] as AttendanceChartRangeMode
        val (nominations, lessonPointSummary, lessonPointDetails) = sponsorAndLessonPoints
        // Index order follows the second inner combine: points, warnings, works, homework stats,
        // meetings.
        val points = gamification[0] as List<StudentPoint>
        val warnings = gamification[1] as List<StudentWarning>
        val workEntries = gamification[2] as List<StudentWorkEntity>
        val homeworkStats = gamification[3] as StudentHomeworkStats
        val meetings = gamification[4] as List<Meeting>

        // The per-subject overall is computed from every evaluation row, while everything else
        // below uses the deduplicated entries.
        val subjectEvaluationOverall = EvaluationAnalytics.subjectOverall(evaluations, objectiveByCode)
        val evaluationEntries = EvaluationAnalytics.dedupeLatest(evaluations, objectiveByCode)
        // Points are observed for the whole book and narrowed to this student here. Warnings are
        // already observed per student.
        val studentPoints = points.filter { it.studentId == studentId }

        val individualMeetings = meetings
            .filter { it.type == MeetingType.INDIVIDUAL }
            .map { meeting ->
                val guardianTypeLabel = meeting.guardianType
                    ?.let { raw -> runCatching { GuardianType.valueOf(raw).displayName }.getOrNull() }
                StudentMeetingItem(
                    id = meeting.id,
                    topic = meeting.topic ?: meeting.title,
                    dateLabel = PersianDateFormatter.formatIsoDateWithDay(meeting.dateIso),
                    attendeeLabel = meeting.parentName?.let {
                        // With a parent name and a label this gives "Name (label)"; with a name
                        // only it gives the name; with no parent name the attendee label is empty.
                        guardianTypeLabel?.let { label -> "$it ($label)" } ?: it
                    }.orEmpty(),
                    summary = meeting.agenda ?: meeting.description ?: meeting.note,
                )
            }

        // Entries are grouped by normalized month key. Each month averages only positive chart
        // scores, so scores 4, 0 and 2 average to 3, and a month with no positive score shows 0.
        // The label keeps the text before the first space, and months are ordered with
        // `compareMonthKeys` rather than by string.
        val evaluationTrend = evaluationEntries.groupBy { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
            .map { (monthKey, rows) ->
                val monthAverage = rows
                    .map { entry -> evaluationChartScore(entry.score, entry.level) }
                    .filter { it > 0 }
                    .let { values -> if (values.isEmpty()) 0f else values.average().toFloat() }
                EvaluationTrendPoint(
                    monthKey = monthKey,
                    monthLabel = PersianDateFormatter.monthLabel(monthKey).substringBefore(' '),
                    averageScore = monthAverage,
                )
            }
            .sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.monthKey, b.monthKey) }

        // Counts follow the declaration order of `DescriptiveLevel` and match an entry's level
        // string against the enum name. Levels with no entries are dropped.
        val evaluationDistribution = DescriptiveLevel.entries
            .map { level -> LevelCount(level, evaluationEntries.count { it.level == level.name }) }
            .filter { it.count > 0 }

        val todayIso = today.toString()
        // `LocalDate.toString()` gives ISO yyyy-MM-dd, so this matches only records stored in that
        // form.
        val todayRecords = attendanceRecords.filter { it.dateIso == todayIso }
        val attendanceExcused = attendanceToRecords(attendanceRecords, AttendanceStatus.EXCUSED)
        val attendanceUnexcused = attendanceToRecords(attendanceRecords, AttendanceStatus.UNEXCUSED)
        val attendanceLate = attendanceToRecords(attendanceRecords, AttendanceStatus.LATE)
        val attendanceEarlyLeave = attendanceToRecords(attendanceRecords, AttendanceStatus.EARLY_LEAVE)

        // Uses the same default as the init block, so states emitted before init writes the month
        // already show the default month.
        val derivedMonthKey = selectedMonthKey ?: PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
        // The record dates are passed along for range resolution, and dates that fail to parse are
        // skipped.
        val attendanceRange = AttendancePeriodHelper.resolveChartLineRange(
            rangeMode,
            derivedMonthKey,
            today,
            attendanceRecords.mapNotNull { runCatching { LocalDate.parse(it.dateIso) }.getOrNull() },
        )
        // Only records inside the resolved range feed the daily trend.
        val attendanceRangeRecords = AttendancePeriodHelper.filterRecords(attendanceRecords, attendanceRange)
        val attendanceTrend = AttendancePeriodHelper.buildStudentDailyTrend(attendanceRangeRecords, attendanceRange)
            .map { (dateLabel, value) -> AttendanceTrendPoint(dateLabel, value) }

        // Statuses are compared as raw strings. Absent counts both excused and unexcused records,
        // and late or early-leave records count as neither present nor absent.
        val presentCount = attendanceRecords.count { it.status == "PRESENT" }
        val absentCount = attendanceRecords.count { it.status == "EXCUSED" || it.status == "UNEXCUSED" }
        val todayPresentCount = todayRecords.count { it.status == "PRESENT" }
        val todayExcusedCount = todayRecords.count { it.status == "EXCUSED" }
        val todayUnexcusedCount = todayRecords.count { it.status == "UNEXCUSED" }

        // Collects each entry's subject name, drops the fixed label written here and counts the
        // distinct names that remain.
        val evaluatedSubjectCount = evaluationEntries.map {
            EvaluationAnalytics.subjectNameOf(it, objectiveByCode)
        }
            .filter { it != "درس نامشخص" }
            .distinct()
            .size
        val totalPoints = studentPoints.sumOf { it.points }
        val totalWarnings = warnings.sumOf { it.count }

        // Takes the last eight records in the order the DAO emits them and reverses them, so the
        // final one is listed first.
        val recentAttendance = attendanceRecords.takeLast(8).reversed().map {
            AttendanceHistoryItem(
                dateIso = it.dateIso,
                statusLabel = runCatching { AttendanceStatus.valueOf(it.status) }.getOrNull()?.displayName ?: it.status,
                note = it.note,
            )
        }
        // The eight evaluations with the largest `recordedAtEpoch`, newest first.
        val recentEvaluations = evaluationEntries.sortedByDescending { it.recordedAtEpoch }.take(8).map {
            EvaluationHistoryItem(
                monthKey = it.monthKey,
                levelLabel = DescriptiveLevel.fromAny(it.level)?.displayName ?: it.level,
                note = it.note,
                recordedAtLabel = PersianDateFormatter.formatRecordedAt(it.recordedAtEpoch),
            )
        }

        // The date label is the formatted day followed directly by the recorded-at text. When
        // `createdAtEpoch` gives no date, only the recorded-at text is shown and the day name is
        // empty.
        val pointRecords = studentPoints.sortedByDescending { it.createdAtEpoch }.map { record ->
            val localDate = dateFromEpoch(record.createdAtEpoch)
            val recordedAt = PersianDateFormatter.formatRecordedAt(record.createdAtEpoch)
            ProfileRecordItem(
                id = record.id,
                dayName = localDate?.let { PersianDateFormatter.persianDayName(it) }.orEmpty(),
                dateLabel = localDate?.let { PersianDateFormatter.format(it) + recordedAt } ?: recordedAt,
                reason = record.title.ifBlank { "" },
                valueLabel = "${PersianDateFormatter.toPersianDigits(record.points)} امتیاز",
            )
        }
        // Title and note are each kept only if non-blank and are joined with no separator; with
        // neither present the reason is empty.
        val warningRecords = warnings.sortedByDescending { it.createdAtEpoch }.map { record ->
            val localDate = dateFromEpoch(record.createdAtEpoch)
            val recordedAt = PersianDateFormatter.formatRecordedAt(record.createdAtEpoch)
            ProfileRecordItem(
                id = record.id,
                dayName = localDate?.let { PersianDateFormatter.persianDayName(it) }.orEmpty(),
                dateLabel = localDate?.let { PersianDateFormatter.format(it) + recordedAt } ?: recordedAt,
                reason = listOfNotNull(record.title.takeIf { it.isNotBlank() }, record.note?.takeIf { it.isNotBlank() })
                    .joinToString("")
                    .ifBlank { "" },
                valueLabel = PersianDateFormatter.toPersianDigits(record.count),
            )
        }

        // Arguments are positional, so their order must match the constructor of
        // `StudentProfileUiState`. `stateIn` starts from a default state and keeps the upstream
        // flows alive for five seconds after the last collector leaves.
        StudentProfileUiState(
            student,
            guardians,
            presentCount,
            absentCount,
            attendanceExcused.size,
            attendanceUnexcused.size,
            attendanceLate.size,
            attendanceEarlyLeave.size,
            todayPresentCount,
            todayExcusedCount,
            todayUnexcusedCount,
            evaluatedSubjectCount,
            totalPoints,
            totalWarnings,
            workEntries.size,
            recentAttendance,
            recentEvaluations,
            evaluationTrend,
            attendanceTrend,
            book.academicYear,
            book.schoolName,
            book.teacherFullName,
            book.className,
            book.grade.displayName,
            book.studentCount,
            derivedMonthKey,
            rangeMode,
            evaluationDistribution,
            studentPoints.sortedByDescending { it.points },
            warnings.sortedByDescending { it.count },
            attendanceExcused,
            attendanceUnexcused,
            attendanceLate,
            attendanceEarlyLeave,
            pointRecords,
            warningRecords,
            buildGamificationTrend(studentPoints, warnings),
            homeworkStats,
            individualMeetings,
            subjectEvaluationOverall,
            nominations.isNotEmpty(),
            nominations.map { it.subjectName }.distinct().sorted(),
            lessonPointSummary,
            lessonPointDetails,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentProfileUiState())

    /**
     * A null month is ignored, so the current selection stays.
     */
    fun selectAttendanceChartMonth(monthKey: String?) {
        if (monthKey != null) {
            chartMonthKey.value = monthKey
        }
    }

    fun selectAttendanceChartRange(mode: AttendanceChartRangeMode) {
        // Setting the mode re-runs the combine above and rebuilds the attendance trend for the new
        // range.
        chartRangeMode.value = mode
    }

    fun setActive(active: Boolean) {
        viewModelScope.launch {
            // Fire-and-forget: the change shows up on screen only when the student flow re-emits.
            studentRepository.setActive(studentId, active)
        }
    }

    fun updatePhoto(photoUri: String?) {
        viewModelScope.launch {
            studentRepository.updatePhoto(studentId, photoUri)
        }
    }

    fun updateTeacherSpecialNotes(notes: String) {
        viewModelScope.launch {
            studentRepository.updateTeacherSpecialNotes(studentId, notes)
        }
    }

    fun saveTeacherSpecialNote(noteId: String?, content: String) {
        viewModelScope.launch {
            // The notes string comes from the last emitted state. If the student is not loaded
            // yet, it starts from an empty string, and the codec's result then replaces the whole
            // notes value.
            val current = uiState.value.student?.teacherSpecialNotes.orEmpty()
            studentRepository.updateTeacherSpecialNotes(
                studentId,
                TeacherSpecialNotesCodec.upsert(current, noteId, content),
            )
        }
    }

    fun deleteTeacherSpecialNote(noteId: String) {
        viewModelScope.launch {
            // Like saving a note, this rewrites the whole encoded notes string from the last
            // emitted state.
            val current = uiState.value.student?.teacherSpecialNotes.orEmpty()
            studentRepository.updateTeacherSpecialNotes(
                studentId,
                TeacherSpecialNotesCodec.delete(current, noteId),
            )
        }
    }

    fun addWarning(title: String, count: Int) {
        viewModelScope.launch {
            // The warning is stored under both the book and the student; the warnings flow then
            // re-emits and rebuilds the lists and the trend.
            gamificationRepository.addWarning(bookId, studentId, title, count)
        }
    }

    fun addPoint(title: String, points: Int) {
        viewModelScope.launch {
            gamificationRepository.addPoint(bookId, studentId, title, points)
        }
    }

    fun deletePoint(recordId: String) {
        viewModelScope.launch {
            // Deletes by record id alone, without checking the book or the student.
            gamificationRepository.deletePointById(recordId)
        }
    }

    fun deleteWarning(recordId: String) {
        viewModelScope.launch {
            gamificationRepository.deleteWarningById(recordId)
        }
    }

    fun updatePoint(recordId: String, title: String, points: Int) {
        // Returns silently when the record is not in the current state, the title is blank or the
        // points are not positive. The original `createdAtEpoch` is passed on, so the record keeps
        // its place in the lists and the trend.
        val existing = uiState.value.points.firstOrNull { it.id == recordId }
        if (existing == null || title.isBlank() || points <= 0) return
        viewModelScope.launch {
            gamificationRepository.updatePoint(recordId, bookId, studentId, title, points, existing.createdAtEpoch)
        }
    }

    fun updateWarning(recordId: String, title: String, count: Int) {
        val existing = uiState.value.warnings.firstOrNull { it.id == recordId }
        // Same checks as for points. The existing note and creation time are passed through
        // unchanged, so only the title and count change.
        if (existing == null || title.isBlank() || count <= 0) return
        viewModelScope.launch {
            gamificationRepository.updateWarning(
                recordId,
                bookId,
                studentId,
                title,
                count,
                existing.createdAtEpoch,
                existing.note,
            )
        }
    }

    /**
     * Keeps records whose status equals the enum name. They are sorted by the ISO date string,
     * which for yyyy-MM-dd values also sorts by date, newest first. A date that fails to parse is
     * shown raw with an empty day name. Note and event time are joined with no separator.
     */
    private fun attendanceToRecords(records: List<AttendanceRecordEntity>, status: AttendanceStatus): List<ProfileRecordItem> {
        return records.filter { it.status == status.name }
            .sortedByDescending { it.dateIso }
            .map { record ->
                val localDate = runCatching { LocalDate.parse(record.dateIso) }.getOrNull()
                ProfileRecordItem(
                    id = record.id,
                    dayName = localDate?.let { PersianDateFormatter.persianDayName(it) }.orEmpty(),
                    dateLabel = localDate?.let { PersianDateFormatter.format(it) } ?: record.dateIso,
                    reason = listOfNotNull(record.note?.takeIf { it.isNotBlank() }, record.eventTime?.takeIf { it.isNotBlank() })
                        .joinToString("")
                        .ifBlank { "" },
                    valueLabel = status.displayName,
                )
            }
    }

    private fun dateFromEpoch(epochMillis: Long): LocalDate? {
        // Zero or negative epochs count as having no date. Others are converted in the device's
        // default time zone, so a record near midnight can land on a different day in another
        // zone.
        if (epochMillis <= 0L) return null
        return runCatching {
            Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate()
        }.getOrNull()
    }

    private fun buildGamificationTrend(
        points: List<StudentPoint>,
        warnings: List<StudentWarning>,
    ): List<GamificationDayPoint> {
        // Keys are ISO dates, and each value sums the points and the warning counts for that day.
        val dailyMap = linkedMapOf<String, Pair<Int, Int>>() // dateIso to (points, warnings)
        points.forEach { item ->
            val date = dateFromEpoch(item.createdAtEpoch) ?: return@forEach
            val key = date.toString()
            val current = dailyMap[key] ?: (0 to 0)
            dailyMap[key] = (current.first + item.points) to current.second
        }
        warnings.forEach { item ->
            val date = dateFromEpoch(item.createdAtEpoch) ?: return@forEach
            val key = date.toString()
            val current = dailyMap[key] ?: (0 to 0)
            dailyMap[key] = current.first to (current.second + item.count)
        }
        // ISO date keys sort in date order as plain strings.
        val sortedDays = dailyMap.entries.sortedBy { it.key }
        // With 45 or fewer distinct days the trend has one point per day, labelled from the first
        // two pieces of the formatted date.
        if (sortedDays.size <= 45) {
            return sortedDays.map { (day, values) ->
                val date = LocalDate.parse(day)
                GamificationDayPoint(
                    label = PersianDateFormatter.format(date).split(*charArrayOf()).take(2).joinToString(" "),
                    points = values.first.toFloat(),
                    warnings = values.second.toFloat(),
                )
            }
        }
        // With more than 45 days, days are grouped by their yyyy-MM prefix and summed, so two days
        // in one month with 3 and 5 points give a single point of 8.
        val monthlyMap = mutableMapOf<String, MutableList<Pair<String, Pair<Int, Int>>>>() // yyyy-MM to day/values
        sortedDays.forEach { (day, values) ->
            val month = day.take(7)
            monthlyMap.getOrPut(month) { mutableListOf() }.add(day to values)
        }
        return monthlyMap.toList().sortedBy { it.first }.map { (month, values) ->
            val totalPoints = values.sumOf { it.second.first }
            val totalWarnings = values.sumOf { it.second.second }
            // The month's first day is used only for the label; if parsing fails or the label
            // comes out blank, the raw month key is shown instead.
            val date = runCatching { LocalDate.parse("$month-01") }.getOrNull()
            val label = date?.let { PersianDateFormatter.format(it).split(*charArrayOf()).drop(1).take(2).joinToString(" ") }.orEmpty().ifBlank { month }
            GamificationDayPoint(label = label, points = totalPoints.toFloat(), warnings = totalWarnings.toFloat())
        }
    }
}
