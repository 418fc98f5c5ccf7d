/*
 * Forwards a student's role list to setMemberRoles, passing only the student's id along with the
 * bound group's id.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.domain.model.Student

private class SetMemberRolesAction(
    private val viewModel: ClassGroupingViewModel,
    private val group: ClassGroupUi,
) : (Student, List<String>) -> Unit {
    override fun invoke(student: Student, roles: List<String>) = viewModel.setMemberRoles(
        group.id,
        student.id,
        roles,
    )
}
