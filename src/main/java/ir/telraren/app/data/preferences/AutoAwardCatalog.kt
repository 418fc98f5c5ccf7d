/*
 * Defines fixed event and kind identifiers and builds the starting set of automatic award rules
 * from them. Each rule links one attendance or homework event to either a point or a warning, with
 * a fixed amount. Every default rule starts enabled.
 */
package ir.telraren.app.data.preferences

/**
 * فهرست قوانین اتوماتیک پیش‌فرض؛ اینجا فقط مقدار اولیه است.
 */
object AutoAwardCatalog {

    // مقادیر «رویداد» ثابت.
    const val PRESENT = "attendance_present"
    /**
     * Each event string here is the first argument of exactly one rule in defaults.
     */
    const val UNEXCUSED = "attendance_unexcused"
    const val LATE = "attendance_late"
    const val EARLY = "attendance_early"
    const val EXCUSED = "attendance_excused"
    const val HW_DONE = "homework_done"
    const val HW_PARTIAL = "homework_partial"
    const val HW_NOT_DONE = "homework_not_done"

    /**
     * Every default rule uses one of these two kind values.
     */
    const val KIND_POINT = "POINT"
    const val KIND_WARNING = "WARNING"

    /**
     * Builds a new list on every call. Amounts range from 1 to 3. Among warnings, undone homework
     * (3) and unexcused absence (2) weigh most.
     */
    fun defaults(): List<AutoAwardRule> = listOf(
        AutoAwardRule(PRESENT, "حاضر", KIND_POINT, amount = 1, enabled = true),
        AutoAwardRule(UNEXCUSED, "غیبت غیرموجه", KIND_WARNING, amount = 2, enabled = true),
        AutoAwardRule(LATE, "تأخیر", KIND_WARNING, amount = 1, enabled = true),
        AutoAwardRule(EARLY, "خروج زودهنگام", KIND_WARNING, amount = 1, enabled = true),
        AutoAwardRule(EXCUSED, "غیبت موجه", KIND_WARNING, amount = 1, enabled = true),
        AutoAwardRule(HW_DONE, "تکلیف انجام‌شده", KIND_POINT, amount = 2, enabled = true),
        AutoAwardRule(HW_PARTIAL, "تکلیف ناقص", KIND_WARNING, amount = 1, enabled = true),
        AutoAwardRule(HW_NOT_DONE, "تکلیف انجام‌نشده", KIND_WARNING, amount = 3, enabled = true),
    )
}
