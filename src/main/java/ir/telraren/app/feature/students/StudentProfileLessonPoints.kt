/*
 * Renders a student's lesson-point records: a summary card that shows the entry count and total
 * and can open a details dialog, the dialog itself, a card for each detail row, and a signed total
 * badge used by both. The caller supplies the summary and detail rows and controls when the dialog
 * is shown through onShowDetails and onDismiss. The dialog keeps every filter in local remembered
 * state, builds its option lists from details, and recomputes the filtered rows and their point
 * total whenever details or any filter changes. Each row card and the summary card share
 * LessonPointTotalBadge, so totals are formatted and coloured the same way in both places.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.data.repository.StudentLessonPointDetailRow
import ir.telraren.app.data.repository.StudentLessonPointSummary
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.EmptyStateCard
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianCombobox
import ir.telraren.app.ui.components.PersianComboboxOption
import ir.telraren.app.ui.components.PersianDateRangeFilterField
import ir.telraren.app.ui.components.ToolsAccordion
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.AppTokens
import java.time.LocalDate

/**
 * Shows the total from the summary. The details button is disabled when entryCount is 0, so the
 * dialog cannot be opened for a student with no entries.
 */
@Composable
fun StudentLessonPointsSummaryCard(
    summary: StudentLessonPointSummary,
    onShowDetails: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.School, contentDescription = null, tint = gold500, modifier = Modifier.size(28.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text("امتیاز درسی", color = navy900, fontWeight = FontWeight.Bold)
                    // When entryCount is 0 the subtitle shows the no-points message instead of the
                    // count, matching the disabled button below.
                    Text(
                        if (summary.entryCount == 0) {
                            "هنوز امتیاز درسی برای این دانش‌آموز ثبت نشده"
                        } else {
                            "${PersianDateFormatter.toPersianDigits(summary.entryCount)} ثبت در دفتر کلاس"
                        },
                        color = AppTokens.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The badge is shown even for a zero total and then reads as a plain 0 on the
                // positive colours.
                LessonPointTotalBadge(points = summary.totalPoints)
            }
            GoldPrimaryButton(
                text = "نمایش جزئیات",
                onClick = onShowDetails,
                enabled = summary.entryCount > 0,
            )
        }
    }
}

/**
 * Filters detail rows in memory and shows the sum of points for the rows that remain. Every filter
 * starts as null, meaning it is off, so the dialog first shows all rows. Each filter is applied
 * independently and a row must pass all of them.
 */
