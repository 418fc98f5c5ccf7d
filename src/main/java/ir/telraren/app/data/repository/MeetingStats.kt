/*
 * Holds three meeting counts: today, this week and those needing follow-up. Each defaults to zero.
 */
package ir.telraren.app.data.repository

data class MeetingStats(
    val todayCount: Int = 0,
    val weekCount: Int = 0,
    val needsFollowUpCount: Int = 0
)
