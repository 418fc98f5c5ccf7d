/*
 * Looks up a descriptive report-card comment for a grade, a subject name and a level in a JSON
 * asset. The asset is parsed once into nested maps keyed grade, then subject, then level. App
 * subject names are matched loosely to catalog keys through text normalization and alias groups.
 * Any failed lookup gives null instead of an error.
 */
package ir.telraren.app.domain.curriculum

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Grade
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/** Descriptive report-card comments by grade, subject, and level, loaded from report_card_feedback.json. */
@Singleton
class ReportCardFeedbackCatalog @Inject constructor(
    @ApplicationContext context: Context,
) {
    /**
     * Built once, at construction. If the asset cannot be read or parsed, this is empty and every
     * lookup returns null.
     */
    private val catalog: Map<Int, Map<String, Map<String, String>>> = load(context)

    fun feedback(grade: Grade, subjectName: String, level: DescriptiveLevel): String? {
        // Codes outside 1..6 give null even if the JSON has entries for them.
        if (grade.code !in 1..6) return null
        val gradeCatalog = catalog[grade.code] ?: return null
        val subjectKey = resolveSubjectKey(subjectName, gradeCatalog.keys) ?: return null
        // Levels are keyed by the enum constant's name, so the JSON level keys must match
        // DescriptiveLevel names exactly.
        return gradeCatalog[subjectKey]?.get(level.name)
    }

    private fun load(context: Context): Map<Int, Map<String, Map<String, String>>> = runCatching {
        val json = context.assets.open("report_card_feedback.json")
            .bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
        val root = JSONObject(json)
        buildMap {
            root.keys().forEach { gradeKey ->
                val grade = gradeKey.toIntOrNull() ?: return@forEach
                // getJSONObject throws when a value is not an object, and runCatching then
                // discards the whole catalog.
                val subjects = root.getJSONObject(gradeKey)
                val subjectMap = buildMap {
                    subjects.keys().forEach { subject ->
                        val levels = subjects.getJSONObject(subject)
                        put(
                            subject,
                            buildMap {
                                levels.keys().forEach { level ->
                                    put(level, levels.getString(level))
                                }
                            },
                        )
                    }
                }
                put(grade, subjectMap)
            }
        }
    }.getOrDefault(emptyMap())

    /**
     * Tries three matches in order: an exact normalized match, then alias groups, then a plain
     * substring match in either direction.
     */
    private fun resolveSubjectKey(appSubject: String, catalogSubjects: Set<String>): String? {
        val normalized = normalize(appSubject)
        catalogSubjects.firstOrNull { normalize(it) == normalized }?.let { return it }
        // Groups are checked in list order, and the first one that overlaps the subject and has a
        // catalog key wins. For example, an app subject "ریاضیات" contains the alias "ریاضی", so a
        // catalog key "ریاضی" is returned.
        for (group in subjectAliasGroups) {
            if (group.any { alias ->
                    val aliasNorm = normalize(alias)
                    normalized.contains(aliasNorm) || aliasNorm.contains(normalized)
                }
            ) {
                // No catalog key for this group: keep trying the remaining groups.
                catalogSubjects.firstOrNull { key ->
                    val keyNorm = normalize(key)
                    group.any { alias ->
                        val aliasNorm = normalize(alias)
                        keyNorm == aliasNorm || keyNorm.contains(aliasNorm) || aliasNorm.contains(keyNorm)
                    }
                }?.let { return it }
            }
        }
        // As a last resort, the first key in key-set order that contains the subject, or is
        // contained in it, is returned.
        return catalogSubjects.firstOrNull { key ->
            val keyNorm = normalize(key)
            keyNorm.contains(normalized) || normalized.contains(keyNorm)
        }
    }

    /**
     * Makes both sides compare alike: a zero-width non-joiner becomes a space, two Arabic letter
     * forms become their Persian forms, and whitespace runs collapse.
     */
    private fun normalize(value: String): String = value
        .trim()
        .replace('\u200C', ' ')
        .replace('ي', 'ی')
        .replace('ك', 'ک')
        .replace(Regex("\\s+"), " ")

    private companion object {
        val subjectAliasGroups = listOf(
            listOf("قرآن", "قران"),
            listOf("فارسی", "نگارش", "انشاء", "انشا", "املاء", "املا", "خواندن", "درک مطلب"),
            listOf("ریاضی", "ریاضیات"),
            listOf("علوم", "علوم تجربی", "علوم تجرب", "بهداشت"),
            listOf("هنر", "نقاشی", "خطاطی", "کاردستی"),
            listOf("تربیت بدنی", "ورزش"),
            listOf("هدیه ها", "هدیه های آسمانی", "هدیه های آسمان", "هدیه", "تعلیمات دینی", "دینی"),
            listOf("مطالعات اجتماعی", "اجتماعی"),
            listOf("شایستگی های عمومی", "شایستگی"),
            listOf("تفکر و پژوهش", "تفکر", "پژوهش"),
            listOf("کار و فن آوری", "فن آوری", "کاروفناوری", "کار و فناوری"),
        )
    }
}
