/*
 * Converts lists of lesson-plan media items to and from a JSON array string.
 */
package ir.telraren.app.domain.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object LessonPlanMediaCodec {
    private val json = Json {
        ignoreUnknownKeys = true
        // Default-valued fields such as an empty title are still written; fields the item class
        // does not know are skipped when reading.
        encodeDefaults = true
    }

    fun encode(items: List<LessonPlanMediaItem>): String {
        if (items.isEmpty()) return "[]"
        return json.encodeToString(ListSerializer(LessonPlanMediaItem.serializer()), items)
    }

    fun decode(raw: String?): List<LessonPlanMediaItem> {
        return runCatching {
            // This return leaves decode directly; any parse failure is caught and also gives an
            // empty list.
            if (raw.isNullOrBlank() || raw == "[]") return emptyList()
            json.decodeFromString(ListSerializer(LessonPlanMediaItem.serializer()), raw)
        }.getOrElse { emptyList() }
    }
}
