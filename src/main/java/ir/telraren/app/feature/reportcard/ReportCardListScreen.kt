/*
 * Shows a form for issuing a new report card for a chosen period, with the saved cards listed
 * under it, where each card can be opened or deleted. The screen holds no state of its own: it
 * draws from the view model's uiState and sends every input back through the view model's setters,
 * generate and delete. The form's date input depends on the selected period type, with two day
 * pickers for CUSTOM and one month picker for the rest. Each saved row's subtitle comes from the
 * private scopeLabel extension, and its class average is looked up by card id in a separate map
 * and formatted by formatScore.
 */
package ir.telraren.app.feature.reportcard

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Grading
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ReportPeriodType
import java.time.LocalDate
import kotlin.math.roundToInt
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold300
import ir.telraren.app.ui.theme.navy800
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed

@Composable
fun ReportCardListScreen(
    onBack: () -> Unit,
    onOpenCard: (String) -> Unit,
    viewModel: ReportCardListViewModel = hiltViewModel(),
) {
    // Every read of state below is a snapshot read, so the whole screen recomposes when the view
    // model emits a new UI state; collection pauses while the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            AppTopHeader(
                title = "کارنامه",
                subtitle = state.student?.let { "${it.firstName} ${it.lastName}" },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
            )
        },
        containerColor = AppTokens.background,
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(top = 16.dp, start = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The issuing form is one lazy item, so it scrolls away with the list rather than
            // staying pinned above it.
            item {
                Card(shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text("صدور کارنامه جدید", color = navy900, fontWeight = FontWeight.Bold)
                        Text(
                            "بازه را انتخاب کنید تا رتبه هر درس از میانگین اهداف ارزشیابی همان بازه ساخته شود.",
                            color = Color(0xFF78909C),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Period types are laid out three per row in enum order; with five
                            // entries, for example, this gives a row of three and a row of two,
                            // and the second row is padded below.
                            ReportPeriodType.entries.chunked(3).forEach { periodRow ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                ) {
                                    // Each chip has weight 1f, so a row's width is split evenly,
                                    // and only the chip equal to state.periodType is shown as
                                    // selected.
                                    periodRow.forEach { period ->
                                        FilterChip(
                                            selected = state.periodType == period,
                                            onClick = { viewModel.setPeriod(period) },
                                            label = { Text(period.displayName) },
                                            modifier = Modifier.weight(1f),
                                        )
                                    }
                                    // Pad a short last row so every chip keeps the same width.
                                    repeat(3 - periodRow.size) { Spacer(Modifier.weight(1f)) }
                                }
                            }
                        }
                        // Only CUSTOM takes explicit start and end days; every other type is
                        // anchored by a single month key, whose label reads as the card's month
                        // for MONTHLY and as the start month otherwise.
                        if (state.periodType == ReportPeriodType.CUSTOM) {
                            // Both pickers write straight into the view model and do no ordering
                            // check here, so a start after the end is only caught if the view
                            // model checks it.
                            PersianDatePickerField(
                                value = state.customStart,
                                onValueChange = viewModel::setCustomStart,
                                label = "از تاریخ",
                            )
                            PersianDatePickerField(
                                value = state.customEnd,
                                onValueChange = viewModel::setCustomEnd,
                                label = "تا تاریخ",
                            )
                        } else {
                            // Null is ignored so that the start month can never be cleared. With
                            // allowAll = false, the picker should not emit null anyway.
                            PersianMonthPickerField(
                                selectedMonthKey = state.startMonthKey,
                                onMonthKeyChange = { it?.let(viewModel::setStartMonth) },
                                label = if (state.periodType == ReportPeriodType.MONTHLY) "ماه کارنامه" else "ماه شروع",
                                academicYear = state.book?.academicYear,
                                allowAll = false,
                            )
                        }
                        // The error text appears only while state.error is non-null, placed right
                        // above the button so it sits next to the action that failed.
                        state.error?.let {
                            Text(it, color = ErrorRed, style = MaterialTheme.typography.bodySmall)
                        }
                        // While generating is true the label changes and clicks are dropped, so
                        // repeated taps cannot start a second generation; generate is handed the
                        // onOpenCard callback itself.
                        GoldPrimaryButton(
                            text = if (state.generating) "در حال صدور…" else "تولید کارنامه",
                            onClick = { if (!state.generating) viewModel.generate(onOpenCard) },
                        )
                    }
                }
            }

            item {
                Text("کارنامه‌های ذخیره شده", color = navy900, fontWeight = FontWeight.Bold)
            }

            // This placeholder is added only for an empty list, and then the items call below adds
            // nothing, so the two never show together.
            if (state.cards.isEmpty()) {
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Icon(Icons.Rounded.Grading, contentDescription = null, tint = Color(0xFF9CA3AF), modifier = Modifier.size(64.dp))
                        Text("هنوز کارنامه‌ای صادر نشده", color = navy900, fontWeight = FontWeight.SemiBold)
                        Text("از فرم بالا یک بازه انتخاب و کارنامه بسازید.", color = navy800)
                    }
                }
            }

            // Keying by card id makes Compose match rows by identity rather than position, so
            // after a delete the remaining rows keep their own state instead of shifting it.
            items(state.cards, key = { it.id }) { card ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { onOpenCard(card.id) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Row(
                        modifier = Modifier.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(gold300),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.Rounded.Grading, contentDescription = null, tint = navy800)
                        }
                        // Weight 1f gives the text column all width left between the fixed 44 dp
                        // badge and the delete button, so long titles wrap instead of pushing the
                        // button off screen.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(card.displayTitle, color = navy900, fontWeight = FontWeight.Bold)
                            Text(
                                card.scopeLabel,
                                color = Color(0xFF6B7280),
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // The average is held apart from the entity in state.averagePercents;
                            // a card with no entry there is shown with a dash rather than a
                            // number.
                            Text(
                                "میانگین کلاس: ${formatScore(state.averagePercents[card.id])}%",
                                color = navy800,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                        // Deletion is sent with the card id alone and no confirmation; the row is
                        // drawn from state.cards, so it stays until an emitted list no longer
                        // holds that id.
                        IconButton(onClick = { viewModel.delete(card.id) }) {
                            Icon(Icons.Rounded.DeleteOutline, contentDescription = "حذف", tint = Color(0xFF7F1D1D))
                        }
                    }
                }
            }
        }
    }
}

private val ReportCardEntity.displayTitle: String
    get() = title

/** The period type with the card's date range. */
private val ReportCardEntity.scopeLabel: String
    get() {
        // periodType is stored as a string and matched against enum names; a stored value that
        // matches no entry is shown as the raw string instead of failing.
        val type = ReportPeriodType.entries.firstOrNull { it.name == periodType }?.displayName ?: periodType
        // Each stored ISO date is parsed and formatted in the Persian calendar; if parsing or
        // formatting throws, runCatching falls back to the raw ISO text, so a bad date shows as
        // stored rather than crashing the list.
        val range = listOf(startDateIso, endDateIso).map { iso ->
            runCatching { PersianDateFormatter.format(LocalDate.parse(iso)) }.getOrDefault(iso)
        }
        // range always has exactly two elements, since it is mapped from a two-element list, so
        // both indexes are valid.
        return "$type · ${range[0]} تا ${range[1]}"
    }

/**
 * A null percent gives a dash; otherwise the value is rounded to the nearest whole number, with
 * halves rounding up, before being converted to Persian digits, so 72.5 is shown as 73 and 72.4 as
 * 72.
 */
private fun formatScore(percent: Float?): String =
    percent?.let { PersianDateFormatter.toPersianDigits(it.roundToInt()) } ?: "—"
