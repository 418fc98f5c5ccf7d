/*
 * Shows the archived class books from the books view model as a scrolling list, or a centred
 * placeholder when there are none. The list comes from viewModel.uiState. Each card can hand its
 * book to onEditBook, call archiveBook with false, or stage the book in the local bookToDelete
 * state. A non-null bookToDelete opens a confirmation dialog: confirming calls deleteBook and then
 * clears the staged book, while cancelling or dismissing only clears it.
 */
package ir.telraren.app.feature.books

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.ui.components.BookListCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchivedBooksScreen(
    onBack: () -> Unit,
    onEditBook: (ClassBook) -> Unit,
    viewModel: BooksViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects the flow only while the lifecycle is at least STARTED
    // by default, so the screen recomposes with each new state only while visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val archivedBooks = state.archivedBooks
    // Null means no dialog is shown. It is held with remember rather than rememberSaveable, so a
    // pending confirmation is lost on configuration change.
    var bookToDelete by remember { mutableStateOf<ClassBook?>(null) }

    // Used as the Scaffold container colour so both the empty and the list branches share the same
    // backdrop.
    val background = AppTokens.background

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("دفترهای بایگانی‌شده") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = navy900,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = background
    ) { innerPadding ->
        if (archivedBooks.isEmpty()) {
            // innerPadding is applied before the extra 32dp so the placeholder stays clear of the
            // top bar and keeps its own margin inside that area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Decorative only, so contentDescription is null and screen readers skip it.
                    Icon(
                        Icons.Default.Archive,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = Color(0xFF90A4AE)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        "دفتر بایگانی‌شده‌ای وجود ندارد",
                        color = navy900,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        "دفترهایی که بایگانی می‌کنید اینجا نمایش داده می‌شوند.",
                        color = Color(0xFF78909C),
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // innerPadding is a modifier so the list starts below the top bar, while
            // contentPadding sits inside the scrolling area and lets cards scroll under the edges.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The count header is a list item, so it scrolls away with the cards instead of
                // staying fixed.
                item {
                    // The count is passed through toPersianDigits so that, for example, 3 archived
                    // books shows the count in Persian digits.
                    Text(
                        "${PersianDateFormatter.toPersianDigits(archivedBooks.size)} دفتر بایگانی‌شده",
                        color = Color(0xFF78909C),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                }
                // Keying by id keeps each item's composition tied to its book when one disappears
                // after being unarchived or deleted. The ids must be unique within the list, or
                // LazyColumn rejects the duplicate key.
                items(archivedBooks, key = { it.id }) { book ->
                    BookListCard(
                        "دفتر ${book.grade.displayName}",
                        book.schoolName,
                        book.teacherFullName,
                        book.grade.displayName,
                        book.academicYear,
                        "${book.studentCount} دانش‌آموز",
                        true,
                        { },
                        { onEditBook(book) },
                        { viewModel.archiveBook(book.id, false) },
                        { bookToDelete = book },
                        false,
                        "خروج از بایگانی"
                    )
                }
            }
        }
    }

    // The dialog is composed after the Scaffold so it overlays the whole screen. It captures the
    // staged book, so deleteBook receives that book's id even though the state is cleared in the
    // same click. Its message names the book by schoolName.
    bookToDelete?.let { book ->
        AlertDialog(
            onDismissRequest = { bookToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteBook(book.id)
                    bookToDelete = null
                }) { Text("حذف") }
            },
            dismissButton = {
                TextButton(onClick = { bookToDelete = null }) { Text("انصراف") }
            },
            title = { Text("حذف دفتر") },
            text = { Text("آیا از حذف دفتر «${book.schoolName}» مطمئن هستید؟") }
        )
    }
}
