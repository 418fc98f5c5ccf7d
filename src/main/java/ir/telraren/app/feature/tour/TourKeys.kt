package ir.telraren.app.feature.tour

/**
 * کلیدهای مراحلِ تورِ راهنمای معلم.
 */
object TourKeys {
    /**
     * DASHBOARD_INTRO is not in ORDERED: stepNumber gives it 1, same as TEACHER_PROFILE.
     */
    const val DASHBOARD_INTRO = "dashboard_intro"
    const val TEACHER_PROFILE = "teacher_profile"
    const val STUDENTS = "students"
    const val SCHEDULE = "schedule"
    const val ATTENDANCE = "attendance"
    const val DAILY_PLAN = "daily_plan"
    const val EVALUATION = "evaluation"

    /** ترتیبِ مراحلِ تور. */
    val ORDERED: List<String> = listOf(
        TEACHER_PROFILE, STUDENTS, SCHEDULE, ATTENDANCE, DAILY_PLAN, EVALUATION,
    )

    /** شمارهٔ یک‌پایهٔ یک کلید در [ORDERED]؛ برای کلیدِ ناشناخته ۱. */
    fun stepNumber(key: String): Int = (ORDERED.indexOf(key).takeIf { it >= 0 } ?: 0) + 1

    /**
     * Six: counts ORDERED keys only, so DASHBOARD_INTRO is excluded.
     */
    fun totalSteps(): Int = ORDERED.size
}
