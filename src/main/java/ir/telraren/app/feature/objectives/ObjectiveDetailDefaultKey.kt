/*
 * Key function that ignores its argument and returns null for every item.
 */
package ir.telraren.app.feature.objectives

object ObjectiveDetailDefaultKey : Function1<Any?, Nothing?> {
    override operator fun invoke(index: Any?): Nothing? = null
}
