/*
 * No-argument callback that forwards to the view model's previousDay.
 */
package ir.telraren.app.feature.lessonplan

internal class PreviousDayAction(
    private val viewModel: DailyLessonPlanViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.previousDay()
    }
}
