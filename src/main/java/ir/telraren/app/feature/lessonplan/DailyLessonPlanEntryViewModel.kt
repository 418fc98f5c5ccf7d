/*
 * Holds the book and its assigned grades for the daily lesson plan entry screen, reading the book
 * id from the navigation arguments. Both values come from repository flows turned into
 * lifecycle-aware state. Grades are derived from the schedule's distinct grade codes, and only for
 * multi-grade books.
 */
package ir.telraren.app.feature.lessonplan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.domain.model.Grade
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DailyLessonPlanEntryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    scheduleRepository: ScheduleRepository
) : ViewModel() {
    private val bookId = savedStateHandle.get<String>("bookId").orEmpty()
    /**
     * Sharing stops five seconds after the last collector leaves, so a quick configuration change
     * keeps the upstream flow running.
     */
    val book = classBookRepository.observeBook(bookId).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        null
    )

    /**
     * Combine emits only once both flows have produced a value, and filterNotNull keeps a missing
     * book from producing a list. Codes that Grade.fromCode cannot map are dropped.
     */
    val grades = combine(
        scheduleRepository.observeDistinctGradeCodes(bookId),
        classBookRepository.observeBook(bookId).filterNotNull()
    ) { gradeCodes, book ->
        if (!book.grade.isMultiGrade) emptyList() else gradeCodes.mapNotNull { Grade.fromCode(it) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
