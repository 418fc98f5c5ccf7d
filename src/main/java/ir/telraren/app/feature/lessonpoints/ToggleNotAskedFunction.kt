/*
 * Binds one LessonPointsViewModel as a one-argument function that forwards an id to its
 * toggleNotAsked.
 */
package ir.telraren.app.feature.lessonpoints

private class ToggleNotAskedFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "toggleNotAsked", "toggleNotAsked(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * The function returns Unit, so any change in state shows up only through the view model.
     */
    override fun invoke(id: String) = (receiver as LessonPointsViewModel).toggleNotAsked(id)
}
