// Stand-in for the Cafe Bazaar Poolakey SDK (not on any registry here): only what BazaarBillingManager calls.
// It answers unpaid: the connection succeeds, nothing is owned, and a purchase never completes.
package ir.cafebazaar.poolakey.request

data class PurchaseRequest(val productId: String, val payload: String? = null, val dynamicPriceToken: String? = null)
