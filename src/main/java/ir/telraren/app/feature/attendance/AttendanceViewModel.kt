/*
 * Builds the attendance screen state for one class book and a selectable day, and saves it. Saved
 * rows for the chosen date, per-student drafts held in memory, and a day context are merged into
 * one `uiState`. The day context holds book settings, the weekly schedule, the teacher's event for
 * that day and official holiday titles. Edits only change `drafts`, which are laid over the saved
 * rows. Drafts are cleared on every date change and after a submit. Submitting writes each marked
 * row and then applies its gamification award, and is refused on blocked days.
 */
package ir.telraren.app.feature.attendance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.AutoAwardRule
import ir.telraren.app.data.preferences.AutoAwardSettings
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.AttendanceRepository
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassDayEventRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import ir.telraren.app.domain.calendar.PersianOccasionsProvider
import ir.telraren.app.domain.curriculum.ScheduleDayHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.ClassDayEventType
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * حضور و غیاب با تقویم شمسی،
 * ثبت رویداد ساعتی، غیبت موجه، تعطیلی آموزشی و کلاس مجازی.
 */
@HiltViewModel
class AttendanceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val attendanceRepository: AttendanceRepository,
    private val gamificationRepository: GamificationRepository,
    private val classDayEventRepository: ClassDayEventRepository,
    private val bookSettingsStore: BookSettingsStore,
    private val autoAwardSettings: AutoAwardSettings,
    private val scheduleRepository: ScheduleRepository,
    private val occasionsProvider: PersianOccasionsProvider,
    classBookRepository: ClassBookRepository
) : ViewModel() {

    /**
     * Read once from the navigation arguments, and used as the key for every repository, settings
     * and schedule lookup here.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Starts at the device's current day, and each new value re-runs the saved-row query, the
     * teacher event query and the holiday load.
     */
    private val selectedDate = MutableStateFlow(LocalDate.now())
    /**
     * Unsaved edits keyed by student id, kept only for the selected day because every date change
     * empties this map.
     */
    private val drafts = MutableStateFlow<Map<String, AttendanceDraft>>(emptyMap())
    /**
     * Titles of official holidays on the selected date, written only by the collector in `init`.
     */
    private val officialHolidayTitles = MutableStateFlow<List<String>>(emptyList())

    // ردیف‌های ذخیره‌شدهٔ روز انتخاب‌شده همراه با کتاب و تاریخ
    private val savedDay: Flow<Triple<ClassBook, LocalDate, List<StudentAttendanceRow>>> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        selectedDate
    ) { book, date -> book to date }
        .flatMapLatest { (book, date) ->
            attendanceRepository.observeDayDetailed(bookId, date.toString())
                .map { rows -> Triple(book, date, rows) }
        }

    /** قوانین جایزهٔ خودکار برای این کتاب */
    val awardRules: StateFlow<List<AutoAwardRule>> = autoAwardSettings.observe(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * The collector handles dates one after another, so a slow occasions load delays the lookup
     * for the next selected date.
     */
    init {
        viewModelScope.launch {
            selectedDate
                .collect { date ->
                    officialHolidayTitles.value = runCatching {
                        // If loading occasions throws, the day is treated as having no official
                        // holiday instead of failing the screen.
                        occasionsProvider.loadFor(date).occasions
                            .filter { it.isHoliday }
                            .map { it.title }
                    }.getOrDefault(emptyList())
                }
        }
    }

    /**
     * Bundles the inputs, other than saved rows and drafts, that decide the banner and whether
     * attendance is blocked.
     */
    private data class DayContext(
        val settings: BookClassSettings,
        val schedule: List<WeeklyScheduleEntry>,
        val event: ClassDayEvent?,
        val holidays: List<String>
    )

    /**
     * `combine` waits until all four sources have emitted once, and `officialHolidayTitles` starts
     * with an empty list so it never holds this back.
     */
    private val dayContext = combine(
        bookSettingsStore.observe(bookId),
        scheduleRepository.observeSchedule(bookId),
        selectedDate.flatMapLatest { date -> classDayEventRepository.observeByDate(bookId, date.toString()) },
        officialHolidayTitles
    ) { settings, schedule, event, holidays ->
        DayContext(settings, schedule, event, holidays)
    }

    /**
     * Drafts are cleared before the date moves, so the new day never shows edits from the previous
     * one, and `plusDays` handles month and year boundaries.
     */
    private fun shiftDay(days: Long) {
        drafts.value = emptyMap()
        selectedDate.value = selectedDate.value.plusDays(days)
    }

    fun previousDay() = shiftDay(-1L)
    fun nextDay() = shiftDay(1L)

    /**
     * Choosing the same date again still clears the drafts, but the flow ignores the equal value,
     * so nothing is queried again.
     */
    fun setDate(date: LocalDate) {
        drafts.value = emptyMap()
        selectedDate.value = date
    }

    /** تبدیل epoch millis به تاریخ در منطقهٔ زمانی دستگاه */
    fun setDateFromEpoch(epochMillis: Long) {
        // Uses the device zone, so an instant just after midnight UTC falls on the previous local
        // day in a zone behind UTC.
        val date = Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate()
        setDate(date)
    }

    fun setStatus(studentId: String, status: AttendanceStatus, note: String? = null) {
        // These rows already have drafts applied, so `row` below holds the values currently
        // displayed.
        val rows = uiState.value.rows
        val row = rows.find { it.student.id == studentId }
        drafts.update { current ->
            val draft = current[studentId]
            current + (studentId to AttendanceDraft(
                status = status,
                note = when {
                    // For PRESENT, a note is kept only if the caller passes a non-blank one, and
                    // earlier notes are dropped.
                    status == AttendanceStatus.PRESENT -> note.takeUnless { it.isNullOrBlank() }
                    // For other statuses, a non-blank note replaces the old one and a blank note
                    // clears it. Null keeps the draft note, or else the displayed row's note.
                    note != null -> note.takeUnless { it.isBlank() }
                    else -> draft?.note ?: row?.note
                },
                eventTime = when (status) {
                    // A time is kept only for LATE and EARLY_LEAVE, taken from the existing draft
                    // or the displayed row.
                    AttendanceStatus.LATE, AttendanceStatus.EARLY_LEAVE -> draft?.eventTime ?: row?.eventTime
                    else -> null
                },
                warningTitle = draft?.warningTitle.takeIf {
                    status == AttendanceStatus.LATE || status == AttendanceStatus.EARLY_LEAVE ||
                        status == AttendanceStatus.EXCUSED
                },
                warningCount = if (status == AttendanceStatus.LATE || status == AttendanceStatus.EARLY_LEAVE ||
                    status == AttendanceStatus.EXCUSED
                ) draft?.warningCount ?: 0 else 0
            ))
        }
    }

    /**
     * Replaces the student's whole draft, and a warning title is set only when `warningCount` is
     * above zero.
     */
    fun setExcusedAbsence(studentId: String, reason: String?, warningCount: Int) {
        drafts.update { current ->
            current + (studentId to AttendanceDraft(
                status = AttendanceStatus.EXCUSED,
                note = reason,
                warningTitle = if (warningCount > 0) "اخطار غیبت موجه" else null,
                warningCount = warningCount
            ))
        }
    }

    /**
     * Same pattern as the excused case, but it also stores the time the student arrived.
     */
    fun setLateEvent(studentId: String, eventTime: String, reason: String?, warningCount: Int) {
        drafts.update { current ->
            current + (studentId to AttendanceDraft(
                status = AttendanceStatus.LATE,
                note = reason,
                eventTime = eventTime,
                warningTitle = if (warningCount > 0) "اخطار تاخیر" else null,
                warningCount = warningCount
            ))
        }
    }

    /**
     * Same pattern, storing the time the student left.
     */
    fun setEarlyLeaveEvent(studentId: String, eventTime: String, reason: String?, warningCount: Int) {
        drafts.update { current ->
            current + (studentId to AttendanceDraft(
                status = AttendanceStatus.EARLY_LEAVE,
                note = reason,
                eventTime = eventTime,
                warningTitle = if (warningCount > 0) "اخطار خروج زودهنگام" else null,
                warningCount = warningCount
            ))
        }
    }

    /**
     * Replaces the whole draft map, which drops any warnings or notes drafted earlier for every
     * student.
     */
    fun markAllPresent() {
        val current = uiState.value
        drafts.value = current.rows.associate {
            it.student.id to AttendanceDraft(status = AttendanceStatus.PRESENT, note = null)
        }
    }

    /**
     * Passes the id of the day's current teacher event, if any, as `existingId` to the upsert.
     */
    fun registerEducationalHoliday(reason: String) {
        viewModelScope.launch {
            classDayEventRepository.upsert(
                classBookId = bookId,
                dateIso = selectedDate.value.toString(),
                type = ClassDayEventType.EDUCATIONAL_HOLIDAY,
                reason = reason,
                existingId = uiState.value.teacherDayEvent?.id
            )
        }
    }

    /**
     * Uses the same upsert path as the holiday above, differing only in the event type.
     */
    fun registerVirtualClass(reason: String) {
        viewModelScope.launch {
            classDayEventRepository.upsert(
                classBookId = bookId,
                dateIso = selectedDate.value.toString(),
                type = ClassDayEventType.VIRTUAL_CLASS,
                reason = reason,
                existingId = uiState.value.teacherDayEvent?.id
            )
        }
    }

    fun submitAttendance(onComplete: () -> Unit = {}) {
        // On a holiday or unscheduled day it returns at once: nothing is written and `onComplete`
        // is not called.
        if (uiState.value.blocksAttendance) return
        viewModelScope.launch {
            // One snapshot is taken, and rows with a null status are skipped, so unmarked students
            // are never written.
            val current = uiState.value
            current.rows.forEach { row ->
                row.status?.let { status ->
                    val draft = drafts.value[row.student.id]
                    // The calls run one after another, so each student's status is stored before
                    // that student's award is applied.
                    attendanceRepository.setStatus(
                        classBookId = bookId,
                        studentId = row.student.id,
                        dateIso = current.dateIso,
                        status = status,
                        note = row.note,
                        eventTime = row.eventTime
                    )
                    // Rows without a draft are sent again with no warning and hasStatusDraft
                    // false, so only students edited in this session form the warning group.
                    gamificationRepository.applyAttendanceDayAward(
                        classBookId = bookId,
                        studentId = row.student.id,
                        dateIso = current.dateIso,
                        status = status,
                        lateOrEarlyWarningTitle = draft?.warningTitle,
                        lateOrEarlyWarningCount = draft?.warningCount ?: 0,
                        hasStatusDraft = draft != null
                    )
                }
            }
            // Cleared only after every row is written, and the saved rows then arrive from
            // `observeDayDetailed`.
            drafts.value = emptyMap()
            // Called only after the loop over all rows has finished.
            onComplete()
        }
    }

    /**
     * Until the book and rows first load, `uiState.value` is the default state, which the
     * draft-writing methods and `submitAttendance` read. Upstream flows stay active for 5 s after
     * the last subscriber leaves.
     */
    val uiState: StateFlow<AttendanceUiState> = combine(
        savedDay,
        drafts,
        dayContext
    ) { (book, date, savedRows), draftMap, context ->
        val state = buildUiState(book, date, savedRows, draftMap, context)
        state
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AttendanceUiState())

    private fun buildUiState(
        book: ClassBook,
        date: LocalDate,
        savedRows: List<StudentAttendanceRow>,
        draftMap: Map<String, AttendanceDraft>,
        context: DayContext
    ): AttendanceUiState {
        // اعمال پیش‌نویس‌ها روی ردیف‌های ذخیره‌شده
        val rows = savedRows.map { row ->
            val draft = draftMap[row.student.id]
            if (draft != null) {
                // A draft overrides all three fields, so a draft with a null note hides the saved
                // note.
                row.copy(status = draft.status, note = draft.note, eventTime = draft.eventTime)
            } else {
                row
            }
        }
        // A draft equal to its saved row counts as unsaved only if it carries a warning, and
        // drafts for students missing from `savedRows` are ignored.
        val hasUnsavedChanges = savedRows.any { row ->
            val draft = draftMap[row.student.id]
            draft != null && (draft.status != row.status ||
                draft.note != row.note ||
                draft.eventTime != row.eventTime ||
                draft.warningCount > 0)
        }
        val hasScheduledClass = ScheduleDayHelper.hasScheduledClass(date, context.settings, context.schedule)
        val event = context.event
        // The day's state decides the banner text, whether attendance is blocked, and whether the
        // class is virtual.
        val (bannerMessage, blocksAttendance, isVirtualClass) =
            resolveDayState(event, context.holidays, hasScheduledClass)
        val dateStr = date.toString()
        val persianDate = PersianDateFormatter.format(date)
        val shamsiFull = PersianDateFormatter.formatShamsiFull(date)
        // Rows with a null status fall in no count. For five rows of 2 PRESENT, 1 EXCUSED, 1 LATE
        // and 1 unmarked, the counts are present 2, absent 1, late 1, early leave 0.
        val presentCount = rows.count { it.status == AttendanceStatus.PRESENT }
        val absentCount = rows.count {
            it.status == AttendanceStatus.EXCUSED || it.status == AttendanceStatus.UNEXCUSED
        }
        val lateCount = rows.count { it.status == AttendanceStatus.LATE }
        val earlyLeaveCount = rows.count { it.status == AttendanceStatus.EARLY_LEAVE }
        // False for an empty class, even though no student is left unmarked.
        val allMarked = rows.isNotEmpty() && rows.all { it.status != null }
        // True once any single row has a status, unless the day is blocked.
        val canSubmit = !blocksAttendance && rows.any { it.status != null }
        // Looks only at stored statuses, so drafts do not change this flag.
        val hasSavedAttendance = savedRows.any { it.status != null }

        // Arguments are positional, so they must follow the `AttendanceUiState` constructor order.
        // Several neighbouring Ints and Booleans would swap silently if that order changed.
        return AttendanceUiState(
            book,
            dateStr,
            persianDate,
            shamsiFull,
            rows,
            presentCount,
            absentCount,
            lateCount,
            earlyLeaveCount,
            allMarked,
            hasUnsavedChanges,
            canSubmit,
            hasSavedAttendance,
            bannerMessage,
            blocksAttendance,
            isVirtualClass,
            event
        )
    }

    // پیام بنر، مسدودبودن حضور و غیاب، و مجازی‌بودن جلسه
    private fun resolveDayState(
        teacherEvent: ClassDayEvent?,
        officialHolidays: List<String>,
        hasSchedule: Boolean
    ): Triple<String?, Boolean, Boolean> {
        // Shown as the reason in either teacher-event banner when the stored reason is blank.
        val fallbackReason = "ثبت\u200cشده توسط آموزگار"
        // Checks run in priority order, so a virtual class recorded on an official holiday still
        // allows attendance and is not blocked.
        if (teacherEvent != null && teacherEvent.type == ClassDayEventType.VIRTUAL_CLASS) {
            val message = "آموزگار گرامی جلسه امروز مجازی است. علت: " +
                teacherEvent.reason.ifBlank { fallbackReason }
            return Triple(message, false, true)
        }
        // A teacher-declared holiday blocks attendance whatever the schedule says.
        if (teacherEvent != null && teacherEvent.type == ClassDayEventType.EDUCATIONAL_HOLIDAY) {
            val message = "آموزگار گرامی امروز تعطیل آموزشی ثبت شده است و نیازی به حضور و غیاب ندارید. علت: " +
                teacherEvent.reason.ifBlank { fallbackReason }
            return Triple(message, true, false)
        }
        // With several holidays on one day, all their titles are joined into one sentence with the
        // Persian comma.
        if (officialHolidays.isNotEmpty()) {
            return Triple(
                "آموزگار گرامی امروز به دلیل " + officialHolidays.joinToString("، ") +
                    " تعطیل رسمی می\u200cباشد",
                true,
                false
            )
        }
        // Reached only when no event or official holiday applies, and a day without a scheduled
        // class blocks attendance.
        if (!hasSchedule) {
            return Triple(
                "آموزگار گرامی مطابق برنامه درسی شما، امروز تعطیل آموزشی است",
                true,
                false
            )
        }
        // A normal class day has no banner and no block.
        return Triple(null, false, false)
    }

}
