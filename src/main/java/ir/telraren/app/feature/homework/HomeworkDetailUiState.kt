/*
 * Immutable screen state for one homework: the homework, per-student rows, completion tallies and
 * counts per descriptive level. Every field defaults to an empty or zero value.
 */
package ir.telraren.app.feature.homework

import ir.telraren.app.data.repository.Homework
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student

data class HomeworkDetailUiState(
    val homework: Homework? = null,
    val rows: List<Pair<Student, HomeworkReview?>> = emptyList(),
    val completedDone: Int = 0,
    val completedPartial: Int = 0,
    val completedNotDone: Int = 0,
    val completedNoEffect: Int = 0,
    val noReview: Int = 0,
    val overallCounts: Map<DescriptiveLevel, Int> = emptyMap(),
    val deleted: Boolean = false
)
