/*
 * Maps every index to a null content type after reading the list item there, so an out-of-range
 * index still throws.
 */
package ir.telraren.app.ui.components

private class PersianComboboxItemType(
    private val items: List<PersianComboboxOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        items[index].let { null }
}
