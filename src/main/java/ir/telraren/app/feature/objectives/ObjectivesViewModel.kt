/*
 * Builds the objectives screen state for one class book, using the book id and grade code taken
 * from the navigation arguments. The book stream is watched, each emitted book is mapped to its
 * effective grade, and the subject list for that grade is combined with the book into an
 * ObjectivesUiState. A separate collector started in init asks the repository to set up default
 * subjects whenever the book emits. The subject actions do not load the book themselves; they read
 * it from the current uiState value.
 */
package ir.telraren.app.feature.objectives

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ObjectivesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val objectiveRepository: ObjectiveRepository,
) : ViewModel() {

    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""

    // The grade argument may arrive either as an Int or as a String.
    private val gradeCode: Int = (savedStateHandle.get<Any>("gradeCode") as? Int)
        ?: (savedStateHandle.get<Any>("gradeCode") as? String)?.toIntOrNull()
        ?: 0

    // Multi-grade books use the grade passed in the arguments; others use the book's own grade.
    private fun resolveGrade(book: ClassBook): Grade {
        // The fallback to Grade.FIRST applies only when Grade.fromCode returns null for the code.
        // For example, a multi-grade book opened with no gradeCode argument gets code 0 and uses
        // FIRST if 0 matches no grade.
        return if (book.grade.isMultiGrade) {
            Grade.fromCode(gradeCode) ?: Grade.FIRST
        } else {
            book.grade
        }
    }

    /**
     * transformLatest cancels the previous subjects stream each time the book emits, so a changed
     * grade switches to the new grade's list. WhileSubscribed keeps the upstream running for 5
     * seconds after the last collector stops.
     */
    val uiState: StateFlow<ObjectivesUiState> = classBookRepository
        .observeBook(bookId)
        .filterNotNull()
        .transformLatest { book ->
            val grade = resolveGrade(book)
            emitAll(
                objectiveRepository.observeSubjects(bookId, grade)
                    .map { subjects ->
                        ObjectivesUiState(
                            book = book,
                            gradeCode = grade.code,
                            gradeLabel = grade.displayName,
                            subjects = subjects
                        )
                    }
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ObjectivesUiState()
        )

    /**
     * This collector runs for the ViewModel's lifetime, whether or not anything observes uiState,
     * and calls ensureSubjectsInitialized again on every book emission.
     */
    init {
        // Make sure the default subjects exist for the book's effective grade.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId)
                .filterNotNull()
                .collect { book ->
                    val grade = resolveGrade(book)
                    objectiveRepository.ensureSubjectsInitialized(bookId, grade)
                }
        }
    }

    fun addSubject(name: String) {
        viewModelScope.launch {
            // When no book has reached uiState yet, for example before the first emission or while
            // nothing is collecting it, the action returns without doing anything.
            val book = uiState.value.book ?: return@launch
            val grade = resolveGrade(book)
            objectiveRepository.addSubject(bookId, grade, name)
        }
    }

    fun renameSubject(oldName: String, newName: String) {
        viewModelScope.launch {
            val book = uiState.value.book ?: return@launch
            val grade = resolveGrade(book)
            objectiveRepository.renameSubject(bookId, grade, oldName, newName)
        }
    }

    fun deleteSubject(subjectName: String) {
        viewModelScope.launch {
            val book = uiState.value.book ?: return@launch
            val grade = resolveGrade(book)
            objectiveRepository.deleteSubject(bookId, grade, subjectName)
        }
    }

    /**
     * Returns 0 while no book is loaded, so callers cannot tell that case apart from a subject
     * that has no evaluations.
     */
    suspend fun countEvaluationsForSubject(subjectName: String): Int {
        val book = uiState.value.book ?: return 0
        val grade = resolveGrade(book)
        return objectiveRepository.countEvaluationsForSubject(bookId, grade, subjectName)
    }

}
