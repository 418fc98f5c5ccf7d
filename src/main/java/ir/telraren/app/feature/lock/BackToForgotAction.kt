/*
 * Invoking this callback forwards directly to backToForgot on the held AppLockViewModel.
 */
package ir.telraren.app.feature.lock

private class BackToForgotAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.backToForgot()
    }
}
