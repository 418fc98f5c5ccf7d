/*
 * Serializable record of one group special-points award.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

/**
 * Defaulted fields missing from decoded input become null or an empty map.
 */
@Serializable
data class PersistedGroupSpecialPoint(
    val id: String,
    val activityTitle: String,
    val points: Int,
    val imageUri: String? = null,
    val teacherFeedback: String? = null,
    val createdAtEpoch: Long,
    val linkedStudentRecordIds: Map<String, String> = emptyMap()
)
