/*
 * Ignores its argument and always returns null, whatever item it is given.
 */
package ir.telraren.app.ui.components

object BookDrawerItemsNullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
