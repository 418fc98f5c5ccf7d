// Stand-in for the Cafe Bazaar Poolakey SDK (not on any registry here): only what BazaarBillingManager calls.
// It answers unpaid: the connection succeeds, nothing is owned, and a purchase never completes.
package ir.cafebazaar.poolakey

import android.content.Context
import androidx.activity.result.ActivityResultRegistry
import ir.cafebazaar.poolakey.callback.ConnectionCallback
import ir.cafebazaar.poolakey.callback.GetSkuDetailsCallback
import ir.cafebazaar.poolakey.callback.PurchaseCallback
import ir.cafebazaar.poolakey.callback.PurchaseQueryCallback
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.request.PurchaseRequest

class Payment(context: Context, config: PaymentConfiguration) {
    private val unavailable get() = IllegalStateException("پرداخت کافه‌بازار در این نسخه در دسترس نیست.")

    fun connect(callback: ConnectionCallback.() -> Unit): Connection {
        val connection = object : Connection {
            override var state: ConnectionState = ConnectionState.Connected
            override fun disconnect() {
                state = ConnectionState.Disconnected
            }
        }
        // Poolakey reports the connection later, after it binds to the Bazaar service. Here the
        // success callback runs at once inside connect, before the Connection is returned.
        ConnectionCallback().apply(callback).onConnectionSucceed()
        return connection
    }

    fun getInAppSkuDetails(skuIds: List<String>, callback: GetSkuDetailsCallback.() -> Unit) {
        GetSkuDetailsCallback().apply(callback).onGetSkuDetailsFailed(unavailable)
    }

    fun purchaseProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) {
        PurchaseCallback().apply(callback).onFailedToBeginFlow(unavailable)
    }

    fun getPurchasedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        PurchaseQueryCallback().apply(callback).onQuerySucceed(emptyList())
    }
}
