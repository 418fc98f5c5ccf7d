/*
 * Builds the book reports screen state from four database streams keyed by the book id taken from
 * the navigation arguments. The repository stream gives the book, and the three DAO streams give
 * the active student count and the attendance and evaluation lists, which are reduced to their
 * sizes. The state is recomputed whenever any of the four streams emits.
 */
package ir.telraren.app.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.repository.ClassBookRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class BookReportsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    evaluationDao: EvaluationDao,
) : ViewModel() {

    /**
     * If the saved state has no "bookId" entry, an empty string is used as the key for every query
     * below.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * combine emits only after every stream has produced a value, and filterNotNull drops null
     * books, so the UI sees the default empty state until the book row exists.
     * WhileSubscribed(5_000) keeps the queries running for five seconds after the last collector
     * leaves, so a quick resubscribe reuses them.
     */
    val uiState: StateFlow<BookReportsUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentDao.observeActiveCount(bookId),
        attendanceDao.observeByClassBook(bookId),
        evaluationDao.observeByClassBook(bookId),
    ) { book, studentCount, attendance, evaluations ->
        BookReportsUiState(
            book = book,
            studentCount = studentCount,
            attendanceCount = attendance.size,
            evaluationCount = evaluations.size,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        BookReportsUiState(),
    )
}
