/*
 * Forwards a new name to renameGroup, paired with the bound group's id.
 */
package ir.telraren.app.feature.grouping

private class RenameGroupAction(
    private val viewModel: ClassGroupingViewModel,
    private val group: ClassGroupUi,
) : (String) -> Unit {
    override fun invoke(newName: String) = viewModel.renameGroup(group.id, newName)
}
