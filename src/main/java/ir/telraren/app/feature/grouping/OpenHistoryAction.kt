/*
 * Marks this group as the one whose history is shown by writing its id into shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class OpenHistoryAction(
    private val group: ClassGroupUi,
    private val historyGroupId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        historyGroupId.value = group.id
    }
}
