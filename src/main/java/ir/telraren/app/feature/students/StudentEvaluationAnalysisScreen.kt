/*
 * Shows a student's descriptive evaluation analysis as one scrolling list: a gradient banner, a
 * card with the overall monthly trend, and one tappable card per subject. All data comes from the
 * Hilt-provided view model's uiState, which the screen only reads. When the state changes, the
 * list recomposes from it. Tapping a subject card sends that subject's name up through
 * onOpenSubject; navigation is left to the caller.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.SubjectOverallAverage
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.RankTrendChart
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.navy900

@Composable
fun StudentEvaluationAnalysisScreen(
    @Suppress("UNUSED_PARAMETER") bookId: String,
    @Suppress("UNUSED_PARAMETER") studentId: String,
    onOpenSubject: (String) -> Unit = {},
    viewModel: StudentEvaluationAnalysisViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so updates are gathered only while the screen is at
    // least started. Each new state value triggers recomposition of everything below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val background = AppTokens.background

    // The header subtitle stays null, showing the title alone, until state.student is loaded;
    // after that it shows the first and last name joined by a space. innerPadding is applied to
    // the list so the first item starts below the top bar.
    Scaffold(
        topBar = {
            AppTopHeader(
                title = "ارزشیابی توصیفی",
                subtitle = state.student?.let { "${it.firstName} ${it.lastName}" },
            )
        },
        containerColor = background,
    ) { innerPadding ->
        LazyColumn(
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 16.dp,
                end = 20.dp,
                bottom = 132.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // The banner is a fixed first item and does not depend on state, so it shows even
            // before data arrives.
            item { GradientGlassHeader() }

            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    // The grey line under the heading says that "very good" ranks above "good",
                    // telling the reader which direction on the chart means a better level.
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("روند کلی", color = Color(0xFF6A1B9A), fontWeight = FontWeight.Bold)
                        Text("خیلی خوب بالاتر از خوب است", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
                        Spacer(Modifier.height(12.dp))
                        // An empty trend shows a placeholder message instead of the chart, so
                        // RankTrendChart is only ever given at least one point.
                        if (state.overallTrend.isEmpty()) {
                            Text("هنوز ارزشیابی ثبت نشده است.", color = Color(0xFF78909C))
                        } else {
                            // Each trend entry becomes a (monthLabel, averageScore) pair in the
                            // same order. A trend of three months therefore draws three points,
                            // from left to right as listed.
                            RankTrendChart(
                                points = state.overallTrend.map { it.monthLabel to it.averageScore },
                                lineColor = Color(0xFF6A1B9A),
                            )
                        }
                    }
                }
            }

            // Subjects are keyed by subjectName, so each name must appear only once in
            // state.subjects; LazyColumn rejects duplicate keys. The same name is what
            // onOpenSubject receives.
            items(state.subjects, key = { it.subjectName }) { item ->
                EvaluationAnalysisSubjectSection(item, onOpenSubject)
            }
        }
    }
}

/**
 * Gives each descriptive level its text color on the subject cards. Because the when is an
 * expression, it must cover every level, so adding a level forces a choice of color here.
 */
private fun levelTint(level: DescriptiveLevel): Color = when (level) {
    DescriptiveLevel.EXCELLENT -> SuccessGreen
    DescriptiveLevel.GOOD -> Color(0xFF558B2F)
    DescriptiveLevel.ACCEPTABLE -> Color(0xFFF9A825)
    DescriptiveLevel.NEEDS_IMPROVEMENT -> ErrorRed
    DescriptiveLevel.NO_EFFECT -> Color(0xFF607D8B)
}

/** Gradient banner at the top of the analysis. */
@Composable
private fun GradientGlassHeader() {
    // clip comes before background so the gradient follows the rounded corners, and padding comes
    // after it so the text sits inside the colored area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Brush.linearGradient(listOf(Color(0xFF6A1B9A), Color(0xFF283593))))
            .padding(16.dp),
    ) {
        Text("تحلیل ارزشیابی توصیفی", color = Color.White, fontWeight = FontWeight.Bold)
        Text("روند ماهانه و سطح هر درس", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
    }
}

/** One subject's overall level with its month and objective counts; a tap opens the subject. */
@Composable
private fun EvaluationAnalysisSubjectSection(item: SubjectOverallAverage, onOpenSubject: (String) -> Unit) {
    // The whole card is the click target, and it reports only the subject name.
    Card(
        onClick = { onOpenSubject(item.subjectName) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(item.subjectName, color = navy900, fontWeight = FontWeight.Bold)
            Text(item.level.displayName, color = levelTint(item.level), fontWeight = FontWeight.Medium)
            // Both counts are converted to Persian digits before being joined with the words for
            // month and objective, separated by a middle dot.
            Text(
                "${PersianDateFormatter.toPersianDigits(item.monthCount)} ماه · ${PersianDateFormatter.toPersianDigits(item.objectiveCount)} هدف",
                color = Color(0xFF78909C),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
