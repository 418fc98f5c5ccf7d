package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Opens an existing activity for editing; a named class instead of an anonymous lambda. */
internal class OpenEditActivityAction(
    private val viewModel: LessonPointsViewModel,
) : (LessonPointActivity) -> Unit {
    /**
     * The tapped activity is handed to the view model as it is.
     */
    override fun invoke(activity: LessonPointActivity) = viewModel.openEditActivity(activity)
}
