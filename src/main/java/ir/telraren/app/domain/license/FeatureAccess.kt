/*
 * Decides which features are locked in the free edition and holds the free-edition limits and
 * user-facing messages. A key is locked when it is in a private set built from LicensedFeatures
 * keys and FreeTrialFeatures constants. isFeatureEnabled lets a locked key through only when
 * licensed is true, and FreeTrialStore uses the same isGatedFeature check. The limit messages
 * render their numbers in Persian digits.
 */
package ir.telraren.app.domain.license

/**
 * منطق محصورسازی امکانات بر اساس فعال بودن لایسنس.
 */
object FeatureAccess {

    /** حداکثر تعداد دفتر (کلاس) در نسخهٔ رایگان. */
    const val FREE_MAX_BOOKS = 1

    /** حداکثر دانش‌آموز در نسخهٔ رایگان. */
    const val FREE_MAX_STUDENTS = 3

    /** حداکثر تعداد «زنگ» در روز در نسخهٔ رایگان. */
    const val FREE_MAX_SCHEDULE_PERIODS = 5

    const val BUY_LICENSE_HINT =
        "این امکان در نسخه رایگان فعال نیست. برای استفاده، فعالساز کلاسیکا بخرید."

    const val EXPORT_LOCKED_HINT =
        "خروجی تصویر و PDF در نسخه رایگان ارائه نمی‌شود. برای فعال‌سازی، فعالساز کلاسیکا بخرید."

    const val FREE_ACTIVITY_LOCKED =
        "این بخش را می‌بینید، اما برای استفاده کامل باید کلاسیکا را فعال کنید."

    const val FREE_TRIAL_USED_HINT =
        "یک‌بار این بخش را رایگان تجربه کردید. برای استفاده دوباره، فعالساز کلاسیکا را بخرید."

    const val ANALYTICS_LOCKED_HINT =
        "با فعال‌سازی کلاسیکا، تمام امکانات تحلیلی و حرفه‌ای اپلیکیشن برای همیشه در اختیار شماست."

    /**
     * Keys are compared as plain strings, so LicensedFeatures keys and FreeTrialFeatures constants
     * share one namespace; a key in neither source is never gated.
     */
    private val gatedLicensedKeys = setOf(
        LicensedFeatures.inspection.key,
        LicensedFeatures.export.key,
        LicensedFeatures.analytics.key,
        LicensedFeatures.sponsorScheme.key,
        LicensedFeatures.groupPoints.key,
        LicensedFeatures.groupWarning.key,
        LicensedFeatures.groupSpecial.key,
        LicensedFeatures.rotatingShift.key,
        LicensedFeatures.scheduleTemplate.key,
        LicensedFeatures.meetingTypes.key,
        LicensedFeatures.objectivesManage.key,
        LicensedFeatures.budgetManage.key,
        FreeTrialFeatures.HomeworkCreate,
        FreeTrialFeatures.AttendanceSession,
        FreeTrialFeatures.EvaluationRecord,
        FreeTrialFeatures.LotteryDraw,
        FreeTrialFeatures.HonorsAdd,
        FreeTrialFeatures.RemindersAdd,
        FreeTrialFeatures.LessonPlanAdd,
        FreeTrialFeatures.FootballLeague,
        FreeTrialFeatures.ClassGroupingCreate,
        FreeTrialFeatures.ReportCardCreate
    )

    /** آیا آیتم با این [key] برای کاربر فعال است؟ */
    fun isFeatureEnabled(key: String, licensed: Boolean): Boolean =
        !isGatedFeature(key) || licensed

    /**
     * This is an exact, case-sensitive set lookup, so an empty or unknown key returns false and is
     * enabled for everyone.
     */
    fun isGatedFeature(key: String): Boolean =
        key in gatedLicensedKeys

    /**
     * FREE_MAX_STUDENTS is inserted in Persian digits, so changing the constant updates this text,
     * while the book message below writes its count in words.
     */
    fun freeStudentLimitMessage(): String =
        "در نسخه رایگان می‌توانید ${FREE_MAX_STUDENTS.toPersianNumber()} دانش‌آموز ثبت کنید. " +
            "برای ثبت بیشتر، فعالساز بخرید."

    fun freeBookLimitMessage(): String =
        "در نسخه رایگان یک دفتر دارید. با فعال‌سازی می‌توانید دفترهای بیشتر بسازید " +
            "و همه امکانات را بدون محدودیت داشته باشید."

    /**
     * With FREE_MAX_SCHEDULE_PERIODS = 5, the number appears as the single character
     * persianDigits[5].
     */
    fun freeScheduleLimitMessage(): String =
        "در نسخه رایگان حداکثر ${FREE_MAX_SCHEDULE_PERIODS.toPersianNumber()} زنگ در روز مجاز است. " +
            "برای برنامه کامل فعالساز بخرید."

    fun freeEditionOverviewMessage(): String =
        "نسخه رایگان برای آشنایی است: یک دفتر، یک دانش‌آموز، و یک‌بار تجربه هر بخش. " +
            "با خرید فعالساز همه امکانات باز می‌شود."

    /**
     * Works on the decimal string and swaps each ASCII digit for its Persian counterpart by index;
     * other characters, such as a leading minus sign, pass through unchanged.
     */
    private fun Int.toPersianNumber(): String {
        val latin = toString()
        val persianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
        return buildString(latin.length) {
            for (ch in latin) {
                // ch - '0' yields the digit value 0..9, e.g. '3' - '0' = 3, which indexes
                // persianDigits.
                append(if (ch in '0'..'9') persianDigits[ch - '0'] else ch)
            }
        }
    }

    /**
     * فهرست «کلید»ها برای نمایش در منوی امکانات؛
     * همهٔ کلیدهای ورودی بدون توجه به وضعیت لایسنس نمایش داده می‌شوند.
     */
    fun visibleFeatureKeys(allKeys: List<String>, licensed: Boolean): List<String> =
        allKeys
}
