/*
 * Shows and edits the reminders of one book, whose id is read from the saved-state key "bookId".
 * The displayed list comes only from the store's observeForBook flow. The add and delete methods
 * each launch a single store call and never change the list themselves.
 */
package ir.telraren.app.feature.reminders

import androidx.lifecycle.SavedStateHandle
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
class BookRemindersViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val remindersStore: RemindersStore,
) : ViewModel() {
    /**
     * A missing key falls back to an empty string, and every store call below then uses that id.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * WhileSubscribed(5_000) keeps the upstream alive for 5 seconds after the last collector
     * leaves, so a short gap such as a rotation does not restart it. The list starts empty until
     * the first emission.
     */
    val reminders: StateFlow<List<ReminderItem>> =
        remindersStore
            .observeForBook(bookId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun addSuggestedReminders() {
        viewModelScope.launch {
            remindersStore.ensureDefaults(bookId)
        }
    }

    fun addReminder(
        title: String,
        time: String,
    ) {
        // A blank title is ignored; time is trimmed but may be empty.
        if (title.isBlank()) return
        viewModelScope.launch {
            remindersStore.upsert(
                ReminderItem(
                    title = title.trim(),
                    time = time.trim(),
                    bookId = bookId,
                ),
            )
        }
    }

    fun deleteReminder(id: String) {
        viewModelScope.launch {
            // Deletes by id alone, with no check that the reminder belongs to this book.
            remindersStore.delete(id)
        }
    }
}
