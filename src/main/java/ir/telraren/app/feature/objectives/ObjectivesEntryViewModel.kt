/*
 * Exposes the class book chosen by the bookId navigation argument as a StateFlow for the
 * objectives entry screen.
 */
package ir.telraren.app.feature.objectives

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
class ObjectivesEntryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Starts as null until the repository's first emission. WhileSubscribed(5_000) keeps the
     * upstream alive for five seconds after the last collector leaves.
     */
    val book: StateFlow<ClassBook?> = classBookRepository.observeBook(bookId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

}
