/*
 * Turns a list index into whatever content type the selector returns for the item at that index.
 */
package ir.telraren.app.feature.grouping

private class GroupHistoryItemContentType(
    private val contentType: (GroupHistoryItem) -> Any?,
    private val items: List<GroupHistoryItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
