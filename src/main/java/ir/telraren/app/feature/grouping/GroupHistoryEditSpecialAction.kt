/*
 * When invoked, sets editTarget to a special edit target carrying the whole point object,
 * replacing any earlier target.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryEditSpecialAction(
    private val point: GroupSpecialPoint,
    private val editTarget: MutableState<GroupHistoryEditTarget?>
) : () -> Unit {
    override fun invoke() { editTarget.value = GroupHistoryEditTarget.Special(point) }
}
