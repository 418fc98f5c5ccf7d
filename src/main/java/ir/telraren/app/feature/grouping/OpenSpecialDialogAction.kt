/*
 * Marks this group as the special dialog's target by writing its id into shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class OpenSpecialDialogAction(
    private val group: ClassGroupUi,
    private val specialDialogGroupId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        specialDialogGroupId.value = group.id
    }
}
