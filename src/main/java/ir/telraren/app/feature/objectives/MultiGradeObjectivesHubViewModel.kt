/*
 * Builds the objectives hub state by reading a book id from saved state, watching that book and
 * the schedule's grade codes for it, and turning the codes into grades. Both repository flows
 * merge into one StateFlow for the UI.
 */
package ir.telraren.app.feature.objectives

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

/**
 * Drives the multi-grade objectives hub: combines the class book with the
 * grades whose codes the schedule reports for it.
 */
@HiltViewModel
class MultiGradeObjectivesHubViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    scheduleRepository: ScheduleRepository,
) : ViewModel() {

    /**
     * A missing argument falls back to the empty string, which is still passed to both repository
     * queries.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""

    /**
     * Emits nothing until both sources produce a value, and null books are dropped. Codes that
     * Grade.fromCode maps to null are skipped. The sources stay collected for 5 seconds after the
     * last subscriber leaves.
     */
    val uiState: StateFlow<MultiGradeObjectivesHubUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        scheduleRepository.observeDistinctGradeCodes(bookId),
    ) { book, gradeCodes ->
        MultiGradeObjectivesHubUiState(
            book = book,
            grades = gradeCodes.mapNotNull { Grade.fromCode(it) },
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = MultiGradeObjectivesHubUiState(),
    )
}
