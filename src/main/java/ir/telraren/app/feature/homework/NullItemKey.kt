/*
 * Returns null as the key for any item passed in.
 */
package ir.telraren.app.feature.homework

object NullItemKey : Function1<Any, Nothing?> {
    override fun invoke(item: Any): Nothing? = null
}
