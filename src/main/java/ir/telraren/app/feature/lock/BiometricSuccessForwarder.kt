/*
 * Behaves exactly like BiometricSuccessAction: each invocation calls
 * viewModel.onBiometricSuccess().
 */
package ir.telraren.app.feature.lock

private class BiometricSuccessForwarder(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onBiometricSuccess()
    }
}
