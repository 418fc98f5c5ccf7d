/*
 * Wraps viewModel.lockGroups as a no-argument callback, forwarding each call unchanged.
 */
package ir.telraren.app.feature.grouping

private class LockGroupsAction(private val viewModel: ClassGroupingViewModel) : () -> Unit {
    override fun invoke() = viewModel.lockGroups()
}
