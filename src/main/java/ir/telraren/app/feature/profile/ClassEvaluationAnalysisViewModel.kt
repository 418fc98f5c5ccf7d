/*
 * Builds the screen state for one class book's evaluation analysis. Each active student's positive
 * chart scores are averaged into a descriptive level, once over all evaluations and once per
 * subject, and student names are grouped under those levels. The uiState flow waits for the book,
 * then combines students, evaluations, objective metadata, the lightbox flow and day events, and
 * rebuilds everything whenever any of them emits. The open and dismiss methods only write the
 * lightbox flow, which feeds the same combine, so the popup shows up through a new uiState. Both
 * open methods read uiState.value and change nothing until computed groups or rows exist.
 */
package ir.telraren.app.feature.profile

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassDayEventRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.averageScoreToLevel
import ir.telraren.app.domain.model.evaluationChartScore

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ClassEvaluationAnalysisViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository,
    classDayEventRepository: ClassDayEventRepository,
) : ViewModel() {

    /**
     * This one id keys every repository and DAO query below; a missing key falls back to the empty
     * string.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Holds the open names popup, or null when none is open. It is a combine input, so each write
     * re-emits uiState.
     */
    private val lightbox = MutableStateFlow<ClassEvaluationNamesLightbox?>(null)

    /**
     * filterNotNull holds back all emissions while the book is absent, and flatMapLatest drops the
     * previous inner combine when the book emits again. WhileSubscribed(5_000) keeps the upstream
     * flows running for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<ClassEvaluationAnalysisUiState> =
        classBookRepository.observeBook(bookId)
            .filterNotNull()
            .flatMapLatest { book ->
                combine(
                    studentDao.observeByClassBook(bookId),
                    evaluationDao.observeByClassBook(bookId),
                    objectiveRepository.observeObjectiveMeta(bookId),
                    lightbox,
                    classDayEventRepository.observeByClassBook(bookId),
                ) { students, evalEntities, objectiveMeta, lb, events ->
                    val activeById = students.filter { it.isActive }.map { it.toDomain() }.associateBy { it.id }
                    // Both builders get this same list, so the overall groups and the subject rows
                    // are computed from the same evaluations.
                    val dedup = EvaluationAnalytics.dedupeLatest(evalEntities, objectiveMeta)
                    val levelGroups = buildOverallLevelGroups(activeById, dedup)
                    val subjectBreakdown = buildSubjectBreakdown(activeById, dedup, objectiveMeta)
                    // The total is the sum of the group counts, so it includes only active
                    // students with at least one positive score, not every student in the class.
                    ClassEvaluationAnalysisUiState(
                        book.schoolName,
                        book.teacherFullName,
                        levelGroups.sumOf { it.count },
                        levelGroups,
                        subjectBreakdown,
                        lb,
                        events.sortedBy { it.dateIso },
                    )
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ClassEvaluationAnalysisUiState())

    fun openOverallLevel(level: DescriptiveLevel) {
        // Returns without opening anything if there is no group for the level. Once data has
        // arrived, the builder yields a group for every DescriptiveLevel entry, so a match is
        // found even when its count is zero.
        val group = uiState.value.levelGroups.firstOrNull { it.level == level } ?: return
        lightbox.value = ClassEvaluationNamesLightbox(
            level.displayName,
            "نمای کلی کلاس",
            levelColor(level),
            group.students,
        )
    }

    fun openSubjectLevel(subjectName: String, level: DescriptiveLevel) {
        val row = uiState.value.subjectBreakdown.firstOrNull { it.subjectName == subjectName } ?: return
        // Subject rows keep no NO_EFFECT list, so choosing that level opens an empty popup.
        val studentsInLevel = when (level) {
            DescriptiveLevel.EXCELLENT -> row.excellentStudents
            DescriptiveLevel.GOOD -> row.goodStudents
            DescriptiveLevel.ACCEPTABLE -> row.acceptableStudents
            DescriptiveLevel.NEEDS_IMPROVEMENT -> row.needsWorkStudents
            DescriptiveLevel.NO_EFFECT -> emptyList()
        }
        lightbox.value = ClassEvaluationNamesLightbox(
            level.displayName,
            "درس $subjectName",
            levelColor(level),
            studentsInLevel,
        )
    }

    fun dismissLightbox() {
        lightbox.value = null
    }

    companion object {

        fun averageToLevel(avgScore: Float): DescriptiveLevel = averageScoreToLevel(avgScore)

        /**
         * Gives each level a fixed ARGB color, shared by both open methods.
         */
        fun levelColor(level: DescriptiveLevel): Color = when (level) {
            DescriptiveLevel.EXCELLENT -> Color(0xFF2E7D32)
            DescriptiveLevel.GOOD -> Color(0xFF1565C0)
            DescriptiveLevel.ACCEPTABLE -> Color(0xFFEF6C00)
            DescriptiveLevel.NEEDS_IMPROVEMENT -> Color(0xFFC62828)
            DescriptiveLevel.NO_EFFECT -> Color(0xFF607D8B)
        }

        /**
         * Drops students missing from studentsById, which holds only active ones, and students
         * with no positive score. Example: chart scores 0, 3 and 4 become 3 and 4, and their
         * average of 3.5 goes to averageToLevel.
         */
        fun buildOverallLevelGroups(
            studentsById: Map<String, Student>,
            latest: List<StudentEvaluationEntity>,
        ): List<LevelStudentGroup> {
            data class StudentScore(val studentId: String, val fullName: String, val avgScore: Float)

            val perStudent = latest
                .groupBy { it.studentId }
                .mapNotNull { (studentId, evals) ->
                    val student = studentsById[studentId] ?: return@mapNotNull null
                    // Zero scores are left out of the average.
                    val scores = evals.map { evaluationChartScore(it.score, it.level) }.filter { it > 0 }
                    if (scores.isEmpty()) return@mapNotNull null
                    StudentScore(
                        studentId = studentId,
                        fullName = "${student.firstName} ${student.lastName}",
                        avgScore = scores.average().toFloat(),
                    )
                }
                .map { it to averageToLevel(it.avgScore) }

            // Because this maps over DescriptiveLevel.entries, the result always holds one group
            // per level in declaration order, empty ones included, with names sorted by full name.
            return DescriptiveLevel.entries.map { level ->
                val studentsInLevel = perStudent
                    .filter { it.second == level }
                    .map { it.first }
                    .sortedBy { it.fullName }
                    .map { StudentLevelMember(studentId = it.studentId, fullName = it.fullName) }
                LevelStudentGroup(
                    level = level,
                    count = studentsInLevel.size,
                    students = studentsInLevel,
                )
            }
        }

        /**
         * Gives one level per student and subject. Example: a student with chart scores 4 and 2 in
         * a subject averages 3.0 and counts once in that subject's row. A subject appears only if
         * at least one active student has a positive score in it, and rows are sorted by subject
         * name.
         */
        fun buildSubjectBreakdown(
            studentsById: Map<String, Student>,
            latest: List<StudentEvaluationEntity>,
            objectiveMeta: Map<String, Pair<String, String>>,
        ): List<SubjectLevelCounts> {
            data class Key(val subject: String, val studentId: String)

            return latest
                // One level per student and subject, from the average of that student's scores in the subject.
                .groupBy { Key(EvaluationAnalytics.subjectNameOf(it, objectiveMeta), it.studentId) }
                .mapNotNull { (key, evals) ->
                    val student = studentsById[key.studentId] ?: return@mapNotNull null
                    // Zero and negative scores are left out here as well, matching the overall
                    // average.
                    val scores = evals.map { evaluationChartScore(it.score, it.level) }.filter { it > 0 }
                    if (scores.isEmpty()) return@mapNotNull null
                    Triple(
                        first = key.subject,
                        second = averageToLevel(scores.average().toFloat()),
                        third = StudentLevelMember(
                            studentId = key.studentId,
                            fullName = "${student.firstName} ${student.lastName}",
                        ),
                    )
                }
                .groupBy({ it.first }, { it.second to it.third })
                .map { (subjectName, pairs) ->
                    fun membersOf(level: DescriptiveLevel): List<StudentLevelMember> = pairs
                        .filter { it.first == level }
                        .map { it.second }
                        .sortedBy { it.fullName }

                    // Each count is the size of the matching name list, since both come from
                    // membersOf. A student whose subject average maps to NO_EFFECT is counted in
                    // none of these fields.
                    SubjectLevelCounts(
                        subjectName = subjectName,
                        excellent = membersOf(DescriptiveLevel.EXCELLENT).size,
                        good = membersOf(DescriptiveLevel.GOOD).size,
                        acceptable = membersOf(DescriptiveLevel.ACCEPTABLE).size,
                        needsWork = membersOf(DescriptiveLevel.NEEDS_IMPROVEMENT).size,
                        excellentStudents = membersOf(DescriptiveLevel.EXCELLENT),
                        goodStudents = membersOf(DescriptiveLevel.GOOD),
                        acceptableStudents = membersOf(DescriptiveLevel.ACCEPTABLE),
                        needsWorkStudents = membersOf(DescriptiveLevel.NEEDS_IMPROVEMENT),
                    )
                }
                .sortedBy { it.subjectName }
        }
    }
}
