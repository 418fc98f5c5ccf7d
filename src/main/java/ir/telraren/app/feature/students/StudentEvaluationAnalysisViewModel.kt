/*
 * Builds the evaluation analysis screen state for one student in one class book from database
 * flows. The book and student ids are read once from saved navigation state. Once the book is
 * observed as non-null, the student, their evaluations and the book's objective metadata are
 * combined. Each combined emission keeps the latest evaluations, averages their chart scores per
 * month into a sorted trend, and derives per-subject results. The result is published as a
 * StateFlow that starts from an empty state.
 */
package ir.telraren.app.feature.students

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.evaluationChartScore
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class StudentEvaluationAnalysisViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository
) : ViewModel() {
    /**
     * A missing argument becomes an empty id, which is still passed to every query below.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""

    /**
     * The book value itself is unused: it only gates the pipeline, and each new book emission
     * restarts the inner combine. Upstream stays active for 5 seconds after the last subscriber
     * leaves.
     */
    val uiState: StateFlow<StudentEvaluationAnalysisUiState> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest {
            // combine emits only after all three flows have emitted, so a student that is not
            // found blocks all output.
            combine(
                studentDao.observeById(studentId).filterNotNull().map { it.toDomain() },
                evaluationDao.observeByStudent(studentId),
                objectiveRepository.observeObjectiveMeta(bookId)
            ) { student, evaluations, objectiveMeta ->
                val latest = EvaluationAnalytics.dedupeLatest(evaluations, objectiveMeta)
                // Monthly average of positive chart scores, ordered by month
                val byMonth = latest.groupBy { PersianDateFormatter.normalizeMonthKey(it.monthKey) }
                    .map { (monthKey, items) ->
                        val values = items.map { evaluationChartScore(it.score, it.level) }.filter { it > 0 }
                        // Non-positive scores are dropped before averaging, so scores 4, 2 and 0
                        // give 3.0, and a month with none left gives 0.
                        EvaluationTrendPointUi(
                            monthKey = monthKey,
                            monthLabel = PersianDateFormatter.monthNameOnly(monthKey),
                            averageScore = if (values.isEmpty()) 0f else values.average().toFloat()
                        )
                    }.sortedWith { firstPoint, secondPoint -> PersianDateFormatter.compareMonthKeys(firstPoint.monthKey, secondPoint.monthKey) }
                StudentEvaluationAnalysisUiState(
                    student = student,
                    overallTrend = byMonth,
                    subjects = EvaluationAnalytics.subjectOverall(latest, objectiveMeta)
                )
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StudentEvaluationAnalysisUiState())
}
