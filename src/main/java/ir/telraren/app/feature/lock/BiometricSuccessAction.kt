/*
 * Invoking this callback forwards directly to onBiometricSuccess on the held AppLockViewModel.
 */
package ir.telraren.app.feature.lock

private class BiometricSuccessAction(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onBiometricSuccess()
    }
}
