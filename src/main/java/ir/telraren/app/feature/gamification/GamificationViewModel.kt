/*
 * Presents a live gamification view of one class book and passes edits on to the repository. The
 * students, points and warnings flows are merged into a single state flow. Each action launches a
 * repository write and relies on those flows to push the changed lists back. The update methods
 * read the current record from that state, so they only work once it has loaded.
 */
package ir.telraren.app.feature.gamification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.StudentRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class GamificationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    studentRepository: StudentRepository,
    private val gamificationRepository: GamificationRepository,
) : ViewModel() {

    /**
     * Read once from saved state; every query and write in this class is scoped to this id.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * combine emits only after all three flows have emitted once, so until then subscribers see
     * the empty default state; collection stays active for five seconds after the last subscriber
     * leaves.
     */
    val uiState: StateFlow<GamificationUiState> = combine(
        studentRepository.observeStudents(bookId),
        gamificationRepository.observePoints(bookId),
        gamificationRepository.observeWarnings(bookId),
    ) { students, points, warnings ->
        GamificationUiState(students, points, warnings)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), GamificationUiState())

    fun awardPoint(studentId: String, title: String, points: Int) {
        viewModelScope.launch {
            gamificationRepository.addPoint(bookId, studentId, title, points)
        }
    }

    fun registerFootballPlayer(studentId: String) {
        viewModelScope.launch {
            gamificationRepository.registerFootballPlayer(bookId, studentId, null)
        }
    }

    fun addWarning(studentId: String, title: String, count: Int) {
        viewModelScope.launch {
            gamificationRepository.addWarning(bookId, studentId, title, count)
        }
    }

    fun deletePoint(recordId: String) {
        viewModelScope.launch {
            gamificationRepository.deletePointById(recordId)
        }
    }

    fun deleteWarning(recordId: String) {
        viewModelScope.launch {
            gamificationRepository.deleteWarningById(recordId)
        }
    }

    fun updatePoint(recordId: String, title: String, points: Int) {
        // Looks the record up in the latest snapshot; if it is absent, for example before the
        // first emission, the call does nothing.
        val current = uiState.value.points.firstOrNull { it.id == recordId } ?: return
        // Blank titles and non-positive amounts are ignored; for example, points = 0 causes no
        // write.
        if (title.isBlank() || points <= 0) return
        // The student and creation time are copied from the existing record, so only the title and
        // amount change.
        viewModelScope.launch {
            gamificationRepository.updatePoint(
                id = recordId,
                classBookId = bookId,
                studentId = current.studentId,
                title = title,
                points = points,
                createdAtEpoch = current.createdAtEpoch,
            )
        }
    }

    fun updateWarning(recordId: String, title: String, count: Int) {
        // Same lookup as for points; the existing note is also carried over unchanged.
        val current = uiState.value.warnings.firstOrNull { it.id == recordId } ?: return
        if (title.isBlank() || count <= 0) return
        viewModelScope.launch {
            gamificationRepository.updateWarning(
                id = recordId,
                classBookId = bookId,
                studentId = current.studentId,
                title = title,
                count = count,
                createdAtEpoch = current.createdAtEpoch,
                note = current.note,
            )
        }
    }
}
