/*
 * Builds the screen state for one student's evaluations in one subject from the book id, student
 * id and URL-encoded subject name passed as navigation arguments. Each non-null book emission
 * restarts a combination of the student, their evaluations and the book's objective metadata, from
 * which subject analytics are recomputed.
 */
package ir.telraren.app.feature.students

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.model.EvaluationAnalytics
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class StudentSubjectEvaluationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository
) : ViewModel() {
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""

    // Falls back to the raw value when URL decoding fails.
    private val subjectName: String = (savedStateHandle.get<String>("subjectName") ?: "").let { raw ->
        runCatching { URLDecoder.decode(raw, StandardCharsets.UTF_8.name()) }.getOrDefault(raw)
    }

    /**
     * The emitted book value is not read and only triggers a restart; flatMapLatest cancels the
     * previous combine on each new emission.
     */
    val uiState: StateFlow<StudentSubjectEvaluationUiState> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest {
            // combine waits until all three flows have emitted once, so until then uiState keeps
            // its default; null student rows are filtered out rather than emitted.
            combine(
                studentDao.observeById(studentId).filterNotNull().map { it.toDomain() },
                evaluationDao.observeByStudent(studentId),
                objectiveRepository.observeObjectiveMeta(bookId)
            ) { student, evaluations, meta ->
                val subject = EvaluationAnalytics.subjectOverall(evaluations, meta)
                    .firstOrNull { it.subjectName == subjectName }
                // With no exact name match, subject is null and the month list is empty.
                StudentSubjectEvaluationUiState(student, subject, subject?.monthAverages.orEmpty())
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentSubjectEvaluationUiState())
}
