/*
 * Exposes the book named by the navigation argument as a StateFlow, so the entry screen can choose
 * between the single and the multi-grade timetable.
 */
package ir.telraren.app.feature.schedule

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.domain.model.ClassBook
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ScheduleEntryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
) : ViewModel() {
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    /**
     * It starts as null and stays null until the repository emits. The upstream is kept for five
     * seconds after the last collector leaves.
     */
    val book: StateFlow<ClassBook?> = classBookRepository.observeBook(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
