/*
 * Builds the hub state for one book by joining three live sources: the book record, the distinct
 * grade codes in its timetable entries, and the book's saved settings. Each time any source emits,
 * the grades and their confirmation flags are rebuilt into a fresh state object. setScheduleMode
 * writes the mode back to the settings store, and the settings source then emits again, so the hub
 * state updates from the stored value rather than from local state.
 */
package ir.telraren.app.feature.schedule

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.isScheduleConfirmedFor
import ir.telraren.app.data.preferences.isUnifiedScheduleMode
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.MultiGradeHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MultiGradeScheduleHubViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val scheduleRepository: ScheduleRepository,
    private val bookSettingsStore: BookSettingsStore,
) : ViewModel() {
    /**
     * The id comes from the navigation arguments held by SavedStateHandle, and every source below
     * is filtered by it.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * combine waits until each source has emitted at least once, and filterNotNull holds back a
     * missing book, so until then collectors see the empty default state. WhileSubscribed(5_000)
     * keeps the upstream running for five seconds after the last collector leaves, which covers a
     * short gap such as a configuration change.
     */
    val uiState: StateFlow<MultiGradeScheduleHubUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        scheduleRepository.observeDistinctGradeCodes(bookId),
        bookSettingsStore.observe(bookId),
    ) { book, codes, settings ->
        val grades = codes.mapNotNull { Grade.fromCode(it) }
        MultiGradeScheduleHubUiState(
            book = book,
            grades = grades,
            unifiedMode = settings.isUnifiedScheduleMode(),
            confirmedGrades = buildSet {
                // Code 0 is checked on its own because it is not taken from the grade codes; the
                // hub screen reads it as the unified timetable's confirmation through 0 in
                // confirmedGrades.
                if (settings.isScheduleConfirmedFor(0)) {
                    add(0)
                }
                grades.filter { settings.isScheduleConfirmedFor(it.code) }
                    .forEach { add(it.code) }
            },
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MultiGradeScheduleHubUiState())

    /**
     * Read-modify-write: it loads the current settings, changes only the mode field, and saves the
     * copy, so all other settings are kept.
     */
    fun setScheduleMode(unified: Boolean) {
        viewModelScope.launch {
            val settings = bookSettingsStore.get(bookId)
            bookSettingsStore.save(
                bookId,
                settings.copy(multiGradeScheduleMode = if (unified) MultiGradeHelper.SCHEDULE_MODE_UNIFIED else MultiGradeHelper.SCHEDULE_MODE_PER_GRADE),
            )
        }
    }
}
