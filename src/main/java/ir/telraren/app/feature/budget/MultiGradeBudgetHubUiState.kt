/*
 * Holds a class book and the list of grades shown with it.
 */
package ir.telraren.app.feature.budget

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Grade

data class MultiGradeBudgetHubUiState(
    val book: ClassBook? = null,
    val grades: List<Grade> = emptyList()
)
