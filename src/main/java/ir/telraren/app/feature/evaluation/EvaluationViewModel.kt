/*
 * Drives a two-step evaluation wizard for one class book: first a month, a subject and its
 * learning objectives are chosen, then each student gets a descriptive level and an optional note,
 * and the ratings are saved. The book, its students, the subject list, the objective list and the
 * registration coverage are repository flows turned into StateFlows, while all user input lives in
 * one mutable form state. Two init collectors keep things in sync: one initializes subjects and
 * corrects the month whenever the book or students change, and one prunes or fills the objective
 * selection whenever the objective list changes. Saving writes one record per chosen objective and
 * rated student.
 */
package ir.telraren.app.feature.evaluation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.EvaluationRepository
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.data.telemetry.SilentTelemetry
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Grade
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Hilt view model scoped to one class book, whose id is read from the saved-state key "bookId".
 * Public functions only change the form state or launch repository work in viewModelScope, and the
 * UI reads every result back through the exposed StateFlows.
 */
@HiltViewModel
class EvaluationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val evaluationRepository: EvaluationRepository,
    private val objectiveRepository: ObjectiveRepository,
    private val classBookRepository: ClassBookRepository,
    studentRepository: StudentRepository,
    private val silentTelemetry: SilentTelemetry,
) : ViewModel() {
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()

    /**
     * Single source of truth for the wizard: the step, month, subject, objective selection,
     * ratings, dialogs, saving flag and error message.
     */
    private val _formState = MutableStateFlow(EvaluationFormState())
    val formState: StateFlow<EvaluationFormState> = _formState.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick resubscribe does not restart the query.
     */
    val book = classBookRepository.observeBook(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * The init collector below subscribes to this flow for the life of the view model, so
     * students.value stays current for code that reads it directly.
     */
    val students = studentRepository.observeStudents(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        // Runs on every emission of the book or its student list. The month check and the subject
        // initialization are therefore repeated each time a student is added or the book changes.
        viewModelScope.launch {
            combine(
                classBookRepository.observeBook(bookId).filterNotNull(),
                students,
            ) { classBook, classStudents -> classBook to classStudents }.collect { (classBook, classStudents) ->
                syncMonthForBook(classBook.academicYear)
                // Multi-grade books initialize subjects once per distinct grade among the loaded students,
                // or for the book's own grade when there are none.
                val grades = if (classBook.grade.isMultiGrade) classStudents.map { it.gradeLevel }.distinct().ifEmpty { listOf(classBook.grade) } else listOf(classBook.grade)
                // Subjects are initialized one grade at a time, awaiting each call in order.
                grades.forEach { objectiveRepository.ensureSubjectsInitialized(bookId, it) }
            }
        }
    }

    /**
     * For a multi-grade book this switches to a new combined flow whenever the student grades
     * change, and flatMapLatest cancels the previous inner flow.
     */
    val subjects = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        students,
    ) { classBook, classStudents -> classBook to classStudents }
        .flatMapLatest { (classBook, classStudents) ->
            if (classBook.grade.isMultiGrade) {
                // A multi-grade book with no students falls back to its own grade. Names are
                // deduplicated and sorted, so the output does not depend on grade order.
                val grades = classStudents.map { it.gradeLevel }.distinct().ifEmpty { listOf(classBook.grade) }
                // combine over a list of flows emits only after every grade's flow has produced at
                // least one value. Example: grade flows giving [Math, Art] and [Art, Science]
                // yield [Art, Math, Science].
                combine(grades.map { objectiveRepository.observeSubjects(bookId, it) }) { arr ->
                    arr.flatMap { it }.distinct().sorted()
                }
            } else {
                objectiveRepository.observeSubjects(bookId, classBook.grade)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * _formState is one of the inputs, so every form change (even a rating) rebuilds the inner
     * repository flow. flatMapLatest then switches to that new flow.
     */
    val objectives = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        students,
        _formState,
    ) { classBook, classStudents, form ->
        val subject = form.selectedSubject
        // Without a selected subject the repository is not queried.
        if (subject.isNullOrBlank()) {
            // Emits an empty list once, which the collector below ignores because no subject is
            // selected.
            flowOf(emptyList())
        } else if (classBook.grade.isMultiGrade) {
            val grades = classStudents.map { it.gradeLevel }.distinct().ifEmpty { listOf(classBook.grade) }
            // An objective shared across grades keeps its first occurrence by id.
            combine(grades.map { objectiveRepository.observeBySubject(bookId, it, subject) }) { arr ->
                arr.flatMap { it }.distinctBy { it.id }
            }
        } else {
            // Single-grade books query only the book's own grade.
            objectiveRepository.observeBySubject(bookId, classBook.grade, subject)
        }
    }.flatMapLatest { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList<LearningObjective>())

    /**
     * This block must stay after the declaration of objectives, because Kotlin runs property
     * initializers and init blocks in textual order. It also keeps objectives subscribed, so
     * objectives.value stays current.
     */
    init {
        viewModelScope.launch {
            objectives.collect { list ->
                // Only the month-and-subject step with a chosen subject adjusts the selection.
                val current = _formState.value
                // Outside the first step, or before a subject is picked, the selection is left
                // alone.
                if (current.step != EvaluationWizardStep.MONTH_AND_SUBJECT || current.selectedSubject.isNullOrBlank()) return@collect
                // Example: selected {a, b, c} and available {b, c, d} give filtered {b, c}, which
                // replaces the selection. Selected {} gives filtered {}, so all of {b, c, d}
                // become selected.
                val availableIds = list.map { it.id }.toSet()
                _formState.update { state ->
                    val filtered = state.selectedObjectiveIds.intersect(availableIds)
                    // Uses the state inside update rather than the earlier snapshot, so a
                    // selection changed between the check and the update is still pruned
                    // correctly.
                    when {
                        // No valid id left: every available objective becomes selected (none when empty).
                        filtered.isEmpty() -> state.copy(selectedObjectiveIds = availableIds)
                        // Stale ids are dropped and the rest kept.
                        filtered.size != state.selectedObjectiveIds.size -> state.copy(selectedObjectiveIds = filtered)
                        else -> state
                    }
                }
            }
        }
    }

    /**
     * Coverage is rebuilt from every evaluation of the book and the objective metadata each time
     * either flow emits. It starts from an empty EvaluationRegistrationCoverage.
     */
    val registrationCoverage = combine(
        evaluationRepository.observeByClassBook(bookId),
        objectiveRepository.observeObjectiveMeta(bookId),
    ) { evaluations, objectiveMeta ->
        RegistrationCoverageBuilder.build(evaluations, objectiveMeta)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        EvaluationRegistrationCoverage(),
    )

    /**
     * Keeps the chosen month if it is one of the evaluation months for the book's academic year,
     * and otherwise switches to the default month. Example: a blank key, or a key from another
     * year, becomes the default. The form is only written when the key actually changes.
     */
    private fun syncMonthForBook(academicYear: String?) {
        val defaultMonth = PersianDateFormatter.defaultEvaluationMonthKey(academicYear)
        val currentKey = _formState.value.monthKey
        val validKeys = PersianDateFormatter.schoolMonthOptions(
            academicYearArg = academicYear,
            forEvaluation = true,
        ).map { it.monthKey }.toSet()
        val nextMonthKey = if (currentKey.isBlank() || currentKey !in validKeys) {
            defaultMonth
        } else {
            currentKey
        }
        if (nextMonthKey != currentKey) {
            _formState.value = _formState.value.copy(monthKey = nextMonthKey)
        }
    }

    /**
     * Months not allowed for the book's year are ignored without an error. Ratings are cleared
     * because they belong to the previously chosen month.
     */
    fun selectMonthKey(monthKey: String) {
        val hijriYear = book.value?.academicYear
        if (!PersianDateFormatter.isEvaluationMonthAllowed(monthKey, hijriYear)) return
        _formState.value = _formState.value.copy(
            monthKey = PersianDateFormatter.normalizeMonthKey(monthKey),
            ratingsByStudentId = emptyMap(),
            hasExistingRatings = false,
        )
    }

    /**
     * Clears the selection, ratings and error. When the objectives for the new subject arrive, the
     * init collector finds the selection empty and selects every available objective.
     */
    fun selectSubject(subject: String) {
        _formState.value = _formState.value.copy(
            selectedSubject = subject,
            selectedObjectiveIds = emptySet(),
            ratingsByStudentId = emptyMap(),
            hasExistingRatings = false,
            errorMessage = null,
        )
    }

    /**
     * Toggles membership on a copy, so the previous state's set is never mutated.
     */
    fun toggleObjective(objectiveId: String) {
        _formState.update { state ->
            val next = state.selectedObjectiveIds.toMutableSet()
            if (objectiveId in next) next.remove(objectiveId) else next.add(objectiveId)
            state.copy(selectedObjectiveIds = next, errorMessage = null)
        }
    }

    /**
     * Selects only the objectives currently loaded. An empty list gives an empty selection.
     */
    fun selectAllObjectives() {
        val all = objectives.value.map { it.id }.toSet()
        _formState.update { it.copy(selectedObjectiveIds = all, errorMessage = null) }
    }

    fun clearObjectiveSelection() {
        _formState.update { it.copy(selectedObjectiveIds = emptySet()) }
    }

    /**
     * Example: with updateNote false the student's existing note is kept whatever note is passed.
     * With updateNote true, a note of "   " trims to empty and clears the note.
     */
    fun setStudentLevel(studentId: String, level: DescriptiveLevel, note: String? = null, updateNote: Boolean = false) {
        val nextNote = note?.trim()?.takeIf { it.isNotEmpty() }
        _formState.update { state ->
            val existing = state.ratingsByStudentId[studentId]
            val noteValue = if (updateNote) nextNote else existing?.note
            state.copy(
                ratingsByStudentId = state.ratingsByStudentId + (studentId to StudentEvalRating(level, noteValue)),
            )
        }
    }

    /**
     * Students without a rating are left unchanged, so feedback alone never creates a rating.
     */
    fun setStudentFeedback(studentId: String, note: String?) {
        val trimmed = note?.trim()?.takeIf { it.isNotEmpty() }
        _formState.update { state ->
            val existing = state.ratingsByStudentId[studentId] ?: return@update state
            state.copy(
                ratingsByStudentId = state.ratingsByStudentId + (studentId to existing.copy(note = trimmed)),
            )
        }
    }

    /**
     * Does nothing while the student list is empty.
     */
    fun markAllLevel(level: DescriptiveLevel, note: String? = null, updateNote: Boolean = false) {
        val ids = students.value.map { it.id }
        if (ids.isEmpty()) return
        val nextNote = note?.trim()?.takeIf { it.isNotEmpty() }
        // Replaces the whole rating map with one entry per current student. Ratings for ids no
        // longer in the list are dropped, and existing notes are kept unless updateNote is true.
        _formState.update { state ->
            val next = ids.associateWith { id ->
                val existing = state.ratingsByStudentId[id]
                val noteValue = if (updateNote) nextNote else existing?.note
                StudentEvalRating(level, noteValue)
            }
            state.copy(ratingsByStudentId = next)
        }
    }

    /**
     * Advances from the first step after validation. The step change happens only after existing
     * ratings have loaded, so the second step opens already filled in.
     */
    fun nextStep() {
        val state = _formState.value
        when (state.step) {
            EvaluationWizardStep.MONTH_AND_SUBJECT -> {
                if (state.monthKey.isBlank() || state.selectedSubject.isNullOrBlank()) {
                    _formState.update { it.copy(errorMessage = "درس و ماه را انتخاب کنید.") }
                    return
                }
                // A subject with no objectives may proceed without a selection. Otherwise at least
                // one objective is required.
                if (objectives.value.isNotEmpty() && state.selectedObjectiveIds.isEmpty()) {
                    _formState.update { it.copy(errorMessage = "حداقل یک هدف آموزشی را برای ارزشیابی انتخاب کنید.") }
                    return
                }
                // The subject comes from the snapshot taken above, but the month is re-read when
                // the coroutine runs.
                viewModelScope.launch {
                    val existing = loadExistingRatings(
                        subject = state.selectedSubject,
                        monthKey = _formState.value.monthKey,
                    )
                    // Loaded ratings replace any ratings already in the form.
                    _formState.update {
                        it.copy(
                            step = EvaluationWizardStep.STUDENTS_RANK,
                            errorMessage = null,
                            hasExistingRatings = existing.isNotEmpty(),
                            ratingsByStudentId = existing,
                        )
                    }
                }
            }
            // The last step has no next step. Saving goes through requestSaveConfirm and
            // confirmAndSave instead.
            EvaluationWizardStep.STUDENTS_RANK -> Unit
        }
    }

    fun previousStep() {
        when (_formState.value.step) {
            // Returning to the first step keeps the ratings, and closes a confirm dialog that may
            // be open.
            EvaluationWizardStep.STUDENTS_RANK -> {
                _formState.update {
                    it.copy(step = EvaluationWizardStep.MONTH_AND_SUBJECT, showConfirmDialog = false)
                }
            }
            EvaluationWizardStep.MONTH_AND_SUBJECT -> Unit
        }
    }

    /**
     * Replaces the whole form with defaults, keeping only the default month for the book's
     * academic year.
     */
    fun resetWizard() {
        val hijriYear = book.value?.academicYear
        _formState.value = EvaluationFormState(
            monthKey = PersianDateFormatter.defaultEvaluationMonthKey(hijriYear),
        )
    }

    /**
     * The first assignment is immediately overwritten by resetWizard, which also resets
     * showSuccessDialog.
     */
    fun dismissSuccessDialog() {
        _formState.value = _formState.value.copy(showSuccessDialog = false)
        resetWizard()
    }

    fun dismissConfirmDialog() {
        _formState.update { it.copy(showConfirmDialog = false) }
    }

    /**
     * Checks in order: at least one rating, a selected subject, and an allowed month. The first
     * failure sets its error and stops, and only a full pass opens the confirm dialog.
     */
    fun requestSaveConfirm() {
        val state = _formState.value
        if (state.ratingsByStudentId.isEmpty()) {
            _formState.update { it.copy(errorMessage = "برای حداقل یک دانش\u200cآموز رتبه ثبت کنید.") }
            return
        }
        val subject = state.selectedSubject
        if (subject.isNullOrBlank()) {
            _formState.update { it.copy(errorMessage = "درس را انتخاب کنید.") }
            return
        }
        if (!PersianDateFormatter.isEvaluationMonthAllowed(
                state.monthKey,
                book.value?.academicYear,
            )
        ) {
            _formState.update {
                it.copy(errorMessage = "ماه انتخاب\u200cشده برای ثبت ارزشیابی مجاز نیست.")
            }
            return
        }
        _formState.update { it.copy(showConfirmDialog = true, errorMessage = null) }
    }

    /**
     * Returns at once while a save is already marked as in progress.
     */
    fun confirmAndSave() {
        if (_formState.value.isSaving) return
        val state = _formState.value
        val ratings = state.ratingsByStudentId
        if (ratings.isEmpty()) {
            _formState.update {
                it.copy(showConfirmDialog = false, errorMessage = "رتبه\u200cای برای ثبت نیست.")
            }
            return
        }

        viewModelScope.launch {
            // The confirm dialog is closed before any work starts, so a failure appears as an
            // error in the form, not in the dialog.
            _formState.update { it.copy(isSaving = true, errorMessage = null, showConfirmDialog = false) }
            try {
                // ifEmpty is inline, so return@launch leaves the whole coroutine. That branch
                // resets isSaving itself, because the success and catch paths are not reached.
                val objectiveIds = resolveObjectiveIdsForSave()
                    .ifEmpty {
                        _formState.update {
                            it.copy(
                                isSaving = false,
                                errorMessage = "برای این درس هنوز هدف آموزشی ثبت نشده است. از مدیریت اهداف یک هدف اضافه کنید.",
                            )
                        }
                        return@launch
                    }
                withContext(Dispatchers.IO) {
                    // One record per objective and student, each with the same level and note, saved
                    // under the canonical id with its aliases. For example, 3 objectives and 20 rated
                    // students give 60 saves.
                    objectiveIds.forEach { objectiveId ->
                        ratings.forEach { (studentId, rating) ->
                            evaluationRepository.saveEvaluation(
                                studentId = studentId,
                                objectiveId = canonicalObjectiveId(objectiveId),
                                monthKey = PersianDateFormatter.normalizeMonthKey(state.monthKey),
                                level = rating.level,
                                note = rating.note,
                                aliasObjectiveIds = aliasObjectiveIds(objectiveId),
                            )
                        }
                    }
                }
                // The month label and time stamp are computed after the writes finish, so they
                // describe the completed save.
                val monthLabel = PersianDateFormatter.monthLabel(
                    state.monthKey,
                )
                val recordedAt = PersianDateFormatter.formatRecordedAt(System.currentTimeMillis())
                silentTelemetry.feature("evaluation", "save")
                _formState.update {
                    it.copy(
                        hasExistingRatings = false,
                        isSaving = false,
                        showSuccessDialog = true,
                        successMonthLabel = monthLabel,
                        successRecordedAt = recordedAt,
                        successStudentCountLabel = PersianDateFormatter.toPersianDigits(ratings.size),
                        errorMessage = null,
                    )
                }
            } catch (_: Exception) {
                // Any exception from resolving objectives or saving resets isSaving and shows a
                // retry message. Records already written before the failure are not rolled back
                // here.
                _formState.update {
                    it.copy(isSaving = false, errorMessage = "خطا در ثبت ارزشیابی. دوباره تلاش کنید.")
                }
            }
        }
    }

    fun clearSaveError() {
        _formState.update { it.copy(errorMessage = null) }
    }

    /**
     * Does nothing without a selected subject or a resolvable grade. The topic and title are
     * trimmed before saving.
     */
    fun addObjective(topicName: String, title: String) {
        val subject = _formState.value.selectedSubject ?: return
        viewModelScope.launch {
            val grade = resolveActiveGrade() ?: return@launch
            objectiveRepository.saveTeacherObjective(
                classBookId = bookId,
                grade = grade,
                subjectName = subject,
                topicName = topicName.trim(),
                title = title.trim(),
            )
        }
    }

    /**
     * An editable objective is updated through existingId. A non-editable one with no base passes
     * its own id as the base and no existing id. Example: a fixed objective "x" gives
     * baseObjectiveId "x" and existingId null.
     */
    fun saveObjective(objective: LearningObjective, topicName: String, title: String) {
        val subject = _formState.value.selectedSubject ?: return
        viewModelScope.launch {
            val grade = resolveActiveGrade() ?: return@launch
            val baseObjectiveId = objective.baseObjectiveId
                ?: objective.id.takeIf { !objective.isEditable }
            objectiveRepository.saveTeacherObjective(
                classBookId = bookId,
                grade = grade,
                subjectName = subject,
                topicName = topicName.trim(),
                title = title.trim(),
                baseObjectiveId = baseObjectiveId,
                existingId = objective.id.takeIf { objective.isEditable },
            )
        }
    }

    /**
     * Skips deletion when no grade can be resolved, for example while the book has not loaded.
     */
    fun deleteObjective(objective: LearningObjective) {
        viewModelScope.launch {
            val grade = resolveActiveGrade() ?: return@launch
            objectiveRepository.deleteObjective(bookId, objective, grade)
        }
    }

    /**
     * Suspending pass-through to the repository for the whole book.
     */
    suspend fun countEvaluationsForObjective(objective: LearningObjective): Int {
        return objectiveRepository.countEvaluationsForObjective(bookId, objective)
    }

    /**
     * Mirrors the validation in nextStep for the first step. The second step only requires at
     * least one rating.
     */
    fun canProceedFromCurrentStep(): Boolean = when (_formState.value.step) {
        EvaluationWizardStep.MONTH_AND_SUBJECT ->
            _formState.value.monthKey.isNotBlank() &&
                _formState.value.selectedSubject?.isNotBlank() == true &&
                (objectives.value.isEmpty() || _formState.value.selectedObjectiveIds.isNotEmpty())
        EvaluationWizardStep.STUDENTS_RANK ->
            _formState.value.ratingsByStudentId.isNotEmpty()
    }

    /**
     * Builds one rating per student from evaluations already stored for this subject and month.
     * Month keys on both sides are normalized before comparing.
     */
    private suspend fun loadExistingRatings(subject: String, monthKey: String): Map<String, StudentEvalRating> {
        val evaluations = evaluationRepository.observeByClassBook(bookId).first()
        val objectiveMeta = objectiveRepository.observeObjectiveMeta(bookId).first()
        val monthNorm = PersianDateFormatter.normalizeMonthKey(monthKey)
        val selectedObjectiveIds = _formState.value.selectedObjectiveIds
        // An empty selection applies no objective filter. Otherwise every alias of each selected
        // id matches, so records saved under a base id are found too.
        val selectedAliases = if (selectedObjectiveIds.isEmpty()) {
            emptySet()
        } else {
            selectedObjectiveIds.flatMap { aliasObjectiveIds(it) }.toSet()
        }
        return evaluations
            .filter { e ->
                PersianDateFormatter.normalizeMonthKey(e.monthKey) == monthNorm &&
                    EvaluationAnalytics.subjectNameOf(e, objectiveMeta) == subject &&
                    (selectedAliases.isEmpty() || e.objectiveId in selectedAliases)
            }
            .mapNotNull { e ->
                DescriptiveLevel.fromAny(e.level)?.let { level ->
                    e.studentId to (level to e.note?.trim()?.takeIf { it.isNotEmpty() })
                }
            }
            .groupBy({ (studentId, _) -> studentId }, { (_, pair) -> pair })
            .mapValues { (_, levelsAndNotes) ->
                val levels = levelsAndNotes.map { it.first }
                // Picks the most frequent level. Example: levels [L1, L2, L1] count L1 to 2 and L2
                // to 1, so L1 wins. Ties go to the first tied level in the count map's iteration
                // order.
                val level = levels.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
                    ?: levelsAndNotes.first().first
                // Prefers the first non-blank note recorded with the winning level, and otherwise
                // takes the first non-blank note with any level.
                val note = levelsAndNotes.firstOrNull { (pairLevel, pairNote) ->
                    pairLevel == level && !pairNote.isNullOrBlank()
                }?.second
                    ?: levelsAndNotes.firstOrNull { (_, pairNote) -> !pairNote.isNullOrBlank() }?.second
                StudentEvalRating(
                    level = level,
                    note = note,
                )
            }
    }

    /**
     * Chooses which objective ids to save under: the current selection, otherwise every listed
     * objective, otherwise the result of initializing subjects for the active grade.
     */
    private suspend fun resolveObjectiveIdsForSave(): Set<String> {
        val selected = _formState.value.selectedObjectiveIds
        if (selected.isNotEmpty()) return selected
        val listed = objectives.value.map { it.id }.toSet()
        if (listed.isNotEmpty()) return listed
        val subject = _formState.value.selectedSubject ?: return emptySet()
        // Without a subject or a resolvable grade, an empty set is returned and the caller reports
        // that no objective exists.
        val grade = resolveActiveGrade() ?: return emptySet()
        withContext(Dispatchers.IO) {
            objectiveRepository.ensureSubjectsInitialized(bookId, grade)
        }
        // Reads the objective list as it stands right after initialization, and adopts it as the
        // selection if it is no longer empty.
        val afterSync = objectives.value.map { it.id }.toSet()
        if (afterSync.isNotEmpty()) {
            _formState.update { it.copy(selectedObjectiveIds = afterSync) }
            return afterSync
        }
        // As a last resort, creates one general objective for the subject under a fixed topic
        // name.
        withContext(Dispatchers.IO) {
            objectiveRepository.saveTeacherObjective(
                classBookId = bookId,
                grade = grade,
                subjectName = subject,
                topicName = "اهداف درس",
                title = "ارزشیابی کلی $subject",
            )
        }
        // Queried straight from the repository with first() instead of through objectives.value.
        val fromRepo = objectiveRepository.observeBySubject(bookId, grade, subject)
            .first()
            .map { it.id }
            .toSet()
        if (fromRepo.isNotEmpty()) {
            _formState.update { it.copy(selectedObjectiveIds = fromRepo) }
        }
        return fromRepo
    }

    /**
     * Returns null until the book has loaded. For a multi-grade book it uses the first distinct
     * student grade, or the book's own grade when there are no students. Example: student grades
     * [G5, G6, G5] give [G5, G6], so the result is G5.
     */
    private fun resolveActiveGrade(): Grade? {
        val book = book.value ?: return null
        if (!book.grade.isMultiGrade) return book.grade
        val studentGrades = students.value.map { it.gradeLevel }.distinct()
        return studentGrades.singleOrNull() ?: studentGrades.firstOrNull() ?: book.grade
    }

    private fun canonicalObjectiveId(objectiveId: String): String {
        // Objectives that are not currently listed, or that have no base, map to their own id.
        val objective = objectives.value.firstOrNull { it.id == objectiveId }
        return objective?.baseObjectiveId ?: objectiveId
    }

    /** All objective IDs linked to the given one through a shared base objective. */
    private fun aliasObjectiveIds(objectiveId: String): Set<String> {
        // Searches only the currently loaded objectives, so ids outside that list are not found.
        val list = objectives.value
        val current = list.firstOrNull { it.id == objectiveId }
        val canonical = current?.baseObjectiveId ?: objectiveId
        val aliases = mutableSetOf(objectiveId, canonical)
        current?.id?.let(aliases::add)
        // Example: objective t1 with base b1, where the list also holds b1 and t2 with base b1,
        // gives aliases {t1, b1, t2}. Rows based on t1 itself are included as well.
        list.filter { it.id == canonical || it.baseObjectiveId == canonical || it.baseObjectiveId == objectiveId }
            .forEach { row ->
                aliases.add(row.id)
                row.baseObjectiveId?.let(aliases::add)
            }
        return aliases
    }

}
