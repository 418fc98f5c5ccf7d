/*
 * Carries a license call outcome: status, code, message, plus optional transfer, key,
 * deactivation, activation-time and unread-count details.
 */
package ir.telraren.app.data.license

data class LicenseApiResult(
    val ok: Boolean,
    val code: String,
    val message: String,
    val needTransfer: Boolean = false,
    val licenseKey: String? = null,
    val shouldDeactivate: Boolean = false,
    val transferCount: Int? = null,
    val maxTransfers: Int? = null,
    val activatedAtEpochMs: Long? = null,
    val unreadCount: Int? = null,
)
