package ir.telraren.app.feature.students

/**
 * Recorded time arrives as a text label; note may be null.
 */
data class EvaluationHistoryItem(
    val monthKey: String,
    val levelLabel: String,
    val note: String?,
    val recordedAtLabel: String
)
