/*
 * Lets a user pick a school-year month, identified by a string month key, with null standing for
 * all months. It offers three public forms: a wrapping row of filter chips, a confirm/cancel alert
 * dialog, and a read-only field that opens a scrolling list dialog. Each form gets its options
 * from PersianDateFormatter using the academic year and a reference date. Each reports choices
 * through a callback instead of owning the selection, so the caller holds selectedMonthKey and
 * must pass the reported key back in for the highlight to move. An option counts as selected when
 * its monthKey equals the current key.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate

/**
 * Shared label for the null key. Every picker here that has allowAll set shows it as the first
 * entry and turns a tap on it into null.
 */
private const val ALL_MONTHS_LABEL = "همه ماه\u200cها"

/**
 * Sends each tap straight to onMonthKeyChange and keeps no selection of its own, so the
 * highlighted chip changes only when the caller updates selectedMonthKey. With the defaults
 * (onlySelectable true, evaluationMode false) the options come from schoolMonthOptions.
 * referenceDate defaults to today, evaluated at each call.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PersianMonthChipRow(
    selectedMonthKey: String?,
    onMonthKeyChange: (String?) -> Unit,
    modifier: Modifier = Modifier,
    academicYear: String? = null,
    allowAll: Boolean = false,
    onlySelectable: Boolean = true,
    evaluationMode: Boolean = false,
    referenceDate: LocalDate = LocalDate.now()
) {
    // The list is rebuilt only when the date, year or flags change, and the date is keyed by its
    // string form. Only onlySelectable true with evaluationMode false reaches schoolMonthOptions,
    // so that call always gets true and false for those two flags. For example, evaluationMode
    // true with onlySelectable true still takes the full-year branch.
    val options = remember(referenceDate.toString(), academicYear, onlySelectable, evaluationMode) {
        // Evaluation mode or a non-restricted picker shows the full school year.
        val pickerOnly = evaluationMode || !onlySelectable
        if (pickerOnly) PersianDateFormatter.schoolYearMonthPickerOptions(academicYear, referenceDate)
        else PersianDateFormatter.schoolMonthOptions(referenceDate, academicYear, onlySelectable, evaluationMode)
    }
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (allowAll) {
            // This chip is selected when the key is null. With allowAll false, a null key leaves
            // no chip highlighted.
            FilterChip(
                selected = selectedMonthKey == null,
                onClick = { onMonthKeyChange(null) },
                label = { Text(ALL_MONTHS_LABEL, maxLines = 1) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = AppTokens.chipSelected
                )
            )
        }
        // A non-selectable option is drawn with the grey disabled colours. The selectable check
        // inside onClick repeats the enabled flag, so such a key is never reported.
        options.forEach { option ->
            FilterChip(
                selected = selectedMonthKey == option.monthKey,
                onClick = {
                    if (option.selectable) onMonthKeyChange(option.monthKey)
                },
                enabled = option.selectable,
                label = { Text(option.label, maxLines = 1) },
                colors = FilterChipDefaults.filterChipColors(
                    disabledContainerColor = Color(0xFFF5F5F5),
                    disabledLabelColor = Color(0xFFB0BEC5),
                    selectedContainerColor = navy900,
                    selectedLabelColor = Color.White
                )
            )
        }
    }
}

/**
 * Keeps a draft choice and reports it only through onConfirm. Cancelling, or dismissing through
 * onDismissRequest, calls onDismiss and drops the draft. Its default onlySelectable false means it
 * takes the full-year option list, unlike the chip row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PersianMonthPickerDialog(
    selectedMonthKey: String?,
    onDismiss: () -> Unit,
    onConfirm: (String?) -> Unit,
    academicYear: String? = null,
    allowAll: Boolean = true,
    onlySelectable: Boolean = false,
    evaluationMode: Boolean = false,
    referenceDate: LocalDate = LocalDate.now()
) {
    // The draft starts at the caller's key and is reset whenever selectedMonthKey changes, which
    // discards any unconfirmed tap. The dialog never closes itself, so the caller must hide it
    // after onConfirm or onDismiss.
    var temp by remember(selectedMonthKey) { mutableStateOf(selectedMonthKey) }
    val options = remember(referenceDate.toString(), academicYear, onlySelectable, evaluationMode) {
        val pickerOnly = evaluationMode || !onlySelectable
        if (pickerOnly) PersianDateFormatter.schoolYearMonthPickerOptions(academicYear, referenceDate)
        else PersianDateFormatter.schoolMonthOptions(referenceDate, academicYear, onlySelectable, evaluationMode)
    }
    // The subtitle year is computed on every recomposition from the same date and year used for
    // the options.
    val schoolYear = PersianDateFormatter.currentSchoolYearLabel(referenceDate, academicYear)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(temp) }) { Text("تأیید") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("انصراف") }
        },
        title = {
            Column {
                Text("انتخاب ماه", color = navy900, fontWeight = FontWeight.Bold)
                Text("سال تحصیلی $schoolYear", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // The enclosing column scrolls, so a long option list stays reachable inside the
                // dialog's text area.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    if (allowAll) {
                        // Tapping this chip sets the draft to null. Even with allowAll false, a
                        // draft that starts as null can still be confirmed as null.
                        FilterChip(
                            selected = temp == null,
                            onClick = { temp = null },
                            label = { Text(ALL_MONTHS_LABEL) },
                            colors = FilterChipDefaults.filterChipColors(
                                selectedContainerColor = navy900,
                                selectedLabelColor = Color.White
                            )
                        )
                    }
                    // Taps here only move the draft, and the selectable guard works as in the chip
                    // row.
                    options.forEach { option ->
                        FilterChip(
                            selected = temp == option.monthKey,
                            onClick = {
                                if (option.selectable) temp = option.monthKey
                            },
                            enabled = option.selectable,
                            label = { Text(option.label, maxLines = 1) },
                            colors = FilterChipDefaults.filterChipColors(
                                disabledContainerColor = Color(0xFFF5F5F5),
                                disabledLabelColor = Color(0xFFB0BEC5),
                                selectedContainerColor = navy900,
                                selectedLabelColor = Color.White
                            )
                        )
                    }
                }
            }
        },
        shape = RoundedCornerShape(20.dp)
    )
}

/**
 * Shows the current month in a read-only outlined field and opens PersianMonthPickerListDialog
 * when tapped. The list it passes is always the full-year picker list, keyed only on academicYear
 * and the date string.
 */
