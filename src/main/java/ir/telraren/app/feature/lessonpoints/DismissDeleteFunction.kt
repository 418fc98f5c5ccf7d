/*
 * Binds one LessonPointsViewModel as a no-argument function that calls its dismissDelete.
 */
package ir.telraren.app.feature.lessonpoints

/**
 * The name and signature strings name dismissDelete, the method that invoke calls.
 */
private class DismissDeleteFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, LessonPointsViewModel::class.java, "dismissDelete", "dismissDelete()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = (receiver as LessonPointsViewModel).dismissDelete()
}
