/*
 * Immutable screen state; draft stays null until the book loads.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.data.repository.ClassBookDraft

data class EditBookUiState(
    val draft: ClassBookDraft? = null
)
