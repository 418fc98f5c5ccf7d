/*
 * Maps class-calendar day events to stored strings and display labels, and parses stored values
 * back case-insensitively.
 */
package ir.telraren.app.domain.model

/**
 * نوع رویداد آموزشی در یک روز از تقویم کلاس.
 */
enum class ClassDayEventType(
    val storageValue: String,
    val displayName: String,
) {
    EDUCATIONAL_HOLIDAY("EDUCATIONAL_HOLIDAY", "تعطیل آموزشی"),
    VIRTUAL_CLASS("VIRTUAL_CLASS", "جلسه مجازی");

    companion object {
        /**
         * A null or unmatched value falls back to EDUCATIONAL_HOLIDAY.
         */
        fun fromStorage(value: String?): ClassDayEventType =
            entries.firstOrNull { it.storageValue.equals(value, ignoreCase = true) }
                ?: EDUCATIONAL_HOLIDAY
    }
}
