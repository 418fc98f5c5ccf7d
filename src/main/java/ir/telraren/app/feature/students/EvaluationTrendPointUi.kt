package ir.telraren.app.feature.students

/**
 * Mirrors EvaluationTrendPoint exactly; a field added there belongs here too.
 */
data class EvaluationTrendPointUi(
    val monthKey: String,
    val monthLabel: String,
    val averageScore: Float
)
