// Stand-in for the Cafe Bazaar Poolakey SDK (not on any registry here): only what BazaarBillingManager calls.
// It answers unpaid: the connection succeeds, nothing is owned, and a purchase never completes.
package ir.cafebazaar.poolakey

interface Connection {
    val state: ConnectionState
    fun disconnect()
}

sealed class ConnectionState {
    object Connected : ConnectionState()
    object FailedToConnect : ConnectionState()
    object Disconnected : ConnectionState()
}
