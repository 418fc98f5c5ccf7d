/*
 * Draws the book at a given list position as a card, building its labels and wiring each card
 * action to a callback. Delete differs from the other actions: it only stores the book in the
 * shared bookToDelete state, and whoever observes that state acts on it.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.ui.components.BookListCard

private class BookListItem(
    private val items: List<ClassBook>,
    private val onBookClick: (ClassBook) -> Unit,
    private val onEditBook: (ClassBook) -> Unit,
    private val onArchiveBook: (ClassBook, Boolean) -> Unit,
    private val bookToDelete: MutableState<ClassBook?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must lie within items, or this throws, so it has to come from a lazy list
        // built over this same list.
        val book = items[i]
        // Arguments are positional and must match BookListCard's parameter order. The archive
        // action passes the negated flag, so an archived book asks to become unarchived. A count
        // of 12 becomes "12" plus a label joined by a zero-width non-joiner.
        BookListCard(
            "دفتر " + book.grade.displayName,
            book.schoolName,
            book.teacherFullName,
            book.grade.displayName,
            book.academicYear,
            book.studentCount.toString() + " دانش\u200cآموز",
            book.isArchived,
            { onBookClick(book) },
            { onEditBook(book) },
            { onArchiveBook(book, !book.isArchived) },
            // Marks the book as pending deletion
            { bookToDelete.value = book },
        )
    }
}
