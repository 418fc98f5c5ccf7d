/*
 * Function value passing the biometric on/off flag straight to the view model.
 */
package ir.telraren.app.feature.books

private class SetBiometricEnabledAction(private val viewModel: BookSettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setBiometricEnabled(enabled)
}