@Composable
fun PersianMonthPickerField(
    selectedMonthKey: String?,
    onMonthKeyChange: (String?) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "ماه",
    academicYear: String? = null,
    allowAll: Boolean = true,
    onlySelectable: Boolean = false,
    evaluationMode: Boolean = false,
    showMonthNameOnly: Boolean = true,
    referenceDate: LocalDate = LocalDate.now()
) {
    // The open flag is not keyed to any parameter, so it survives changes to the other arguments.
    var show by remember { mutableStateOf(false) }
    val options = remember(academicYear, referenceDate.toString()) {
        PersianDateFormatter.schoolYearMonthPickerOptions(academicYear, referenceDate)
    }
    // With a key, showMonthNameOnly true shows monthNameOnly(key) and false shows monthLabel(key).
    // With a null key, the field shows the all-months label when allowAll is true and the
    // select-month prompt when it is false.
    val displayText = selectedMonthKey?.let { key ->
        if (showMonthNameOnly) PersianDateFormatter.monthNameOnly(key) else PersianDateFormatter.monthLabel(key)
    } ?: if (allowAll) ALL_MONTHS_LABEL else "انتخاب ماه"

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            label,
            color = navy900,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(Modifier.height(6.dp))
        // The field is disabled; the surrounding box opens the picker.
        Box(modifier = Modifier.fillMaxWidth().clickable { show = true }) {
            // Because enabled is false, only the disabled colours ever apply, and they are set so
            // the field looks active. Being disabled also stops the field from taking focus or
            // raising a keyboard.
            OutlinedTextField(
                value = displayText,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                trailingIcon = { Icon(Icons.Default.CalendarMonth, null, tint = navy900) },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = navy900,
                    disabledContainerColor = Color.White,
                    disabledBorderColor = Color(0xFFC5D0DC),
                    disabledTrailingIconColor = navy900,
                )
            )
        }
    }

    // The dialog is composed only while show is true. A pick is reported to the caller first and
    // then closes the dialog, while any dismissal just closes it without reporting.
    if (show) {
        PersianMonthPickerListDialog(
            title = label,
            options = options,
            selectedMonthKey = selectedMonthKey,
            allowAll = allowAll,
            showMonthNameOnly = showMonthNameOnly,
            academicYear = academicYear,
            referenceDate = referenceDate,
            onDismiss = { show = false },
            onSelect = {
                onMonthKeyChange(it)
                show = false
            }
        )
    }
}

