/*
 * Aggregate of total points and entry count, both defaulting to zero.
 */
package ir.telraren.app.data.repository

data class StudentLessonPointSummary(
    val totalPoints: Int = 0,
    val entryCount: Int = 0
)
