/*
 * Maps a list index to the content type of that item.
 */
package ir.telraren.app.feature.sports

class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<SportLeagueItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
