/*
 * Carries one billing store's remote settings; a purchase may start only when it is enabled and
 * has both a key and a product id.
 */
package ir.telraren.app.data.billing

data class RemoteBillingStoreConfig(
    val store: BillingStore,
    val enabled: Boolean,
    val ready: Boolean,
    val rsaPublicKey: String,
    val productId: String,
    val message: String
) {
    val canStartPurchase: Boolean
        get() = enabled && rsaPublicKey.isNotBlank() && productId.isNotBlank()
}
