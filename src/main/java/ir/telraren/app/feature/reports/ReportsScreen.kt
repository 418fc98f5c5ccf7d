package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

/**
 * Shows a summary card and one card per non-archived book; tapping a card passes that book's id to
 * onOpenBookReports, which does nothing by default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(
    onOpenBookReports: (String) -> Unit = {},
    viewModel: ReportsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only recomposes from
    // state while visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The book count, the empty check and the list use only non-archived books; the other totals
    // are shown as the state gives them.
    val books = state.books.filterNot { it.isArchived }

    Scaffold(
        topBar = { TopAppBar(title = { Text("گزارش‌ها") }) },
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
                        Text("تعداد دفتر: ${PersianDateFormatter.toPersianDigits(books.size)}", color = Color.White)
                        Text("دانش‌آموز فعال: ${PersianDateFormatter.toPersianDigits(state.totalStudents)}", color = Color.White)
                        Text("رکورد حضور: ${PersianDateFormatter.toPersianDigits(state.totalAttendance)}", color = Color.White)
                        Text("ارزشیابی: ${PersianDateFormatter.toPersianDigits(state.totalEvaluations)}", color = Color.White)
                    }
                }
            }
            item { CompactSpacer() }
            // The empty state also appears when every book is archived.
            if (books.isEmpty()) {
                item { EmptyState("هنوز دفتری برای گزارش‌گیری وجود ندارد.", "برای نمایش گزارش، اول یک دفتر بسازید.") }
            } else {
                item { Text("انتخاب دفتر برای گزارش تفصیلی:", fontWeight = FontWeight.Bold) }
                // Keys must be unique within the list, since Compose rejects duplicate keys;
                // keying by id keeps each card's state tied to its book across reorders.
                items(
                    items = books,
                    key = { it.id }
                ) { book ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        onClick = { onOpenBookReports(book.id) },
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            Text("${book.iconKey} ${book.name}", fontWeight = FontWeight.Bold)
                            val subtitle = listOfNotNull(book.gradeLevel, book.branch, book.semester).joinToString(" — ")
                            if (subtitle.isNotBlank()) Text(subtitle, color = Color(0xFF6C7685))
                            Text("گزارش حضور و غیاب، نمرات، مهارت‌ها و رفتار", color = Color(0xFF6C7685))
                        }
                    }
                }
            }
        }
    }
}
