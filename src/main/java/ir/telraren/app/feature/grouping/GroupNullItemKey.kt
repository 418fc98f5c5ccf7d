/*
 * Key function that ignores its item and always returns null.
 */
package ir.telraren.app.feature.grouping

object GroupNullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
