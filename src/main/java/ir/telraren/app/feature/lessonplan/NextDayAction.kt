/*
 * No-argument callback that forwards to the view model's nextDay.
 */
package ir.telraren.app.feature.lessonplan

internal class NextDayAction(
    private val viewModel: DailyLessonPlanViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.nextDay()
    }
}
