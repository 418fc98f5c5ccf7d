package ir.telraren.app.data.security

import java.security.SecureRandom

/**
 * Form of a licence code (CM-XXXX-XXXX-XXXX). Only the form is checked here; whether a code is a
 * licence is decided by the licence server.
 */
object LicenseKeyFactory {
    private const val ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    private val FORMAT = Regex("^CM-[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{4}$")

    /** Trimmed, upper case, no spaces, Persian/Arabic digits as ASCII. */
    fun normalize(raw: String): String =
        raw.filterNot { it.isWhitespace() }
            .map { c -> Character.digit(c, 10).takeIf { it >= 0 && c !in '0'..'9' }?.let { '0' + it } ?: c }
            .joinToString("")
            .uppercase()

    fun isValid(raw: String): Boolean = FORMAT.matches(normalize(raw))

    /** Hides all but the last group, e.g. CM-****-****-AB12. */
    fun mask(key: String): String {
        val groups = key.split('-')
        if (groups.size < 3) return key.takeLast(4).padStart(key.length.coerceAtMost(8), '*')
        return (listOf(groups.first()) + groups.drop(1).dropLast(1).map { "*".repeat(it.length) } + groups.last())
            .joinToString("-")
    }

    /** A random code in licence form (debug screen only); it is not a licence unless the server knows it. */
    fun generate(): String {
        val random = SecureRandom()
        return "CM-" + (1..3).joinToString("-") { (1..4).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("") }
    }
}
