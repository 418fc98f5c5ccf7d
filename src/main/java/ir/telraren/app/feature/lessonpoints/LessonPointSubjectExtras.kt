/*
 * Maps lesson point subject labels to stored keys and back: the two fixed subjects get constant
 * keys, other labels become slugs, and comparisons go through PersianText.normalize.
 */
package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.text.PersianText

object LessonPointSubjectExtras {
    const val KEY_AGGREGATE: String = "aggregate"
    const val KEY_OTHER: String = "other"

    const val KEY_TOTAL_RANK: String = "total"

    const val LABEL_AGGREGATE: String = "تجمیعی"
    const val LABEL_OTHER: String = "سایر موارد"

    const val LABEL_TOTAL_RANK = "رتبه کل"

    private val FIXED_LABELS = listOf(LABEL_AGGREGATE, LABEL_OTHER)

    /**
     * Puts the two fixed labels first, dropping blank subjects and any that normalize to a fixed
     * label; kept subjects stay as given.
     */
    fun withBase(subjects: List<String>): List<String> {
        val cleaned = ArrayList<String>()
        for (subject in subjects) {
            val normalized = PersianText.normalize(subject)
            if (normalized.isEmpty()) continue
            if (FIXED_LABELS.any { PersianText.normalize(it) == normalized }) continue
            cleaned.add(subject)
        }
        return FIXED_LABELS + cleaned.toList()
    }

    fun keyForLabel(label: String): String {
        val trimmed = PersianText.normalize(label.trim())
        return when {
            trimmed == PersianText.normalize(LABEL_AGGREGATE) -> KEY_AGGREGATE
            trimmed == PersianText.normalize(LABEL_OTHER) -> KEY_OTHER
            else -> label.slug()
        }
    }

    /**
     * Fixed keys ignore storedLabel; other keys use the trimmed stored label, or the key itself if
     * blank.
     */
    fun labelForKey(key: String, storedLabel: String): String = when (key) {
        KEY_AGGREGATE -> LABEL_AGGREGATE
        KEY_OTHER -> LABEL_OTHER
        else -> storedLabel.trim().ifBlank { key }
    }

    private fun String.slug(): String {
        // Whitespace runs become single underscores; a blank result falls back to KEY_OTHER.
        val normalized = PersianText.normalize(trim())
            .replace(Regex("\\s+"), "_")
        return normalized.ifBlank { KEY_OTHER }
    }
}
