/*
 * Decides whether a birthday banner shows for one class book and records when the user dismisses
 * it. bindBook loads the book's active students, prefers today's birthdays over tomorrow's, checks
 * the store for an earlier dismissal keyed by book, date and mode, then publishes one state.
 * dismiss reads those same three fields back from the current state, so it writes to the store
 * only after bindBook has published a visible state, the only state with a non-blank mode.
 */
package ir.telraren.app.feature.reminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.preferences.BirthdayAlertStore
import ir.telraren.app.notifications.BirthdayReminderSync
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BirthdayAlertViewModel @Inject constructor(
    private val studentDao: StudentDao,
    private val birthdayAlertStore: BirthdayAlertStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(BirthdayAlertUiState())
    val uiState: StateFlow<BirthdayAlertUiState> = _uiState.asStateFlow()

    fun bindBook(bookId: String) {
        // A blank id returns without touching the state, so whatever an earlier call published
        // stays in place.
        if (bookId.isBlank()) return
        viewModelScope.launch {
            // Taken once, so the birthday lookups and the dismissal key use the same date.
            val today = LocalDate.now()
            val students = studentDao.listActiveByClassBook(bookId)
            // Both lookups reuse the single student list fetched above, so the DAO is queried only
            // once per call.
            val todayPeople = BirthdayReminderSync.peopleForBookOnDate(students, bookId, today, 0)
            val tomorrowPeople = BirthdayReminderSync.peopleForBookOnDate(students, bookId, today, 1)
            // Today's birthdays take precedence over tomorrow's
            val (people, isToday, mode) = when {
                todayPeople.isNotEmpty() -> Triple(todayPeople, true, "today")
                tomorrowPeople.isNotEmpty() -> Triple(tomorrowPeople, false, "tomorrow")
                else -> {
                    // The hidden state keeps the bookId but leaves mode blank, so a later dismiss
                    // only hides and writes nothing.
                    _uiState.value = BirthdayAlertUiState(bookId = bookId)
                    return@launch
                }
            }
            // The key always holds today's date, even in tomorrow mode: a banner dismissed as
            // "tomorrow" is stored under today's date, so on the next day the "today" banner has a
            // different key and still shows.
            val dateIso = today.toString()
            if (birthdayAlertStore.isDismissed(bookId, dateIso, mode)) {
                _uiState.value = BirthdayAlertUiState(bookId = bookId)
                return@launch
            }
            _uiState.value = BirthdayAlertUiState(
                visible = true,
                isToday = isToday,
                names = people.map { it.name },
                mode = mode,
                dateIso = dateIso,
                bookId = bookId,
            )
        }
    }

    fun dismiss() {
        // The key is read before launching, so the store write uses the banner the user actually
        // saw.
        val s = _uiState.value
        if (s.bookId.isBlank() || s.mode.isBlank()) {
            _uiState.update { it.copy(visible = false) }
            return
        }
        viewModelScope.launch {
            birthdayAlertStore.dismiss(s.bookId, s.dateIso, s.mode)
            // Hidden only after the store write returns, so the next bindBook for the same key
            // finds the dismissal.
            _uiState.update { it.copy(visible = false) }
        }
    }
}
