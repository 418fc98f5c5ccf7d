/*
 * Binds one LessonPointsViewModel as a one-argument function that hands a date String to its
 * onDateChange.
 */
package ir.telraren.app.feature.lessonpoints

private class DateChangeFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "onDateChange", "onDateChange(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * The text is passed on unparsed, so any format checking is up to onDateChange.
     */
    override fun invoke(date: String) = (receiver as LessonPointsViewModel).onDateChange(date)
}
