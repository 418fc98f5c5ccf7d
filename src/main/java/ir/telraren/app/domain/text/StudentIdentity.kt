/*
 * Builds comparison keys from student names and national IDs, and decides whether two records
 * belong to the same student, preferring the IDs over the names.
 */
package ir.telraren.app.domain.text

import kotlin.text.Regex

object StudentIdentity {
    private val diacritics = Regex("[\u064B-\u0652\u0670\u0640]")
    private val spaces = Regex("[\\s\u200C\u200D\u200E\u200F]+")

    /**
     * Strips every space and joiner, so "Ali Reza" and "AliReza" give the same key; null names
     * give an empty key.
     */
    fun nameKey(firstName: String?, lastName: String?): String =
        "${firstName.orEmpty()} ${lastName.orEmpty()}"
            .let(PersianText::normalize)
            .replace('أ', 'ا')
            .replace('إ', 'ا')
            .replace('آ', 'ا')
            .replace('ۀ', 'ه')
            .replace(diacritics, "")
            .replace(spaces, "")

    /**
     * Keeps only digits and maps Persian and Arabic-Indic ones to ASCII, so "۰۱۲-3" becomes
     * "0123".
     */
    fun nationalIdKey(nationalId: String?): String =
        nationalId.orEmpty().mapNotNull { character ->
            when (character.code) {
                in 48..57 -> character
                in 0x06F0..0x06F9 -> ('0'.code + character.code - 0x06F0).toChar()
                in 0x0660..0x0669 -> ('0'.code + character.code - 0x0660).toChar()
                else -> null
            }
        }.joinToString("")

    fun isSameStudent(
        firstA: String?,
        lastA: String?,
        nationalIdA: String?,
        firstB: String?,
        lastB: String?,
        nationalIdB: String?
    ): Boolean {
        val nationalA = nationalIdKey(nationalIdA)
        val nationalB = nationalIdKey(nationalIdB)
        // Different non-empty national IDs rule out a match, whatever the names.
        if (nationalA.isNotEmpty() && nationalA == nationalB) return true
        if (nationalA.isNotEmpty() && nationalB.isNotEmpty()) return false
        val nameA = nameKey(firstA, lastA)
        val nameB = nameKey(firstB, lastB)
        // Names decide only when one or both IDs are empty, and empty name keys never match.
        return nameA.isNotEmpty() && nameA == nameB
    }
}
