/*
 * Holds fixed values for creating intake forms: a lifetime in days, the grades a user can pick,
 * and the terms text to show.
 */
package ir.telraren.app.data.clasika

object ClasikaIntakeDefaults {
    /**
     * The terms list states the same 365-day period in its own text, so a change here needs a
     * matching change there.
     */
    const val lifetimeDays = 365

    /**
     * Levels run from 1 through 6 in ascending order, each with its display label.
     */
    val grades = listOf(
        ClasikaGradeOption(1, "پایه اول"),
        ClasikaGradeOption(2, "پایه دوم"),
        ClasikaGradeOption(3, "پایه سوم"),
        ClasikaGradeOption(4, "پایه چهارم"),
        ClasikaGradeOption(5, "پایه پنجم"),
        ClasikaGradeOption(6, "پایه ششم"),
    )

    val terms = listOf(
        "هر اعتبار ساخت فرم فقط برای ساخت یک فرم است؛ پس از ساخت، اعتبار مصرف‌شده بازگردانده نمی‌شود.",
        "اگر فرم را حذف کنید، اعتبار آن فرم برنمی‌گردد و برای ساخت فرم جدید باید اعتبار تازه داشته باشید.",
        "حداکثر زمان نگهداری هر فرم برابر یک سال تحصیلی (۳۶۵ روز از تاریخ ساخت) است.",
        "پس از پایان این مدت، فرم و تمام ورودی‌های آن به‌طور خودکار از کل سیستم حذف می‌شوند و قابل بازیابی نیستند.",
        "کد یکتا و رمز ورود اطلاعات محرمانه است؛ آن را فقط برای ورود اطلاعات به اپ کلاسیکا نگه دارید و در اختیار اولیا نگذارید.",
        "پس از تکمیل ثبت‌نام‌ها و انتقال اطلاعات به اپ، برای امنیت بیشتر فرم را از پنل کاربری حذف کنید.",
        "مسئولیت صحت اطلاعات واردشده توسط اولیا و نگهداری امن رمز و کد یکتا بر عهده شماست.",
    )
}
