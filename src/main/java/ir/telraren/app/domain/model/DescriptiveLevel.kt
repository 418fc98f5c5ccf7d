package ir.telraren.app.domain.model

/**
 * سطوح ارزشیابی توصیفی.
 * امتیاز عددی داخلی برای محاسبات آماری استفاده می‌شود.
 *
 * NO_EFFECT = 0
 * - در محاسبه میانگین شمارش نمی‌شود
 */
enum class DescriptiveLevel(val displayName: String, val score: Int) {
    EXCELLENT("خیلی خوب", 4),
    GOOD("خوب", 3),
    ACCEPTABLE("قابل قبول", 2),
    NEEDS_IMPROVEMENT("نیاز به تلاش بیشتر", 1),
    /** «بدون تأثیر» — در میانگین عملکرد شمارش نمی‌شود. */
    NO_EFFECT("بدون اثر", 0);

    /** true فقط برای سطوح رتبه‌دار (4..1). */
    val countsInAverage: Boolean get() = score in 1..4

    /**
     * rankedEntries keeps declaration order, from EXCELLENT down to NEEDS_IMPROVEMENT.
     */
    companion object {
        /** تنها سطوح رتبه‌دار (بدون «بدون تأثیر»). */
        val rankedEntries: List<DescriptiveLevel> get() = entries.filter { it.countsInAverage }

        /** نگاشت مقادیر قدیمی/انگلیسی به فارسی برای سازگاری با داده‌های ذخیره‌شده. */
        fun fromAny(value: String): DescriptiveLevel? {
            val trimmed = value.trim()
            // The enum name, ignoring case, or the exact display name is tried first. Only then
            // are the alias spellings checked.
            entries.firstOrNull { it.name.equals(trimmed, ignoreCase = true) || it.displayName == trimmed }
                ?.let { return it }
            return when (trimmed) {
                "عالی", "خیلی خوب", "خیلی\u200cخوب" -> EXCELLENT
                "خوب" -> GOOD
                "قابل\u200cقبول", "قابل قبول" -> ACCEPTABLE
                "نیاز به تلاش بیشتر", "نیاز به تلاش" -> NEEDS_IMPROVEMENT
                "بدون تأثیر", "بدون تاثیر", "بدون اثر",
                "NO_EFFECT", "NOEFFECT" -> NO_EFFECT
                else -> null
            }
        }

        /** امتیاز عددی از روی نام سطح؛ مقادیر ناشناخته صفر. */
        fun scoreFromLevelName(levelName: String): Int = fromAny(levelName)?.score ?: 0
    }
}
