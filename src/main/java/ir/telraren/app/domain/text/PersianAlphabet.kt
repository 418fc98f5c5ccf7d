/*
 * Sorts strings in Persian alphabetical order by turning each one into a key string that plain
 * string comparison puts in the right order. sortKey builds that key one character at a time,
 * after normalizeChar has folded Arabic variants onto Persian letters. compare and both
 * comparators only compare keys, and they rebuild them on every call.
 */
package ir.telraren.app.domain.text

import java.util.Comparator

object PersianAlphabet {
    private val ORDER = charArrayOf(
        'ا', 'آ', 'ب', 'پ', 'ت', 'ث', 'ج', 'چ', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'ژ',
        'س', 'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', 'ک', 'گ', 'ل', 'م', 'ن',
        'و', 'ه', 'ی'
    )

    /**
     * Maps a char code to its position in ORDER, or -1 for any other code; codes of 4096 or above
     * fall outside the table, so lookups go through getOrElse.
     */
    private val rank = IntArray(4096) { -1 }.also { weights ->
        ORDER.forEachIndexed { index, character -> weights[character.code] = index }
    }

    val comparator: Comparator<String> = Comparator { a, b -> compare(a, b) }

    fun sortKey(input: String?): String {
        // Null and blank input both give an empty key, so they sort first and compare equal to
        // each other.
        if (input.isNullOrBlank()) return ""
        return buildString(input.length * 2) {
            input.forEach { original ->
                when {
                    // Zero-width joiners and direction marks are treated like whitespace.
                    original == '\u200C' || original == '\u200D' || original == '\u200E' || original == '\u200F' -> append('\u0001')
                    original.isWhitespace() -> append('\u0001')
                    else -> {
                        val character = normalizeChar(original)
                        val weight = rank.getOrElse(character.code) { -1 }
                        when {
                            weight >= 0 -> append(('A' + weight).toChar())
                            // Persian and Arabic-Indic digits collapse to ASCII digits, so '۲' and
                            // '2' produce the same key.
                            character in '0'..'9' || character in '\u06F0'..'\u06F9' || character in '\u0660'..'\u0669' ->
                                append(('0' + when (character) {
                                    in '\u06F0'..'\u06F9' -> character - '\u06F0'
                                    in '\u0660'..'\u0669' -> character - '\u0660'
                                    else -> character - '0'
                                }).toChar())
                            // Other characters sort after letters and digits.
                            else -> append('\u007F').append(character.lowercaseChar())
                        }
                    }
                }
            }
        }
    }

    fun compare(a: String?, b: String?): Int = sortKey(a).compareTo(sortKey(b))

    fun <T> comparatorBy(selector: (T) -> String): Comparator<T> =
        Comparator { first, second -> compare(selector(first), selector(second)) }

    /**
     * Folding makes Arabic 'ي' and Persian 'ی' rank the same, and hamza forms take the rank of
     * their base letter.
     */
    fun normalizeChar(ch: Char): Char = when (ch) {
        'ي', 'ى' -> 'ی'
        'ك', 'ڪ' -> 'ک'
        'ة', 'ۀ' -> 'ه'
        'أ', 'إ', 'ٱ' -> 'ا'
        'ء' -> 'ا'
        'ؤ' -> 'و'
        'ئ' -> 'ی'
        else -> ch
    }
}
