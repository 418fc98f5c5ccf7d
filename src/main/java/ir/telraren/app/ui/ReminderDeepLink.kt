package ir.telraren.app.ui

import android.content.Intent

/**
 * Deep link خروجی از notification.
 *
 * نکته:
 *  - کاملاً side-effect free است.
 *  - فقط اطلاعات را از intent استخراج می‌کند.
 */
data class ReminderDeepLink(
    val bookId: String?,
    val routeKey: String?
) {
    companion object {
        fun fromIntent(intent: Intent?): ReminderDeepLink? {
            if (intent == null) return null
            if (!intent.getBooleanExtra("extra_open_from_notification", false)) {
                return null
            }
            return ReminderDeepLink(
                bookId = intent.getStringExtra("extra_book_id"),
                routeKey = intent.getStringExtra("extra_route_key")
            )
        }
    }
}
