/*
 * Seeds a book's schedule subjects with default suggestions each time a ClassBook is emitted. It
 * reads the stored settings and resolves the grade code. When that grade has no subjects yet, it
 * saves the view model's suggested subjects for that grade.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.data.preferences.ScheduleSubjectConfig
import ir.telraren.app.data.preferences.scheduleSubjectsFor
import ir.telraren.app.data.preferences.withScheduleSubjects
import ir.telraren.app.domain.model.ClassBook
import kotlinx.coroutines.flow.FlowCollector

class ScheduleDefaultsCollector(private val viewModel: ScheduleViewModel) : FlowCollector<ClassBook> {
    override suspend fun emit(book: ClassBook) {
        // Settings are read fresh on every emission, so the emptiness check and the save both
        // start from the latest stored state.
        val currentSettings = viewModel.bookSettingsStore.get(viewModel.bookId)
        val gradeCode = viewModel.resolveGradeCode(book, currentSettings)
        // Default subjects are only stored when the grade has none configured yet.
        if (currentSettings.scheduleSubjectsFor(gradeCode).isNotEmpty()) return

        val suggestions = viewModel.defaultSubjects(
            book = book,
            settings = currentSettings,
            gradeCode = gradeCode,
        ).map { suggestion ->
            ScheduleSubjectConfig(suggestion.subjectName, suggestion.weeklyHours)
        }
        // When there are no suggestions, nothing is saved, and the grade stays unconfigured until
        // a later emission.
        if (suggestions.isEmpty()) return

        viewModel.bookSettingsStore.save(
            viewModel.bookId,
            currentSettings.withScheduleSubjects(gradeCode, suggestions),
        )
    }
}
