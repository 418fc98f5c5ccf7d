/*
 * Builds the add-homework screen state from four flows, each keyed by the same bookId, and saves
 * new homework under that id. uiState merges the book, its active students, its groups and its
 * scheduled grade codes into one AddHomeworkUiState. createHomework writes through
 * HomeworkRepository and passes the new id to a callback.
 */
package ir.telraren.app.feature.homework

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassGroupRepository
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkEvaluationType
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.domain.curriculum.WeeklyCurriculumCatalog
import ir.telraren.app.domain.model.Grade
import ir.telraren.app.domain.model.SubjectHours
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AddHomeworkViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    scheduleRepository: ScheduleRepository,
    classGroupRepository: ClassGroupRepository,
    private val homeworkRepository: HomeworkRepository,
) : ViewModel() {
    /**
     * Read once at construction from saved state, falling back to an empty string when the key is
     * absent. Every flow below and each created homework use this one value.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * combine emits only after all four flows have emitted once, and filterNotNull holds back null
     * books, so the state stays the empty default given to stateIn until a book arrives.
     * Collection stops five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<AddHomeworkUiState> = combine(
        classBookRepository.observeBook(bookId).filterNotNull(),
        studentDao.observeByClassBook(bookId),
        classGroupRepository.observeGroups(bookId),
        scheduleRepository.observeDistinctGradeCodes(bookId),
    ) { book, students, classGroups, gradeCodes ->
        // Multi-grade books offer the sorted union of subjects of every scheduled grade
        val subjectNames = if (book.grade.isMultiGrade) {
            // Codes that Grade.fromCode maps to null are dropped. A subject taught in two
            // scheduled grades appears once, and the list is alphabetical.
            gradeCodes
                .mapNotNull { Grade.fromCode(it) }
                .flatMap(WeeklyCurriculumCatalog::subjectsForGrade)
                .map(SubjectHours::subjectName)
                .distinct()
                .sorted()
        } else {
            // A single-grade book keeps the catalog's own order and ignores the scheduled grade
            // codes.
            WeeklyCurriculumCatalog
                .subjectsForGrade(book.grade)
                .map(SubjectHours::subjectName)
        }
        // Inactive students are left out before mapping to the domain model, and a null group
        // record gives an empty list.
        AddHomeworkUiState(
            book = book,
            subjects = HomeworkSubjectExtras.withBase(subjectNames),
            students = students.filter(StudentEntity::isActive).map(StudentEntity::toDomain),
            groups = classGroups?.groups ?: emptyList(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AddHomeworkUiState())

    fun createHomework(
        subjectName: String,
        title: String,
        description: String?,
        dueDateIso: String,
        reviewDateIso: String?,
        assigneeMode: HomeworkAssigneeMode,
        assigneeIds: List<String>,
        assigneeLabel: String,
        evaluationType: HomeworkEvaluationType,
        onCreated: (String) -> Unit,
    ) {
        // The assigned date is the system's local date when the coroutine runs. onCreated gets the
        // new id only after the repository call returns, so it is skipped if that call throws or
        // the scope is cancelled.
        viewModelScope.launch {
            val homeworkId = homeworkRepository.createHomework(
                classBookId = bookId,
                subjectName = subjectName,
                title = title,
                description = description,
                assignedDateIso = LocalDate.now().toString(),
                dueDateIso = dueDateIso,
                reviewDateIso = reviewDateIso,
                assigneeMode = assigneeMode,
                assigneeIds = assigneeIds,
                assigneeLabel = assigneeLabel,
                evaluationType = evaluationType,
            )
            onCreated(homeworkId)
        }
    }
}
