package ir.telraren.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class PersianComboboxItemContent(
    private val items: List<PersianComboboxOption>,
    private val selectedValue: String?,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val option = items[index]
        // A null selectedValue highlights no row; the click handler is rebuilt only when onSelect
        // or option changes.
        ComboboxRow(
            text = option.label,
            selected = option.value == selectedValue,
            onClick = remember(onSelect, option) { PersianComboboxOptionClick(onSelect, option) }
        )
    }
}
