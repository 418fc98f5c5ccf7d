/*
 * Holds a flat set of integer tallies, a map of counts keyed by string and a list of text lines,
 * serialized as one payload.
 */
package ir.telraren.app.data.repository

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes input missing any key to zero, an
 * empty map or an empty list.
 */
@Serializable
data class InspectionSummaryPayload(
    val studentCount: Int = 0,
    val presentCount: Int = 0,
    val excusedCount: Int = 0,
    val unexcusedCount: Int = 0,
    val homeworkTotal: Int = 0,
    val homeworkDone: Int = 0,
    val homeworkPartial: Int = 0,
    val homeworkNotDone: Int = 0,
    val evaluationCount: Int = 0,
    val meetingCount: Int = 0,
    val scheduleCount: Int = 0,
    val levelCounts: Map<String, Int> = emptyMap(),
    val subjectLines: List<String> = emptyList()
)
