/*
 * Maps a lazy-list index to its content type by applying contentType to items[index].
 */
package ir.telraren.app.feature.homework

class HomeworkDetailItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
