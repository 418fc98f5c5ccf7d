/*
 * Builds the class evaluation analysis screen for one book by rendering the state that
 * ClassEvaluationAnalysisViewModel exposes. The screen shows an overall card with a donut chart
 * and one tappable card per level group, followed by one card per subject breakdown row. Each
 * level tap goes through the license gate before the view model opens a student-name lightbox. The
 * lightbox state lives in the view model. The screen only reads it, and it clears it through
 * dismissLightbox, both on dismiss and before navigating to a student profile.
 */
package ir.telraren.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.feature.attendance.ClassDayEventsCard
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ChartSlice
import ir.telraren.app.ui.components.DonutChart
import ir.telraren.app.ui.components.StudentListLightbox
import ir.telraren.app.ui.components.StudentListLightboxItem
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.Navy900
import kotlin.ranges.coerceAtLeast

@Composable
fun ClassEvaluationAnalysisScreen(
    bookId: String,
    onBack: () -> Unit,
    onOpenStudentProfile: (String) -> Unit = {},
    viewModel: ClassEvaluationAnalysisViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and every
    // new uiState value recomposes the whole screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The license flag comes from composition locals rather than the view model. It changes only
    // the subtitle wording here and is handed to licenseGate.run on every tap.
    val hasLicense = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current

    // The Box lets the lightbox, drawn after the Scaffold as a later child, sit on top of the list
    // and header.
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                AppTopHeader(
                    title = "تحلیل ارزشیابی کلاس",
                    subtitle = state.schoolName.takeIf { it.isNotBlank() },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "بازگشت", tint = Color.White)
                        }
                    },
                )
            },
            containerColor = AppTokens.background,
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The special-days card is added only when there are entries, so an empty list
                // adds no item and no extra spacing.
                if (state.specialDays.isNotEmpty()) {
                    item { ClassDayEventsCard(state.specialDays) }
                }

                item {
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = Navy900),
                    ) {
                        Column(
                            Modifier
                                .padding(16.dp),
                        ) {
                            Text(
                                "نمای کلی رتبه آموزشی",
                                color = Color(0xFFFFD54F),
                                fontWeight = FontWeight.Bold,
                            )
                            // Only the licensed variant of this text tells the user to tap a
                            // level. Unlicensed taps still reach licenseGate.run.
                            Text(
                                if (hasLicense) {
                                    "بر اساس میانگین ارزشیابی هر دانش‌آموز — روی هر سطح بزنید تا اسامی را ببینید"
                                } else {
                                    "بر اساس میانگین ارزشیابی هر دانش‌آموز"
                                },
                                color = Color.White.copy(alpha = 0.85f),
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                "${PersianDateFormatter.toPersianDigits(state.evaluatedStudentCount)} دانش‌آموز دارای ارزشیابی",
                                color = Color.White,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Spacer(Modifier.height(12.dp))
                            val data = state.levelGroups
                            // all returns true on an empty list, so an empty levelGroups shows
                            // this message just as a list of only zero counts does.
                            if (data.all { it.count == 0 }) {
                                Text(
                                    "هنوز ارزشیابی ثبت نشده است.",
                                    color = Color.White.copy(alpha = 0.8f),
                                )
                            } else {
                                // Zero-count groups are dropped so the donut gets no empty slices.
                                // The level cards below still show every group, including those at
                                // zero.
                                val slices = state.levelGroups
                                    .filter { it.count > 0 }
                                    .map {
                                        ChartSlice(
                                            it.level.displayName,
                                            it.count,
                                            ClassEvaluationAnalysisViewModel.levelColor(it.level),
                                        )
                                    }
                                // The center label is a fixed string whatever the data. The total
                                // is raised to at least 1, so an evaluated count of 0 is passed as
                                // 1.
                                DonutChart(
                                    slices = slices,
                                    centerLabel = "۱۰۰٪",
                                    totalForPct = state.evaluatedStudentCount.coerceAtLeast(1),
                                )
                                Spacer(Modifier.height(12.dp))
                                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // Groups are laid out two per row. For example, five groups
                                    // become rows of 2, 2 and 1.
                                    state.levelGroups.chunked(2).forEach { row ->
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        ) {
                                            // The handler wraps the view-model call in
                                            // licenseGate.run with the current flag and feature,
                                            // so whether the lightbox opens is decided there.
                                            row.forEach { g ->
                                                LevelTapCard(
                                                    level = g.level,
                                                    count = g.count,
                                                    modifier = Modifier.weight(1f),
                                                    onClick = {
                                                        licenseGate.run(hasLicense, LicensedFeatures.analytics) {
                                                            viewModel.openOverallLevel(g.level)
                                                        }
                                                    },
                                                )
                                            }
                                            // A lone card in the last row is paired with an
                                            // equal-weight spacer, so it keeps half the width
                                            // instead of stretching across the row.
                                            if (row.size == 1) {
                                                Spacer(Modifier.weight(1f))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                item {
                    Text(
                        "",
                        color = AppTokens.onSurface,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }

                if (state.subjectBreakdown.isEmpty()) {
                    item {
                        Text(
                            "",
                            color = AppTokens.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                // Items are keyed by subject name, which must be unique. Compose's lazy list
                // throws on duplicate keys, so two rows with the same subjectName would fail.
                items(state.subjectBreakdown, key = { it.subjectName }) { row ->
                    SubjectLevelCard(
                        counts = row,
                        onLevelClick = { level ->
                            licenseGate.run(hasLicense, LicensedFeatures.analytics) {
                                // The subject name and the chosen level go to the view model,
                                // which builds the lightbox for that pair.
                                viewModel.openSubjectLevel(row.subjectName, level)
                            }
                        },
                    )
                }
            }
        }

        // onStudentClick clears the lightbox before navigating, so the overlay is already gone if
        // the user returns to this screen.
        StudentNamesLightbox(
            lightbox = state.lightbox,
            onDismiss = viewModel::dismissLightbox,
            onStudentClick = { studentId ->
                viewModel.dismissLightbox()
                onOpenStudentProfile(studentId)
            },
        )
    }
}

/**
 * Shows one level group as a translucent card on the dark overview card, with its count in the
 * level's color above the level's display name. The whole card is the click target.
 */
@Composable
private fun LevelTapCard(
    level: DescriptiveLevel,
    count: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The same levelColor lookup colors the donut slices, so each card's number matches its slice
    // color.
    val color = ClassEvaluationAnalysisViewModel.levelColor(level)
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.12f)),
    ) {
        Column(
            Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                PersianDateFormatter.toPersianDigits(count),
                color = color,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                level.displayName,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Shows one subject's counts as four equal-width chips in a fixed order, EXCELLENT, GOOD,
 * ACCEPTABLE and NEEDS_IMPROVEMENT. Each chip reports its level through onLevelClick. The labels
 * are literal strings rather than displayName, so a change to displayName does not reach these
 * chips.
 */
@Composable
private fun SubjectLevelCard(
    counts: SubjectLevelCounts,
    onLevelClick: (DescriptiveLevel) -> Unit,
) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(
                counts.subjectName,
                color = Navy900,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                SubjectCountChip(
                    label = "خیلی خوب",
                    count = counts.excellent,
                    color = ClassEvaluationAnalysisViewModel.levelColor(DescriptiveLevel.EXCELLENT),
                    modifier = Modifier.weight(1f),
                    onClick = { onLevelClick(DescriptiveLevel.EXCELLENT) },
                )
                SubjectCountChip(
                    label = "خوب",
                    count = counts.good,
                    color = ClassEvaluationAnalysisViewModel.levelColor(DescriptiveLevel.GOOD),
                    modifier = Modifier.weight(1f),
                    onClick = { onLevelClick(DescriptiveLevel.GOOD) },
                )
                SubjectCountChip(
                    label = "قابل قبول",
                    count = counts.acceptable,
                    color = ClassEvaluationAnalysisViewModel.levelColor(DescriptiveLevel.ACCEPTABLE),
                    modifier = Modifier.weight(1f),
                    onClick = { onLevelClick(DescriptiveLevel.ACCEPTABLE) },
                )
                // The needsWork field maps to DescriptiveLevel.NEEDS_IMPROVEMENT for both the
                // color and the click.
                SubjectCountChip(
                    label = "نیاز به تلاش",
                    count = counts.needsWork,
                    color = ClassEvaluationAnalysisViewModel.levelColor(DescriptiveLevel.NEEDS_IMPROVEMENT),
                    modifier = Modifier.weight(1f),
                    onClick = { onLevelClick(DescriptiveLevel.NEEDS_IMPROVEMENT) },
                )
            }
        }
    }
}

/**
 * Draws a small tappable count tile with a tinted background in the level's color and a muted
 * label underneath.
 */
@Composable
private fun SubjectCountChip(
    label: String,
    count: Int,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Modifier order matters here. clip comes before background and clickable, so both the tint
    // and the ripple stay inside the rounded shape. padding comes last, so the padded area is
    // still part of the click target.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(color.copy(alpha = 0.12f))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            PersianDateFormatter.toPersianDigits(count),
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            label,
            color = InkMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Maps the view model's lightbox state onto the shared StudentListLightbox component.
 */
@Composable
private fun StudentNamesLightbox(
    lightbox: ClassEvaluationNamesLightbox?,
    onDismiss: () -> Unit,
    onStudentClick: (String) -> Unit,
) {
    // A null lightbox means nothing is open, so nothing is composed and no dialog is shown.
    if (lightbox == null) return
    // Every student row gets the same detail text, the lightbox subtitle, rather than a
    // per-student value.
    val items = lightbox.students.map { student ->
        StudentListLightboxItem(
            studentId = student.studentId,
            fullName = student.fullName,
            detail = lightbox.subtitle,
        )
    }
    // The empty message is shown by the shared component when the selected level or subject has no
    // students.
    StudentListLightbox(
        title = lightbox.title,
        items = items,
        emptyMessage = "دانش‌آموزی در این سطح نیست.",
        onDismiss = onDismiss,
        onStudentClick = onStudentClick,
    )
}
