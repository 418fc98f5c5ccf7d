/*
 * No-argument callback that forwards to the view model's toggleAllNotes.
 */
package ir.telraren.app.feature.lessonplan

internal class ToggleAllNotesAction(
    private val viewModel: DailyLessonPlanViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleAllNotes()
    }
}
