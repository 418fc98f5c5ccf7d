/*
 * Pairs a label with its presence rate, giving one point of an attendance trend.
 */
package ir.telraren.app.feature.students

data class AttendanceTrendPoint(
    val label: String,
    val presenceRate: Float,
)
