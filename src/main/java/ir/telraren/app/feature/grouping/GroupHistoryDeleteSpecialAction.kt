/*
 * When invoked, sets deleteTarget to a special delete target holding the point's id, replacing any
 * earlier target.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryDeleteSpecialAction(
    private val point: GroupSpecialPoint,
    private val deleteTarget: MutableState<GroupHistoryDeleteTarget?>
) : () -> Unit {
    override fun invoke() { deleteTarget.value = GroupHistoryDeleteTarget.Special(point.id) }
}
