/*
 * Binds one LessonPointsViewModel as a one-argument function that passes title text to its
 * onTitleChange.
 */
package ir.telraren.app.feature.lessonpoints

private class TitleChangeFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "onTitleChange", "onTitleChange(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * Because the text is passed without filtering, an empty string reaches the view model too.
     */
    override fun invoke(text: String) = (receiver as LessonPointsViewModel).onTitleChange(text)
}
