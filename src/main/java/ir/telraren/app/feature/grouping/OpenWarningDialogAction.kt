/*
 * Marks this group as the warning dialog's target by writing its id into shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class OpenWarningDialogAction(
    private val group: ClassGroupUi,
    private val warningDialogGroupId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        warningDialogGroupId.value = group.id
    }
}
