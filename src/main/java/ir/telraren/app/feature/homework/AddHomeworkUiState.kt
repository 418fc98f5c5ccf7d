/*
 * Holds the screen state for adding homework. Until data arrives, the book is null and every list
 * is empty.
 */
package ir.telraren.app.feature.homework

import ir.telraren.app.data.repository.PersistedStudentGroup
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student

data class AddHomeworkUiState(
    val book: ClassBook? = null,
    val subjects: List<String> = emptyList(),
    val students: List<Student> = emptyList(),
    val groups: List<PersistedStudentGroup> = emptyList(),
)
