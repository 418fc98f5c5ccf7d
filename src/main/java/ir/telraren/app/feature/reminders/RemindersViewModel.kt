/*
 * Exposes the global reminder list from RemindersStore as a StateFlow and hands add,
 * default-seeding and delete actions to the store in viewModelScope coroutines, so changes reach
 * the UI only through the store's flow.
 */
package ir.telraren.app.feature.reminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class RemindersViewModel @Inject constructor(
    private val remindersStore: RemindersStore,
) : ViewModel() {
    /**
     * Holds an empty list until the store emits, and keeps collecting for 5 seconds after the last
     * subscriber leaves.
     */
    val reminders: StateFlow<List<ReminderItem>> = remindersStore.observeGlobal().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun addSuggestedReminders() {
        viewModelScope.launch { remindersStore.ensureDefaults() }
    }

    fun addReminder(title: String, time: String) {
        // A title like "  " is dropped with no write, while a blank time is still stored.
        if (title.isBlank()) return
        viewModelScope.launch {
            remindersStore.upsert(ReminderItem(title = title.trim(), time = time.trim()))
        }
    }

    fun deleteReminder(id: String) {
        viewModelScope.launch { remindersStore.delete(id) }
    }
}
