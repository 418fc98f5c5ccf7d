package ir.telraren.app.ui.components

import ir.telraren.app.domain.date.PersianDateFormatter

/**
 * Reports the option's monthKey, never its label, to onSelect.
 */
private class PersianMonthOptionClick(
    private val onSelect: (String) -> Unit,
    private val option: PersianDateFormatter.JalaliMonthOption
) : () -> Unit {
    override fun invoke() {
        onSelect(option.monthKey)
    }
}
