/*
 * Enumerates the supported sports, each with a stored key string and display texts; fromKey turns
 * a stored key back into its entry.
 */
package ir.telraren.app.domain.model

enum class SportType(
    val key: String,
    val displayName: String,
    val subtitle: String
) {
    FOOTBALL(
        key = "FOOTBALL",
        displayName = "فوتبال",
        subtitle = "لیگ حذفی یا سالانه، کارت و گل"
    ),
    VOLLEYBALL(
        key = "VOLLEYBALL",
        displayName = "والیبال",
        subtitle = "ست، امتیاز و کارت"
    ),
    BASKETBALL(
        key = "BASKETBALL",
        displayName = "بسکتبال",
        subtitle = "پرتاب و خطا"
    ),
    BADMINTON(
        key = "BADMINTON",
        displayName = "بدمینتون",
        subtitle = "گیم تا ۲۱ و کارت"
    ),
    OTHER_GROUP(
        key = "OTHER_GROUP",
        displayName = "سایر بازی‌های گروهی",
        subtitle = "لیگ و جدول امتیاز"
    );

    companion object {
        fun fromKey(key: String?): SportType {
            // The match is exact and case-sensitive, and each key equals its constant name. A
            // null, unknown or differently cased key such as "volleyball" falls back to FOOTBALL,
            // so callers never get null.
            return entries.firstOrNull { it.key == key } ?: FOOTBALL
        }
    }
}
