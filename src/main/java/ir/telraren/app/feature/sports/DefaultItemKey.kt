/*
 * A key function that returns null for every item given.
 */
package ir.telraren.app.feature.sports

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
