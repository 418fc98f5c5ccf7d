/*
 * Binds one LessonPointsViewModel as a no-argument function that calls its closeEditor.
 */
package ir.telraren.app.feature.lessonpoints

/**
 * Arity 0 pairs with Function0 and the empty parameter list in "closeEditor()V".
 */
private class CloseEditorFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, LessonPointsViewModel::class.java, "closeEditor", "closeEditor()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = (receiver as LessonPointsViewModel).closeEditor()
}
