/*
 * Sends license, store-purchase, inbox and install requests as JSON POST bodies to a license
 * server and turns the JSON replies into results. Each public call switches to the IO dispatcher
 * and builds a body from its arguments plus device details from DeviceFingerprint. License and
 * purchase calls pass that body, with a URL list from StoreConfig, to postWithFallback, which uses
 * post. Inbox polling and install registration loop over postJson themselves. URLs are tried in
 * order with normal certificate checks first, and only then are the https URLs retried with
 * relaxed TLS. Both post and postJson catch every Exception, so network and parse failures come
 * back as values.
 */
package ir.telraren.app.data.license

import ir.telraren.app.BuildConfig
import ir.telraren.app.data.security.DeviceFingerprint
import ir.telraren.app.domain.license.StoreConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds no state beyond the injected DeviceFingerprint, so concurrent calls share nothing through
 * fields.
 */
@Singleton
class LicenseApiClient @Inject constructor(
    private val deviceFingerprint: DeviceFingerprint,
) {
    /**
     * Binds the key to this device. withContext moves the blocking HttpURLConnection work off the
     * caller's thread, and the result is postWithFallback's result unchanged.
     */
    suspend fun activateLicense(licenseKey: String): LicenseApiResult = withContext(Dispatchers.IO) {
        postWithFallback(
            urls = StoreConfig.activateApiUrls(),
            body = JSONObject().apply {
                put("key", licenseKey)
                put("store", BuildConfig.STORE_CHANNEL)
                put("device_fingerprint", deviceFingerprint.fingerprint())
                put("device_name", deviceFingerprint.deviceName())
                put("hardware_code", deviceFingerprint.hardwareCode())
                put("android_version", deviceFingerprint.androidVersion())
                // The app version is a hard-coded literal in every request body and in both
                // User-Agent headers, so a version change must update all of them.
                put("app_version", "1.0.66")
            },
        )
    }

    /**
     * Sends the same body as activation but to the status URLs. Whether the license must be
     * dropped comes back in shouldDeactivate, which post sets from the server's flag or code.
     */
    suspend fun checkLicenseStatus(licenseKey: String): LicenseApiResult = withContext(Dispatchers.IO) {
        postWithFallback(
            urls = StoreConfig.statusApiUrls(),
            body = JSONObject().apply {
                put("key", licenseKey)
                put("store", BuildConfig.STORE_CHANNEL)
                put("device_fingerprint", deviceFingerprint.fingerprint())
                put("device_name", deviceFingerprint.deviceName())
                put("hardware_code", deviceFingerprint.hardwareCode())
                put("android_version", deviceFingerprint.androidVersion())
                put("app_version", "1.0.66")
            },
        )
    }

    /**
     * Verifies a Cafe Bazaar purchase with the license server.
     */
    suspend fun verifyBazaarPurchase(
        purchaseToken: String,
        orderId: String,
        productId: String = "clasika_license",
        accountEmail: String? = null,
        accountPhone: String? = null,
    ): LicenseApiResult = withContext(Dispatchers.IO) {
        // Purchase bodies carry no license key or store field. The purchase token and order id
        // identify the request instead.
        postWithFallback(
            urls = StoreConfig.bazaarVerifyApiUrls(),
            body = JSONObject().apply {
                put("purchase_token", purchaseToken)
                put("order_id", orderId)
                put("product_id", productId)
                put("device_fingerprint", deviceFingerprint.fingerprint())
                put("device_name", deviceFingerprint.deviceName())
                put("hardware_code", deviceFingerprint.hardwareCode())
                put("android_version", deviceFingerprint.androidVersion())
                put("app_version", "1.0.66")
                // Null or blank contact fields are left out of the body entirely rather than sent
                // as empty strings.
                if (!accountEmail.isNullOrBlank()) put("account_email", accountEmail)
                if (!accountPhone.isNullOrBlank()) put("account_phone", accountPhone)
            },
        )
    }

    /**
     * Verifies a Myket purchase with the license server.
     */
    suspend fun verifyMyketPurchase(
        purchaseToken: String,
        orderId: String,
        purchaseData: String? = null,
        signature: String? = null,
        productId: String = "clasika_license",
        accountEmail: String? = null,
        accountPhone: String? = null,
    ): LicenseApiResult = withContext(Dispatchers.IO) {
        postWithFallback(
            urls = StoreConfig.myketVerifyApiUrls(),
            body = JSONObject().apply {
                put("purchase_token", purchaseToken)
                put("order_id", orderId)
                put("product_id", productId)
                // Store-signed purchase data and signature are optional and are only added when
                // they are non-blank.
                if (!purchaseData.isNullOrBlank()) put("purchase_data", purchaseData)
                if (!signature.isNullOrBlank()) put("signature", signature)
                put("device_fingerprint", deviceFingerprint.fingerprint())
                put("device_name", deviceFingerprint.deviceName())
                put("hardware_code", deviceFingerprint.hardwareCode())
                put("android_version", deviceFingerprint.androidVersion())
                put("app_version", "1.0.66")
                if (!accountEmail.isNullOrBlank()) put("account_email", accountEmail)
                if (!accountPhone.isNullOrBlank()) put("account_phone", accountPhone)
            },
        )
    }

    /**
     * Polls inbox messages for this install. Returns an empty list when no server answers.
     */
    suspend fun pollAppInbox(
        installCode: String,
        licenseKey: String? = null,
        seenId: Int? = null,
    ): List<AppInboxDto> = withContext(Dispatchers.IO) {
        // Same device fields as the license calls. Install code, license key and cursor are each
        // added only when present.
        val body = JSONObject().apply {
            put("device_fingerprint", deviceFingerprint.fingerprint())
            put("device_name", deviceFingerprint.deviceName())
            put("hardware_code", deviceFingerprint.hardwareCode())
            put("android_version", deviceFingerprint.androidVersion())
            put("app_version", "1.0.66")
            if (installCode.isNotBlank()) put("install_code", installCode)
            if (!licenseKey.isNullOrBlank()) put("license_key", licenseKey)
            // A null seenId and a seenId of 0 or less produce the same body, with no seen_id at
            // all.
            if (seenId != null && seenId > 0) put("seen_id", seenId)
        }
        val httpsUrls = StoreConfig.appMessagesApiUrls()
        // First pass uses normal TLS and returns on the first reply whose ok is true. A reply with
        // ok false, a non-JSON reply or a failure just moves on to the next URL.
        for (url in httpsUrls) {
            val json = postJson(url, body, relaxSsl = false)
            if (json != null && json.optBoolean("ok", false)) return@withContext parseInbox(json)
        }
        val fallbackUrls = httpsUrls.filter { it.startsWith("https://", ignoreCase = true) }
        for (url in fallbackUrls) {
            val json = postJson(url, body, relaxSsl = true)
            if (json != null && json.optBoolean("ok", false)) return@withContext parseInbox(json)
        }
        // Reached when no URL in either pass answered ok. The caller gets the same empty list as
        // when the server has no messages.
        emptyList()
    }

    /**
     * Registers this install with the server.
     * Returns the server-assigned install_code, or null on network/server failure.
     */
    suspend fun registerInstall(installCode: String, licenseKey: String? = null): String? = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            put("device_fingerprint", deviceFingerprint.fingerprint())
            put("device_name", deviceFingerprint.deviceName())
            put("hardware_code", deviceFingerprint.hardwareCode())
            put("android_version", deviceFingerprint.androidVersion())
            put("app_version", "1.0.66")
            if (installCode.isNotBlank()) put("install_code", installCode)
            // A license key is sent only if it has the "CM-" prefix. Any other key is dropped and
            // the install is registered without one.
            if (!licenseKey.isNullOrBlank() && licenseKey.startsWith("CM-")) {
                put("license_key", licenseKey)
            }
        }
        val httpsUrls = StoreConfig.appRegisterApiUrls()
        for (url in httpsUrls) {
            val json = postJson(url, body, relaxSsl = false)
            // An ok reply with a missing or blank install_code does not end the search. The next
            // URL is tried.
            if (json != null && json.optBoolean("ok", false)) {
                val provisioned = json.optString("install_code")
                if (provisioned.isNotBlank()) return@withContext provisioned
            }
        }
        val fallbackUrls = httpsUrls.filter { it.startsWith("https://", ignoreCase = true) }
        for (url in fallbackUrls) {
            val json = postJson(url, body, relaxSsl = true)
            if (json != null && json.optBoolean("ok", false)) {
                val provisioned = json.optString("install_code")
                if (provisioned.isNotBlank()) return@withContext provisioned
            }
        }
        // Null means no URL in either pass returned ok together with a non-blank install_code.
        null
    }

    /**
     * Reads the "messages" array, skipping entries that are not objects or are invalid instead of
     * failing the whole list. A missing array yields an empty list.
     */
    private fun parseInbox(json: JSONObject): List<AppInboxDto> {
        val arr = json.optJSONArray("messages") ?: return emptyList()
        val out = ArrayList<AppInboxDto>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optInt("id")
            val title = o.optString("title")
            // optInt gives 0 for a missing or non-numeric id, so such entries are dropped by the
            // id < 1 check along with blank titles.
            if (id < 1 || title.isBlank()) continue
            val buttons = ArrayList<AppInboxButtonDto>()
            val badr = o.optJSONArray("buttons")
            if (badr != null) {
                for (j in 0 until badr.length()) {
                    val bnd = badr.optJSONObject(j) ?: continue
                    val blabel = bnd.optString("label").trim()
                    val btype = bnd.optString("type").trim()
                    val bvalue = bnd.optString("value").trim()
                    // A button needs a non-blank label and value and a type of exactly "url" or
                    // "route" after trimming. The match is case-sensitive, so "URL" is dropped.
                    if (blabel.isBlank() || bvalue.isBlank()) continue
                    if (btype != "url" && btype != "route") continue
                    buttons.add(AppInboxButtonDto(blabel, btype, bvalue))
                }
            }
            out.add(
                AppInboxDto(
                    id = id,
                    title = title,
                    body = o.optString("body"),
                    buttons = buttons,
                )
            )
        }
        return out
    }

    /**
     * Shares its connection setup with post but returns the parsed JSON object, or null for any
     * failure or non-JSON reply. Bodies from error statuses are parsed too, so a JSON error reply
     * reaches the caller, which then checks ok.
     */
    private fun postJson(
        url: String,
        body: JSONObject,
        relaxSsl: Boolean,
    ): JSONObject? =
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            // The limits are 15 s to connect and 20 s per read. With several URLs across two
            // passes, a call that never reaches a server can block for minutes.
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.doOutput = true
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", "ClasikaAndroid/1.0.66 (ir.telraren.app)")
            // Relaxed TLS applies only when all three hold: the flag is set, the connection is
            // HTTPS and the host is within the license server's domain. Otherwise the platform
            // defaults stay in place.
            if (relaxSsl && connection is HttpsURLConnection && isClasikaHost(url)) {
                connection.sslSocketFactory = insecureSslContext().socketFactory
                // Accepts the license server's domain itself or any subdomain of it, compared
                // without regard to case.
                connection.hostnameVerifier = HostnameVerifier { hostname, _ ->
                    hostname.equals("license-server.example", ignoreCase = true) ||
                        hostname.endsWith(".license-server.example", ignoreCase = true)
                }
            }
            // use closes the writer and thus the request stream, so the whole body is sent before
            // responseCode is read.
            OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { writer ->
                writer.write(body.toString())
            }
            val code = connection.responseCode
            // errorStream can be null. In that case orEmpty yields "", parsing fails and the
            // method returns null.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.use { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).readText() }.orEmpty()
            runCatching { JSONObject(text) }.getOrNull()
        } catch (_: Exception) {
            null
        }

    /**
     * Runs a strict pass, then a relaxed pass over the https URLs, and decides per reply whether
     * to stop or keep trying.
     */
    private fun postWithFallback(urls: List<String>, body: JSONObject): LicenseApiResult {
        var lastNetwork: LicenseApiResult? = null
        var lastRetryable: LicenseApiResult? = null
        for (url in urls) {
            val result = post(url, body, relaxSsl = false)
            // NETWORK results always continue. A failed answer with a retryable server code is
            // kept and the next URL tried. Any other answer, including failures such as INVALID,
            // is returned at once.
            if (result.code != "NETWORK") {
                if (!result.ok && result.code in SERVER_RETRY_CODES) {
                    lastRetryable = result
                    continue
                }
                return result
            }
            lastNetwork = result
        }
        // In the relaxed pass, any answer other than NETWORK is returned, retryable server codes
        // included.
        val fallbackUrls = urls.filter { it.startsWith("https://", ignoreCase = true) }
        for (url in fallbackUrls) {
            val result = post(url, body, relaxSsl = true)
            if (result.code != "NETWORK") return result
            lastNetwork = result
        }
        // Preference order is the last retryable server answer, then the last network failure,
        // then a generic NETWORK result, which only occurs for an empty URL list. For example, a
        // strict pass of [HTTP_503, NETWORK] and a relaxed pass of NETWORK returns the HTTP_503
        // result.
        return lastRetryable ?: lastNetwork ?: LicenseApiResult(
            ok = false,
            code = "NETWORK",
            message = "اتصال به سرور فعالساز برقرار نشد. اینترنت را بررسی کنید.",
        )
    }

    /**
     * Converts one request into a LicenseApiResult. Transport errors and bodies that are not JSON
     * become NETWORK or HTTP_<status> codes.
     */
    private fun post(url: String, body: JSONObject, relaxSsl: Boolean): LicenseApiResult =
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.doOutput = true
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", "ClasikaAndroid/1.0.66 (ir.telraren.app)")
            if (relaxSsl && connection is HttpsURLConnection && isClasikaHost(url)) {
                connection.sslSocketFactory = insecureSslContext().socketFactory
                connection.hostnameVerifier = HostnameVerifier { hostname, _ ->
                    hostname.equals("license-server.example", ignoreCase = true) ||
                        hostname.endsWith(".license-server.example", ignoreCase = true)
                }
            }
            OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { writer ->
                writer.write(body.toString())
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.use { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).readText() }.orEmpty()
            // A non-JSON reply with status 500 or above, or with an empty body, counts as NETWORK
            // and is retried. For example, HTML from a 502 gives NETWORK, while HTML from a 404
            // gives HTTP_404, which postWithFallback returns at once.
            val json = runCatching { JSONObject(text) }.getOrNull()
                ?: return if (code >= 500 || text.isBlank()) {
                    LicenseApiResult(
                        ok = false,
                        code = "NETWORK",
                        message = "پاسخ نامعتبر از سرور فعالساز",
                    )
                } else {
                    LicenseApiResult(
                        ok = false,
                        code = "HTTP_$code",
                        message = "پاسخ نامعتبر از سرور فعالساز",
                    )
                }
            val lic = json.optJSONObject("license")
            // When the reply has no code field, it defaults to "OK" for 2xx statuses and "ERROR"
            // otherwise.
            val apiCode = json.optString("code", if (code in 200..299) "OK" else "ERROR")
            // ok comes only from the JSON field, never from the HTTP status. Optional license
            // fields stay null when their keys are absent, and an activation time of 0 or less is
            // also treated as absent.
            LicenseApiResult(
                ok = json.optBoolean("ok", false),
                code = apiCode,
                message = json.optString("message", "خطای ناشناخته"),
                needTransfer = json.optBoolean("need_transfer", false) || apiCode == "OTHER_DEVICE",
                licenseKey = lic?.optString("key")?.takeIf { it.isNotBlank() },
                shouldDeactivate = json.optBoolean("should_deactivate", false) || apiCode in DEACTIVATE_CODES,
                transferCount = lic?.let { if (it.has("transfer_count")) it.optInt("transfer_count") else null },
                maxTransfers = lic?.let { if (it.has("max_transfers")) it.optInt("max_transfers") else null },
                activatedAtEpochMs = lic?.let { if (it.has("activated_at_ms")) it.optLong("activated_at_ms").takeIf { v -> v > 0 } else null },
                unreadCount = if (json.has("unread_count")) json.optInt("unread_count") else null,
            )
        } catch (_: Exception) {
            // Any exception, from URL parsing through reading the reply, becomes the same NETWORK
            // result, so postWithFallback moves on to the next URL.
            LicenseApiResult(
                ok = false,
                code = "NETWORK",
                message = "اتصال به سرور فعالساز برقرار نشد. اینترنت را بررسی کنید.",
            )
        }

    /**
     * Lowercases the host with Locale.ROOT before comparing. A host that only ends in the same
     * letters without the separating dot does not match, and an unparsable URL returns false.
     */
    private fun isClasikaHost(url: String): Boolean = try {
        val host = URL(url).host.orEmpty().lowercase(Locale.ROOT)
        host == "license-server.example" || host.endsWith(".license-server.example")
    } catch (_: Exception) {
        false
    }

    // Accepts any certificate; only used for the fallback attempt against the license server's own hosts.
    private fun insecureSslContext(): SSLContext {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        val tm = arrayOf<TrustManager>(trustAll)
        // A new context is built for every relaxed request. Nothing is cached between calls.
        return SSLContext.getInstance("TLS").apply {
            init(null, tm, SecureRandom())
        }
    }

    /**
     * Both sets are matched against the code string exactly and with case.
     */
    companion object {
        // Server error codes for which the next URL in the list is tried.
        private val SERVER_RETRY_CODES = setOf("NETWORK", "SERVER", "HTTP_502", "HTTP_503", "HTTP_504")
        // Server codes that mark the license as to be deactivated.
        private val DEACTIVATE_CODES = setOf(
            "REVOKED", "DISABLED", "UNBOUND", "OTHER_DEVICE", "NOT_FOUND", "INVALID", "EXPIRED",
        )
    }
}
