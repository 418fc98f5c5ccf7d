/*
 * Sells one in-app license product through the Bazaar Poolakey billing library and turns the
 * purchase outcome into a locally activated license. Every entry point goes through
 * ensureConnected, which fetches the remote store config, builds or reuses a Payment keyed to that
 * config's RSA key, and queues callbacks until one connection attempt resolves. A purchase first
 * checks that the SKU exists, then launches the purchase flow. Success, cancel and failure all end
 * in grantSignedPurchase or restoreOwnedPurchase, and then finishPurchase clears the purchasing
 * flag and emits one event. completeConnection and the disconnected callback change the shared
 * connection state through postMain, and the coroutine scope runs on Dispatchers.Main.
 */
package ir.telraren.app.data.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultRegistry
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.ConnectionState
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck
import ir.cafebazaar.poolakey.entity.PurchaseInfo
import ir.cafebazaar.poolakey.entity.PurchaseState
import ir.cafebazaar.poolakey.request.PurchaseRequest
import ir.telraren.app.data.clasika.ClasikaAccountStore
import ir.telraren.app.data.license.AppInboxSyncer
import ir.telraren.app.data.license.LicenseApiClient
import ir.telraren.app.data.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class BazaarBillingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
    private val licenseApi: LicenseApiClient,
    private val appInboxSyncer: AppInboxSyncer,
    private val configClient: StoreBillingConfigClient,
    private val clasikaAccountStore: ClasikaAccountStore
) {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the scope for later ones;
     * Main.immediate runs a launch inline when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var payment: Payment? = null
    private var connection: Connection? = null
    private var activeConfig: RemoteBillingStoreConfig? = null
    /**
     * True while a connection attempt is in flight, so later callers only queue a waiter instead
     * of starting a second attempt; completeConnection and disconnect reset it.
     */
    private var connecting = false
    /**
     * Each queued callback receives the same Result of the current attempt once, after which the
     * list is emptied.
     */
    private val connectionWaiters = mutableListOf<(Result<Pair<Payment, RemoteBillingStoreConfig>>) -> Unit>()

    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    private val _purchasing = MutableStateFlow(false)
    val purchasing: StateFlow<Boolean> = _purchasing.asStateFlow()

    /**
     * With replay zero, events emitted while nobody collects are not kept; the extra buffer only
     * absorbs up to 8 events for slow collectors, so tryEmit does not suspend.
     */
    private val _events = MutableSharedFlow<BazaarPurchaseEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<BazaarPurchaseEvent> = _events.asSharedFlow()

    /**
     * Once connected, looks for an already-owned license and restores it silently; a connection
     * failure is only logged.
     */
    fun connect() {
        ensureConnected(
            onReady = { readyPayment, config ->
                syncOwnedPurchases(readyPayment, canonicalProductId(config.productId))
            },
            onFailure = { error ->
                Log.w(TAG, "Bazaar billing connection failed", error)
            }
        )
    }

    /**
     * Resets every piece of connection state; waiters still queued are dropped without being
     * called.
     */
    fun disconnect() {
        runCatching { connection?.disconnect() }
        connection = null
        payment = null
        activeConfig = null
        connecting = false
        connectionWaiters.clear()
        _connected.value = false
    }

    fun purchaseLicense(registry: ActivityResultRegistry) {
        // Ignores a second tap while a purchase is running; the flag stays true until
        // finishPurchase or one of the failure branches clears it.
        if (_purchasing.value) return
        _purchasing.value = true
        emit(BazaarPurchaseEvent.Started)
        ensureConnected(
            onReady = { readyPayment, config ->
                val productId = canonicalProductId(config.productId)
                verifySkuThenPurchase(readyPayment, productId, registry)
            },
            onFailure = { error ->
                _purchasing.value = false
                emit(
                    BazaarPurchaseEvent.Failed(
                        humanizeBillingError(
                            error.message,
                            "اتصال به کافه‌بازار برقرار نیست. برنامهٔ بازار را نصب و به‌روز کنید و دوباره تلاش کنید.",
                        ),
                    ),
                )
            }
        )
    }

    // Only trust the remote product id when it looks like a valid Bazaar product id
    // (1..100 chars of A-Z a-z 0-9 . _ -); otherwise fall back to the canonical id.
    private fun canonicalProductId(remote: String): String {
        val trimmed = remote.trim()
        // Example: " my.sku " is trimmed to "my.sku" and used, while "my sku" or an empty string
        // falls back to "clasika_license".
        return if (Regex("^[A-Za-z0-9._-]{1,100}$").matches(trimmed)) trimmed else "clasika_license"
    }

    // Confirm the in-app SKU exists in Bazaar before starting the purchase flow,
    // so a missing product is reported with a clear message.
    private fun verifySkuThenPurchase(
        readyPayment: Payment,
        productId: String,
        registry: ActivityResultRegistry
    ) {
        // The state changes in these callbacks go through postMain so that they run on the main
        // looper.
        readyPayment.getInAppSkuDetails(listOf(productId)) {
            getSkuDetailsSucceed { skuDetailsList ->
                val found = skuDetailsList.any { it.sku == productId }
                if (!found) {
                    postMain {
                        _purchasing.value = false
                        emit(BazaarPurchaseEvent.Failed(productMissingMessage(productId)))
                    }
                } else {
                    launchPurchase(readyPayment, productId, registry)
                }
            }
            getSkuDetailsFailed { error ->
                // Only a clearly missing product stops here; any other error still
                // goes on to the purchase flow.
                Log.w(TAG, "getInAppSkuDetails failed for $productId", error)
                val message = error.message ?: ""
                if (looksLikeProductMissing(message)) {
                    postMain {
                        _purchasing.value = false
                        emit(BazaarPurchaseEvent.Failed(productMissingMessage(productId)))
                    }
                } else {
                    launchPurchase(readyPayment, productId, registry)
                }
            }
        }
    }

    private fun launchPurchase(
        readyPayment: Payment,
        productId: String,
        registry: ActivityResultRegistry
    ) {
        readyPayment.purchaseProduct(
            registry = registry,
            request = PurchaseRequest(
                productId = productId,
                payload = "clasika_full_license"
            )
        ) {
            purchaseFlowBegan { /* UI is already spinning. */ }
            failedToBeginFlow { error ->
                postMain {
                    _purchasing.value = false
                    emit(
                        BazaarPurchaseEvent.Failed(
                            humanizeBillingError(error.message, "شروع خرید از بازار ممکن نشد", productId),
                        ),
                    )
                }
            }
            // Grants on the main-dispatcher scope, which suspends on server verification; the
            // event it returns is what the UI receives.
            purchaseSucceed { purchaseEntity ->
                scope.launch {
                    val result = grantSignedPurchase(purchaseEntity, productId)
                    finishPurchase(result)
                }
            }
            purchaseCanceled {
                // The product may still be owned in Bazaar; check before reporting the cancel.
                restoreOwnedPurchase(readyPayment, productId) {
                    finishPurchase(BazaarPurchaseEvent.Canceled)
                }
            }
            // Same ownership check as for cancel, so a product that is already owned ends as
            // Success rather than Failed.
            purchaseFailed { error ->
                restoreOwnedPurchase(readyPayment, productId) {
                    finishPurchase(
                        BazaarPurchaseEvent.Failed(
                            humanizeBillingError(error.message, "خرید از بازار ناموفق بود", productId),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Fast path: when a Payment, a config and a Connected connection all exist, onReady runs
     * synchronously on the caller's thread. Otherwise the callbacks join the waiter list and at
     * most one attempt is started.
     */
    private fun ensureConnected(
        onReady: (Payment, RemoteBillingStoreConfig) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        val readyPayment = payment
        val readyConfig = activeConfig
        if (readyPayment != null && readyConfig != null && connection?.state == ConnectionState.Connected) {
            onReady(readyPayment, readyConfig)
            return
        }

        connectionWaiters += { result ->
            result.fold(
                onSuccess = { (readyPayment, readyConfig) -> onReady(readyPayment, readyConfig) },
                onFailure = onFailure
            )
        }
        if (connecting) return
        connecting = true

        scope.launch {
            // forceRefresh makes every new connection attempt use freshly fetched store settings.
            val config = configClient.resolve(BillingStore.BAZAAR, forceRefresh = true)
            if (!config.canStartPurchase) {
                completeConnection(
                    Result.failure(
                        IllegalStateException(
                            config.message.ifBlank {
                                "تنظیمات پرداخت بازار هنوز در مدیریت سایت کامل نشده است."
                            }
                        )
                    )
                )
                return@launch
            }

            // A new Payment is built only on first use or when the RSA key changes, and the old
            // connection is disconnected before it is replaced.
            if (activeConfig?.rsaPublicKey != config.rsaPublicKey || payment == null) {
                runCatching { connection?.disconnect() }
                payment = Payment(
                    context,
                    PaymentConfiguration(
                        SecurityCheck.Enable(rsaPublicKey = config.rsaPublicKey),
                        false
                    )
                )
                activeConfig = config
            }

            val readyPayment = payment
            if (readyPayment == null) {
                completeConnection(Result.failure(IllegalStateException("راه‌اندازی پرداخت بازار ناموفق بود.")))
                return@launch
            }

            // Stored so that the fast path in ensureConnected can check its state next time.
            connection = readyPayment.connect {
                connectionSucceed {
                    completeConnection(Result.success(readyPayment to config))
                }

                connectionFailed { error ->
                    completeConnection(Result.failure(error))
                }

                // Clearing connection forces the next ensureConnected to reconnect; payment and
                // activeConfig are kept and reused if the RSA key has not changed.
                disconnected {
                    postMain {
                        _connected.value = false
                        connection = null
                    }
                }
            }
        }
    }

    /**
     * The waiters are copied and the list is cleared before any of them runs, so a waiter that
     * calls ensureConnected again adds to a fresh list. A failure sets connected to false.
     */
    private fun completeConnection(result: Result<Pair<Payment, RemoteBillingStoreConfig>>) {
        postMain {
            connecting = false
            _connected.value = result.isSuccess
            val waiters = connectionWaiters.toList()
            connectionWaiters.clear()
            waiters.forEach { it(result) }
        }
    }

    /**
     * Silent restore: it emits no event and does not touch the purchasing flag, and a missing
     * product or a query error does nothing beyond logging.
     */
    private fun syncOwnedPurchases(readyPayment: Payment, productId: String) {
        readyPayment.getPurchasedProducts {
            querySucceed { purchases ->
                val owned = ownedPurchase(purchases, productId) ?: return@querySucceed
                scope.launch {
                    // Honors the user's choice to skip auto-restore and grants only when no
                    // license is active yet; the returned event is discarded.
                    if (appPreferences.shouldSkipLicenseAutoRestore()) return@launch
                    if (!appPreferences.isLicenseActivated()) {
                        grantSignedPurchase(owned, productId)
                    }
                }
            }
            queryFailed { error ->
                Log.w(TAG, "Failed to query purchased products", error)
            }
        }
    }

    /**
     * The checks run in order: REFUNDED gives Failed; needTransfer gives Failed with the flag and
     * no activation; ok with a non-blank key activates that key; ok without a key, or a failed
     * check, activates Bazaar ownership. Every path past needTransfer returns Success.
     */
    private suspend fun grantSignedPurchase(purchase: PurchaseInfo, productId: String): BazaarPurchaseEvent {
        if (purchase.purchaseState == PurchaseState.REFUNDED) {
            return BazaarPurchaseEvent.Failed("این خرید در بازار برگشت خورده است.")
        }

        // A profile read that throws becomes null, so verification is sent without email or phone;
        // blank values are also sent as null.
        val account = runCatching { clasikaAccountStore.readProfile() }.getOrNull()
        val result = licenseApi.verifyBazaarPurchase(
            purchaseToken = purchase.purchaseToken,
            orderId = purchase.orderId,
            productId = productId,
            accountEmail = account?.userEmail?.takeIf { it.isNotBlank() },
            accountPhone = account?.userPhone?.takeIf { it.isNotBlank() },
        )
        if (result.needTransfer) {
            return BazaarPurchaseEvent.Failed(result.message, needTransfer = true)
        }
        if (result.ok) {
            val licenseKey = result.licenseKey?.takeIf { it.isNotBlank() }
            if (licenseKey != null) {
                appPreferences.activateLicense(licenseKey)
            } else {
                appPreferences.activateBazaarLicense(
                    purchaseToken = purchase.purchaseToken,
                    orderId = purchase.orderId,
                )
            }
        } else {
            // The purchase is Bazaar-signed; if the server check fails, keep the
            // Bazaar ownership locally instead of losing a paid entitlement.
            Log.w(TAG, "Bazaar server verify failed (${result.code}); restoring signed ownership locally")
            appPreferences.activateBazaarLicense(
                purchaseToken = purchase.purchaseToken,
                orderId = purchase.orderId,
            )
        }
        // Forced inbox sync after activation, before Success is reported.
        appInboxSyncer.syncIfNeeded(force = true)
        return BazaarPurchaseEvent.Success
    }

    /**
     * If the product is owned, it is granted and the purchase finishes with that result; if it is
     * not owned, or the query fails, onNotOwned runs on the main thread and decides the final
     * event.
     */
    private fun restoreOwnedPurchase(
        readyPayment: Payment,
        productId: String,
        onNotOwned: () -> Unit
    ) {
        readyPayment.getPurchasedProducts {
            querySucceed { purchases ->
                val owned = ownedPurchase(purchases, productId)
                if (owned == null) {
                    postMain { onNotOwned() }
                } else {
                    scope.launch {
                        finishPurchase(grantSignedPurchase(owned, productId))
                    }
                }
            }
            queryFailed { error ->
                Log.w(TAG, "Owned-purchase restore query failed", error)
                postMain { onNotOwned() }
            }
        }
    }

    /**
     * Picks the first entry for this product that is in PURCHASED state with a non-blank token; a
     * refunded or tokenless entry does not count as owned.
     */
    private fun ownedPurchase(purchases: List<PurchaseInfo>, productId: String): PurchaseInfo? {
        return purchases.firstOrNull { purchase ->
            purchase.productId == productId &&
                purchase.purchaseState == PurchaseState.PURCHASED &&
                purchase.purchaseToken.isNotBlank()
        }
    }

    private fun finishPurchase(event: BazaarPurchaseEvent) {
        _purchasing.value = false
        emit(event)
    }

    /**
     * Persian phrases are matched on the original text, and the Latin markers on a lowercased
     * copy, so "SKU_NOT_FOUND" matches "sku_not_found".
     */
    private fun looksLikeProductMissing(message: String): Boolean {
        val l = message.lowercase()
        return message.contains("محصول وجود ندارد") ||
            message.contains("محصول مورد نظر یافت نشد") ||
            l.contains("item_unavailable") ||
            l.contains("item not found") ||
            l.contains("sku not found") ||
            l.contains("product not found") ||
            l.contains("sku_not_found")
    }

    private fun productMissingMessage(productId: String): String =
        "محصول درون‌برنامه‌ای در بازار یافت نشد (شناسه: $productId). در پیشخان بازار → پرداخت درون‌برنامه‌ای، محصول غیرمصرفی (In-App) با همین شناسه بسازید، قیمت بگذارید و وضعیت را فعال کنید."

    /**
     * Example: null or "  " returns fallback, "Item Not Found" returns the product-missing message
     * for productId, and any other text is returned trimmed.
     */
    private fun humanizeBillingError(
        raw: String?,
        fallback: String,
        productId: String = "clasika_license"
    ): String {
        val text = raw.orEmpty().trim()
        if (text.isBlank()) return fallback
        if (looksLikeProductMissing(text)) return productMissingMessage(productId)
        return text
    }

    private fun emit(event: BazaarPurchaseEvent) {
        // The Boolean that tryEmit returns is ignored, so an event that does not fit the buffer is
        // lost without notice.
        _events.tryEmit(event)
    }

    private fun postMain(block: () -> Unit) {
        // Already on the main thread, the block runs inline so the order of steps is kept; from
        // any other thread it is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    companion object {
        private const val TAG = "BazaarBilling"
    }
}
