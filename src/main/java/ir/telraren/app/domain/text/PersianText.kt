/*
 * Normalizes text and runs a case-insensitive substring search over any number of nullable fields.
 */
package ir.telraren.app.domain.text

object PersianText {
    fun normalize(input: String): String = input
        .replace('ي', 'ی')
        .replace('ك', 'ک')
        .replace('ة', 'ه')
        .trim()
        .lowercase()

    fun matches(query: String, vararg fields: String?): Boolean {
        val needle = normalize(query)
        // A blank query matches everything, even when no fields are given.
        if (needle.isBlank()) return true
        return fields.any { normalize(it ?: "").contains(needle) }
    }
}
