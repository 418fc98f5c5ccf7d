/*
 * Shows one student's evaluation in a single subject, built entirely from the view model's UI
 * state and holding no state of its own. The screen collects that state, puts the subject name and
 * the student's full name in the top header, and lists three kinds of cards in one lazy column.
 * These are a summary card with the subject's average level, a trend chart over the months, and
 * one card per month listing each objective with its score and a colored level badge. Every level
 * color comes from levelTint, and onBack is only passed through to the header's back button.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.RankTrendChart
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

@Composable
fun StudentSubjectEvaluationScreen(
    onBack: () -> Unit,
    viewModel: StudentSubjectEvaluationViewModel = hiltViewModel()
) {
    // The state is collected only while the lifecycle is at least STARTED, so the screen stops
    // observing updates when it is in the background and recomposes from the latest value when it
    // returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The subject is null until the view model supplies one, so each use below falls back with the
    // elvis operator instead of failing.
    val subject = uiState.subject

    // While the subject or student is still null, the title shows a fixed fallback label and the
    // subtitle is passed as null.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = subject?.subjectName ?: "جزئیات درس",
                subtitle = uiState.student?.let { "${it.firstName} ${it.lastName}" },
                actions = {
                    IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, null) }
                }
            )
        },
        containerColor = AppTokens.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The first item is the summary card; its text changes only with subject.level and
            // does not depend on the monthly list.
            item {
                Card(
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = navy900)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text("میانگین رتبه درس", color = gold500, fontWeight = FontWeight.Bold)
                        // This shows a placeholder when either the subject or its level is null,
                        // so a loaded subject that has no level yet reads the same as a missing
                        // subject.
                        Text(
                            text = subject?.level?.displayName ?: "هنوز ارزشیابی ثبت نشده",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Text(
                            text = "بر اساس میانگین رتبه اهداف ثبت‌شده",
                            color = Color.White.copy(alpha = .85f),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text("روند پیشرفت و افت", color = navy900, fontWeight = FontWeight.Bold)
                        Text(
                            text = "خیلی خوب بالاتر از خوب نمایش داده می‌شود",
                            color = Color(0xFF78909C),
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(Modifier.height(12.dp))
                        // An empty month list shows a message in place of the chart, so
                        // RankTrendChart never receives an empty list from this screen.
                        if (uiState.months.isEmpty()) {
                            Text("داده‌ای برای نمودار نیست.", color = Color(0xFF78909C))
                        } else {
                            // Each point pairs the month label's first word with its average
                            // score; a label "A B" becomes "A", and a label with no space is used
                            // whole, because substringBefore returns the full string when the
                            // delimiter is missing.
                            RankTrendChart(
                                values = uiState.months.map { it.monthLabel.substringBefore(' ') to it.averageScore },
                                lineColor = Color(0xFF6A1B9A)
                            )
                        }
                    }
                }
            }

            // monthKey is the lazy list key, so every month in the list must have a distinct key;
            // duplicate keys make the lazy column throw at layout time.
            items(items = uiState.months, key = { it.monthKey }) { month ->
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text(month.monthLabel, color = navy900, fontWeight = FontWeight.Bold)
                        // The headline is tinted by the month's own level, which uses the same
                        // colors as the objective badges below it.
                        Text(
                            text = "خلاصه: ${month.headline}",
                            color = levelTint(month.level),
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(Modifier.height(8.dp))
                        // Objectives are drawn eagerly inside their month's card rather than as
                        // separate lazy items, so a month with many goals is laid out all at once.
                        month.objectives.forEach { goal ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.padding(vertical = 3.dp)
                            ) {
                                // The weight lets the title take all leftover width, which keeps
                                // the rank text and badge pinned to the row's end however long the
                                // title is.
                                Text(goal.objectiveTitle, color = navy900, modifier = Modifier.weight(1f))
                                // A goal without a level shows a dash for its rank, while the badge still renders with
                                // the null tint.
                                Text(goal.level?.let { "رتبه ${goal.score}" } ?: "-", color = Color(0xFF6B7280))
                                Spacer(Modifier.width(8.dp))
                                Surface(shape = RoundedCornerShape(10.dp), color = levelTint(goal.level)) {
                                    Text(
                                        text = goal.level?.displayName ?: "-",
                                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                                        color = Color.White,
                                        style = MaterialTheme.typography.bodySmall,
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Maps a descriptive level to its display color. The when covers every enum constant plus null
 * without an else branch, so adding a constant to DescriptiveLevel stops compilation until a color
 * is chosen here.
 */
private fun levelTint(level: DescriptiveLevel?): Color {
    return when (level) {
        DescriptiveLevel.EXCELLENT -> SuccessGreen
        DescriptiveLevel.GOOD -> Color(0xFF558B2F)
        DescriptiveLevel.ACCEPTABLE -> Color(0xFFF9A825)
        DescriptiveLevel.NEEDS_IMPROVEMENT -> ErrorRed
        DescriptiveLevel.NO_EFFECT -> Color(0xFF607D8B)
        // Null covers both months and objectives that have no level yet, giving them a neutral
        // gray.
        null -> Color(0xFF78909C)
    }
}
