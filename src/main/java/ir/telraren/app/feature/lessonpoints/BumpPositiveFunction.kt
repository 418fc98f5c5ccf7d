/*
 * Binds one LessonPointsViewModel as a two-argument function, so a caller holding only a Function2
 * can reach its bumpPositive.
 */
package ir.telraren.app.feature.lessonpoints

// Adapters forwarding two-arg calls to VM methods.
private class BumpPositiveFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, LessonPointsViewModel::class.java, "bumpPositive", "bumpPositive(Ljava/lang/String;I)V", 0),
    kotlin.jvm.functions.Function2<String, Int, Unit> {
    /**
     * Both arguments go through unchanged, and the result is Unit.
     */
    override fun invoke(id: String, amount: Int) = (receiver as LessonPointsViewModel).bumpPositive(id, amount)
}
