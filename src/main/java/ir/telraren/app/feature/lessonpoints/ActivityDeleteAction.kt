package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Delete tap for one activity card; a named class instead of an anonymous lambda. */
internal class ActivityDeleteAction(
    private val onDelete: (String) -> Unit,
    private val activity: LessonPointActivity,
) : () -> Unit {
    /**
     * Only the id of the activity captured at construction is passed on.
     */
    override fun invoke() = onDelete(activity.id)
}
