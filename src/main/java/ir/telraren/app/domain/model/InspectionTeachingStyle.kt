/*
 * Lists teaching-style options for an inspection; each entry pairs a stored key, equal to its
 * constant name, with a display label.
 */
package ir.telraren.app.domain.model

enum class InspectionTeachingStyle(
    val key: String,
    val displayName: String
) {
    DYNAMIC_ACTIVE(
        key = "DYNAMIC_ACTIVE",
        displayName = "تدریس آموزگار پویا و فعال است"
    ),
    PARTICIPATION_ACTIVE(
        key = "PARTICIPATION_ACTIVE",
        displayName = "وضعیت مشارکت دانش‌آموزان: مشارکت فعال دارند"
    ),
    PARTICIPATION_SEMI(
        key = "PARTICIPATION_SEMI",
        displayName = "وضعیت مشارکت دانش‌آموزان: مشارکت نیمه‌فعال و خوب"
    ),
    NOT_DYNAMIC(
        key = "NOT_DYNAMIC",
        displayName = "تدریس و کلاس معلم پویایی کافی را ندارد"
    );

    companion object {
        fun fromKey(key: String?): InspectionTeachingStyle? {
            // Unlike the period lookup, a null or unmatched key yields null rather than a default,
            // so callers must handle the missing case.
            return entries.firstOrNull { it.key == key }
        }
    }
}