@Composable
fun StudentLessonPointsDetailsDialog(
    details: List<StudentLessonPointDetailRow>,
    onDismiss: () -> Unit,
) {
    // These states use remember with no keys, so a selection stays in place when details changes,
    // even if the new rows no longer offer that value.
    var monthFilter by remember { mutableStateOf<String?>(null) }
    var dayFilter by remember { mutableStateOf<String?>(null) }
    var fromDate by remember { mutableStateOf<LocalDate?>(null) }
    var toDate by remember { mutableStateOf<LocalDate?>(null) }
    var subjectFilter by remember { mutableStateOf<String?>(null) }
    // A null activity selection means every activity is included; an empty set means none.
    var activityFilter by remember { mutableStateOf<Set<String>?>(null) }

    // Rows whose dateIso fails to parse are skipped rather than failing the whole list. The
    // remaining month keys are de-duplicated and ordered with compareMonthKeys.
    val monthOptions = remember(details) {
        details.mapNotNull { row ->
            runCatching { PersianDateFormatter.monthKeyOf(LocalDate.parse(row.dateIso)) }.getOrNull()
        }.distinct().sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a, b) }
    }
    // These are raw ISO strings. For the yyyy-MM-dd form that LocalDate.parse accepts, a
    // descending string sort is also newest-first, so 2024-03-10 sorts before 2024-02-28.
    val dayOptions = remember(details) {
        details.map { it.dateIso }.distinct().sortedDescending()
    }
    // distinctBy keeps the label of the first row seen for each subjectKey, and the list is then
    // ordered by that label.
    val subjectOptions = remember(details) {
        details.map { it.subjectKey to it.subjectLabel }.distinctBy { it.first }.sortedBy { it.second }
    }
    // Keeps one representative row per activityId (the first occurrence), then orders them newest
    // date first. This list's size is the number of distinct activity ids, which the all-selected
    // logic below relies on.
    val activities = remember(details) {
        details.distinctBy { it.activityId }.sortedByDescending { it.dateIso }
    }

    // All filter states are listed as keys, so changing any one of them re-runs the filter.
    val filtered = remember(
        details,
        monthFilter,
        dayFilter,
        fromDate,
        toDate,
        subjectFilter,
        activityFilter,
    ) {
        // rowDate is null when dateIso cannot be parsed, and the checks below treat such rows
        // differently per filter.
        details.filter { row ->
            val rowDate = runCatching { LocalDate.parse(row.dateIso) }.getOrNull()
            if (monthFilter != null) {
                // With a month filter active, a row whose date does not parse is excluded because
                // it has no month key.
                val monthKey = rowDate?.let { PersianDateFormatter.monthKeyOf(it) } ?: return@filter false
                if (!PersianDateFormatter.monthKeysMatch(monthKey, monthFilter!!)) return@filter false
            }
            // The day filter compares raw strings, so it needs no parsed date and also applies to
            // rows whose date does not parse.
            if (dayFilter != null && row.dateIso != dayFilter) return@filter false
            // Both range bounds are inclusive because only strictly earlier or later dates are
            // dropped. For example, fromDate 2024-03-01 keeps a row dated 2024-03-01. Rows whose
            // date does not parse always pass the range checks.
            if (fromDate != null && rowDate != null && rowDate.isBefore(fromDate)) return@filter false
            if (toDate != null && rowDate != null && rowDate.isAfter(toDate)) return@filter false
            if (subjectFilter != null && row.subjectKey != subjectFilter) return@filter false
            // A null filter makes contains yield null, which is not false, so the row is kept. An
            // empty set yields false, so every row is dropped.
            if (activityFilter?.contains(row.activityId) == false) return@filter false
            true
        }
    }

    // The total is 0 when no rows pass the filters.
    val totalFiltered = filtered.sumOf { it.points }

    // Turning off the platform default width lets fillMaxWidth(0.94f) set the dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "جزئیات امتیاز درسی",
                        color = navy900,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        "جمع فیلترشده: ${PersianDateFormatter.toPersianDigits(totalFiltered)} امتیاز",
                        color = AppTokens.textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                TextButton(onClick = onDismiss) { Text("بستن") }
            }
            Spacer(Modifier.height(12.dp))
            ToolsAccordion(title = "فیلترها") {
                // Each combobox is hidden when it has no options. The date range field below is
                // always shown.
                if (monthOptions.isNotEmpty()) {
                    PersianCombobox(
                        label = "فیلتر ماه",
                        options = monthOptions.map { key ->
                            PersianComboboxOption(key, PersianDateFormatter.monthLabel(key))
                        },
                        selectedValue = monthFilter,
                        onSelect = { monthFilter = it },
                        placeholder = "انتخاب ماه",
                        allowClear = true,
                        clearLabel = "همه ماه‌ها",
                    )
                }
                if (dayOptions.isNotEmpty()) {
                    // If formatting a day throws, its raw ISO string is used as the label, so one
                    // bad date cannot break the list.
                    PersianCombobox(
                        label = "فیلتر روز",
                        options = dayOptions.map { iso ->
                            PersianComboboxOption(
                                iso,
                                runCatching { PersianDateFormatter.formatIsoDateWithDay(iso) }.getOrDefault(iso),
                            )
                        },
                        selectedValue = dayFilter,
                        onSelect = { dayFilter = it },
                        placeholder = "انتخاب روز",
                        allowClear = true,
                        clearLabel = "همه روزها",
                    )
                }
                // Both bounds are written in the same callback, so the range changes as a single
                // step.
                PersianDateRangeFilterField(
                    fromDate = fromDate,
                    toDate = toDate,
                    onRangeChange = { a, b ->
                        fromDate = a
                        toDate = b
                    },
                    label = "بازه تاریخ",
                )
                if (subjectOptions.isNotEmpty()) {
                    PersianCombobox(
                        label = "فیلتر درس",
                        options = subjectOptions.map { (key, label) ->
                            PersianComboboxOption(key, label)
                        },
                        selectedValue = subjectFilter,
                        onSelect = { subjectFilter = it },
                        placeholder = "انتخاب درس",
                        allowClear = true,
                        clearLabel = "همه دروس",
                    )
                }
                if (activities.isNotEmpty()) {
                    Text("فعالیت‌ها", color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    // Both null and a set holding every activity id count as all selected.
                    // activities is already distinct by activityId, so its size equals the number
                    // of ids.
                    val allSelected = activityFilter == null || activityFilter?.size == activities.size
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // Checking the master box sets the filter to null (all activities), and
                        // unchecking it sets an empty set, which hides every row.
                        Checkbox(
                            checked = allSelected,
                            onCheckedChange = { checked ->
                                activityFilter = if (checked) {
                                    null
                                } else {
                                    emptySet()
                                }
                            },
                        )
                        Text(
                            if (allSelected) "همه فعالیت‌ها" else "انتخاب همه",
                            color = navy900,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // When activityFilter is null, every activity counts as checked.
                    activities.forEach { row ->
                        val checked = activityFilter?.contains(row.activityId) ?: true
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppTokens.surface)
                                .padding(end = 8.dp),
                        ) {
                            Checkbox(
                                checked = checked,
                                onCheckedChange = { next ->
                                    activityFilter = when {
                                        // Starting from null, unchecking expands the filter to
                                        // every id except this one. For example, with activities
                                        // A, B and C, unchecking B gives {A, C}.
                                        activityFilter == null && !next -> {
                                            activities.map { it.activityId }.toSet() - row.activityId
                                        }
                                        activityFilter == null && next -> null
                                        // Once adding an id makes the set cover every activity,
                                        // the filter collapses back to null. For example,
                                        // re-checking B in {A, C} gives size 3, which equals
                                        // activities.size, so the result is null.
                                        next -> {
                                            val updated = activityFilter!! + row.activityId
                                            if (updated.size == activities.size) null else updated
                                        }
                                        else -> activityFilter!! - row.activityId
                                    }
                                },
                            )
                            Column(Modifier.weight(1f)) {
                                Text(row.activityTitle, color = navy900, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                Text(
                                    PersianDateFormatter.formatIsoDateWithDay(row.dateIso),
                                    color = AppTokens.textSecondary,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        Spacer(Modifier.height(4.dp))
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // The list is capped at 380dp and scrolls within that height, so the filter panel
            // above stays visible.
            LazyColumn(
                modifier = Modifier.heightIn(max = 380.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The empty card appears whenever filtered is empty, including when the filters
                // exclude every row.
                if (filtered.isEmpty()) {
                    item { EmptyStateCard("هیچ امتیاز درسی برای این دانش‌آموز ثبت نشده") }
                } else {
                    // entryId is used as the item key, so it must be unique within details because
                    // LazyColumn rejects duplicate keys.
                    items(filtered, key = { it.entryId }) { row ->
                        LessonPointDetailRowCard(row = row)
                    }
                }
            }
        }
    }
}

/**
 * Shows one detail row: activity title, subject and formatted date on one side, and counts plus a
 * point badge on the other.
 */
@Composable
internal fun LessonPointDetailRowCard(row: StudentLessonPointDetailRow) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFFF5F7FA))
            .padding(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(Modifier.weight(1f)) {
                Text(row.activityTitle, color = navy900, fontWeight = FontWeight.Bold)
                Text(row.subjectLabel, color = InkMuted, style = MaterialTheme.typography.labelMedium)
                Text(
                    PersianDateFormatter.formatIsoDateWithDay(row.dateIso),
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Rows marked notAsked show a label in place of the positive and negative counts,
                // but their points badge is still shown.
                if (row.notAsked) {
                    Text("پرسش نشده", color = Color(0xFF546E7A), style = MaterialTheme.typography.labelSmall)
                } else {
                    Text(
                        "+${PersianDateFormatter.toPersianDigits(row.positiveCount)}",
                        color = Color(0xFF00695C),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // The negative count is shown after a minus sign, with the count itself
                    // formatted as given.
                    Text(
                        "−${PersianDateFormatter.toPersianDigits(row.negativeCount)}",
                        color = ErrorRed,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                LessonPointTotalBadge(points = row.points)
            }
        }
    }
}

/**
 * Picks colours from the sign of points. Zero counts as positive and uses the green scheme.
 */
@Composable
private fun LessonPointTotalBadge(points: Int) {
    val isPositive = points >= 0
    val background = if (isPositive) Color(0xFFE0F2F1) else Color(0xFFFFEBEE)
    val textColor = if (isPositive) Color(0xFF00695C) else ErrorRed
    // A plus sign is added only for values above zero, so 5 reads as +5 and 0 shows without a
    // sign. Negative values get no prefix here.
    val prefix = if (points > 0) "+" else ""
    // The 999dp corner radius is larger than the badge height, which rounds the background into a
    // pill shape.
    Text(
        "$prefix${PersianDateFormatter.toPersianDigits(points)}",
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = textColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge,
    )
}
