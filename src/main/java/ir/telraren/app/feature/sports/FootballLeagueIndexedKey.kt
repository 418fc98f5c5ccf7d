/*
 * Turns a list index into a lazy-list key by passing the index and its item to key.
 */
package ir.telraren.app.feature.sports

class FootballLeagueIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
