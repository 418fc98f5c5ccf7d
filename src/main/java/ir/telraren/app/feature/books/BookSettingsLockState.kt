/*
 * Immutable snapshot of PIN, biometric and license fields, each defaulting to false or empty.
 */
package ir.telraren.app.feature.books

data class BookSettingsLockState(
    val pinIsSet: Boolean = false,
    val biometricEnabled: Boolean = false,
    val licenseActivated: Boolean = false,
    val licenseMasked: String = "",
    val licenseValue: String = "",
)
