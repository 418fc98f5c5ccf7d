/*
 * When invoked, sets editTarget to a warning edit target carrying the whole entry, replacing any
 * earlier target.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class GroupHistoryEditWarningAction(
    private val entry: GroupWarningEntry,
    private val editTarget: MutableState<GroupHistoryEditTarget?>
) : () -> Unit {
    override fun invoke() { editTarget.value = GroupHistoryEditTarget.Warning(entry) }
}
