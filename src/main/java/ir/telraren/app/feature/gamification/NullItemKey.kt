/*
 * A single shared function object giving a null key for any item.
 */
package ir.telraren.app.feature.gamification

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
