/*
 * Converts a per-item key function into an index-based one; lazy-list keys must differ between
 * items.
 */
package ir.telraren.app.feature.reminders

import ir.telraren.app.data.preferences.ReminderItem

private class BookRemindersItemKey(
    private val key: (Any?) -> Any,
    private val items: List<ReminderItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
