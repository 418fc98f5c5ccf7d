/*
 * Callback adapter passing selected student ids to LessonPointsViewModel.setExportStudents.
 */
package ir.telraren.app.feature.lessonpoints

private class SetExportStudents(private val viewModel: LessonPointsViewModel) : (Set<String>) -> Unit {
    override fun invoke(studentIds: Set<String>) = viewModel.setExportStudents(studentIds)
    }
