/*
 * A single shared function object that returns null for any item.
 */
package ir.telraren.app.feature.gamification

object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
