/*
 * Runs a classroom lottery for one book. It merges the book's students and saved winners from
 * repositories with local selection, winner and spinning flags into one UiState stream. Changing
 * the selection clears the current winner. A draw picks at random from the selected students after
 * a pause. Registering, awarding points or awarding warnings act on that winner, so they do
 * nothing until a draw has finished. Writes go through repositories on viewModelScope, and the
 * repositories' flows carry the changes back into the state.
 */
package ir.telraren.app.feature.lottery

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.LotteryWinnerRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.model.LotteryWinner
import ir.telraren.app.domain.model.Student
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LotteryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    studentRepository: StudentRepository,
    private val lotteryWinnerRepository: LotteryWinnerRepository,
    private val gamificationRepository: GamificationRepository
) : ViewModel() {

    /**
     * A missing key falls back to an empty id, which is then passed unchanged to every repository
     * call.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    private val _winner = MutableStateFlow<Student?>(null)
    private val _isSpinning = MutableStateFlow(false)

    /**
     * Upstream flows are collected only while the UI subscribes and for 5 seconds after the last
     * subscriber leaves. Until all five sources have emitted, the default LotteryUiState is shown.
     */
    val uiState: StateFlow<LotteryUiState> = combine(
        studentRepository.observeStudents(bookId),
        lotteryWinnerRepository.observeWinners(bookId),
        _selectedIds,
        _winner,
        _isSpinning
    ) { students, winners, selectedIds, winner, isSpinning ->
        LotteryUiState(
            students = students,
            selectedIds = selectedIds,
            winner = winner,
            isSpinning = isSpinning,
            pastWinners = winners
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LotteryUiState())

    fun toggleStudent(studentId: String) {
        _winner.value = null
        _selectedIds.update { selected ->
            if (studentId in selected) selected - studentId else selected + studentId
        }
    }

    fun selectAll() {
        _winner.value = null
        // Reads students from uiState, so before the student flow has emitted, this selects
        // nothing.
        _selectedIds.value = uiState.value.students.map { it.id }.toSet()
    }

    fun clearSelection() {
        _winner.value = null
        _selectedIds.value = emptySet()
    }

    fun drawWinner() {
        // The candidate list is captured here, so ids no longer among the students are dropped,
        // and selection changes during the 1,200 ms wait do not change who can win. For example,
        // selected {a, c} with students a, b, c gives [a, c].
        val selected = uiState.value.students.filter { it.id in uiState.value.selectedIds }
        if (selected.isEmpty()) return
        _isSpinning.value = true
        _winner.value = null
        viewModelScope.launch {
            delay(1_200)
            _winner.value = selected.random()
            _isSpinning.value = false
        }
    }

    fun registerWinner(studentName: String, title: String) {
        val winner = uiState.value.winner ?: return
        // Name and title are checked for blankness but passed on untrimmed, unlike the award
        // methods below.
        if (studentName.isBlank() || title.isBlank()) return
        viewModelScope.launch {
            lotteryWinnerRepository.createWinner(bookId, winner.id, studentName, title)
        }
    }

    fun updateWinner(winner: LotteryWinner, studentName: String, title: String) {
        if (studentName.isBlank() || title.isBlank()) return
        viewModelScope.launch {
            lotteryWinnerRepository.updateWinner(winner, studentName, title)
        }
    }

    fun deleteWinner(winner: LotteryWinner) {
        viewModelScope.launch { lotteryWinnerRepository.deleteWinner(winner.id) }
    }

    /**
     * Targets the drawn winner, trims the title and ignores zero or negative amounts;
     * awardWarningToWinner follows the same rules.
     */
    fun awardPointToWinner(title: String, points: Int) {
        val winner = uiState.value.winner ?: return
        if (title.isBlank() || points <= 0) return
        viewModelScope.launch { gamificationRepository.addPoint(bookId, winner.id, title.trim(), points) }
    }

    fun awardWarningToWinner(title: String, count: Int) {
        val winner = uiState.value.winner ?: return
        if (title.isBlank() || count <= 0) return
        viewModelScope.launch { gamificationRepository.addWarning(bookId, winner.id, title.trim(), count) }
    }
}
