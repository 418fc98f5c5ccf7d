/*
 * When invoked, sets editTarget to a point edit target carrying the whole entry, not just its id.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryEditPointAction(
    private val entry: GroupPointEntry,
    private val editTarget: MutableState<GroupHistoryEditTarget?>
) : () -> Unit {
    override fun invoke() { editTarget.value = GroupHistoryEditTarget.Point(entry) }
}
