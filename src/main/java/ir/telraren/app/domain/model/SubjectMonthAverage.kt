package ir.telraren.app.domain.model

/**
 * Average score for one subject in one month.
 */
data class SubjectMonthAverage(
    val subjectName: String,
    val monthKey: String,
    val monthLabel: String,
    val averageScore: Float,
    val level: DescriptiveLevel,
    val headline: String,
    val objectives: List<ObjectiveRankDetail>
)
