/*
 * Immutable screen state: an optional book, the grade code and label, and subject names, all empty
 * by default.
 */
package ir.telraren.app.feature.objectives

import ir.telraren.app.domain.model.ClassBook

data class ObjectivesUiState(
    val book: ClassBook? = null,
    val gradeCode: Int = 0,
    val gradeLabel: String = "",
    val subjects: List<String> = emptyList()
)
