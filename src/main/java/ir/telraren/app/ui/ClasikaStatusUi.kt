/*
 * Holds display state, defaulting to unlicensed, a dash label and zero of three transfers.
 */
package ir.telraren.app.ui

data class ClasikaStatusUi(
    val licensed: Boolean = false,
    val maskedCode: String = "",
    val activatedAtLabel: String = "—",
    val transferCount: Int = 0,
    val maxTransfers: Int = 3,
    val unreadCount: Int = 0,
)
