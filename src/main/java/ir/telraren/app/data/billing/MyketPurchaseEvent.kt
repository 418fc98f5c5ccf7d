/*
 * Mirrors BazaarPurchaseEvent case for case; MyketBillingManager emits only Failed, from
 * purchaseLicense, leaving needTransfer false.
 */
package ir.telraren.app.data.billing

/** Purchase-lifecycle events emitted by [MyketBillingManager]. */
sealed interface MyketPurchaseEvent {
    data object Started : MyketPurchaseEvent
    data object Success : MyketPurchaseEvent
    data object Canceled : MyketPurchaseEvent
    data class Failed(val message: String, val needTransfer: Boolean = false) : MyketPurchaseEvent
}
