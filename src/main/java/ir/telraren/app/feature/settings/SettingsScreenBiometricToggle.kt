package ir.telraren.app.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to setBiometricEnabled with arity 1; "(Z)V" means it takes a boolean and returns
 * nothing.
 */
private class SettingsScreenBiometricToggle(receiver: Any) :
    FunctionReferenceImpl(1, receiver, SettingsViewModel::class.java, "setBiometricEnabled", "setBiometricEnabled(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * The receiver must be a SettingsViewModel, or this cast throws ClassCastException.
     */
    override operator fun invoke(p1: Boolean) {
        (receiver as SettingsViewModel).setBiometricEnabled(p1)
    }
}
