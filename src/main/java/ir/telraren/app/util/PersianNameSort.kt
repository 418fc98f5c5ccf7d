package ir.telraren.app.util

import ir.telraren.app.domain.model.Student

/**
 * Student name order of the Persian alphabet: last name first, then first name. Arabic forms of
 * a letter (ي, ك, ة, أ...) sort as their Persian letter; other characters follow the alphabet
 * in code order.
 */
object PersianNameSort {

    private const val ALPHABET = "آابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهی"

    private val variants = mapOf(
        'ي' to 'ی', 'ى' to 'ی', 'ئ' to 'ی', 'ك' to 'ک', 'ة' to 'ه', 'ۀ' to 'ه',
        'أ' to 'ا', 'إ' to 'ا', 'ٱ' to 'ا', 'ؤ' to 'و',
    )

    val studentComparator: Comparator<Student> = Comparator { a, b -> compareStudents(a, b) }

    fun compareStudents(a: Student, b: Student): Int =
        compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)

    fun compareLastThenFirst(aLast: String, aFirst: String, bLast: String, bFirst: String): Int {
        val byLast = compareNames(aLast, bLast)
        return if (byLast != 0) byLast else compareNames(aFirst, bFirst)
    }

    /** Everything before the first space of a full "first last" name. */
    fun firstNameOf(fullName: String): String {
        val name = fullName.trim()
        return if (' ' in name) name.substringBefore(' ') else ""
    }

    /** Everything after the first space; a one-word name is taken as the last name. */
    fun lastNameOf(fullName: String): String = fullName.trim().substringAfter(' ').trim()

    private fun compareNames(a: String, b: String): Int {
        val x = sortKey(a)
        val y = sortKey(b)
        for (i in 0 until minOf(x.size, y.size)) {
            if (x[i] != y[i]) return x[i].compareTo(y[i])
        }
        return x.size.compareTo(y.size)
    }

    /** Ranks per letter; zero-width non-joiners and spaces are left out. */
    private fun sortKey(name: String): IntArray = name.trim()
        .filter { it != '\u200c' && !it.isWhitespace() }
        .map { c ->
            val letter = variants[c] ?: c
            val rank = ALPHABET.indexOf(letter)
            if (rank >= 0) rank else ALPHABET.length + letter.code
        }
        .toIntArray()
}
