/*
 * Wraps openLicenseRecovery on AppLockViewModel as a no-argument, Unit-returning callback.
 */
package ir.telraren.app.feature.lock

private class AppLockOverlay6OpenLicenseRecovery(private val viewModel: AppLockViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openLicenseRecovery()
    }
}
