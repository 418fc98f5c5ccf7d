/*
 * Maps a list index to the key of that item.
 */
package ir.telraren.app.feature.sports

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<SportLeagueItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
