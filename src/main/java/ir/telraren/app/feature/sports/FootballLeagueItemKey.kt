/*
 * Gives a list index's key by applying key to the item at that index.
 */
package ir.telraren.app.feature.sports

class FootballLeagueItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
