package ir.telraren.app.domain.model

/**
 * Average score for one subject over its months.
 */
data class SubjectOverallAverage(
    val subjectName: String,
    val averageScore: Float,
    val level: DescriptiveLevel,
    val monthCount: Int,
    val objectiveCount: Int,
    val monthAverages: List<SubjectMonthAverage>
)
