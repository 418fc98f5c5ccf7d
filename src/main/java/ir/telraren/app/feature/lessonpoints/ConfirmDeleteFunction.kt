/*
 * Binds one LessonPointsViewModel as a no-argument function that calls its confirmDelete.
 */
package ir.telraren.app.feature.lessonpoints

private class ConfirmDeleteFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, LessonPointsViewModel::class.java, "confirmDelete", "confirmDelete()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    /**
     * Every call reaches the same bound model, never a fresh one.
     */
    override fun invoke() = (receiver as LessonPointsViewModel).confirmDelete()
}
