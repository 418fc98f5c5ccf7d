/*
 * Maps a subject name to an emoji icon and a background colour by testing substrings in a fixed
 * order. The first branch whose substring appears wins, and any name that matches nothing gets a
 * default. The two functions use different substring lists, so a name can land in different groups
 * in each.
 */
package ir.telraren.app.util

object SubjectIconHelper {

    /**
     * The order decides overlaps. A name that contains several tested substrings gets the icon of
     * the earliest branch, so the physical-education and "other" checks take priority over the
     * religious and language ones.
     */
    fun icon(subjectName: String): String = when {
        subjectName.contains("تربیت بدنی") || subjectName.contains("ورزش") -> "⚽"
        subjectName.contains("قرآن") || subjectName.contains("قران") -> "🕌"
        subjectName.contains("سایر") -> "📋"
        subjectName.contains("دینی") || subjectName.contains("هدیه") || subjectName.contains("تعلیمات") -> "📖"
        subjectName.contains("فارسی") || subjectName.contains("انش") || subjectName.contains("امل") || subjectName.contains("خواندن") -> "📝"
        subjectName.contains("ریاض") -> "🔢"
        subjectName.contains("علوم") || subjectName.contains("تجرب") || subjectName.contains("بهداشت") -> "🔬"
        subjectName.contains("اجتماع") || subjectName.contains("مطالعات") -> "🌍"
        subjectName.contains("هنر") || subjectName.contains("نقاش") -> "🎨"
        // The escaped sequence is a surrogate pair followed by a variation selector, forming one
        // emoji.
        subjectName.contains("انگلیسی") || subjectName.contains("زبان") -> "\uD83D\uDDE3\uFE0F"
        subjectName.contains("کامپیوتر") || subjectName.contains("فناور") || subjectName.contains("کار و") -> "💻"
        subjectName.contains("تفکر") || subjectName.contains("پژوهش") -> "💡"
        else -> "📚"
    }

    /**
     * The values are ARGB colours with 0xFF in the alpha byte, returned as Long. The sports branch
     * here tests a shorter substring than icon does, so it matches more names.
     */
    fun accentColor(subjectName: String): Long = when {
        subjectName.contains("ریاض") -> 0xFFE8F5E9
        subjectName.contains("فارسی") || subjectName.contains("انش") || subjectName.contains("امل") -> 0xFFFCE4EC
        subjectName.contains("علوم") -> 0xFFE3F2FD
        subjectName.contains("قرآن") || subjectName.contains("دینی") || subjectName.contains("هدیه") -> 0xFFC8E6C9
        subjectName.contains("ورزش") || subjectName.contains("تربیت") -> 0xFFFFF3E0
        subjectName.contains("اجتماع") -> 0xFFE8EAF6
        subjectName.contains("هنر") -> 0xFFF3E5F5
        else -> 0xFFF5F7FA
    }
}
