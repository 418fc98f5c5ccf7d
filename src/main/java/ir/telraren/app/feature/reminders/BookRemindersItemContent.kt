/*
 * Draws one reminder row of a lazy list from its index. Selecting or deleting the row goes through
 * the shared selection state and the view model.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.preferences.ReminderItem

private class BookRemindersItemContent(
    private val items: List<ReminderItem>,
    private val selected: MutableState<String>,
    private val viewModel: BookRemindersViewModel,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val item = items[index]
        // The first lambda stores this reminder's id as the selection; the second asks the view
        // model to delete the reminder with that id.
        ReminderCard(
            item,
            { selected.value = item.id },
            { viewModel.deleteReminder(item.id) },
        )
        // Adds a ten-dp gap below every card, so rows stay spaced apart.
        Spacer(Modifier.height(10.dp))
    }
}
