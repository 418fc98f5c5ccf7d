/*
 * Pulls the status of the stored license key from the server and writes it back into
 * AppPreferences. Unless forced, this happens at most once per throttle window. A mutex serializes
 * the calls, so concurrent callers run one at a time and each later caller sees the check time set
 * by the one before.
 */
package ir.telraren.app.data.license

import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.util.NetworkUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * همگام‌سازی وضعیت لایسنس با سرور.
 *
 * آخرین زمان بررسی (lastCheckAtMs) فقط در حافظه نگه داشته می‌شود.
 */
@Singleton
class LicenseStatusSyncer @Inject constructor(
    private val appPreferences: AppPreferences,
    private val licenseApi: LicenseApiClient,
    private val networkUtils: NetworkUtils
) {
    private val mutex = Mutex()

    suspend fun syncIfNeeded(force: Boolean = false) = mutex.withLock {
        if (!networkUtils.isOnline()) return@withLock
        val now = System.currentTimeMillis()
        // Example: a check at 100_000 ms and a call at 120_000 ms give 20_000 < 30_000, so the
        // call returns unless force is true.
        if (!force && now - lastCheckAtMs < MIN_INTERVAL_MS) return@withLock

        val key = appPreferences.currentLicenseKey()
        if (key.isBlank() || !key.startsWith("CM-") ||
            key.equals("DEBUG-DEV-UNLOCK", ignoreCase = true)
        ) {
            return@withLock
        }

        val result = licenseApi.checkLicenseStatus(key)
        if (result.code == "NETWORK") return@withLock // خطای شبکه → کش آخر معتبر بماند.

        // This is set only after a non-network reply, so being offline or getting a network
        // failure leaves the next call free to retry at once.
        lastCheckAtMs = now

        if (result.ok) {
            appPreferences.applyServerLicenseStatus(
                active = true,
                transferCount = result.transferCount,
                maxTransfers = result.maxTransfers,
                activatedAtEpochMs = result.activatedAtEpochMs,
                unreadCount = result.unreadCount
            )
        } else if (result.shouldDeactivate || FORCE_DEACTIVATE.contains(result.code)) {
            // Only these two codes wipe the key; the other deactivating codes keep the key but
            // mark it inactive.
            if (result.code == "NOT_FOUND" || result.code == "INVALID") {
                // کلید در سرور نیست → پاک‌سازی کامل.
                appPreferences.clearLicense()
            } else {
                appPreferences.applyServerLicenseStatus(active = false)
            }
        }
    }

    @Volatile
    private var lastCheckAtMs: Long = 0L

    companion object {
        /** حداقل فاصلهٔ بین دو بررسی (۳۰ ثانیه). */
        private const val MIN_INTERVAL_MS: Long = 30_000L

        private val FORCE_DEACTIVATE = setOf(
            "REVOKED", "DISABLED", "UNBOUND", "OTHER_DEVICE", "NOT_FOUND", "INVALID", "EXPIRED"
        )
    }
}
