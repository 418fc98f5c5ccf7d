/*
 * Binds one LessonPointsViewModel so that calling this object with an id String runs that model's
 * askDelete with it.
 */
package ir.telraren.app.feature.lessonpoints

// Adapter: forwards a single-String call to VM.askDelete.
private class AskDeleteFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, LessonPointsViewModel::class.java, "askDelete", "askDelete(Ljava/lang/String;)V", 0),
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * The cast holds because the constructor takes the receiver typed as LessonPointsViewModel.
     */
    override fun invoke(id: String) = (receiver as LessonPointsViewModel).askDelete(id)
}
