/*
 * Serializable grade schedule settings: subject configs, a confirmation flag with its year, and
 * baseline snapshots.
 */
package ir.telraren.app.data.preferences

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing fields decode to an empty, unconfirmed schedule.
 */
@Serializable
data class GradeScheduleSettings(
    val scheduleSubjects: List<ScheduleSubjectConfig> = emptyList(),
    val scheduleConfirmed: Boolean = false,
    val scheduleConfirmedYear: String? = null,
    val scheduleBaseline: List<ScheduleEntrySnapshot> = emptyList(),
)
