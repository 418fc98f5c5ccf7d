/*
 * Forwards a leader id, which may be null, to setLeader for this group.
 */
package ir.telraren.app.feature.grouping

private class SetLeaderAction(
    private val viewModel: ClassGroupingViewModel,
    private val group: ClassGroupUi,
) : (String?) -> Unit {
    override fun invoke(leaderId: String?) = viewModel.setLeader(group.id, leaderId)
}
