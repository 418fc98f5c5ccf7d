package ir.telraren.app.feature.students

/**
 * Points and warnings share one label, giving one pair per entry.
 */
data class GamificationDayPoint(
    val label: String,
    val points: Float,
    val warnings: Float
)
