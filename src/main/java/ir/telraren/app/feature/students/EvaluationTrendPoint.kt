package ir.telraren.app.feature.students

/**
 * Field for field this matches EvaluationTrendPointUi; change both together.
 */
data class EvaluationTrendPoint(
    val monthKey: String,
    val monthLabel: String,
    val averageScore: Float
)
