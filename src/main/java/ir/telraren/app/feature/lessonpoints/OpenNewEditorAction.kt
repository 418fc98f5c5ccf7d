package ir.telraren.app.feature.lessonpoints

/** Opens the editor for a fresh activity; a named class instead of an anonymous lambda. */
internal class OpenNewEditorAction(
    private val viewModel: LessonPointsViewModel,
) : () -> Unit {
    /**
     * Forwards the tap to the view model without any arguments.
     */
    override fun invoke() = viewModel.openNewEditor()
}
