package ir.telraren.app.feature.lessonpoints

/** Switches the top tab; a named class instead of an anonymous lambda. */
internal class SetTabAction(
    private val viewModel: LessonPointsViewModel,
) : (LessonPointsTab) -> Unit {
    /**
     * The chosen tab is handed to the view model unchanged.
     */
    override fun invoke(tab: LessonPointsTab) = viewModel.setTab(tab)
}
