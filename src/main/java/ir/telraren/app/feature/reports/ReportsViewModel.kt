/*
 * Builds a live summary of every non-archived class book for the reports screen. Each book's
 * active-student count and its attendance and evaluation record counts are combined per book, then
 * merged into one state holding the books and three totals, shared as a StateFlow that stops its
 * upstream five seconds after the last collector leaves.
 */
package ir.telraren.app.feature.reports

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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn

/**
 * The constructor parameters are used only to build uiState and are not kept as properties.
 */
@HiltViewModel
class ReportsViewModel @Inject constructor(
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    evaluationDao: EvaluationDao,
) : ViewModel() {

    /**
     * flatMapLatest drops the old per-book flows whenever the book list emits, so archived or
     * removed books stop being counted; books with 10 and 12 active students give a student total
     * of 22.
     */
    val uiState: StateFlow<GlobalReportsUiState> = classBookRepository.observeBooks()
        .flatMapLatest { books ->
            val activeBooks = books.filterNot { it.isArchived }
            // A combine over no flows emits nothing, so an empty state is emitted directly.
            if (activeBooks.isEmpty()) {
                flowOf(GlobalReportsUiState())
            } else {
                // Emits only after every per-book flow has produced a value, then again on any
                // change in any book.
                combine(
                    activeBooks.map { book ->
                        // Per book: (active students, attendance records, evaluations)
                        combine(
                            studentDao.observeActiveCount(book.id),
                            attendanceDao.observeByClassBook(book.id),
                            evaluationDao.observeByClassBook(book.id),
                        ) { activeStudents, attendances, evaluations ->
                            book to Triple(activeStudents, attendances.size, evaluations.size)
                        }
                    },
                ) { rows ->
                    GlobalReportsUiState(
                        rows.map { it.first },
                        rows.sumOf { it.second.first },
                        rows.sumOf { it.second.second },
                        rows.sumOf { it.second.third },
                    )
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = GlobalReportsUiState(),
        )
}
