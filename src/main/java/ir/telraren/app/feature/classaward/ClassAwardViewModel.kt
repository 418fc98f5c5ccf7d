/*
 * Loads the active student count for one class book when the view model is created, then records
 * class-wide points or warnings through the gamification repository and publishes results through
 * one state flow. Each registration sets busy, clears the old message and error, waits for the
 * repository, then clears busy and stores the returned count with a confirmation message.
 */
package ir.telraren.app.feature.classaward

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.repository.GamificationRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ClassAwardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val studentDao: StudentDao,
    private val gamificationRepository: GamificationRepository
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the navigation arguments have no bookId, so
     * construction fails instead of querying with null.
     */
    private val bookId: String = checkNotNull(savedStateHandle["bookId"])

    private val _uiState = MutableStateFlow(ClassAwardUiState())
    val uiState: StateFlow<ClassAwardUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // When the active-students query returns nothing, count active students from the full list instead
            val activeCount = studentDao.listActiveByClassBook(bookId).size.takeIf { it > 0 }
                ?: studentDao.listByClassBook(bookId).count { it.isActive }
            _uiState.update { it.copy(activeStudentCount = activeCount) }
        }
    }

    fun registerClassPoints(reason: String, points: Int) {
        // Invalid input or a running submission makes the call return silently, with no error in
        // state.
        if (reason.isBlank() || points <= 0 || _uiState.value.busy) return
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, message = null, error = null) }
            // The returned count replaces activeStudentCount; for example, 5 points for 20
            // students gives a message containing 5 and 20.
            val count = gamificationRepository.addClassPoints(bookId, reason, points)
            _uiState.update {
                it.copy(
                    busy = false,
                    activeStudentCount = count,
                    message = "امتیاز کلاسی ($points) برای $count دانش\u200cآموز ثبت شد."
                )
            }
        }
    }

    fun registerClassWarnings(reason: String, count: Int) {
        // Same guards as registerClassPoints, with count as the number of warnings.
        if (reason.isBlank() || count <= 0 || _uiState.value.busy) return
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true, message = null, error = null) }
            val affected = gamificationRepository.addClassWarnings(bookId, reason, count)
            _uiState.update {
                it.copy(
                    busy = false,
                    activeStudentCount = affected,
                    message = "اخطار کلاسی ($count) برای $affected دانش\u200cآموز ثبت شد."
                )
            }
        }
    }
}
