/*
 * Turns an (index, option) key function into an index lookup by passing the index and the list
 * item at that index.
 */
package ir.telraren.app.ui.components

private class PersianComboboxItemKey(
    private val key: (Int, PersianComboboxOption) -> Any,
    private val items: List<PersianComboboxOption>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
