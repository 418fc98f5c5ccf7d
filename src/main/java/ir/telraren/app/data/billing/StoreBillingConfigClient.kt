/*
 * Finds the billing settings for a store by combining a network lookup, a local cache and built-in
 * defaults. resolve sets the order of these steps: fetchAll walks the configured endpoints through
 * getJson and parse, cache writes each fetched config to private preferences, and cached reads it
 * back. Network and preference work in resolve runs on the IO dispatcher. Preference keys are the
 * store's wireName plus a suffix, so cache and cached must keep the same key scheme.
 */
package ir.telraren.app.data.billing

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.domain.license.StoreConfig
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Singleton
class StoreBillingConfigClient @Inject constructor(
    @ApplicationContext context: Context
) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Without forceRefresh, a cached config that can start a purchase is returned with no network
     * call. If the fetch yields nothing for this store, the last cached config is returned even
     * when it cannot start a purchase, and the built-in one is used only when nothing is cached. A
     * forced refresh whose fetch fails falls through to the normal path, which fetches once more
     * before using the cache.
     */
    suspend fun resolve(store: BillingStore, forceRefresh: Boolean = false): RemoteBillingStoreConfig = withContext(Dispatchers.IO) {
        if (forceRefresh) {
            fetchAll()?.get(store)?.also { cache(it) }?.let { return@withContext it }
        }
        cached(store)?.takeIf { it.canStartPurchase }?.let { return@withContext it }
        fetchAll()?.get(store)?.also { cache(it) }?.let { return@withContext it }
        cached(store) ?: fallback(store)
    }

    // Tries each config endpoint in turn until one yields at least one store config.
    private fun fetchAll(): Map<BillingStore, RemoteBillingStoreConfig>? {
        // The first endpoint whose JSON has ok true and at least one recognised store wins, and
        // later URLs are not tried. A failed request, ok false or a missing stores object moves on
        // to the next URL.
        StoreConfig.storeBillingConfigApiUrls().forEach { url ->
            val body = getJson(url) ?: return@forEach
            if (!body.optBoolean("ok", false)) return@forEach
            val stores = body.optJSONObject("stores") ?: return@forEach
            // Stores absent from the response are dropped, so the map may lack the requested
            // store, in which case resolve falls back.
            val configs = BillingStore.entries.mapNotNull { store ->
                stores.optJSONObject(store.wireName)?.let { parse(store, it) }
            }.associateBy { it.store }
            if (configs.isNotEmpty()) return configs
        }
        return null
    }

    /**
     * Missing fields take defaults: enabled true, ready false, an empty key and message, and the
     * store's default product id.
     */
    private fun parse(store: BillingStore, body: JSONObject): RemoteBillingStoreConfig {
        return RemoteBillingStoreConfig(
            store = store,
            enabled = body.optBoolean("enabled", true),
            ready = body.optBoolean("ready", false),
            rsaPublicKey = body.optString("rsa_public_key").trim(),
            productId = body.optString("product_id", defaultProductId(store)).trim(),
            message = body.optString("message").trim()
        )
    }

    /**
     * All five fields for a store are overwritten together, and apply persists them
     * asynchronously.
     */
    private fun cache(config: RemoteBillingStoreConfig) {
        preferences.edit()
            .putBoolean("${config.store.wireName}_enabled", config.enabled)
            .putBoolean("${config.store.wireName}_ready", config.ready)
            .putString("${config.store.wireName}_rsa", config.rsaPublicKey)
            .putString("${config.store.wireName}_product", config.productId)
            .putString("${config.store.wireName}_message", config.message)
            .apply()
    }

    private fun cached(store: BillingStore): RemoteBillingStoreConfig? {
        // A missing key entry means the store was never cached, so null is returned.
        val rsa = preferences.getString("${store.wireName}_rsa", null)?.trim() ?: return null
        return RemoteBillingStoreConfig(
            store = store,
            enabled = preferences.getBoolean("${store.wireName}_enabled", true),
            ready = preferences.getBoolean("${store.wireName}_ready", false),
            rsaPublicKey = rsa,
            productId = preferences.getString("${store.wireName}_product", defaultProductId(store)).orEmpty().trim(),
            message = preferences.getString("${store.wireName}_message", "").orEmpty()
        )
    }

    // Built-in keys used when neither the remote nor the cached config is available.
    private fun fallback(store: BillingStore): RemoteBillingStoreConfig {
        val rsa = when (store) {
            BillingStore.BAZAAR -> "YOUR_BAZAAR_RSA_PUBLIC_KEY"
            BillingStore.MYKET -> "YOUR_MYKET_RSA_PUBLIC_KEY"
        }.trim()
        // Unlike parse, which defaults ready to false, this sets ready from whether the built-in
        // key is non-blank.
        return RemoteBillingStoreConfig(
            store = store,
            enabled = true,
            ready = rsa.isNotBlank(),
            rsaPublicKey = rsa,
            productId = defaultProductId(store),
            message = ""
        )
    }

    /**
     * Both stores share the same default product id, used when the response or the cache omits
     * one.
     */
    private fun defaultProductId(store: BillingStore): String = when (store) {
        BillingStore.BAZAAR -> "clasika_license"
        BillingStore.MYKET -> "clasika_license"
    }

    private fun storeLabel(store: BillingStore): String = when (store) {
        BillingStore.BAZAAR -> "بازار"
        BillingStore.MYKET -> "مایکت"
    }

    private fun getJson(urlText: String): JSONObject? = runCatching {
        val connection = (URL(urlText).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            // Timeouts are in milliseconds: 12 s to connect and 15 s to read.
            connectTimeout = 12_000
            readTimeout = 15_000
            instanceFollowRedirects = true
            setRequestProperty("Accept", "application/json")
        }
        try {
            // A non-2xx response still has its error stream drained before null is returned. Any
            // thrown exception, including malformed JSON, becomes null through getOrNull.
            val stream = if (connection.responseCode in 200..299) connection.inputStream else connection.errorStream
            val rawText = stream?.use { input -> input.bufferedReader().readText() }.orEmpty()
            if (connection.responseCode !in 200..299) return@runCatching null
            JSONObject(rawText)
        } finally {
            // Disconnect runs on every path, including the early null return.
            connection.disconnect()
        }
    }.getOrNull()

    companion object {
        // Renaming this file would orphan every previously cached config.
        private const val PREFS_NAME = "store_billing_public_config"
    }
}
