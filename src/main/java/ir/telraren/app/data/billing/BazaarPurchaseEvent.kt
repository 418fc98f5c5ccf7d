/*
 * Sealed, so a when over these events is exhaustive; only Failed carries data: a message and a
 * needTransfer flag that defaults to false.
 */
package ir.telraren.app.data.billing

/**
 * Purchase lifecycle events for Bazaar billing.
 */
sealed interface BazaarPurchaseEvent {
    data object Started : BazaarPurchaseEvent
    data object Success : BazaarPurchaseEvent
    data object Canceled : BazaarPurchaseEvent
    data class Failed(val message: String, val needTransfer: Boolean = false) : BazaarPurchaseEvent
}
