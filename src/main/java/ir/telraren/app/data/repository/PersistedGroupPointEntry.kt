/*
 * Stores one serializable points entry with its creation time; the linked student record map
 * defaults to empty when the stored data omits it.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class PersistedGroupPointEntry(
    val id: String,
    val title: String,
    val points: Int,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap()
)
