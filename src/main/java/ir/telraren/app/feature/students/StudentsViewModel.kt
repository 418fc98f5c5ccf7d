/*
 * Drives a class book's student list screen and imports students from a remote intake form into
 * that book. uiState joins the book, its students, sponsor nominations, point and warning logs,
 * evaluations, objective meta and the screen's own search, filter, sort, delete and import flags
 * into one state through combineStudentsUiState. An import fetches the form and checks each row
 * against the active roster. A national id match is merged, a name-only match is queued for the
 * user, and a row with no match is created subject to the free-version cap. Queued name conflicts
 * live in intakeConflictSession and are shown one at a time through intakeNameConflict; the import
 * finishes, marks submissions and posts a summary once that queue is empty.
 */
package ir.telraren.app.feature.students

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.intake.IntakeStudentDto
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.EvaluationRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.IntakeRosterSeed
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.SponsorSchemeRepository
import ir.telraren.app.data.repository.StudentDraft
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.text.PersianText
import ir.telraren.app.domain.text.StudentIdentity
import ir.telraren.app.util.ImageStorageHelper
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

/**
 * Holds all screen state as private MutableStateFlows, so the UI only writes through the public
 * methods and only reads uiState and intakeNameConflict.
 */
@HiltViewModel
class StudentsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    private val studentRepository: StudentRepository,
    gamificationRepository: GamificationRepository,
    evaluationRepository: EvaluationRepository,
    objectiveRepository: ObjectiveRepository,
    sponsorSchemeRepository: SponsorSchemeRepository,
    private val sessionRepository: ClasikaSessionRepository,
    private val appPreferences: AppPreferences,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * Falls back to an empty id when the navigation argument is missing; every repository query
     * below is keyed by this value.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    private val searchQuery = MutableStateFlow("")
    private val listFilter = MutableStateFlow(StudentListFilter.ALL)
    private val sortByHeightDesc = MutableStateFlow(false)
    /**
     * A non-null value means the delete dialog is open for that student; it is cleared on
     * dismissal or after a successful delete.
     */
    private val studentPendingDelete = MutableStateFlow<Student?>(null)
    private val deleteInProgress = MutableStateFlow(false)
    private val deleteMessage = MutableStateFlow<String?>(null)
    /**
     * Stays true from the start of an import through every queued name conflict until
     * finishIntakeImport or an error resets it, so a second import cannot start in between.
     */
    private val intakeInProgress = MutableStateFlow(false)
    private val intakeMessage = MutableStateFlow<String?>(null)
    /**
     * Carries the counters, roster and queue of an import paused on name conflicts between
     * resolveIntakeNameConflict calls; it is null when no conflict is pending.
     */
    private var intakeConflictSession: IntakeConflictSession? = null

    /**
     * Holds the prompt for the first queued conflict, or null when none is shown;
     * resolveIntakeNameConflict ignores calls while it is null.
     */
    private val _intakeNameConflict = MutableStateFlow<IntakeNameConflictPrompt?>(null)
    val intakeNameConflict: StateFlow<IntakeNameConflictPrompt?> = _intakeNameConflict

    /**
     * Four inner combines are needed because each combine overload takes only a limited number of
     * flows; the outer lambda destructures each group and repacks it for combineStudentsUiState,
     * reducing nominations to a set of student ids.
     */
    val uiState: StateFlow<StudentsUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            studentRepository.observeStudents(bookId),
            searchQuery,
            sponsorSchemeRepository.observeNominations(bookId),
            ::Quad,
        ),
        combine(
            gamificationRepository.observePoints(bookId),
            gamificationRepository.observeWarnings(bookId),
            evaluationRepository.observeByClassBook(bookId),
            objectiveRepository.observeObjectiveMeta(bookId),
            ::Quad,
        ),
        combine(
            studentPendingDelete,
            deleteInProgress,
            deleteMessage,
            intakeInProgress,
            intakeMessage,
            ::Quintuple,
        ),
        combine(
            listFilter,
            sortByHeightDesc,
            ::Pair,
        ),
    ) { (book, students, query, nominations), (pointLogs, warningLogs, evaluations, objectiveMeta),
        (pending, delInProgress, delMsg, intakeBusy, intakeText), (filter, sortHeightDesc) ->
        combineStudentsUiState(
            Quad(book, students, query, nominations.map { it.studentId }.toSet()),
            GamificationRankingsData(pointLogs, warningLogs, evaluations, objectiveMeta),
            DeleteIntakeUi(pending, delInProgress, delMsg, intakeBusy, intakeText),
            Pair(filter, sortHeightDesc),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = StudentsUiState(),
    )

    fun updateSearch(query: String) {
        searchQuery.value = query
    }

    fun setListFilter(filter: StudentListFilter) {
        listFilter.value = filter
    }

    /**
     * Each call flips the order, so two calls return to the unsorted list.
     */
    fun toggleSortByHeight() {
        sortByHeightDesc.value = !sortByHeightDesc.value
    }

    fun requestDeleteStudent(student: Student) {
        studentPendingDelete.value = student
    }

    /**
     * Also clears any earlier failure text so the next dialog opens without a stale error.
     */
    fun dismissDeleteDialog() {
        studentPendingDelete.value = null
        deleteMessage.value = null
    }

    /**
     * Does nothing if no student is pending. On success the dialog state is cleared; on failure
     * the student stays pending and the error text is shown, falling back to a fixed message when
     * the exception has none.
     */
    fun confirmDeleteStudent() {
        val student = studentPendingDelete.value ?: return
        viewModelScope.launch {
            deleteInProgress.value = true
            runCatching { studentRepository.deleteStudent(student.id) }
                .onSuccess {
                    deleteMessage.value = null
                    studentPendingDelete.value = null
                }
                .onFailure { error ->
                    deleteMessage.value = error.message ?: "حذف انجام نشد"
                }
            // Runs after either branch, so the progress flag never stays set after a handled
            // failure.
            deleteInProgress.value = false
        }
    }

    fun clearIntakeMessage() {
        intakeMessage.value = null
    }

    /**
     * Rejects form ids below 1 and returns early while an import is flagged as running.
     */
    fun importFromIntakeForm(formId: Int) {
        if (formId < 1 || intakeInProgress.value) return
        viewModelScope.launch {
            intakeInProgress.value = true
            intakeMessage.value = null
            try {
                // Reads the latest combined state rather than querying the book; if that state has
                // no book yet, the import stops with a message and clears the busy flag.
                val book = uiState.value.book ?: run {
                    intakeMessage.value = "دفتر کلاس پیدا نشد."
                    intakeInProgress.value = false
                    return@launch
                }
                val result = sessionRepository.fetchIntake(formId)
                // A failed fetch or an empty student list ends the import here, using the server
                // message when it is not blank.
                if (!result.ok) {
                    intakeMessage.value = result.message.ifBlank { "دریافت فرم ثبت‌نام ناموفق بود." }
                    intakeInProgress.value = false
                    return@launch
                }
                if (result.students.isEmpty()) {
                    intakeMessage.value = result.message.ifBlank { "در این فرم دانش‌آموز جدیدی برای ورود نیست." }
                    intakeInProgress.value = false
                    return@launch
                }

                // A mutable copy of the active roster; create and merge update it in place, so
                // later rows in the same form match students added or renamed by earlier rows.
                val roster = studentRepository.listActiveForIntake(bookId).toMutableList()
                val isLicensed = appPreferences.isLicenseActivated()
                var added = 0
                var updated = 0
                var skipped = 0
                // Seeded with the current active size and raised only on a successful create, so
                // the free-version cap counts students added earlier in this import.
                var activeCount = roster.size
                val submissionsToMark = mutableListOf<Int>()
                val sessionCreatedIds = mutableSetOf<String>()
                val sessionAppliedSubmittedAt = mutableMapOf<String, Long>()
                val conflictQueue = ArrayDeque<PendingIntakeNameConflict>()

                // Rows are handled in the order the server returns them. For example, two rows
                // with the same national id and no roster match are first created and then merged
                // into that new student.
                for (dto in result.students) {
                    val draft = dto.toStudentDraft()
                    val submittedAtMs = parseSubmittedAtEpoch(dto.submittedAt)
                    val nationalMatch = findIntakeMatchByNationalId(roster, dto.nationalId)
                    // Name matching is tried only when no national id match exists, so a national
                    // id match always wins.
                    val nameMatch = if (nationalMatch == null) {
                        findIntakeMatchByName(roster, draft.firstName, draft.lastName)
                    } else {
                        null
                    }

                    when {
                        nationalMatch != null -> {
                            applyIntakeMerge(
                                match = nationalMatch,
                                dto = dto,
                                draft = draft,
                                submittedAtMs = submittedAtMs,
                                bookGrade = book.grade,
                                roster = roster,
                                sessionCreatedIds = sessionCreatedIds,
                                sessionAppliedSubmittedAt = sessionAppliedSubmittedAt,
                                submissionsToMark = submissionsToMark,
                            )
                            updated++
                        }
                        // A name-only match is not applied yet; it waits for the user to choose
                        // between merge and create.
                        nameMatch != null -> {
                            conflictQueue.add(
                                PendingIntakeNameConflict(
                                    dto = dto,
                                    draft = draft,
                                    match = nameMatch,
                                    submittedMs = submittedAtMs,
                                ),
                            )
                        }
                        else -> {
                            val createdId = applyIntakeCreate(
                                dto = dto,
                                draft = draft,
                                submittedAtMs = submittedAtMs,
                                bookGrade = book.grade,
                                roster = roster,
                                sessionCreatedIds = sessionCreatedIds,
                                sessionAppliedSubmittedAt = sessionAppliedSubmittedAt,
                                submissionsToMark = submissionsToMark,
                                isLicensed = isLicensed,
                                activeCount = activeCount,
                            )
                            // A null id means the free-version cap blocked the row, which is
                            // counted as skipped.
                            if (createdId != null) {
                                activeCount++
                                added++
                            } else {
                                skipped++
                            }
                        }
                    }
                }

                // The import pauses here with intakeInProgress still true; the collected state
                // moves into intakeConflictSession and the first conflict is shown.
                if (conflictQueue.isNotEmpty()) {
                    intakeConflictSession = IntakeConflictSession(
                        formId = formId,
                        bookGrade = book.grade,
                        licensed = isLicensed,
                        roster = roster,
                        queue = conflictQueue,
                        toMark = submissionsToMark,
                        sessionCreatedIds = sessionCreatedIds,
                        sessionAppliedSubmittedAt = sessionAppliedSubmittedAt,
                        added = added,
                        updated = updated,
                        skippedLimit = skipped,
                        activeCount = activeCount,
                    )
                    presentNextIntakeConflict()
                    return@launch
                }

                finishIntakeImport(
                    formId = formId,
                    submissionsToMark = submissionsToMark,
                    added = added,
                    updated = updated,
                    skipped = skipped,
                    isLicensed = isLicensed,
                )
            } catch (e: Exception) {
                // A blank exception message is turned into null so the fixed fallback text is used
                // instead.
                intakeMessage.value = e.message?.ifBlank { null } ?: "ورود از فرم ثبت‌نام با خطا مواجه شد."
                intakeInProgress.value = false
            }
        }
    }

    /**
     * The null-prompt check drops repeat taps on the same prompt. The conflict is removed from the
     * queue and the prompt cleared before the coroutine starts, so one decision is applied once.
     */
    fun resolveIntakeNameConflict(merge: Boolean) {
        val session = intakeConflictSession ?: return
        if (_intakeNameConflict.value == null) return
        val conflict = session.queue.removeFirstOrNull() ?: return
        _intakeNameConflict.value = null
        // On any error, the handler drops the whole paused session and the prompt and clears the
        // busy flag, so the remaining queued conflicts are abandoned.
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            intakeConflictSession = null
            _intakeNameConflict.value = null
            intakeMessage.value = e.message?.ifBlank { null } ?: "ورود از فرم ثبت‌نام با خطا مواجه شد."
            intakeInProgress.value = false
        }) {
            // Merge treats the name match as the same student; the other choice creates a new
            // student, which is still subject to the free-version cap with the session's running
            // count.
            if (merge) {
                applyIntakeMerge(
                    match = conflict.match,
                    dto = conflict.dto,
                    draft = conflict.draft,
                    submittedAtMs = conflict.submittedMs,
                    bookGrade = session.bookGrade,
                    roster = session.roster,
                    sessionCreatedIds = session.sessionCreatedIds,
                    sessionAppliedSubmittedAt = session.sessionAppliedSubmittedAt,
                    submissionsToMark = session.toMark,
                )
                session.updated++
            } else {
                val createdId = applyIntakeCreate(
                    dto = conflict.dto,
                    draft = conflict.draft,
                    submittedAtMs = conflict.submittedMs,
                    bookGrade = session.bookGrade,
                    roster = session.roster,
                    sessionCreatedIds = session.sessionCreatedIds,
                    sessionAppliedSubmittedAt = session.sessionAppliedSubmittedAt,
                    submissionsToMark = session.toMark,
                    isLicensed = session.licensed,
                    activeCount = session.activeCount,
                )
                if (createdId != null) {
                    session.activeCount++
                    session.added++
                } else {
                    session.skippedLimit++
                }
            }

            // The last decision finishes the import with the session's totals; otherwise the next
            // queued conflict is shown.
            if (session.queue.isEmpty()) {
                intakeConflictSession = null
                _intakeNameConflict.value = null
                finishIntakeImport(
                    formId = session.formId,
                    submissionsToMark = session.toMark,
                    added = session.added,
                    updated = session.updated,
                    skipped = session.skippedLimit,
                    isLicensed = session.licensed,
                )
            } else {
                presentNextIntakeConflict()
            }
        }
    }

    /**
     * Peeks without removing, so the shown conflict stays at the head of the queue until
     * resolveIntakeNameConflict takes it; remainingCount includes the one on screen.
     */
    private fun presentNextIntakeConflict() {
        val session = intakeConflictSession ?: return
        val conflict = session.queue.firstOrNull() ?: return
        _intakeNameConflict.value = IntakeNameConflictPrompt(
            existingFullName = "${conflict.match.firstName} ${conflict.match.lastName}".trim(),
            incomingFullName = "${conflict.draft.firstName} ${conflict.draft.lastName}".trim(),
            existingNationalId = conflict.match.nationalId,
            incomingNationalId = conflict.draft.nationalId,
            remainingCount = session.queue.size,
        )
    }

    private suspend fun finishIntakeImport(
        formId: Int,
        submissionsToMark: MutableList<Int>,
        added: Int,
        updated: Int,
        skipped: Int,
        isLicensed: Boolean,
    ) {
        // distinct sends each submission id once, and marking is skipped entirely when nothing new
        // was handled.
        if (submissionsToMark.isNotEmpty()) {
            sessionRepository.markIntake(formId, submissionsToMark.distinct())
        }
        intakeMessage.value = buildIntakeSummaryMessage(
            added = added,
            updated = updated,
            skipped = skipped,
            isLicensed = isLicensed,
        )
        intakeInProgress.value = false
    }

    /**
     * For example, added 2, updated 0, skipped 1 and unlicensed gives the added clause with a
     * closing period followed by the skipped clause. Skipped rows are mentioned only when
     * unlicensed, because only the free-version cap produces them.
     */
    private fun buildIntakeSummaryMessage(
        added: Int,
        updated: Int,
        skipped: Int,
        isLicensed: Boolean,
    ): String = when {
        added == 0 && updated == 0 && skipped == 0 -> "تغییری در فهرست دانش‌آموزان اعمال نشد."
        else -> {
            val parts = buildList {
                if (added > 0) add("$added دانش‌آموز افزوده شد")
                if (updated > 0) add("$updated دانش‌آموز به‌روز شد")
            }.joinToString("، ").let { if (it.isEmpty()) it else "$it." }
            if (skipped > 0 && !isLicensed) {
                "$parts $skipped مورد به‌خاطر سقف نسخه رایگان وارد نشد.".trim()
            } else {
                parts
            }
        }
    }

    private fun findIntakeMatchByNationalId(
        roster: List<IntakeRosterSeed>,
        nationalId: String?,
    ): IntakeRosterSeed? {
        // An empty key means the row has no usable national id, so it can never match; this keeps
        // blank ids from matching each other.
        val key = StudentIdentity.nationalIdKey(nationalId)
        if (key.isEmpty()) return null
        return roster.firstOrNull { StudentIdentity.nationalIdKey(it.nationalId) == key }
    }

    private fun findIntakeMatchByName(
        roster: List<IntakeRosterSeed>,
        firstName: String,
        lastName: String,
    ): IntakeRosterSeed? {
        val nameKeyValue = StudentIdentity.nameKey(firstName, lastName)
        // A blank name key never matches, so rows without names always go to create.
        if (nameKeyValue.isBlank()) return null
        return roster.firstOrNull { seed ->
            StudentIdentity.nameKey(seed.firstName, seed.lastName) == nameKeyValue
        }
    }

    private suspend fun applyIntakeMerge(
        match: IntakeRosterSeed,
        dto: IntakeStudentDto,
        draft: StudentDraft,
        submittedAtMs: Long?,
        bookGrade: Grade,
        roster: MutableList<IntakeRosterSeed>,
        sessionCreatedIds: MutableSet<String>,
        sessionAppliedSubmittedAt: MutableMap<String, Long>,
        submissionsToMark: MutableList<Int>,
    ) {
        // Rows already applied in this import are compared with the latest submission time applied
        // in the session, because the roster's updatedAtEpoch for a student created here is the
        // local creation time.
        val lastAppliedMs = sessionAppliedSubmittedAt[match.id]
        val createdInSession = match.id in sessionCreatedIds
        // Incoming data only overwrites when it was submitted after the last known change.
        val updateRoster = when {
            submittedAtMs == null -> false
            createdInSession ->
                lastAppliedMs == null || submittedAtMs > lastAppliedMs
            else -> submittedAtMs > match.updatedAtEpoch
        }
        studentRepository.mergeFromIntake(
            studentId = match.id,
            bookGrade = bookGrade,
            draft = draft,
            overwriteFilled = updateRoster,
        )
        // A photo is downloaded when the row has one and the student has none, or when overwriting
        // is allowed; a failed or blank download leaves the stored photo unchanged.
        if (!dto.photoUrl.isNullOrBlank() && (match.photoUri.isNullOrBlank() || updateRoster)) {
            val localPhoto = withContext(Dispatchers.IO) {
                ImageStorageHelper.persistFromUrl(appContext, dto.photoUrl ?: "")
            }
            if (!localPhoto.isNullOrBlank()) {
                studentRepository.updatePhoto(match.id, localPhoto)
            }
        }
        if (submittedAtMs != null) {
            // Keeps the newest applied time, so an older row later in the form cannot lower it.
            sessionAppliedSubmittedAt[match.id] =
                maxOf(sessionAppliedSubmittedAt[match.id] ?: 0L, submittedAtMs)
        }
        val rosterIndex = roster.indexOfFirst { it.id == match.id }
        if (rosterIndex >= 0) {
            // Updates the in-memory seed so later rows match on the merged name and national id;
            // blank incoming values keep the existing ones.
            roster[rosterIndex] = match.copy(
                firstName = if (draft.firstName.isBlank()) match.firstName else draft.firstName,
                lastName = if (draft.lastName.isBlank()) match.lastName else draft.lastName,
                nationalId = draft.nationalId?.ifBlank { null } ?: match.nationalId,
                updatedAtEpoch = if (updateRoster && submittedAtMs != null) submittedAtMs else match.updatedAtEpoch,
            )
        }
        // Only submissions not yet imported and with a positive id are queued for markIntake.
        if (!dto.alreadyImported && dto.submissionId > 0) {
            submissionsToMark.add(dto.submissionId)
        }
    }

    /**
     * activeCount is passed by value, so the caller must raise its own counter when an id is
     * returned.
     */
    private suspend fun applyIntakeCreate(
        dto: IntakeStudentDto,
        draft: StudentDraft,
        submittedAtMs: Long?,
        bookGrade: Grade,
        roster: MutableList<IntakeRosterSeed>,
        sessionCreatedIds: MutableSet<String>,
        sessionAppliedSubmittedAt: MutableMap<String, Long>,
        submissionsToMark: MutableList<Int>,
        isLicensed: Boolean,
        activeCount: Int,
    ): String? {
        // The free version allows at most 3 active students.
        if (!isLicensed && activeCount >= 3) {
            return null
        }
        // The new id is recorded as created in this import so later rows for the same student use
        // the session submission-time rule in applyIntakeMerge.
        val newId = studentRepository.addStudent(bookId, bookGrade, draft)
        sessionCreatedIds.add(newId)
        if (submittedAtMs != null) {
            sessionAppliedSubmittedAt[newId] = submittedAtMs
        }
        if (!dto.photoUrl.isNullOrBlank()) {
            val localPhoto = withContext(Dispatchers.IO) {
                ImageStorageHelper.persistFromUrl(appContext, dto.photoUrl ?: "")
            }
            if (!localPhoto.isNullOrBlank()) {
                studentRepository.updatePhoto(newId, localPhoto)
            }
        }
        // The new student joins the working roster so later rows can match it. Its grade falls
        // back to the book's grade, and photoUri stays null even when a photo was stored.
        roster.add(
            IntakeRosterSeed(
                id = newId,
                firstName = draft.firstName,
                lastName = draft.lastName,
                nationalId = draft.nationalId,
                gradeLevelCode = draft.gradeLevel?.code ?: bookGrade.code,
                photoUri = null,
                updatedAtEpoch = System.currentTimeMillis(),
            ),
        )
        if (!dto.alreadyImported && dto.submissionId > 0) {
            submissionsToMark.add(dto.submissionId)
        }
        return newId
    }

    // Groups of flow values handed to the final combine.
    private data class Quintuple<A, B, C, D, E>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
        val fifth: E,
    )

    companion object {
        /**
         * Submission times carry no zone and are read as Tehran local time before conversion to
         * epoch milliseconds.
         */
        private val TEHRAN: ZoneId = ZoneId.of("Asia/Tehran")
        private val SUBMITTED_AT_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Returns null for a null or blank value and for any text that does not fit the pattern,
         * which makes the merge fill only empty fields.
         */
        fun parseSubmittedAtEpoch(raw: String?): Long? {
            val value = raw?.trim().orEmpty()
            if (value.isEmpty()) return null
            return runCatching {
                LocalDateTime.parse(value, SUBMITTED_AT_FORMAT)
                    .atZone(TEHRAN)
                    .toInstant()
                    .toEpochMilli()
            }.getOrNull()
        }

        /**
         * Same order as the two private helpers in one call: a national id match first, then a
         * name match only when no national id match is found.
         */
        fun findIntakeMatch(
            roster: List<IntakeRosterSeed>,
            nationalId: String?,
            firstName: String,
            lastName: String,
        ): IntakeRosterSeed? {
            val nationalKey = StudentIdentity.nationalIdKey(nationalId)
            if (nationalKey.isNotEmpty()) {
                roster.firstOrNull { seed ->
                    StudentIdentity.nationalIdKey(seed.nationalId) == nationalKey
                }?.let { return it }
            }
            val nameKey = StudentIdentity.nameKey(firstName, lastName)
            if (nameKey.isBlank()) return null
            return roster.firstOrNull { seed ->
                StudentIdentity.nameKey(seed.firstName, seed.lastName) == nameKey
            }
        }

        /**
         * After PersianText.normalize, every whitespace run becomes one space and the ends are
         * trimmed, so a blank first or last name leaves no stray space.
         */
        fun normalizeIntakeName(firstName: String, lastName: String): String =
            PersianText.normalize("$firstName $lastName").replace(Regex("\\s+"), " ").trim()
    }
}
