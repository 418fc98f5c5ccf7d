/*
 * Maps a tour step key to the text shown for that step: a title, a body paragraph and the label of
 * the button that advances it. The lookup holds no state, so the same key always gives equal
 * content. Every key, known or not, yields a value, so callers never have to handle a missing
 * step.
 */
package ir.telraren.app.feature.tour

object TourStepCatalog {
    /**
     * Matching is exact and case-sensitive on the raw string, with no trimming, so " schedule " or
     * "Schedule" falls through to the generic else text. The returned key is always the argument
     * itself, so callers can tie the content back to the step they asked for. Most steps share one
     * acknowledgement label, while the introductory and evaluation steps each carry their own.
     */
    fun contentFor(key: String): TourStepContent = when (key) {
        "teacher_profile" -> TourStepContent(
            key = key,
            title = "پروفایل آموزگار",
            body = "نام، عکس و امضای خود را در این بخش تنظیم کنید. تکمیل پروفایل باعث می‌شود گزارش‌ها و کارنامه‌ها با مشخصات شما صادر شوند.",
            nextLabel = "متوجه شدم",
        )

        "dashboard_intro" -> TourStepContent(
            key = key,
            title = "شروع با کلاسیکا",
            body = "برای شروع، از میانبر پروفایل آموزگار مشخصات خود را تکمیل کنید؛ سپس دانش‌آموزان، برنامه هفتگی و حضور را دنبال کنید.",
            nextLabel = "برو به پروفایل",
        )

        "schedule" -> TourStepContent(
            key = key,
            title = "برنامه هفتگی",
            body = "دروس و زنگ‌های هفتگی را تنظیم و تأیید کنید تا برنامه کلاس برای حضور و غیاب و برنامه روزانه آماده شود.",
            nextLabel = "متوجه شدم",
        )

        "evaluation" -> TourStepContent(
            key = key,
            title = "ارزشیابی",
            body = "ارزشیابی توصیفی ماهانه را بر اساس اهداف آموزشی برای یک یا چند دانش‌آموز ثبت کنید.",
            nextLabel = "پایان",
        )

        "daily_plan" -> TourStepContent(
            key = key,
            title = "برنامه درسی روزانه",
            body = "برای هر زنگ روز، محتوای تدریس، فعالیت‌ها و یادداشت‌های خود را ثبت کنید تا روند کلاس منظم بماند.",
            nextLabel = "متوجه شدم",
        )

        "students" -> TourStepContent(
            key = key,
            title = "دانش‌آموزان",
            body = "دانش‌آموزان کلاس را دستی اضافه کنید یا با «ورود از فرم ثبت‌نام کلاسیکا» فهرست ثبت‌نام آنلاین را وارد کنید.",
            nextLabel = "متوجه شدم",
        )

        "attendance" -> TourStepContent(
            key = key,
            title = "حضور و غیاب",
            body = "وضعیت روزانه هر دانش‌آموز را ثبت کنید؛ حاضر، غایب موجه یا غیرموجه، تأخیر و خروج زودهنگام پشتیبانی می‌شود.",
            nextLabel = "متوجه شدم",
        )

        else -> TourStepContent(
            key = key,
            title = "راهنمای کوتاه",
            body = "با این بخش آشنا شوید و در صورت نیاز از منوی راهنما جزئیات بیشتری ببینید.",
            nextLabel = "متوجه شدم",
        )
    }
}
