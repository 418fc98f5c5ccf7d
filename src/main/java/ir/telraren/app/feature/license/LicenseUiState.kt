/*
 * Holds the license screen's state; the defaults mean an empty code, no error, nothing in progress
 * and dashes as placeholders for license details.
 */
package ir.telraren.app.feature.license

/**
 * transferCount starts at 0, and maxTransfers defaults to 3.
 */
data class LicenseUiState(
    val code: String = "",
    val error: String? = null,
    val needTransfer: Boolean = false,
    val activating: Boolean = false,
    val isDebugBuild: Boolean = false,
    val bazaarPurchasing: Boolean = false,
    val myketPurchasing: Boolean = false,
    val alreadyLicensed: Boolean = false,
    val licenseCodeDisplay: String = "—",
    val purchasedAtLabel: String = "—",
    val transferCount: Int = 0,
    val maxTransfers: Int = 3,
    val dialog: LicenseDialogState = LicenseDialogState(),
)
