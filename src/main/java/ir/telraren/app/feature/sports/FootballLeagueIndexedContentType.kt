/*
 * Returns null as every index's content type, after first reading items[index], which throws for
 * an index outside the list.
 */
package ir.telraren.app.feature.sports

class FootballLeagueIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
