/*
 * Returns null as the key for any item passed to it.
 */
package ir.telraren.app.feature.reports

object NullKeyFunction : (Any?) -> Void? { override fun invoke(item: Any?): Void? = null }
