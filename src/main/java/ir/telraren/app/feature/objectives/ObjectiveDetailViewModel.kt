/*
 * Shows and edits the learning objectives of one class book, grade and subject, all read from the
 * screen's saved navigation arguments. The objectives list follows the book as it loads or changes
 * and re-queries the objective repository each time. Every write first waits for the book, then
 * resolves the grade with the same rule the list uses, so changes land in the grade being shown.
 */
package ir.telraren.app.feature.objectives

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade
import java.net.URLDecoder
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ObjectiveDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val objectiveRepository: ObjectiveRepository,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""

    // The grade code may arrive either as an Int or as a String argument.
    private val gradeCode: Int = savedStateHandle.get<Int>("gradeCode")
        ?: savedStateHandle.get<String>("gradeCode")?.toIntOrNull()
        ?: 0
    /**
     * URL-decoded with UTF-8, so "a%20b" becomes "a b"; a "+" also turns into a space.
     */
    private val subjectName: String = URLDecoder.decode(savedStateHandle["subjectName"] ?: "", Charsets.UTF_8.name())

    /**
     * Null books are skipped, so the list stays empty until the book loads; flatMapLatest cancels
     * the previous subject query whenever the book emits again.
     */
    val objectives: StateFlow<List<LearningObjective>> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest { book ->
            objectiveRepository.observeBySubject(bookId, resolveGrade(book), subjectName)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Only multi-grade books use the gradeCode argument, falling back to Grade.FIRST when fromCode
     * gives null; single-grade books always use their own grade.
     */
    private fun resolveGrade(book: ClassBook): Grade =
        if (book.grade.isMultiGrade) Grade.fromCode(gradeCode) ?: Grade.FIRST else book.grade

    /**
     * An editable objective is updated in place through existingId. A non-editable one is saved as
     * a new teacher copy whose base is its baseObjectiveId, or its own id if that is null.
     */
    fun saveObjective(objective: LearningObjective, topicName: String, title: String) {
        viewModelScope.launch {
            // first() suspends until the first non-null book arrives, so the save waits for the
            // book to load.
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            val grade = resolveGrade(book)
            objectiveRepository.saveTeacherObjective(
                classBookId = bookId,
                grade = grade,
                subjectName = subjectName,
                topicName = topicName,
                title = title,
                baseObjectiveId = objective.baseObjectiveId ?: objective.id.takeIf { !objective.isEditable },
                existingId = objective.id.takeIf { objective.isEditable },
            )
        }
    }

    /**
     * Passes neither baseObjectiveId nor existingId, so the call relies on the repository's
     * defaults for both.
     */
    fun addObjective(topicName: String, title: String) {
        viewModelScope.launch {
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            val grade = resolveGrade(book)
            objectiveRepository.saveTeacherObjective(
                classBookId = bookId,
                grade = grade,
                subjectName = subjectName,
                topicName = topicName,
                title = title,
            )
        }
    }

    /**
     * Waits for the book, like the save paths, so the grade passed matches the one the list shows.
     */
    fun deleteObjective(objective: LearningObjective) {
        viewModelScope.launch {
            val book = classBookRepository.observeBook(bookId).filterNotNull().first()
            val grade = resolveGrade(book)
            objectiveRepository.deleteObjective(bookId, objective, grade)
        }
    }

    /**
     * Suspending and uses no book lookup or grade, so callers must supply their own coroutine.
     */
    suspend fun countEvaluationsForObjective(objective: LearningObjective): Int =
        objectiveRepository.countEvaluationsForObjective(bookId, objective)

}
