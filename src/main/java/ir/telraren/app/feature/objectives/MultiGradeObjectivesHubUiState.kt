/*
 * Holds the hub screen's state: a class book, null until loaded, and its grades.
 */
package ir.telraren.app.feature.objectives

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade

data class MultiGradeObjectivesHubUiState(
    val book: ClassBook? = null,
    val grades: List<Grade> = emptyList(),
)
