/*
 * Describes one backed-up activity record, which kotlinx.serialization reads and writes as JSON.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding accepts camelCase or snake_case subject keys. A missing note or subject field takes its
 * default, and every other field must be present.
 */
@Serializable
data class BackupLessonPointActivity(
    val id: String,
    val title: String,
    val dateIso: String,
    val note: String = "",
    val createdAtEpoch: Long,
    @JsonNames("subject_key") val subjectKey: String = "aggregate",
    @JsonNames("subject_label") val subjectLabel: String = "تجمیعی"
)
