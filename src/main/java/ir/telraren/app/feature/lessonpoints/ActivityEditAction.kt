package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Edit tap for one activity card; a named class instead of an anonymous lambda. */
internal class ActivityEditAction(
    private val onEdit: (LessonPointActivity) -> Unit,
    private val activity: LessonPointActivity,
) : () -> Unit {
    /**
     * Passes on the whole activity captured at construction, not just its id.
     */
    override fun invoke() = onEdit(activity)
}
