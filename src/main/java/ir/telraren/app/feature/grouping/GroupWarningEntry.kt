/*
 * Immutable warning record; linkedStudentRecordIds defaults to an empty map when not supplied.
 */
package ir.telraren.app.feature.grouping

data class GroupWarningEntry(
    val id: String,
    val title: String,
    val count: Int,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap(),
)
