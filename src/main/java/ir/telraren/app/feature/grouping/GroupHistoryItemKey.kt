/*
 * Turns a list index into the key the selector returns for that item.
 */
package ir.telraren.app.feature.grouping

private class GroupHistoryItemKey(
    private val key: (GroupHistoryItem) -> Any,
    private val items: List<GroupHistoryItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
