package ir.telraren.app.feature.settings

/**
 * Bound reference to setBiometricEnabled: it takes a boolean and returns
 * nothing.
 */
private class SettingsScreenBiometricToggle(private val receiver: Any) : Function1<Boolean, Unit> {
    /**
     * The receiver must be a SettingsViewModel, or this cast throws ClassCastException.
     */
    override operator fun invoke(enabled: Boolean) {
        (receiver as SettingsViewModel).setBiometricEnabled(enabled)
    }
}
