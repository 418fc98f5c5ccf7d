package ir.telraren.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.telraren.app.domain.date.PersianDateFormatter

private class PersianMonthItemContent(
    private val items: List<PersianDateFormatter.JalaliMonthOption>,
    private val showMonthNameOnly: Boolean,
    private val selectedMonthKey: String?,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val option = items[index]
        // With showMonthNameOnly, text comes from jalaliMonth alone, not the label; a null
        // selectedMonthKey highlights no row, and clicks report monthKey.
        MonthPickerListRow(
            text = if (showMonthNameOnly) PersianDateFormatter.jalaliMonthName(option.jalaliMonth) else option.label,
            selected = selectedMonthKey == option.monthKey,
            onClick = remember(onSelect, option) { PersianMonthOptionClick(onSelect, option) }
        )
    }
}
