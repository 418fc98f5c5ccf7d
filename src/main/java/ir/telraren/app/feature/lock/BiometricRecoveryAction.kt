/*
 * Wraps onBiometricRecovery on AppLockViewModel as a no-argument, Unit-returning callback.
 */
package ir.telraren.app.feature.lock

private class BiometricRecoveryAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onBiometricRecovery()
    }
}
