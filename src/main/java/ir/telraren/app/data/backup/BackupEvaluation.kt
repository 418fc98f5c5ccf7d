/*
 * Holds one backup evaluation record for kotlinx.serialization JSON, with every field defaulted so
 * missing keys still decode.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JsonNames adds alternate keys accepted on decoding, such as student_id for studentId; encoding
 * writes the property names.
 */
@Serializable
data class BackupEvaluation(
    val id: String = "",
    @JsonNames("student_id", "studentID")
    val studentId: String = "",
    @JsonNames("objective_id", "learningObjectiveId", "goalId", "baseObjectiveId")
    val objectiveId: String = "",
    @JsonNames("month", "month_key", "monthId")
    val monthKey: String = "",
    @JsonNames("rank", "descriptiveLevel", "levelName")
    val level: String = "",
    val note: String? = null,
    val recordedAtEpoch: Long = 0L,
    val score: Int = 0,
    val subjectSnapshot: String = "",
    val titleSnapshot: String = "",
)
