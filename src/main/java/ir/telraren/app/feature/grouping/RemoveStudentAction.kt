/*
 * Forwards a student id to removeStudentFromGroup together with the id of the bound group.
 */
package ir.telraren.app.feature.grouping

private class RemoveStudentAction(
    private val viewModel: ClassGroupingViewModel,
    private val group: ClassGroupUi,
) : (String) -> Unit {
    override fun invoke(studentId: String) = viewModel.removeStudentFromGroup(group.id, studentId)
}
