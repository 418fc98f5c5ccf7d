/*
 * Defines the string keys of features that the free edition lets a user try once, plus a
 * LicensedFeature for each that pairs the key with a Persian description. FeatureAccess gates the
 * plain constants, not the LicensedFeature values, and FreeTrialStore checks and records trials
 * under the same strings.
 */
package ir.telraren.app.domain.license

/**
 * نسخهٔ رایگان: هر بخش **یک‌بار** قابل آزمایش است (تجربهٔ اولیه).
 * این کلیدها در [FeatureAccess] گیت می‌شوند و [FreeTrialStore] تجربهٔ یک‌بار را می‌سنجد.
 */
object FreeTrialFeatures {
    /**
     * These raw strings are the identity of each trial, so renaming one changes which stored
     * consumption record it matches.
     */
    const val HomeworkCreate = "homework_create"
    const val AttendanceSession = "attendance_session"
    const val EvaluationRecord = "evaluation_record"
    const val LotteryDraw = "lottery_draw"
    const val HonorsAdd = "honors_add"
    const val RemindersAdd = "reminders_add"
    const val LessonPlanAdd = "lesson_plan_add"
    const val FootballLeague = "football_league"
    const val ClassGroupingCreate = "class_grouping_create"
    const val ReportCardCreate = "report_card_create"

    /**
     * Each value wraps one key constant with its description.
     */
    val homework = LicensedFeature(
        HomeworkCreate,
        "ثبت تکلیف جدید برای کلاس."
    )
    val attendance = LicensedFeature(
        AttendanceSession,
        "ثبت حضور و غیاب روزانه."
    )
    val evaluation = LicensedFeature(
        EvaluationRecord,
        "ثبت ارزشیابی توصیفی."
    )
    val lottery = LicensedFeature(
        LotteryDraw,
        "قرعه‌کشی بین دانش‌آموزان."
    )
    val honors = LicensedFeature(
        HonorsAdd,
        "ثبت افتخار و تشویق."
    )
    /**
     * This uses the literal "reminders_add", which equals RemindersAdd, so it still matches the
     * gated key.
     */
    val reminders = LicensedFeature(
        "reminders_add",
        "افزودن یادآوری."
    )
    val lessonPlan = LicensedFeature(
        LessonPlanAdd,
        "ثبت طرح درس روزانه."
    )
    val football = LicensedFeature(
        FootballLeague,
        "ساخت لیگ و تیم‌بندی فوتبال."
    )
    val classGrouping = LicensedFeature(
        ClassGroupingCreate,
        "ساخت گروه‌های کلاسی."
    )
    val reportCard = LicensedFeature(
        ReportCardCreate,
        "صدور کارنامه."
    )

}
