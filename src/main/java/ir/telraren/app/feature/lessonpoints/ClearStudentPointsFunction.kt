/*
 * Binds one LessonPointsViewModel as a one-argument function that forwards an id to its
 * clearStudentPoints.
 */
package ir.telraren.app.feature.lessonpoints

private class ClearStudentPointsFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "clearStudentPoints", "clearStudentPoints(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * Nothing is checked here, so an empty id reaches the view model as it is.
     */
    override fun invoke(id: String) = (receiver as LessonPointsViewModel).clearStudentPoints(id)
}