/**
 * A wide list dialog where a tap reports at once through onSelect, with no confirm step. It
 * renders the options it is given instead of building its own, and its subtitle year uses the same
 * date and academic year.
 */
@Composable
private fun PersianMonthPickerListDialog(
    title: String,
    options: List<PersianDateFormatter.JalaliMonthOption>,
    selectedMonthKey: String?,
    allowAll: Boolean,
    showMonthNameOnly: Boolean,
    academicYear: String?,
    referenceDate: LocalDate,
    onDismiss: () -> Unit,
    onSelect: (String?) -> Unit
) {
    val schoolYear = PersianDateFormatter.currentSchoolYearLabel(referenceDate, academicYear)
    // Turning off the platform default width lets the 0.92 width fraction below take effect.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(Modifier.fillMaxWidth(0.92f).padding(16.dp)) {
            MockupCard {
                Text(title, color = navy900, fontWeight = FontWeight.Bold)
                Text(
                    "سال تحصیلی $schoolYear",
                    color = AppTokens.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(12.dp))
                // Height is capped at 380dp so a long list scrolls inside the card and the close
                // button stays on screen.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 380.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    if (allowAll) {
                        // Keys must be unique within the list: each monthKey must differ from
                        // every other and from this fixed key, or the LazyColumn throws.
                        item(key = "all-months") {
                            MonthPickerListRow(
                                label = ALL_MONTHS_LABEL,
                                selected = selectedMonthKey == null,
                                onClick = { onSelect(null) }
                            )
                        }
                    }
                    items(options, key = { it.monthKey }) { option ->
                        MonthPickerListRow(
                            label = if (showMonthNameOnly) option.monthName else option.label,
                            selected = selectedMonthKey == option.monthKey,
                            onClick = { onSelect(option.monthKey) }
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                    Text("بستن")
                }
            }
        }
    }
}

@Composable
private fun MonthPickerListRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the ripple take the rounded
    // shape. Padding comes after clickable, so the whole padded area is tappable.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) navy900 else Color(0xFFF5F7FA))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            color = if (selected) Color.White else navy900,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/**
 * Renders one option by index for a lazy list. It carries the options, the label mode, the current
 * key and a callback that takes a non-null key, so it has no all-months entry.
 */
private class PersianMonthItemContent(
    private val items: List<PersianDateFormatter.JalaliMonthOption>,
    private val showMonthNameOnly: Boolean,
    private val selectedMonthKey: String?,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // index must lie within items, or the list access throws.
        val option = items[index]
        // In names-only mode the label comes from jalaliMonthName of the month number, not from
        // monthName. The click handler is remembered per onSelect and option pair, so
        // recomposition with the same pair reuses one instance.
        MonthPickerListRow(
            label = if (showMonthNameOnly) PersianDateFormatter.jalaliMonthName(option.jalaliMonth) else option.label,
            selected = selectedMonthKey == option.monthKey,
            onClick = remember(onSelect, option) { PersianMonthOptionClick(onSelect, option) }
        )
    }
}

/**
 * A function object that sends its option's monthKey to onSelect. It does not override equals, so
 * two instances are never equal, and the surrounding remember is what keeps one instance stable.
 */
private class PersianMonthOptionClick(
    private val onSelect: (String) -> Unit,
    private val option: PersianDateFormatter.JalaliMonthOption
) : () -> Unit {
    override fun invoke() {
        onSelect(option.monthKey)
    }
}
