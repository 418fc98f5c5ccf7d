/*
 * Keeps an app inbox in step with a license server: each sync registers the install code, polls
 * the inbox, stores the unread count, then either hands the first message to the inbox controller
 * when the app is visible or its menu is open, or posts a notification in the background. One
 * mutex serializes syncs and acknowledgements, and lastCheckAtMs throttles unforced syncs.
 */
package ir.telraren.app.data.license

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.notifications.AppInboxNotifications
import ir.telraren.app.util.NetworkUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * همگام‌سازی پیام‌های مدیریت: ثبت نصب، دریافت صندوق پیام و نمایش اعلان وقتی برنامه در پس‌زمینه است.
 */
@Singleton
class AppInboxSyncer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
    private val licenseApi: LicenseApiClient,
    private val networkUtils: NetworkUtils,
    private val inbox: AppInboxController,
) {
    /**
     * syncIfNeeded only tries this lock and gives up if it is busy, while syncForMenuOpen and
     * acknowledge wait for it.
     */
    private val mutex = Mutex()

    /**
     * Written under the lock but read without it in syncIfNeeded.
     */
    @Volatile
    private var lastCheckAtMs: Long = 0

    suspend fun syncIfNeeded(force: Boolean = false) {
        if (!networkUtils.isOnline()) return
        val now = System.currentTimeMillis()
        // Example: with a check at 100000 ms, an unforced call at 115000 ms returns, since 15000
        // is under 20000.
        if (!force && now - lastCheckAtMs < MIN_INTERVAL_MS) return
        // A forced call with the menu open takes the waiting path, so it is not dropped while
        // another sync holds the lock.
        if (force && inbox.menuOpen.value) {
            syncForMenuOpen()
            return
        }
        if (!mutex.tryLock()) return
        try {
            doSync(forceRegisterRetries = force)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun syncForMenuOpen(): Boolean {
        if (!networkUtils.isOnline()) return false
        return withTimeoutOrNull(MENU_SYNC_TIMEOUT_MS) {
            mutex.withLock {
                doSync(forceRegisterRetries = false)
            }
            // Yields false when the 12 s timeout expires, whether while waiting for the lock or
            // during the sync.
            true
        } ?: false
    }

    private suspend fun doSync(forceRegisterRetries: Boolean) {
        val key = appPreferences.currentLicenseKey()
        // Only keys starting with "CM-" are sent; any other key, or DEBUG-DEV-UNLOCK in any letter
        // case, becomes null.
        val forKey = key.takeIf {
            it.startsWith("CM-") && !it.equals("DEBUG-DEV-UNLOCK", ignoreCase = true)
        }
        val seed = appPreferences.installCode()
        val maxAttempts = if (forceRegisterRetries) 3 else 1
        var regResolved: String? = null
        // تلاش دوباره با تأخیر افزایشی تا زمانی که کد نصب معتبر برگردد
        for (attempt in 0 until maxAttempts) {
            regResolved = licenseApi.registerInstall(seed, forKey)
            if (!regResolved.isNullOrBlank()) break
            // With three attempts the waits are 800 ms, then 1600 ms, and there is no wait after
            // the last attempt.
            if (attempt < maxAttempts - 1) delay((attempt + 1) * 800L)
        }
        regResolved?.takeIf { it.isNotBlank() }?.let { appPreferences.setInstallCode(it) }
        val ic = regResolved.orEmpty().ifBlank { seed }
        val list = licenseApi.pollAppInbox(ic, forKey)
        lastCheckAtMs = System.currentTimeMillis()
        appPreferences.setInboxUnreadCount(list.size)
        val ann = list.firstOrNull() ?: run {
            inbox.clear()
            return
        }
        if (inbox.appInForeground || inbox.menuOpen.value) {
            inbox.offer(ann)
            return
        }
        val notifiedMax = appPreferences.appPushNotifiedMax()
        // Skips ids at or below the highest already notified, so repeated background polls do not
        // notify twice.
        if (ann.id <= notifiedMax) return
        AppInboxNotifications.show(context, ann)
        appPreferences.setAppPushNotifiedMax(ann.id)
    }

    suspend fun acknowledge(messageId: Int) {
        mutex.withLock {
            val key = appPreferences.currentLicenseKey()
            val forKey = key.takeIf {
                it.startsWith("CM-") && !it.equals("DEBUG-DEV-UNLOCK", ignoreCase = true)
            }
            val ic = appPreferences.installCode()
            // Runs before the online check, so the message is hidden even when offline.
            inbox.clearIf(messageId)
            AppInboxNotifications.cancel(context, messageId)
            if (!networkUtils.isOnline()) return
            val still = licenseApi.pollAppInbox(ic, forKey, messageId)
            lastCheckAtMs = System.currentTimeMillis()
            appPreferences.setInboxUnreadCount(still.size)
            val next = still.firstOrNull()
            if (next != null) inbox.offer(next) else inbox.clear()
        }
    }

    companion object {
        private const val MIN_INTERVAL_MS = 20_000L
        private const val MENU_SYNC_TIMEOUT_MS = 12_000L
    }
}
