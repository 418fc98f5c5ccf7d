/*
 * Invoking this callback forwards directly to openRecoveryCode on the held AppLockViewModel.
 */
package ir.telraren.app.feature.lock

private class OpenRecoveryCodeAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openRecoveryCode()
    }
}
