/*
 * Gives an index's content type by passing the item at that index to contentType.
 */
package ir.telraren.app.feature.sports

class FootballLeagueItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
