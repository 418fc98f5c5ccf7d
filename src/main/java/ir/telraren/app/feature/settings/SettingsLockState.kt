/*
 * Immutable snapshot of PIN, biometric and license flags, all defaulting to off.
 */
package ir.telraren.app.feature.settings

data class SettingsLockState(
    val pinIsSet: Boolean = false,
    val biometricEnabled: Boolean = false,
    val licenseActivated: Boolean = false,
    val licenseMasked: String = ""
)
