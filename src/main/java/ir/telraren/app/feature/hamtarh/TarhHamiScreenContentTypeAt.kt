/*
 * Maps a list index to the selector's content type for that item.
 */
package ir.telraren.app.feature.hamtarh

class TarhHamiScreenContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
