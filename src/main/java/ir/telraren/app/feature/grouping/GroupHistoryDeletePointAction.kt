/*
 * When invoked, sets deleteTarget to a point delete target built from the entry's id, replacing
 * any earlier target.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryDeletePointAction(
    private val entry: GroupPointEntry,
    private val deleteTarget: MutableState<GroupHistoryDeleteTarget?>
) : () -> Unit {
    override fun invoke() { deleteTarget.value = GroupHistoryDeleteTarget.Point(entry.id) }
}
