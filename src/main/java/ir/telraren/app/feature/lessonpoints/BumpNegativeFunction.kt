/*
 * Binds one LessonPointsViewModel as a two-argument function that passes an id and an Int amount
 * to its bumpNegative.
 */
package ir.telraren.app.feature.lessonpoints

/**
 * Arity 2 matches Function2 and the two parameters in the signature string.
 */
private class BumpNegativeFunction(receiver: LessonPointsViewModel) :
    kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, LessonPointsViewModel::class.java, "bumpNegative", "bumpNegative(Ljava/lang/String;I)V", 0),
    kotlin.jvm.functions.Function2<String, Int, Unit> {
    override fun invoke(id: String, amount: Int) = (receiver as LessonPointsViewModel).bumpNegative(id, amount)
}
