/*
 * Key function that ignores its item and always returns null.
 */
package ir.telraren.app.feature.honors

object HonorsItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
