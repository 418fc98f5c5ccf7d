package ir.telraren.app.util

import org.json.JSONArray

/**
 * A work's media URIs stored in one text column: a single URI as plain text (as older rows hold
 * it), several as a JSON array.
 */
object WorkMediaUris {
    fun encode(uris: List<String>): String {
        val clean = uris.map { it.trim() }.filter { it.isNotBlank() }
        return when (clean.size) {
            0 -> ""
            1 -> clean.first()
            else -> JSONArray(clean).toString()
        }
    }

    fun decode(raw: String?): List<String> {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return emptyList()
        if (!value.startsWith("[")) return listOf(value)
        return runCatching {
            val array = JSONArray(value)
            (0 until array.length()).map { array.optString(it).trim() }.filter { it.isNotBlank() }
        }.getOrElse { listOf(value) }
    }
}
