/*
 * Binds one LessonPointsViewModel as a one-argument function that sends note text to its
 * onNoteChange.
 */
package ir.telraren.app.feature.lessonpoints

private class NoteChangeFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "onNoteChange", "onNoteChange(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * Each call forwards the whole current text rather than a single edit.
     */
    override fun invoke(text: String) = (receiver as LessonPointsViewModel).onNoteChange(text)
}
