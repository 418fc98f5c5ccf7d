/*
 * Pairs a DescriptiveLevel with a month key that is held as a plain string.
 */
package ir.telraren.app.feature.students.portfolio

import ir.telraren.app.domain.model.DescriptiveLevel

data class WorkEvaluationGoalInput(
    val level: DescriptiveLevel,
    val monthKey: String,
)
