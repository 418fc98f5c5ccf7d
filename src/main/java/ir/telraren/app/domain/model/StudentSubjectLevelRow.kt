package ir.telraren.app.domain.model

/**
 * One student's performance for one subject in one month.
 */
data class StudentSubjectLevelRow(
    val studentId: String,
    val subjectName: String,
    val monthKey: String,
    val level: DescriptiveLevel,
)
