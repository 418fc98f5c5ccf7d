package ir.telraren.app.feature.settings

/**
 * Bound reference to setBiometricEnabled: it takes a boolean and returns
 * nothing.
 */
private class SettingsScreenBiometricToggle(private val receiver: SettingsViewModel) : Function1<Boolean, Unit> {
    override operator fun invoke(enabled: Boolean) {
        receiver.setBiometricEnabled(enabled)
    }
}
