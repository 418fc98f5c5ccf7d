/*
 * Serializable record of one group warning, with its count, creation time and linked student
 * record ids.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of input when decoding.
 */
@Serializable
data class PersistedGroupWarningEntry(
    val id: String,
    val title: String,
    val count: Int = 1,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap(),
)
