/*
 * Shows an attendance chart section: a row holding a month picker and a range selector, then a
 * title, then either a line chart of the given points or an empty-state message. Selection state
 * is hoisted. The month and range come in as parameters, and user choices go out through
 * onMonthChange and onRangeChange. The caller must pass the updated values back in for the
 * controls to show the new choice.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.ui.components.LineChart
import ir.telraren.app.ui.components.PersianComboboxOption
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.PersianSelectField
import ir.telraren.app.ui.theme.navy900

@Composable
fun AttendanceLineChartSection(
    items: List<Pair<String, Float>>,
    monthKey: String?,
    onMonthChange: (String?) -> Unit,
    rangeMode: AttendanceChartRangeMode,
    onRangeChange: (AttendanceChartRangeMode) -> Unit,
    academicYear: String?,
    modifier: Modifier = Modifier,
    chartTitle: String = "روند روزانه حضور (%)",
) {
    // Options are built once and kept across recompositions. Each option's code is the enum
    // entry's name, so a selected code can be mapped back to its entry by name below.
    val rangeOptions = remember {
        AttendanceChartRangeMode.entries.map { mode -> PersianComboboxOption(mode.name, mode.label) }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both fields take weight(1f), so they split the row width equally after the 8dp gap.
            PersianMonthPickerField(
                monthKey,
                onMonthChange,
                Modifier.weight(1f),
                "انتخاب ماه",
                academicYear,
                false,
            )
            // remember(onRangeChange) keeps the same handler lambda until the callback itself
            // changes, so recomposition does not hand the field a new lambda each time.
            PersianSelectField(
                "انتخاب بازه",
                rangeOptions,
                selectedCode = rangeMode.name,
                remember(onRangeChange) {
                    { name: String? ->
                        if (name != null) {
                            // A null selection is ignored, and a name matching no entry calls
                            // nothing. A name equal to an entry's name passes that entry to
                            // onRangeChange.
                            AttendanceChartRangeMode.entries.firstOrNull { it.name == name }?.let(onRangeChange)
                        }
                    }
                },
                Modifier.weight(1f),
                "انتخاب بازه",
                false,
            )
        }
        Spacer(Modifier.height(10.dp))
        Text(
            text = chartTitle,
            color = navy900,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(8.dp))
        // With no points, the title still shows and the message replaces the chart.
        if (items.isEmpty()) {
            Text(
                text = "داده‌ای برای این بازه ثبت نشده است.",
                color = Color(0xFF78909C),
            )
        } else {
            // Points are drawn as (label, value) pairs in list order at a fixed height of 180dp.
            LineChart(
                items,
                Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                Color(0xFF1565C0),
            )
        }
    }
}
