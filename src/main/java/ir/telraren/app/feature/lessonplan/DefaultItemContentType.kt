/*
 * Fallback content-type function that returns null for every item.
 */
package ir.telraren.app.feature.lessonplan

object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
