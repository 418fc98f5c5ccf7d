package ir.telraren.app.data.security

import java.security.SecureRandom

/** The 8-digit PIN recovery code: kept as plain ASCII digits, shown as 1234-5678. */
object PinRecoveryCode {
    const val LENGTH = 8

    fun generate(): String {
        val random = SecureRandom()
        return buildString { repeat(LENGTH) { append('0' + random.nextInt(10)) } }
    }

    /** Keeps digits only (Persian/Arabic digits become ASCII), at most [LENGTH]. */
    fun normalize(raw: String): String =
        raw.mapNotNull { c -> Character.digit(c, 10).takeIf { it >= 0 }?.let { '0' + it } }
            .take(LENGTH)
            .joinToString("")

    fun isValidFormat(code: String): Boolean = code.length == LENGTH && code.all { it in '0'..'9' }

    fun format(code: String): String {
        val digits = normalize(code)
        return if (digits.length > 4) digits.substring(0, 4) + "-" + digits.substring(4) else digits
    }
}
