package ir.telraren.app.data.seed

import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import java.security.MessageDigest

/**
 * شناسه‌های پایدار هدف‌های یادگیری جاسازی‌شده در اپ (`obj-…`).
 *
 * شناسهٔ کانونی هر هدف از هش پایه، درس، موضوع و عنوان ساخته می‌شود. برای هر
 * هدف، فهرست «شناسه‌های تاریخیِ معادل» هم تولید می‌شود و برای ردیف‌های
 * نصب‌شده، نگاشت `id قدیمی -> id تازه` بر پایهٔ کلیدهای کاتالوگ محاسبه می‌شود.
 */
object ObjectiveCatalogIds {
    /** نرمال‌سازی فارسی: حذف نویسه‌های کنترلی، یکسان‌سازی ی/ک و فاصله‌ها. */
    fun normalizeFa(value: String): String = value
        .trim()
        .replace('\u200C', ' ')
        .replace("\u200D", "")
        .replace("\u200E", "")
        .replace("\u200F", "")
        .replace('\u064A', '\u06CC')
        .replace('\u0649', '\u06CC')
        .replace('\u0643', '\u06A9')
        .replace(Regex("\\s+"), " ")

    /** کلید کاتالوگ از پایه، درس و عنوانِ نرمال‌شده. */
    fun catalogTitleKey(gradeCode: Int, subject: String, title: String): String =
        "$gradeCode\u001F${normalizeFa(subject)}\u001F${normalizeFa(title)}"

    fun catalogFullKey(gradeCode: Int, subject: String, topic: String, title: String): String =
        "$gradeCode\u001F${normalizeFa(subject)}\u001F${normalizeFa(topic)}\u001F${normalizeFa(title)}"

    /**
     * Keeps the first 24 hex characters (96 bits of the SHA-256 digest), so grade 7 gives "obj-7-"
     * followed by 24 hex digits.
     */
    private fun hashedId(grade: Int, parts: List<String>, take: Int = 24): String {
        val payload = parts.joinToString("|").toByteArray(Charsets.UTF_8)
        val digest = MessageDigest.getInstance("SHA-256").digest(payload)
        val hex = digest.joinToString("") { "%02x".format(it) }
        return "obj-$grade-${hex.take(take)}"
    }

    /**
     * شناسهٔ کانونی هدف در کاتالوگ فعلی: هش پایه، درس، موضوع و عنوانِ
     * trim‌شده.
     */
    fun stableId(grade: Int, subject: String, topic: String, title: String): String =
        hashedId(grade, listOf(grade.toString(), subject.trim(), topic.trim(), title.trim()))

    /**
     * همهٔ شناسه‌های ممکنِ همان هدف کاتالوگ. ترتیب حفظ می‌شود و فرمول
     * کانونی (درس + موضوع + عنوان خام) اول می‌آید.
     */
    fun historicalIds(grade: Int, subject: String, topic: String, title: String): Set<String> {
        val rawSubject = subject.trim()
        val rawTopic = topic.trim()
        val rawTitle = title.trim()
        val normalizedSubject = normalizeFa(subject)
        val normalizedTopic = normalizeFa(topic)
        val normalizedTitle = normalizeFa(title)
        // The linked set drops repeats. If the text is already normalized, the normalized variants
        // equal the raw ones and fewer than six ids remain. The first id always equals stableId.
        return linkedSetOf(
            // خروجی فعلی بدون تغییر کاراکترهای نگارشی.
            hashedId(grade, listOf(grade.toString(), rawSubject, rawTopic, rawTitle)),
            // همان ورودی‌ها با متن نرمال‌شده.
            hashedId(grade, listOf(grade.toString(), normalizedSubject, normalizedTopic, normalizedTitle)),
            // بدون موضوع.
            hashedId(grade, listOf(grade.toString(), rawSubject, rawTitle)),
            hashedId(grade, listOf(grade.toString(), normalizedSubject, normalizedTitle)),
            // با سقف طول ۱۶ کاراکتر.
            hashedId(grade, listOf(grade.toString(), rawSubject, rawTopic, rawTitle), 16),
            // بدون پیشوند پایهٔ تحصیلی.
            hashedId(grade, listOf(rawSubject, rawTopic, rawTitle)),
        )
    }

    /**
     * برای هر هدف نصب‌شدهٔ موجود، اگر دقیقاً یک هدف تازهٔ کاتالوگ با همان
     * درس/موضوع/عنوان (و در نبودِ آن، با همان درس/عنوان) وجود داشته باشد و
     * شناسه‌اش متفاوت باشد، `id قدیمی -> id تازه` بازگردانده می‌شود. در حالت
     * ابهام یا نبودِ تطابق، نگاشتی ساخته نمی‌شود.
     */
    fun computeRemap(
        existing: List<LearningObjectiveEntity>,
        incoming: List<LearningObjectiveEntity>,
    ): Map<String, String> {
        // Keys use normalizeFa, so Arabic yeh/kaf and ZWNJ spellings match their Persian forms.
        val titleGroups = incoming.groupBy {
            catalogTitleKey(it.gradeCode, it.subjectName, it.title)
        }
        val fullGroups = incoming.groupBy {
            catalogFullKey(it.gradeCode, it.subjectName, it.topicName, it.title)
        }
        val map = linkedMapOf<String, String>()
        for (row in existing) {
            // singleOrNull yields null both when nothing matches and when several rows share a
            // key, so an ambiguous key never produces a mapping.
            val titleTarget = titleGroups[
                catalogTitleKey(row.gradeCode, row.subjectName, row.title)
            ]?.singleOrNull()
            val fullTarget = fullGroups[
                catalogFullKey(row.gradeCode, row.subjectName, row.topicName, row.title)
            ]?.singleOrNull()
            // The full key is preferred. The title key is used only when topics differ.
            val target = fullTarget ?: titleTarget
            // Rows already carrying the target id are skipped, so the map never maps an id to
            // itself.
            if (target != null && row.id != target.id) {
                map[row.id] = target.id
            }
        }
        return map
    }
}
