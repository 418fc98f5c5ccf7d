/*
 * Exposes one ClassBook as a StateFlow, keyed by the bookId navigation argument, for
 * BudgetEntryScreen's routing decision.
 */
package ir.telraren.app.feature.budget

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
class BudgetEntryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
) : ViewModel() {
    /**
     * The key must match the navigation argument's name, or the fallback string is what reaches
     * observeBook.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * WhileSubscribed(5_000) keeps the repository flow alive for five seconds after the last
     * collector leaves, so a brief stop does not restart it.
     */
    val book: StateFlow<ClassBook?> = classBookRepository.observeBook(bookId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
