/*
 * Defines a fixed catalog of LicensedFeature values, each pairing a lookup key with the Persian
 * text shown to the user when the feature is locked. LicenseGateState.run takes one of these
 * values: it passes the key to the free-trial callbacks and, when no free use is left, shows the
 * whole value as the prompt.
 */
package ir.telraren.app.domain.license

/** The catalog of licensed features. */
object LicensedFeatures {
    /**
     * The key string is what hasFreeTrial and consumeFreeTrial receive, so renaming a key changes
     * which free-use entry the callbacks look up.
     */
    val inspection = LicensedFeature(
        key = "inspection",
        description = "بازرسی کلاس را ثبت می‌کنید، سوابق بازدید را نگه می‌دارید و نتیجه ارزیابی بازرس را پیگیری می‌کنید.",
    )

    val sponsorScheme = LicensedFeature(
        key = "sponsor_scheme",
        description = "دانش‌آموزان نیازمند حمایت را در طرح حامی معرفی می‌کنید و سوابق معرفی را مدیریت می‌کنید.",
    )

    /**
     * The key prefix is "grouping_", not the property name, and the gate works only with keys. So
     * each group feature has its own free use.
     */
    val groupPoints = LicensedFeature(
        key = "grouping_points",
        description = "برای هر گروه امتیاز ثبت می‌کنید تا عملکرد گروهی در طول سال قابل مقایسه باشد.",
    )

    val groupWarning = LicensedFeature(
        key = "grouping_warning",
        description = "برای گروه اخطار ثبت می‌کنید تا کاستی‌های کار گروهی مشخص و پیگیری شود.",
    )

    val groupSpecial = LicensedFeature(
        key = "grouping_special",
        description = "امتیاز ویژه بابت فعالیت‌های خاص گروه ثبت می‌کنید و در رتبه‌بندی گروهی دیده می‌شود.",
    )

    val export = LicensedFeature(
        key = "export",
        description = "از گزارش‌ها و فهرست‌ها خروجی PDF، تصویر، CSV یا Excel می‌گیرید تا چاپ یا بایگانی کنید.",
    )

    /**
     * The key's word order differs from the property name; look the feature up by this string, not
     * by the name.
     */
    val rotatingShift = LicensedFeature(
        key = "shift_rotating",
        description = "شیفت چرخشی صبح و بعدازظهر را برای کلاس تنظیم می‌کنید تا برنامه هفتگی با دو شیفت هماهنگ شود.",
    )

    val scheduleTemplate = LicensedFeature(
        key = "schedule_template",
        description = "قالب‌های رنگی و تصویری برنامه هفتگی را انتخاب می‌کنید و خروجی زیبا برای چاپ می‌گیرید.",
    )

    val meetingTypes = LicensedFeature(
        key = "meeting_types",
        description = "جلسات فردی، جلسه با کادر آموزشی و سایر انواع جلسه را ثبت و بایگانی می‌کنید.",
    )

    val objectivesManage = LicensedFeature(
        key = "objectives_manage",
        description = "درس و هدف آموزشی جدید اضافه می‌کنید یا عنوان اهداف را ویرایش و حذف می‌کنید.",
    )

    val budgetManage = LicensedFeature(
        key = "budget_manage",
        description = "موارد بودجه‌بندی سالانه را اضافه و ویرایش می‌کنید و پیشرفت هر مورد را ثبت می‌کنید.",
    )

    /**
     * LicensedFeature is a data class, and mutableStateOf compares values structurally by default.
     * Showing a feature equal to the current one therefore triggers no recomposition.
     */
    val analytics = LicensedFeature(
        key = "analytics",
        description = "جزئیات تحلیلی گزارش‌ها را می‌بینید؛ مثلاً نام دانش‌آموزان هر سطح یا هر بخش نمودار.",
    )
}
