/*
 * Wraps openForgot on AppLockViewModel as a no-argument, Unit-returning callback.
 */
package ir.telraren.app.feature.lock

private class OpenForgotAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openForgot()
    }
}
