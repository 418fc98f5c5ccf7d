/*
 * Turns a month-option key function into an index lookup that keys the list item at that index.
 */
package ir.telraren.app.ui.components

import ir.telraren.app.domain.date.PersianDateFormatter

private class PersianMonthItemKey(
    private val key: (PersianDateFormatter.JalaliMonthOption) -> Any,
    private val items: List<PersianDateFormatter.JalaliMonthOption>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
