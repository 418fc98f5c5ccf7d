/*
 * Holds the edit-book form state. On creation it starts collecting the stored book for the bookId
 * navigation argument and copies its fields into a ClassBookDraft. Edits replace the draft
 * wholesale, and save writes the current draft back, then calls the callback.
 */
package ir.telraren.app.feature.books

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.data.repository.ClassBookRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@HiltViewModel
class EditBookViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: ClassBookRepository
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val _uiState = MutableStateFlow(EditBookUiState())
    val uiState: StateFlow<EditBookUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Null emissions are skipped, keeping the previous state. Collection lasts for the
            // ViewModel's lifetime, so each later non-null emission replaces the whole draft,
            // including edits made through updateDraft.
            repository.observeBook(bookId).filterNotNull().collect { book ->
                _uiState.value = EditBookUiState(
                    draft = ClassBookDraft(
                        teacherFullName = book.teacherFullName,
                        academicYear = book.academicYear,
                        grade = book.grade,
                        province = book.province,
                        city = book.city,
                        district = book.district,
                        className = book.className,
                        schoolName = book.schoolName
                    )
                )
            }
        }
    }

    fun updateDraft(draft: ClassBookDraft) {
        _uiState.value = EditBookUiState(draft = draft)
    }

    fun save(onSaved: () -> Unit) {
        // Before the first book arrives the draft is null, so saving does nothing and onSaved is
        // never called.
        val draft = _uiState.value.draft ?: return
        viewModelScope.launch {
            repository.updateBook(bookId, draft)
            // Runs only after updateBook returns, so if updateBook throws, the callback is
            // skipped.
            onSaved()
        }
    }
}
