/*
 * Publishes the budget hub state for one book, rebuilt whenever the book stream or its distinct
 * grade-code stream emits, with each code converted to a grade.
 */
package ir.telraren.app.feature.budget

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.domain.model.Grade

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MultiGradeBudgetHubViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    scheduleRepository: ScheduleRepository
) : ViewModel() {

    /**
     * A missing bookId key yields an empty string, which is still passed to both repository
     * queries.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * combine waits for a non-null book, so the empty default state shows until then; codes that
     * Grade.fromCode maps to null are dropped, and upstream collection stops five seconds after
     * the last subscriber leaves.
     */
    val uiState: StateFlow<MultiGradeBudgetHubUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        scheduleRepository.observeDistinctGradeCodes(bookId)
    ) { book, codes ->
        MultiGradeBudgetHubUiState(
            book = book,
            grades = codes.mapNotNull { Grade.fromCode(it) }
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MultiGradeBudgetHubUiState())
}
