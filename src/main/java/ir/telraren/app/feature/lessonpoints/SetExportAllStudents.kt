/*
 * Callback adapter passing a Boolean to LessonPointsViewModel.setExportAllStudents.
 */
package ir.telraren.app.feature.lessonpoints

private class SetExportAllStudents(private val viewModel: LessonPointsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.setExportAllStudents(value)
    }
