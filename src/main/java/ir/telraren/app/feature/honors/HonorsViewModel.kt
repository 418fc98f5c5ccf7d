/*
 * Builds the honors screen state for one class book by merging the book, its students and a search
 * string. It also writes each student's honor flags and notes back through the student repository.
 * The book id comes from saved navigation state. The query is carried in the state but is not
 * applied to the student list here; only active students are kept.
 */
package ir.telraren.app.feature.honors

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.StudentRepository
import ir.telraren.app.domain.model.Student
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HonorsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    private val studentRepository: StudentRepository
) : ViewModel() {

    /**
     * A missing "bookId" argument falls back to an empty string, which is still passed to both
     * repository observers.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val searchQuery = MutableStateFlow("")

    /**
     * Holds the empty default HonorsUiState until the book flow yields a non-null book; upstream
     * collection stops five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<HonorsUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentRepository.observeStudents(bookId),
        searchQuery
    ) { book, students, query ->
        HonorsUiState(
            book = book,
            students = students.filter { it.isActive },
            searchQuery = query
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        HonorsUiState()
    )

    fun updateSearch(query: String) {
        searchQuery.value = query
    }

    fun applyHonor(student: Student, kind: String, enabled: Boolean, note: String) {
        // For kind "SPORTS", enabled true and note "  Gold  ", only sports becomes true and
        // sportsNote becomes "Gold". An unrecognised kind leaves every value as read, and the
        // update is still written.
        val cleanNote = note.trim()
        var academic = student.honorAcademic
        var sports = student.honorSports
        var other = student.honorOther
        var academicNote = student.honorAcademicNote
        var sportsNote = student.honorSportsNote
        var otherNote = student.honorOtherNote

        // The stored note is only replaced when the honor is being enabled
        when (kind) {
            "ACADEMIC" -> {
                academic = enabled
                academicNote = if (enabled) cleanNote else academicNote
            }

            "SPORTS" -> {
                sports = enabled
                sportsNote = if (enabled) cleanNote else sportsNote
            }

            "OTHER" -> {
                other = enabled
                otherNote = if (enabled) cleanNote else otherNote
            }
        }

        // All six values are written together, so categories that did not change are re-sent with
        // the student's current values.
        viewModelScope.launch {
            studentRepository.updateHonors(
                studentId = student.id,
                honorAcademic = academic,
                honorSports = sports,
                honorOther = other,
                honorAcademicNote = academicNote,
                honorSportsNote = sportsNote,
                honorOtherNote = otherNote
            )
        }
    }
}
