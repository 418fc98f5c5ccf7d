/*
 * Fallback key function that returns null for any item given.
 */
package ir.telraren.app.feature.lessonplan

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
