/*
 * Backs a screen that shows one student's work items for one subject of one class book. It merges
 * the book, the student, the works and the PDF export history into a single observable state. The
 * same state drives adding, editing and deleting works, and exporting the subject's works as a
 * PDF. Writes go through the repositories, and the combined flow then reflects them. Exports are
 * saved under a per-subject scope key so that old files can be shared again from the history.
 */
package ir.telraren.app.feature.students

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.preferences.PortfolioExportRecord
import ir.telraren.app.data.preferences.PortfolioExportStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.EvaluationRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.data.repository.StudentWorkRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.feature.students.portfolio.WorkEvaluationGoalInput
import ir.telraren.app.util.ExportFileHelper
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.PortfolioPdfHelper
import java.io.File
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class StudentSubjectPortfolioViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    classBookRepository: ClassBookRepository,
    studentRepository: StudentRepository,
    private val studentWorkRepository: StudentWorkRepository,
    private val objectiveRepository: ObjectiveRepository,
    private val evaluationRepository: EvaluationRepository,
    private val portfolioExportStore: PortfolioExportStore
) : ViewModel() {
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""
    private val studentId: String = savedStateHandle.get<String>("studentId") ?: ""
    /**
     * The subject name arrives URL-encoded, so it is decoded before it is used as a query key, a
     * PDF section name and a share title.
     */
    private val subjectName: String = savedStateHandle.get<String>("subjectName")
        ?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()) } ?: ""
    /**
     * Export history is keyed by the hash of the decoded subject name rather than the name itself,
     * so two subjects whose names hash alike would share one history list.
     */
    private val scopeKey: String = "subject_${subjectName.hashCode()}"

    /**
     * combine emits only after every source has emitted once, and filterNotNull holds back any
     * state until both the book and the student exist. Until then, collectors see the default
     * state. WhileSubscribed(5_000) keeps the upstream flows alive for five seconds after the last
     * collector leaves, so a quick resubscription does not restart every query.
     */
    val uiState: StateFlow<StudentSubjectPortfolioUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentRepository.observeStudent(studentId).filterNotNull(),
        studentWorkRepository.observeByStudentAndSubject(studentId, subjectName),
        portfolioExportStore.observeHistory(studentId, scopeKey)
    ) { book, student, works, exports ->
        StudentSubjectPortfolioUiState(
            student = student,
            book = book,
            subjectName = subjectName,
            works = works,
            exportHistory = exports
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentSubjectPortfolioUiState())

    /**
     * Convenience overload that wraps a single media URI in a one-element list and delegates to
     * the list version.
     */
    fun addWork(
        title: String,
        mediaUri: String,
        mediaType: LessonPlanMediaType,
        feedback: String?,
        score: Int,
        evaluationGoal: WorkEvaluationGoalInput? = null
    ) {
        addWork(
            title = title,
            mediaUris = listOf(mediaUri),
            mediaType = mediaType,
            feedback = feedback,
            score = score,
            evaluationGoal = evaluationGoal
        )
    }

    fun addWork(
        title: String,
        mediaUris: List<String>,
        mediaType: LessonPlanMediaType,
        feedback: String?,
        score: Int,
        evaluationGoal: WorkEvaluationGoalInput? = null
    ) {
        // The work is saved first and the evaluation goal is registered afterwards, in the same
        // coroutine, so the goal step runs only if the save did not throw.
        viewModelScope.launch {
            studentWorkRepository.addWork(
                studentId = studentId,
                subjectName = subjectName,
                title = title,
                mediaUris = mediaUris,
                feedback = feedback,
                score = score,
                mediaType = mediaType
            )
            evaluationGoal?.let { registerAsEvaluationGoal(title, it) }
        }
    }

    /**
     * Turns a newly added work into a teacher objective plus a monthly evaluation. It quietly does
     * nothing when the current state has no student yet, when the trimmed title is blank, or when
     * the month key normalizes to blank.
     */
    private suspend fun registerAsEvaluationGoal(title: String, goal: WorkEvaluationGoalInput) {
        // The student is read from the latest snapshot of uiState rather than loaded, because its
        // grade level is needed for the objective.
        val student = uiState.value.student ?: return
        val goalText = title.trim()
        if (goalText.isBlank()) return
        val monthKey = PersianDateFormatter.normalizeMonthKey(goal.monthKey)
        if (monthKey.isBlank()) return
        val level = goal.level
        // Looks up an existing objective with the same book, grade, subject, topic and title, or
        // creates one. Its returned id links the evaluation saved next.
        val objectiveId = objectiveRepository.findOrSaveTeacherObjective(
            classBookId = bookId,
            grade = student.gradeLevel,
            subjectName = subjectName,
            topicName = "\u067e\u0648\u0634\u0647 \u06a9\u0627\u0631",
            title = goalText
        )
        evaluationRepository.saveEvaluation(
            studentId = studentId,
            objectiveId = objectiveId,
            monthKey = monthKey,
            level = level,
            note = "\u062b\u0628\u062a \u0627\u0632 \u067e\u0648\u0634\u0647 \u06a9\u0627\u0631"
        )
    }

    fun updateWork(work: StudentWorkItem, title: String, score: Int, feedback: String?) {
        viewModelScope.launch {
            // copy keeps every other field of the work unchanged. A blank feedback is stored as
            // null, so an emptied feedback field clears the value.
            studentWorkRepository.updateWork(work.copy(title = title, feedback = feedback?.ifBlank { null }, score = score))
        }
    }

    fun deleteWork(id: String) {
        viewModelScope.launch { studentWorkRepository.deleteWork(id) }
    }

    /**
     * Builds a PDF of this subject's works from the current state snapshot and reports the outcome
     * through onResult. If the book or student has not loaded yet, it returns without calling
     * onResult at all.
     */
    fun exportTableOfContents(onResult: (Result<ExportResult>) -> Unit) {
        viewModelScope.launch {
            val state = uiState.value
            val student = state.student ?: return@launch
            val book = state.book ?: return@launch
            val works = state.works
            // With no works, the callback receives a failure and no file is created.
            if (works.isEmpty()) {
                onResult(Result.failure(IllegalStateException("\u0645\u0648\u0631\u062f\u06cc \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f")))
                return@launch
            }

            // runCatching turns any throw into a failed Result, whether from PDF creation, the
            // getOrThrow below, share preparation or saving the history record.
            val result = runCatching {
                val (_, file) = PortfolioPdfHelper.export(
                    context,
                    PortfolioPdfHelper.ExportArgs(
                        schoolName = book.schoolName,
                        gradeName = student.gradeLevel.displayName,
                        academicYear = book.academicYear,
                        teacherName = book.teacherFullName,
                        studentName = "${student.firstName} ${student.lastName}",
                        studentPhotoUri = student.photoUri,
                        worksBySubject = mapOf(subjectName to works)
                    )
                ).getOrThrow()
                val exportResult = ExportFileHelper.fromFile(
                    context = context,
                    file = file,
                    mimeType = "application/pdf",
                    fileName = file.name,
                    shareTitle = "\u0641\u0647\u0631\u0633\u062a \u0645\u062d\u062a\u0648\u0627\u06cc $subjectName"
                )
                // The history record is written only after the PDF exists, and itemCount captures
                // how many works went into this export.
                portfolioExportStore.addRecord(
                    studentId,
                    scopeKey,
                    PortfolioExportRecord(
                        id = java.util.UUID.randomUUID().toString(),
                        fileName = file.name,
                        filePath = file.absolutePath,
                        createdAtEpoch = System.currentTimeMillis(),
                        itemCount = works.size
                    )
                )
                exportResult
            }
            onResult(result)
        }
    }

    /**
     * Runs synchronously and reuses a previously exported file for sharing. It returns null when
     * the file at the recorded path no longer exists, for example after it was deleted from
     * storage.
     */
    fun exportFromHistory(record: PortfolioExportRecord): ExportResult? {
        val file = File(record.filePath)
        if (!file.exists()) return null
        return ExportFileHelper.fromFile(
            context = context,
            file = file,
            mimeType = "application/pdf",
            fileName = record.fileName,
            shareTitle = "\u0641\u0647\u0631\u0633\u062a \u0645\u062d\u062a\u0648\u0627\u06cc $subjectName"
        )
    }
}
