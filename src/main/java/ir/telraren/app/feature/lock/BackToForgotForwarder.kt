/*
 * Behaves exactly like BackToForgotAction: each invocation calls viewModel.backToForgot().
 */
package ir.telraren.app.feature.lock

private class BackToForgotForwarder(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.backToForgot()
    }
}
