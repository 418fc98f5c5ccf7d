/*
 * Connects the book-list feature to navigation by turning book actions into NavHostController
 * routes and BooksViewModel calls. BooksContent builds the screen's callbacks, while the other two
 * helpers choose the destination after the welcome step and after a book is created.
 */
package ir.telraren.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ir.telraren.app.data.repository.ClassBookDraft
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.feature.books.BooksScreen
import ir.telraren.app.feature.books.BooksUiState
import ir.telraren.app.feature.books.BooksViewModel
import ir.telraren.app.ui.navigation.AppRoute.ArchivedBooks
import ir.telraren.app.ui.navigation.AppRoute.Books
import ir.telraren.app.ui.navigation.AppRoute.CreateBook
import ir.telraren.app.ui.navigation.AppRoute.Dashboard
import ir.telraren.app.ui.navigation.AppRoute.EditBook
import ir.telraren.app.ui.navigation.AppRoute.Welcome

// Opens the dashboard of the first active book, or the book list when there is none,
// keeping the welcome screen on the back stack.
private fun navigateToFirstBookOrBooks(controller: NavHostController, state: State<BooksUiState>) {
	val first = currentBooksState(state).activeBooks.firstOrNull()
	// The check passes only when a first active book exists and its id is not blank, so the `!!`
	// below cannot fail; a blank id also falls back to the list.
	if (!first?.id.isNullOrBlank()) {
		controller.navigate(route = Dashboard.create(first!!.id)) { popUpTo(route = Welcome.route) { inclusive = false } }
	} else controller.navigate(route = Books.route) { popUpTo(route = Welcome.route) { inclusive = false } }
}

@Composable
private fun BooksContent(controller: NavHostController, model: BooksViewModel, state: State<BooksUiState>) {
	val booksState = currentBooksState(state)
	// Each callback is remembered on its key (controller here, the model for archive and delete),
	// so BooksScreen gets the same lambda instances across recompositions until that key changes.
	val onAddBook: () -> Unit = remember(controller) { { controller.navigate(route = CreateBook.route) } }
	val onOpenBook: (ClassBook) -> Unit = remember(controller) { { controller.navigate(route = Dashboard.create(it.id)) } }
	val onEditBook: (ClassBook) -> Unit = remember(controller) { { controller.navigate(route = EditBook.create(it.id)) } }
	val onOpenArchived: () -> Unit = remember(controller) { { controller.navigate(route = ArchivedBooks.route) } }
	val onArchiveBook: (ClassBook, Boolean) -> Unit = remember(model) { { book, archived -> model.archiveBook(bookId = book.id, archived = archived) } }
	val onDeleteBook: (ClassBook) -> Unit = remember(model) { { model.deleteBook(bookId = it.id) } }
	BooksScreen(state = booksState, onAddBook = onAddBook, onOpenBook = onOpenBook, onEditBook = onEditBook, onOpenArchivedBooks = onOpenArchived, onToggleArchiveBook = onArchiveBook, onDeleteBook = onDeleteBook)
}

private fun createBookAndOpenBooks(model: BooksViewModel, controller: NavHostController, draft: ClassBookDraft) {
	// Navigation runs only when the view model invokes this callback, and the callback's argument
	// is ignored.
	model.createBook(draft = draft, { _ ->
		controller.navigate(route = Books.route) {
			// Removing the create route means Back from the list skips the submitted form, and
			// single-top avoids stacking a second list copy.
			popUpTo(route = CreateBook.route) { inclusive = true }
			launchSingleTop = true
		}
	})
}
