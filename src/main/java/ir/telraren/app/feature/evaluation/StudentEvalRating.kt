package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.DescriptiveLevel

/** Per-student rating and optional note. */
data class StudentEvalRating(
    val level: DescriptiveLevel,
    val note: String? = null
)
