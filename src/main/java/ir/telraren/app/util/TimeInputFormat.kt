/*
 * Parses and shapes clock-time text in 24-hour H:MM form, converting Persian digits to Latin
 * first. sanitizeTimeInput filters typed characters, applyTimeInputChange auto-formats four bare
 * digits, and normalizeTimeInput returns canonical "HH:MM" or null. isValidTimeInput performs the
 * final check.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.date.PersianDateFormatter
import kotlin.text.Regex

/**
 * The hour is 0–23 with an optional leading zero and minutes are 00–59. For example, "7:05"
 * matches but "24:00" does not.
 */
private val timePattern = Regex("^([01]?\\d|2[0-3]):[0-5]\\d$")

fun isValidTimeInput(input: String): Boolean {
    val normalized = PersianDateFormatter.toLatinDigits(input.trim())
    return timePattern.matches(normalized)
}

fun normalizeTimeInput(raw: String): String? {
    val trimmed = PersianDateFormatter.toLatinDigits(raw.trim())
    if (trimmed.isEmpty()) return null

    if (trimmed.contains(':')) {
        val parts = trimmed.split(':')
        if (parts.size != 2) return null
        val hourDigits = parts[0].filter(Char::isDigit)
        val minuteDigits = parts[1].filter(Char::isDigit)
        // The hour is padded, so "7:30" becomes "07:30". An hour of "123" stays unpadded and fails
        // validation.
        if (hourDigits.isEmpty() || minuteDigits.length != 2) return null
        val normalized = "${hourDigits.padStart(2, '0')}:$minuteDigits"
        return normalized.takeIf(::isValidTimeInput)
    }

    val digits = trimmed.filter(Char::isDigit)
    // "930" pads to "0930", giving "09:30", while "2460" gives "24:60" and is rejected.
    if (digits.length !in 3..4) return null
    val padded = digits.padStart(4, '0')
    val normalized = "${padded.substring(0, 2)}:${padded.substring(2, 4)}"
    return normalized.takeIf(::isValidTimeInput)
}

fun sanitizeTimeInput(raw: String): String {
    val latin = PersianDateFormatter.toLatinDigits(raw)
    val out = StringBuilder()
    var colonUsed = false
    latin.forEach { ch ->
        when {
            ch.isDigit() -> out.append(ch)
            // A colon is kept only once and only after at least one digit. The result is cut to 5
            // characters, so "12:345" becomes "12:34".
            ch == ':' && !colonUsed && out.isNotEmpty() -> {
                out.append(':')
                colonUsed = true
            }
        }
    }
    return out.toString().take(5)
}

fun applyTimeInputChange(newValue: String): String {
    val normalized = sanitizeTimeInput(newValue)
    if (!normalized.contains(':')) {
        val digits = normalized.filter(Char::isDigit)
        // "0815" becomes "08:15", while an invalid value like "2599" is kept as typed.
        if (digits.length == 4) {
            normalizeTimeInput(digits)?.let { return it }
        }
    }
    return normalized
}
