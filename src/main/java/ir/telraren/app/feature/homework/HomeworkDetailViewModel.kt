/*
 * Drives the detail screen for one homework and writes reviews, edits and deletion back to the
 * repositories. uiState watches the homework by id. Once it exists, uiState switches to that
 * homework's review rows, tallies completion statuses and descriptive levels, and merges in a
 * local deleted flag. Completion saves store each student's review and then apply the gamification
 * award, passing the student's earlier status so the award can account for a change. The
 * completion save methods read uiState.value, so they write nothing while that value holds no
 * homework.
 */
package ir.telraren.app.feature.homework

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkEvaluationType
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.domain.model.DescriptiveLevel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeworkDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val homeworkRepository: HomeworkRepository,
    private val gamificationRepository: GamificationRepository
) : ViewModel() {
    /**
     * Both ids come from the navigation arguments and fall back to an empty string when a key is
     * missing.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val homeworkId: String = savedStateHandle["homeworkId"] ?: ""
    /**
     * Only deleteHomework sets this flag. It is combined into uiState so the screen can react
     * after the homework is removed.
     */
    private val deleted = MutableStateFlow(false)

    /**
     * flatMapLatest cancels the earlier rows flow whenever the homework emits again. A null
     * homework gives the default empty state.
     */
    val uiState: StateFlow<HomeworkDetailUiState> = homeworkRepository.observeHomework(homeworkId)
        .flatMapLatest { homework ->
            if (homework == null) {
                flowOf(HomeworkDetailUiState())
            } else {
                homeworkRepository.observeReviewRows(bookId, homeworkId).map { rows ->
                    val completedDistribution = rows.groupingBy { it.second?.status }.eachCount()
                    HomeworkDetailUiState(
                        homework = homework,
                        rows = rows,
                        completedDone = completedDistribution[HomeworkReviewStatus.DONE] ?: 0,
                        completedPartial = completedDistribution[HomeworkReviewStatus.PARTIAL] ?: 0,
                        completedNotDone = completedDistribution[HomeworkReviewStatus.NOT_DONE] ?: 0,
                        completedNoEffect = completedDistribution[HomeworkReviewStatus.NO_EFFECT] ?: 0,
                        noReview = rows.count { it.second == null },
                        overallCounts = if (homework.evaluationType == HomeworkEvaluationType.DESCRIPTIVE) {
                            // Every level gets an entry, even with a count of zero. For example,
                            // two rows at one level and none at the others give 2 for that level
                            // and 0 for the rest.
                            DescriptiveLevel.entries.associateWith { level -> rows.count { it.second?.descriptiveLevel == level } }
                        } else emptyMap()
                    )
                }
            }
        }.combine(deleted) { state, isDeleted -> state.copy(deleted = isDeleted) }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeworkDetailUiState())

    /**
     * The caller supplies the earlier statuses. A student missing from previousByStudent is
     * awarded with a null previousStatus.
     */
    fun saveCompletionReviews(studentIds: List<String>, status: HomeworkReviewStatus, feedback: String?, previousByStudent: Map<String, HomeworkReviewStatus?>) {
        viewModelScope.launch {
            val homework = uiState.value.homework ?: return@launch
            studentIds.forEach { studentId ->
                val previousStatus = previousByStudent[studentId]
                // For each student, the review is saved before the award is applied, and students
                // are processed one after another.
                homeworkRepository.saveReview(homeworkId, studentId, status, null, feedback)
                gamificationRepository.applyHomeworkCompletionAward(
                    classBookId = bookId,
                    homeworkId = homeworkId,
                    homeworkTitle = homework.title,
                    studentId = studentId,
                    status = status,
                    previousStatus = previousStatus
                )
            }
        }
    }

    fun saveCompletionBatch(
        statusByStudent: Map<String, HomeworkReviewStatus>,
        sharedNote: String?,
        onSaved: () -> Unit = {}
    ) {
        // An empty map returns before launching anything, so onSaved is not called.
        if (statusByStudent.isEmpty()) return
        viewModelScope.launch {
            val homework = uiState.value.homework ?: return@launch
            // Earlier reviews are taken from the current uiState snapshot, not read fresh from the
            // repository.
            val currentReviewsByStudent = uiState.value.rows.associate { (student, review) -> student.id to review }
            // A blank or whitespace-only note becomes null. Each student then keeps their existing
            // feedback instead of having it cleared.
            val trimmedNote = sharedNote?.trim()?.ifBlank { null }
            statusByStudent.forEach { (studentId, status) ->
                val previousReview = currentReviewsByStudent[studentId]
                homeworkRepository.saveReview(
                    homeworkId = homeworkId,
                    studentId = studentId,
                    status = status,
                    descriptiveLevel = null,
                    feedback = trimmedNote ?: previousReview?.feedback
                )
                gamificationRepository.applyHomeworkCompletionAward(
                    classBookId = bookId,
                    homeworkId = homeworkId,
                    homeworkTitle = homework.title,
                    studentId = studentId,
                    status = status,
                    previousStatus = previousReview?.status
                )
            }
            // This runs only after every student has been saved and awarded. It is skipped when no
            // homework was loaded.
            onSaved()
        }
    }

    /**
     * The status is null and no gamification award is applied, unlike the completion saves.
     */
    fun saveDescriptiveReview(studentId: String, level: DescriptiveLevel, feedback: String?) {
        viewModelScope.launch {
            homeworkRepository.saveReview(
                homeworkId = homeworkId,
                studentId = studentId,
                status = null,
                descriptiveLevel = level,
                feedback = feedback
            )
        }
    }

    fun deleteHomework(onDeleted: () -> Unit) {
        viewModelScope.launch {
            homeworkRepository.deleteHomework(homeworkId)
            // The flag is set only after the repository delete finishes, and the callback runs
            // after that.
            deleted.value = true
            onDeleted()
        }
    }

    fun updateHomework(
        subjectName: String,
        title: String,
        description: String?,
        dueDateIso: String,
        reviewDateIso: String?,
        assigneeMode: HomeworkAssigneeMode,
        assigneeIds: List<String>,
        assigneeLabel: String,
        evaluationType: HomeworkEvaluationType,
        onUpdated: () -> Unit
    ) {
        viewModelScope.launch {
            // All fields are replaced together, and onUpdated runs only once the update returns.
            homeworkRepository.updateHomework(homeworkId, subjectName, title, description, dueDateIso, reviewDateIso, assigneeMode, assigneeIds, assigneeLabel, evaluationType)
            onUpdated()
        }
    }
}
