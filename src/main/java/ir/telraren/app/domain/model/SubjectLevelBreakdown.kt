package ir.telraren.app.domain.model

/**
 * Students grouped by descriptive level for one subject.
 */
data class SubjectLevelBreakdown(
    val subjectName: String,
    val byLevel: Map<DescriptiveLevel, List<String>>
) {
    /**
     * Levels missing from the map count as zero.
     */
    fun count(level: DescriptiveLevel): Int = byLevel[level]?.size ?: 0
    /**
     * A student listed more than once is counted each time.
     */
    val totalStudents: Int get() = byLevel.values.sumOf { it.size }
}
