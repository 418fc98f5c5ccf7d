// Stand-in for the Cafe Bazaar Poolakey SDK (not on any registry here): only what BazaarBillingManager calls.
// It answers unpaid: the connection succeeds, nothing is owned, and a purchase never completes.
package ir.cafebazaar.poolakey.config

class PaymentConfiguration(val localSecurityCheck: SecurityCheck, val shouldSupportSubscription: Boolean = true)

sealed class SecurityCheck {
    object Disable : SecurityCheck()
    data class Enable(val rsaPublicKey: String) : SecurityCheck()
}
