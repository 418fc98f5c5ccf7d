/*
 * Turns a month-option content-type function into an index lookup that applies it to the list item
 * at that index.
 */
package ir.telraren.app.ui.components

import ir.telraren.app.domain.date.PersianDateFormatter

private class PersianMonthItemType(
    private val contentType: (PersianDateFormatter.JalaliMonthOption) -> Any?,
    private val items: List<PersianDateFormatter.JalaliMonthOption>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
