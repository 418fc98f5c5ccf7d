/*
 * Turns an intent's data URI into an IntakeCreditDeepLink, returning null unless the scheme and
 * host both match, ignoring case.
 */
package ir.telraren.app.ui

import android.content.Intent

/**
 * Deep link:
 *  - clasika://intake-credit?status=ok
 *  - clasika://intake-credit?status=failed
 *
 * پارسر تمیز و فقط روی intent عبور می‌کند.
 */
data class IntakeCreditDeepLink(
    val success: Boolean
) {
    companion object {

        fun fromIntent(intent: Intent?): IntakeCreditDeepLink? {
            val data = intent?.data ?: return null

            if (!data.scheme.equals("clasika", ignoreCase = true)) return null
            if (!data.host.equals("intake-credit", ignoreCase = true)) return null

            val status = data.getQueryParameter("status") ?: "ok"
            val s = status.lowercase()

            // Any other status, such as "failed" or "2", gives success = false.
            return IntakeCreditDeepLink(
                success = s in setOf("ok", "success", "paid", "1")
            )
        }
    }
}
