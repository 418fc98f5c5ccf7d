/*
 * Returns null as the content type for every item it receives.
 */
package ir.telraren.app.feature.reports

object NullContentTypeFunction : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
