/*
 * Renders one row of the class-grouping list. It takes the group at the given index from items,
 * reads the lock flag from screenState, and builds every callback that GroupCard needs. Some
 * callbacks forward a student to viewModel. The rest only write a group id or a move request into
 * one of the MutableState holders passed in by the caller. Each callback is wrapped in remember,
 * so recomposing the same row reuses the same lambda until one of its keys changes.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ir.telraren.app.domain.license.LicenseGateState

private class ClassGroupingItemContent(
    private val items: List<ClassGroupUi>,
    private val viewModel: ClassGroupingViewModel,
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val screenState: State<ClassGroupingUiState>,
    private val addStudentGroupId: MutableState<String?>,
    private val moveStudentContext: MutableState<StudentMoveRequest?>,
    private val pointDialogGroupId: MutableState<String?>,
    private val warningDialogGroupId: MutableState<String?>,
    private val specialDialogGroupId: MutableState<String?>,
    private val historyGroupId: MutableState<String?>,
    private val previewStudent: MutableState<StudentEntity?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must be inside items; an index past its end
        // throws IndexOutOfBoundsException.
        val group = items[index]
        // Reading screenState.value during composition subscribes this row to lock changes, so
        // toggling the lock recomposes the card.
        val locked = screenState.value.isLocked
        // Keyed on viewModel and group, so a different group object at this index gets a fresh
        // lambda rather than one bound to the old group.
        val onStudentChanged = remember(viewModel, group) {
            { updated: StudentEntity ->
                viewModel.onStudentChanged(updated)
                // The trailing Unit fixes the lambda type as (StudentEntity) -> Unit, whatever the
                // view-model method returns.
                Unit
            }
        }
        val onAddStudent = remember(group) { { addStudentGroupId.value = group.id } }
        val onStudentMoved = remember(viewModel, group) {
            { student: StudentEntity ->
                viewModel.onStudentMoved(student)
                Unit
            }
        }
        // Pairs the student with this card's group id in one request object.
        val onMoveStudent = remember(group) { { student: StudentEntity -> moveStudentContext.value = StudentMoveRequest(student, group.id) } }
        val onStudentRemoved = remember(viewModel, group) {
            { student: StudentEntity ->
                viewModel.onStudentRemoved(student)
                Unit
            }
        }
        val onStudentSelected = remember(viewModel, group) {
            { student: StudentEntity, selected: Boolean ->
                if (selected) viewModel.onStudentAdded(student) else viewModel.onStudentRemoved(student)
                Unit
            }
        }
        val onPointRequested = remember(licenseGate, licensed, group) {
            {
                // The dialog id is written only when licensed is true and isEnforceable is false.
                // For example, licensed true with isEnforceable true leaves pointDialogGroupId
                // unchanged, so the tap does nothing.
                if (licensed && !licenseGate.isEnforceable) pointDialogGroupId.value = group.id
                Unit
            }
        }
        val onWarningRequested = remember(licenseGate, licensed, group) {
            {
                // Same condition as the point request.
                if (licensed && !licenseGate.isEnforceable) warningDialogGroupId.value = group.id
                Unit
            }
        }
        val onSpecialRequested = remember(licenseGate, licensed, group) {
            {
                // Same condition as the point request.
                if (licensed && !licenseGate.isEnforceable) specialDialogGroupId.value = group.id
                Unit
            }
        }
        val onHistoryRequested = remember(group) {
            {
                historyGroupId.value = group.id
                Unit
            }
        }
        // This remember has no keys because the lambda does not depend on group, so one instance
        // serves the row.
        val onPreviewRequested = remember {
            { student: StudentEntity -> previewStudent.value = student }
        }
        GroupCard(
            group = group,
            locked = locked,
            onStudentChanged = onStudentChanged,
            onAddStudent = onAddStudent,
            onStudentMoved = onStudentMoved,
            onMoveStudent = onMoveStudent,
            onStudentRemoved = onStudentRemoved,
            onStudentSelected = onStudentSelected,
            onPointRequested = onPointRequested,
            onWarningRequested = onWarningRequested,
            onSpecialRequested = onSpecialRequested,
            onHistoryRequested = onHistoryRequested,
            onPreviewRequested = onPreviewRequested
        )
    }
}
