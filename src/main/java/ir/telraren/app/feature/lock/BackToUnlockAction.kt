/*
 * Invoking this callback forwards directly to backToUnlock on the held AppLockViewModel.
 */
package ir.telraren.app.feature.lock

private class BackToUnlockAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.backToUnlock()
    }
}
