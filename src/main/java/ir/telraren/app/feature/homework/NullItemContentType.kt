/*
 * Returns null as content type for every item, whatever it is.
 */
package ir.telraren.app.feature.homework

object NullItemContentType : Function1<Any, Nothing?> {
    override fun invoke(item: Any): Nothing? = null
}
