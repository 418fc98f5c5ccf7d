package ir.telraren.app.domain.sports

// ثابت‌های نوع رویدادِ ورزشی؛ یک‌جا نگه‌داشتنِ نام‌ها از رشتهٔ جادوییِ پراکنده جلوگیری می‌کند.
object SportEventType {
    /**
     * These are compile-time constants inlined at each use, so changing a value requires
     * recompiling every caller.
     */
    const val GOAL: String = "GOAL" // گل
    const val POINT: String = "POINT"
    const val YELLOW: String = "YELLOW" // کارت زرد
    const val RED: String = "RED" // کارت قرمز
    const val FOUL: String = "FOUL"
    const val FAULT: String = "FAULT"
    const val TEAM_FOR: String = "TEAM_FOR"
    const val TEAM_AGAINST: String = "TEAM_AGAINST"

    // امتیازهای یک، دو و سه‌امتیازی
    const val POINT_1: String = "POINT_1"
    const val POINT_2: String = "POINT_2"
    const val POINT_3: String = "POINT_3"
}
