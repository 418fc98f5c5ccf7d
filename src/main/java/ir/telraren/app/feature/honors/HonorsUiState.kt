/*
 * Holds the honors screen's class book, students and search text.
 */
package ir.telraren.app.feature.honors

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.text.PersianText

data class HonorsUiState(
    val book: ClassBook? = null,
    val students: List<Student> = emptyList(),
    val searchQuery: String = "",
) {
    /**
     * This getter filters again on every read, checking the query against first name, last name
     * and national ID.
     */
    val visibleStudents: List<Student> get() = students.filter { student ->
        PersianText.matches(searchQuery, student.firstName, student.lastName, student.nationalId)
    }
}
