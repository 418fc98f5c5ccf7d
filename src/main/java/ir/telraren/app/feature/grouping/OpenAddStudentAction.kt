/*
 * Marks this group as the add-student target by writing its id into shared state.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.runtime.MutableState

private class OpenAddStudentAction(
    private val group: ClassGroupUi,
    private val addStudentGroupId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        addStudentGroupId.value = group.id
    }
}
