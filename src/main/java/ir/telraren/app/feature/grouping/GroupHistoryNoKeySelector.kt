/*
 * A selector that returns null for every history item, whatever its kind.
 */
package ir.telraren.app.feature.grouping

private object GroupHistoryNoKeySelector : (GroupHistoryItem) -> Nothing? {
    override fun invoke(item: GroupHistoryItem): Nothing? = null
}
