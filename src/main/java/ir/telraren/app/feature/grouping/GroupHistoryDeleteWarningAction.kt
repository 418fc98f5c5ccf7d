/*
 * When invoked, sets deleteTarget to a warning delete target holding the entry's id, replacing any
 * earlier target.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryDeleteWarningAction(
    private val entry: GroupWarningEntry,
    private val deleteTarget: MutableState<GroupHistoryDeleteTarget?>
) : () -> Unit {
    override fun invoke() { deleteTarget.value = GroupHistoryDeleteTarget.Warning(entry.id) }
}
