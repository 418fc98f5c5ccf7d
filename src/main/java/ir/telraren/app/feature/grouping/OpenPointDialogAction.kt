/*
 * Marks this group as the point dialog's target by writing its id into shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class OpenPointDialogAction(
    private val group: ClassGroupUi,
    private val pointDialogGroupId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        pointDialogGroupId.value = group.id
    }
}
