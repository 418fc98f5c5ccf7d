/*
 * Records one points entry with a title, a signed point amount and a creation time in epoch form.
 */
package ir.telraren.app.feature.grouping

data class GroupPointEntry(
    val id: String,
    val title: String,
    val points: Int,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap()
)
