/*
 * Shows the class books from BooksViewModel's uiState in a lazy list, with a search field and sort
 * menu at the top. For each book, open, edit and backup go back to the caller, while the archive
 * toggle goes to the view model. Licence state comes from LocalAppLicense and LocalBuyLicense:
 * without a licence, creating a second book is refused through a limit dialog that can start the
 * purchase. Deleting goes through a confirmation dialog kept in local state, which holds the
 * chosen book until it is confirmed or dismissed.
 */
package ir.telraren.app.feature.books

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalBuyLicense
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.BookListCard
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/** Home list of class books: search, sort, open, edit, archive, delete, back up, create. */
@Composable
fun BooksScreen(
    viewModel: BooksViewModel,
    onCreateBook: () -> Unit,
    onOpenBook: (String) -> Unit,
    onArchivedBooks: () -> Unit,
    onEditBook: (String) -> Unit,
    onBackupBook: (String) -> Unit,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val buyLicense = LocalBuyLicense.current
    // A non-null value opens the delete confirmation for that book.
    var bookToDelete by remember { mutableStateOf<ClassBook?>(null) }
    var showLimit by remember { mutableStateOf(false) }
    // The list shows visibleBooks, while the licence check on the create button uses state.books,
    // so a search that hides every book does not lift the one-book limit.
    val books = state.visibleBooks
    val texts = BooksScreenLambdas

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "دفترهای کلاس",
                actions = { IconButton(onClick = onArchivedBooks) { texts.archivedBooksIcon() } },
            )
        },
        floatingActionButton = {
            // Without a licence only one book may exist, so the limit notice replaces the form.
            ExtendedFloatingActionButton(
                onClick = { if (!licensed && state.books.isNotEmpty()) showLimit = true else onCreateBook() },
                modifier = Modifier.padding(bottom = 96.dp),
                icon = texts.newBookIcon,
                text = texts.newBookLabel,
                containerColor = gold500,
                contentColor = navy900,
            )
        },
        containerColor = AppTokens.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // The search text and sort choice go to the view model, which drives the list
                // through the visibleBooks it exposes.
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    PersianTextField(state.searchQuery, viewModel::updateSearch, "جست‌وجوی دفتر", Modifier.weight(1f))
                    Box {
                        TextButton(onClick = viewModel::toggleSortMenu) { Text("مرتب‌سازی: " + state.sort.label) }
                        // The menu's open state lives in uiState, and both opening and dismissing
                        // go through the view model.
                        DropdownMenu(expanded = state.showSortMenu, onDismissRequest = viewModel::dismissMenus) {
                            BookSort.entries.forEach { sort ->
                                DropdownMenuItem(text = { Text(sort.label) }, onClick = { viewModel.setSort(sort) })
                            }
                        }
                    }
                }
            }
            // This message appears whenever visibleBooks is empty, which also covers a search that
            // matches nothing.
            if (books.isEmpty()) {
                item { Text("هنوز دفتری ساخته نشده است.", color = Color(0xFF78909C)) }
            }
            // Keying rows by book id keeps each row's state attached to its book when sorting or
            // filtering reorders the list.
            items(books, key = { it.id }) { book ->
                Column(Modifier.fillMaxWidth()) {
                    // The arguments are positional, and the archive action sends the opposite of
                    // the book's current flag, so the same button archives and restores.
                    BookListCard(
                        "دفتر " + book.grade.displayName,
                        book.schoolName,
                        book.teacherFullName,
                        book.grade.displayName,
                        book.academicYear,
                        book.studentCount.toString() + " دانش\u200cآموز",
                        book.isArchived,
                        { onOpenBook(book.id) },
                        { onEditBook(book.id) },
                        { viewModel.archiveBook(book.id, !book.isArchived) },
                        { bookToDelete = book },
                    )
                    // Backup is offered per book, below its card, and passes that book's id.
                    TextButton(onClick = { onBackupBook(book.id) }) { Text("پشتیبان‌گیری از این دفتر") }
                }
            }
        }
    }

    // deleteBook is called before the dialog is cleared, and dismissing without confirming leaves
    // the book untouched.
    bookToDelete?.let { book ->
        AlertDialog(
            onDismissRequest = { bookToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteBook(book.id)
                    bookToDelete = null
                }, content = texts.deleteBookConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { bookToDelete = null }, content = texts.deleteBookCancelLabel) },
            title = texts.deleteBookDialogTitle,
            text = { Text("آیا از حذف دفتر «${book.schoolName}» مطمئن هستید؟") },
        )
    }

    // Confirming closes the dialog and then calls the buy-licence action from LocalBuyLicense.
    if (showLimit) {
        AlertDialog(
            onDismissRequest = { showLimit = false },
            icon = texts.freeLimitDialogIcon,
            title = texts.freeLimitDialogTitle,
            text = texts.freeLimitDialogText,
            confirmButton = {
                TextButton(onClick = { showLimit = false; buyLicense() }, content = texts.buyActivationLabel)
            },
            dismissButton = { TextButton(onClick = { showLimit = false }, content = texts.laterLabel) },
        )
    }
}
