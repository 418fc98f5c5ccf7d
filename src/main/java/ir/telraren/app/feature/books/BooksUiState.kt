/*
 * Holds the book list, search query, sort choice and sort-menu flag for the books screen. The
 * derived lists split books by archive status, then filter and sort them again on every read.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.text.PersianText

data class BooksUiState(
    val books: List<ClassBook> = emptyList(),
    val searchQuery: String = "",
    val sort: BookSort = BookSort.NEWEST,
    val showSortMenu: Boolean = false,
) {
    /**
     * Same as activeBooks, so archived books never appear here.
     */
    val visibleBooks: List<ClassBook>
        get() = activeBooks

    val activeBooks: List<ClassBook>
        get() = books.filterNot { it.isArchived }.filterAndSort()

    val archivedBooks: List<ClassBook>
        get() = books.filter { it.isArchived }.filterAndSort()

    /**
     * Applies the current query and sort in that order, so sorting only touches the matches.
     */
    private fun List<ClassBook>.filterAndSort(): List<ClassBook> {
        // An empty or whitespace-only query keeps every book.
        val filtered = if (searchQuery.isBlank()) {
            this
        } else {
            filter {
                PersianText.matches(
                    searchQuery,
                    it.schoolName,
                    it.teacherFullName,
                    it.academicYear,
                    it.grade.displayName,
                )
            }
        }
        return when (sort) {
            // Ids are strings, so this is a descending text comparison.
            BookSort.NEWEST -> filtered.sortedByDescending { it.id }
            BookSort.NAME -> filtered.sortedBy { it.schoolName }
            // Sorting is stable, so books with the same grade code keep their filtered order.
            BookSort.GRADE -> filtered.sortedBy { it.grade.code }
        }
    }
}
