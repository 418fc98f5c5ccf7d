/*
 * Converts a per-item content-type function into an index-based one by looking up the item at that
 * index in the list.
 */
package ir.telraren.app.feature.reminders

import ir.telraren.app.data.preferences.ReminderItem

private class RemindersContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<ReminderItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
