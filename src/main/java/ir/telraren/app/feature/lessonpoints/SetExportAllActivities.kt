/*
 * Callback adapter passing a Boolean to LessonPointsViewModel.setExportAllActivities.
 */
package ir.telraren.app.feature.lessonpoints

private class SetExportAllActivities(private val viewModel: LessonPointsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.setExportAllActivities(value)
    }
