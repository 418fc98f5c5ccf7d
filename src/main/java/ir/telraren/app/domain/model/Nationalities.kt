/*
 * Supplies nationality choices for a picker, with priority entries first and the rest after them.
 * search ranks names that start with the query ahead of names that only contain it. DEFAULT
 * matches the first priority entry.
 */
package ir.telraren.app.domain.model

/**
 * فهرست ملیت‌ها؛ نخست ملیت‌های اولویت‌دار، سپس بقیه به ترتیب الفبا.
 */
object Nationalities {

    const val DEFAULT = "ایران"

    private val priority = listOf(
        "ایران",
        "افغانستان",
        "عراق",
        "لبنان",
        "سوریه"
    )

    private val othersAlphabetical = listOf(
        "آرژانتین",
        "آلمان",
        "آذربایجان",
        "اتریش",
        "اتیوپی",
        "اردن",
        "ارمنستان",
        "ازبکستان",
        "اسپانیا",
        "استرالیا",
        "استونی",
        "اسلواکی",
        "اسلوونی",
        "امارات متحده عربی",
        "اندونزی",
        "انگلستان",
        "اوکراین",
        "ایالات متحده آمریکا",
        "ایتالیا",
        "ایرلند",
        "ایسلند",
        "بحرین",
        "برزیل",
        "بلاروس",
        "بلژیک",
        "بلغارستان",
        "بنگلادش",
        "بوسنی و هرزگوین",
        "بولیوی",
        "پاکستان",
        "پرتغال",
        "پرو",
        "تاجیکستان",
        "تانزانیا",
        "تایلند",
        "ترکمنستان",
        "ترکیه",
        "تونس",
        "جمهوری چک",
        "چین",
        "دانمارک",
        "روسیه",
        "رومانی",
        "ژاپن",
        "سری‌لانکا",
        "عربستان سعودی",
        "عمان",
        "غنا",
        "فرانسه",
        "فلسطین",
        "فنلاند",
        "فیلیپین",
        "قبرس",
        "قرقیزستان",
        "قزاقستان",
        "قطر",
        "کانادا",
        "کره جنوبی",
        "کرواسی",
        "کلمبیا",
        "کنیا",
        "کویت",
        "گرجستان",
        "لهستان",
        "لوکزامبورگ",
        "لیبی",
        "مالزی",
        "مجارستان",
        "مراکش",
        "مصر",
        "مکزیک",
        "مغولستان",
        "نروژ",
        "نیوزیلند",
        "هلند",
        "هند",
        "هنگ‌کنگ",
        "ونزوئلا",
        "ویتنام",
        "یمن",
        "یونان"
    )

    /**
     * The filter drops any priority name repeated in the alphabetical list, so each name appears
     * once and the priority block stays in front.
     */
    val all: List<String> = priority + othersAlphabetical.filter { it !in priority }

    fun search(query: String): List<String> {
        val q = query.trim()
        // A blank or whitespace-only query returns the whole list.
        if (q.isEmpty()) return all
        // Only the query is trimmed, and matching uses exact characters with startsWith and
        // contains.
        val prefix = all.filter { it.startsWith(q) }
        // Every prefix hit also contains q, so excluding prefix hits stops a name from being
        // listed twice.
        val contains = all.filter { it !in prefix && it.contains(q) }
        return prefix + contains
    }
}
