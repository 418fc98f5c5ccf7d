package ir.telraren.app.data.repository

/**
 * Per-student homework summary: the total count and the counts of
 * done / partial / not-done / no-effect records.
 */
data class StudentHomeworkStats(
    val total: Int,
    val done: Int,
    val partial: Int,
    val notDone: Int,
    val noEffect: Int = 0
)
