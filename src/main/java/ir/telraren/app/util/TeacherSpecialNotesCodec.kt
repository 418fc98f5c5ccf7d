/*
 * Keeps a list of special notes in a single stored string, normally a JSON array, and edits it.
 * decode turns the stored text into a list, encode writes a list back, and upsert and delete both
 * decode, change the list and re-encode. Every write therefore goes through encode's trimming and
 * blank-note filtering.
 */
package ir.telraren.app.util

import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object TeacherSpecialNotesCodec {
    /**
     * ignoreUnknownKeys lets arrays with extra fields still decode, and encodeDefaults makes
     * updatedAtEpoch be written even when it is 0.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Blank or null input gives an empty list. Text not starting with "[" or failing to parse
     * becomes a single note whose id is derived from its content.
     */
    fun decode(raw: String?): List<TeacherSpecialNoteItem> {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return emptyList()
        if (!text.startsWith("[")) {
            // nameUUIDFromBytes gives the same id for the same text, so plain legacy text keeps a
            // stable id across reads. The timestamp, however, is the current time on each call.
            return listOf(
                TeacherSpecialNoteItem(
                    id = UUID.nameUUIDFromBytes(text.toByteArray(Charsets.UTF_8)).toString(),
                    content = text,
                    updatedAtEpoch = System.currentTimeMillis()
                )
            )
        }
        val decoded = runCatching {
            json.decodeFromString(ListSerializer(TeacherSpecialNoteItem.serializer()), text)
        }.getOrElse {
            return listOf(
                TeacherSpecialNoteItem(
                    id = UUID.nameUUIDFromBytes(text.toByteArray(Charsets.UTF_8)).toString(),
                    content = text,
                    updatedAtEpoch = System.currentTimeMillis()
                )
            )
        }
        // Ids that are blank get a random UUID, which differs on every decode. Notes whose content
        // is blank after trimming are dropped.
        return decoded
            .map { item ->
                item.copy(
                    id = item.id.ifBlank { UUID.randomUUID().toString() },
                    content = item.content.trim()
                )
            }
            .filter { it.content.isNotBlank() }
    }

    fun encode(notes: List<TeacherSpecialNoteItem>): String {
        val normalized = notes
            .map { it.copy(content = it.content.trim()) }
            .filter { it.content.isNotBlank() }
        // An empty list is stored as "" rather than "[]", and decode maps "" back to an empty
        // list.
        if (normalized.isEmpty()) return ""
        return json.encodeToString(ListSerializer(TeacherSpecialNoteItem.serializer()), normalized)
    }

    fun upsert(raw: String?, id: String?, content: String): String {
        val items = decode(raw).toMutableList()
        val normalized = content.trim()
        // Blank content means delete. With a null or blank id nothing is removed, but the list is
        // still re-encoded.
        if (normalized.isBlank()) {
            if (!id.isNullOrBlank()) {
                items.removeAll { it.id == id }
            }
            return encode(items)
        }
        val now = System.currentTimeMillis()
        // Decoded ids are never blank, so a null or blank id matches nothing and a new note is
        // appended.
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0) {
            // Replacing in place keeps the note's position in the list.
            items[index] = items[index].copy(content = normalized, updatedAtEpoch = now)
        } else {
            items += TeacherSpecialNoteItem(
                id = id?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString(),
                content = normalized,
                updatedAtEpoch = now
            )
        }
        return encode(items)
    }

    fun delete(raw: String?, id: String): String {
        // An unknown id leaves the notes unchanged, although they are still normalized by encode.
        val items = decode(raw).filterNot { it.id == id }
        return encode(items)
    }
}
