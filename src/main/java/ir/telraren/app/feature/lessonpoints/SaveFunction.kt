/*
 * Binds one LessonPointsViewModel as a no-argument function that triggers its save.
 */
package ir.telraren.app.feature.lessonpoints

private class SaveFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, LessonPointsViewModel::class.java, "save", "save()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    /**
     * The return value is Unit, so callers learn nothing about success.
     */
    override fun invoke() = (receiver as LessonPointsViewModel).save()
}
