/*
 * Turns one (book, settings, grades) triple into a continuous stream of ScheduleUiState. The grade
 * code is resolved once per triple. The stored schedule for that book and grade is then combined
 * with the selected entry id and the flash message.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class ScheduleFlatMapLatestTransform(private val viewModel: ScheduleViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<ScheduleUiState>,
        values: Triple<ClassBook, BookClassSettings, List<Grade>>,
    ) {
        val (book, bookClassSettings, grades) = values
        val gradeCode = viewModel.resolveGradeCode(book, bookClassSettings)
        // combine waits until all three sources have emitted, then rebuilds the state whenever any
        // of them changes; book, settings and grades stay fixed for this triple.
        val scheduleFlow = combine(
            viewModel.scheduleRepository.observeSchedule(viewModel.bookId, gradeCode),
            viewModel.selectedEntryId,
            viewModel.flashMessage,
        ) { entries, selectedEntryId, message ->
            viewModel.buildUiState(
                book = book,
                bookClassSettings = bookClassSettings,
                grades = grades,
                gradeCode = gradeCode,
                entries = entries,
                selectedEntryId = selectedEntryId,
                message = message,
            )
        }
        // emitAll suspends until the combined flow completes or collection is cancelled.
        collector.emitAll(scheduleFlow)
    }
}
