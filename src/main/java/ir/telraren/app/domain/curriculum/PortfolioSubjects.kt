package ir.telraren.app.domain.curriculum

/**
 * The ZWNJ and plain-space spellings differ as strings, so normalize names before comparing with
 * HEAVENLY_GIFTS.
 */
object PortfolioSubjects {

    /** Canonical name of the heavenly gifts subject. */
    const val HEAVENLY_GIFTS = "هدیه های آسمان"

    /** Maps alternate names of the heavenly gifts subject to [HEAVENLY_GIFTS]; other names are only trimmed. */
    fun normalizeSubjectName(name: String): String =
        when (name.trim()) {
            "تعلیمات دینی" -> HEAVENLY_GIFTS
            "هدیه های آسمانی" -> HEAVENLY_GIFTS
            "هدیه ها" -> HEAVENLY_GIFTS
            "هدیه‌های آسمان" -> HEAVENLY_GIFTS
            else -> name.trim()
        }

    /** Bucket for activities outside the lesson subjects. */
    const val OTHER = "سایر موارد"

    /**
     * Subtitle shown with the OTHER bucket.
     */
    const val OTHER_SUBTITLE = "فعالیت های دانش آموز که در حوزه درس‌ها قرار نگرفته است"
}
