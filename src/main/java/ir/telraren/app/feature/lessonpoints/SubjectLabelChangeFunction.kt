/*
 * Binds one LessonPointsViewModel as a one-argument function that passes label text to its
 * onSubjectLabelChange.
 */
package ir.telraren.app.feature.lessonpoints

private class SubjectLabelChangeFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "onSubjectLabelChange", "onSubjectLabelChange(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * The label is handed over exactly as received, with no trimming or null check.
     */
    override fun invoke(label: String) = (receiver as LessonPointsViewModel).onSubjectLabelChange(label)
}
