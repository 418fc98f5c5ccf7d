/*
 * Opens a note for editing: it moves the view model to the note's date, preloads the draft text
 * and shows the dialog.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.TeacherNote
import java.time.LocalDate

internal class BeginNoteEditAction(
    private val viewModel: DailyLessonPlanViewModel,
    private val note: TeacherNote,
    private val noteDraft: MutableState<String>,
    private val noteDialog: MutableState<TeacherNote?>,
) : () -> Unit {
    override fun invoke() {
        // LocalDate.parse throws DateTimeParseException unless dateIso is ISO-8601 date text.
        viewModel.setDate(LocalDate.parse(note.dateIso))
        noteDraft.value = note.content
        noteDialog.value = note
        viewModel.beginNoteEdit(note.id)
    }
}
