/*
 * Renders the reports tab as a scrolling list. It collects the view model's UI state with
 * lifecycle awareness and drops archived books. It then builds a summary card, an explanatory
 * card, and either an empty-state message or a header plus one tappable card per remaining book.
 * The book count in the summary comes from the filtered list, but the student, attendance and
 * evaluation totals are read straight from the state, so the archive filter here does not narrow
 * them. Opening a book is left to the caller through onOpenBook.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

/**
 * Shows a summary card and one card per non-archived book; tapping a card passes that book's id to
 * onOpenBook, which does nothing by default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(
    onOpenBook: (String) -> Unit = {},
    viewModel: ReportsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen with fresh totals and books.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This filter runs again on every recomposition. Everything below reads this list rather than
    // state.books, so archived books are neither shown nor counted.
    val books = state.books.filterNot { it.isArchived }

    // The Scaffold's inner padding is applied to the list so rows start below the top header. The
    // large bottom content padding lets the last card scroll well clear of the lower edge.
    Scaffold(
        topBar = { AppTopHeader(title = "گزارش‌ها", subtitle = "خلاصه همه دفترها و ورود به گزارش هر کلاس") },
        containerColor = AppTokens.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(
                start = 20.dp,
                end = 20.dp,
                top = 20.dp,
                bottom = 132.dp
            )
        ) {
            item {
                Card(shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = navy900)) {
                    Column(Modifier.padding(16.dp)) {
                        Text("خلاصه همه دفترها", color = Color.White, fontWeight = FontWeight.Bold)
                        // This counts the filtered list. For example, four books with one archived
                        // shows ۳, converted to Persian digits.
                        Text("تعداد دفتر: ${PersianDateFormatter.toPersianDigits(books.size)}", color = Color.White)
                        // Unlike the book count, these three totals come unchanged from the state
                        // and do not depend on the local archive filter.
                        Text("دانش‌آموز فعال: ${PersianDateFormatter.toPersianDigits(state.totalStudents)}", color = Color.White)
                        Text("رکورد حضور: ${PersianDateFormatter.toPersianDigits(state.totalAttendance)}", color = Color.White)
                        Text("ارزشیابی: ${PersianDateFormatter.toPersianDigits(state.totalEvaluations)}", color = Color.White)
                    }
                }
            }
            item {
                Column {
                    Spacer(Modifier.height(12.dp))
                    MockupCard(elevation = null) {
                        Text(text = "گزارش تفصیلی", color = AppTokens.textPrimary, fontWeight = FontWeight.Bold)
                        Text(
                            text = "حضور، تکلیف و ارزشیابی هر کلاس داخل همان دفتر است. روی دفتر بزنید تا گزارش‌های همان کلاس باز شود.",
                            color = AppTokens.textSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
            // This checks the filtered list, so the empty message also appears when books exist
            // but every one of them is archived.
            if (books.isEmpty()) {
                item {
                    Column {
                        Spacer(Modifier.height(16.dp))
                        Text(text = "هنوز دفتر فعالی ندارید. ابتدا از بخش دفترها یک دفتر بسازید.", color = AppTokens.textSecondary)
                    }
                }
            } else {
                item {
                    Column {
                        Spacer(Modifier.height(16.dp))
                        Text(text = "دفترهای فعال", color = navy900, fontWeight = FontWeight.Bold)
                    }
                }
                // Keying by id keeps each card's identity stable when the list changes. LazyColumn
                // throws if two books share an id.
                items(
                    items = books,
                    key = { it.id }
                ) { book ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        onClick = { onOpenBook(book.id) },
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            // The title falls back to the grade's display name when the class name
                            // is empty or whitespace.
                            Text(book.className.ifBlank { book.grade.displayName }, fontWeight = FontWeight.Bold)
                            // Blank parts are dropped before joining, so no stray separators
                            // appear. For example, grade "A", blank school and year "B" give "A —
                            // B".
                            val subtitle = listOf(book.grade.displayName, book.schoolName, book.academicYear).filter { it.isNotBlank() }.joinToString(" — ")
                            // The subtitle is blank only when all three parts are blank, and the
                            // line is then omitted entirely.
                            if (subtitle.isNotBlank()) Text(subtitle, color = Color(0xFF6C7685))
                            Text("گزارش حضور و غیاب، نمرات، مهارت‌ها و رفتار", color = Color(0xFF6C7685))
                        }
                    }
                }
            }
        }
    }
}
