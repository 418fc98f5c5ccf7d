/*
 * Turns org.json intake payloads into DTOs: parseIntakeStudents walks an array and hands each
 * object to parseIntakeStudent, while parseIntakeFormSummary builds a form summary or rejects it.
 * The private opt helpers share one rule: an absent key, JSON null, or a blank or unparseable
 * value all give null. Required fields instead use org.json's plain opt getters, which fall back
 * to 0, empty string or false. parseGender maps raw gender text onto the Gender enum.
 */
package ir.telraren.app.data.intake

import ir.telraren.app.domain.model.Gender
import org.json.JSONArray
import org.json.JSONObject

internal fun parseIntakeStudents(arr: JSONArray?): List<IntakeStudentDto> {
    // A missing array gives an empty list, not null, so callers can iterate without checks.
    if (arr == null) return emptyList()
    return buildList(arr.length()) {
        for (i in 0 until arr.length()) {
            // Elements that are not JSON objects are skipped silently, so the result can be
            // shorter than the array.
            val obj = arr.optJSONObject(i) ?: continue
            add(parseIntakeStudent(obj))
        }
    }
}

internal fun parseIntakeStudent(item: JSONObject): IntakeStudentDto =
    IntakeStudentDto(
        submissionId = item.optInt("submission_id"),
        firstName = item.optString("first_name"),
        lastName = item.optString("last_name"),
        nationalId = item.optNullableString("national_id"),
        birthDate = item.optNullableString("birth_date"),
        gender = item.optNullableString("gender"),
        gradeLevel = item.optInt("grade_level"),
        healthNotes = item.optNullableString("health_notes"),
        allergies = item.optNullableString("allergies"),
        medicalConditions = item.optNullableString("medical_conditions"),
        vaccinationInfo = item.optNullableString("vaccination_info"),
        physicalStatus = item.optNullableString("physical_status"),
        fatherName = item.optNullableString("father_name"),
        fatherPhone = item.optNullableString("father_phone"),
        motherName = item.optNullableString("mother_name"),
        motherPhone = item.optNullableString("mother_phone"),
        liaisonName = item.optNullableString("liaison_name"),
        liaisonPhone = item.optNullableString("liaison_phone"),
        photoUrl = item.optNullableString("photo_url"),
        submittedAt = item.optNullableString("submitted_at"),
        alreadyImported = item.optBoolean("imported", false),
        isLeftHanded = item.optNullableBoolean("is_left_handed"),
        heightCm = item.optNullableInt("height_cm"),
        wearsGlasses = item.optNullableBoolean("wears_glasses"),
        nationality = item.optNullableString("nationality"),
        confidentialTrait = item.optNullableString("confidential_trait"),
    )

internal fun parseIntakeFormSummary(obj: JSONObject?): IntakeFormSummaryDto? {
    if (obj == null) return null
    val id = obj.optInt("id")
    // optInt returns 0 when "id" is absent or not numeric, so this check also rejects forms with
    // no id.
    if (id < 1) return null
    val levelsArr = obj.optJSONArray("grade_levels")
    val levels = buildList {
        if (levelsArr != null) {
            for (i in 0 until levelsArr.length()) {
                val v = levelsArr.optInt(i)
                // Non-numeric entries read as 0 and are dropped along with non-positive ones, so
                // [3, 0, "x", 5] becomes [3, 5].
                if (v > 0) add(v)
            }
        }
    }
    return IntakeFormSummaryDto(
        id = id,
        title = obj.optString("title"),
        uniqueCode = obj.optString("unique_code"),
        gradeLevel = obj.optInt("grade_level"),
        gradeLabel = obj.optString("grade_label"),
        gradeLevels = levels,
        isMultiGrade = obj.optBoolean("is_multi_grade", false),
        expiresAt = obj.optString("expires_at"),
    )
}

private fun JSONObject.optNullableString(key: String): String? {
    if (!has(key) || isNull(key)) return null
    // Trimming before the emptiness check means "  " is returned as null, not as a blank string.
    val s = optString(key).trim()
    return s.takeIf { it.isNotEmpty() }
}

private fun JSONObject.optNullableBoolean(key: String): Boolean? {
    if (!has(key) || isNull(key)) return null
    val v = opt(key)
    return when (v) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> when (v.trim().lowercase()) {
            "1", "true", "yes", "\u0628\u0644\u0647", "\u0622\u0631\u06cc" -> true
            "0", "false", "no", "\u062e\u06cc\u0631" -> false
            else -> null
        }
        else -> null
    }
}

private fun JSONObject.optNullableInt(key: String): Int? {
    if (!has(key) || isNull(key)) return null
    val v = opt(key)
    return when (v) {
        is Number -> v.toInt().takeIf { it > 0 }
        is String -> v.trim().toIntOrNull()?.takeIf { it > 0 }
        else -> null
    }
}

/** Maps a free-form gender string (English or Persian) to [Gender]; null when unrecognised. */
fun parseGender(raw: String?): Gender? {
    if (raw.isNullOrBlank()) return null
    val t = raw.trim()
    return when (t.lowercase()) {
        "m", "male", "boy", "\u067e\u0633\u0631", "\u0645\u0631\u062f" -> Gender.MALE
        "f", "female", "girl", "\u062f\u062e\u062a\u0631", "\u0632\u0646" -> Gender.FEMALE
        else -> runCatching { Gender.valueOf(t.uppercase()) }.getOrNull()
    }
}
