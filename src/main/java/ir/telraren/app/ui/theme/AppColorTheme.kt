/*
 * Lists the selectable color themes, each pairing a stored key with a display name and subtitle,
 * and turns a stored string back into a theme.
 */
package ir.telraren.app.ui.theme

enum class AppColorTheme(
    val storageValue: String,
    val displayName: String,
    val subtitle: String,
) {
    LIGHT("LIGHT", "روشن کلاسیک", "سرمه‌ای و طلایی"),
    DARK("DARK", "تاریک", "پس‌زمینه تیره"),
    GOLD("GOLD", "طلایی گرم", "کرم و طلایی"),
    FOREST("FOREST", "سبز آموزشی", "سبز جنگلی"),
    OCEAN("OCEAN", "آبی آرام", "آبی دریایی"),
    PLUM("PLUM", "ارغوانی", "بنفش و یاسی"),
    SAND("SAND", "شن گرم", "کرم شنی و قهوه‌ای"),
    ROSE("ROSE", "رز ملایم", "صورتی ملایم و سرمه‌ای"),
    SLATE("SLATE", "اسلیت مدرن", "خاکستری و آبی سرد"),
    TEAL("TEAL", "فیروزه‌ای", "فیروزه و سرمه‌ای");

    companion object {
        /**
         * Compares storageValue ignoring case, so "dark" yields DARK; a null or unmatched value
         * falls back to LIGHT.
         */
        fun fromStorage(value: String?): AppColorTheme =
            values().firstOrNull { it.storageValue.equals(value, ignoreCase = true) } ?: LIGHT
    }
}
