package ir.telraren.app.ui.components

/**
 * Reports the option's value, never its label, to onSelect.
 */
private class PersianComboboxOptionClick(
    private val onSelect: (String) -> Unit,
    private val option: PersianComboboxOption
) : () -> Unit {
    override fun invoke() {
        onSelect(option.value)
    }
}
