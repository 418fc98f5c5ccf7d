// Stand-in for the Cafe Bazaar Poolakey SDK (not on any registry here): only what BazaarBillingManager calls.
// It answers unpaid: the connection succeeds, nothing is owned, and a purchase never completes.
package ir.cafebazaar.poolakey.entity

data class PurchaseInfo(
    val orderId: String,
    val purchaseToken: String,
    val payload: String,
    val packageName: String,
    val purchaseState: PurchaseState,
    val purchaseTime: Long,
    val productId: String,
)

enum class PurchaseState { PURCHASED, REFUNDED }

data class SkuDetails(val sku: String, val type: String, val price: String, val title: String, val description: String)
