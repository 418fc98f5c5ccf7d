/*
 * Builds the students screen state from the class book, the roster, the search text, the selected
 * ids, gamification data, delete and intake flags, and the list filter. Points and warnings are
 * summed per student to rank active students by net score. Evaluation levels are averaged per
 * student to rank them academically. Each ranking is kept as a full list and as a short preview.
 * Search, filter and selection pass through unchanged.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.averageScoreToLevel
import ir.telraren.app.util.PersianNameSort

internal suspend fun combineStudentsUiState(
    quad: Quad<ClassBook?, List<Student>, String, Set<String>>,
    data: GamificationRankingsData,
    ui: DeleteIntakeUi,
    pair: Pair<StudentListFilter, Boolean>,
): StudentsUiState {
    // Destructuring is positional, so the callers must build the Quad in exactly this order.
    val (book, students, search, selectedIds) = quad
    val (filter, showArchived) = pair
    val points = data.points
    val warnings = data.warnings
    val evaluations = data.evaluations
    val objectiveMeta = data.objectiveMeta
    // Only active students enter both rankings, but the state's students field still receives the
    // unfiltered list.
    val filtered = students.filter { student -> student.isActive }
    // A student's rows are summed, so rows of 5 and 3 points give 8.
    val totalPointsByStudent = points.groupBy { it.studentId }.mapValues { (_, rows) -> rows.sumOf { it.points } }
    val totalWarningsByStudent =
        warnings.groupBy { it.studentId }.mapValues { (_, rows) -> rows.sumOf { it.count } }
    val rankings =
        filtered
            .map { student ->
                val studentPoints = totalPointsByStudent[student.id] ?: 0
                // Students with no point or warning rows default to 0, so they are still ranked.
                val studentWarnings = totalWarningsByStudent[student.id] ?: 0
                Triple(student, studentPoints, studentWarnings)
            }
            .sortedWith(
                compareByDescending<Triple<Student, Int, Int>> { (_, studentPoints, studentWarnings) ->
                    studentPoints - studentWarnings
                }
                    .thenByDescending { (_, studentPoints, _) -> studentPoints }
                    .then { (a, _, _), (b, _, _) -> PersianNameSort.compareStudents(a, b) },
            )
            .mapIndexed { index, (student, studentPoints, studentWarnings) ->
                StudentPointsRankEntry(
                    student = student,
                    totalPoints = studentPoints,
                    totalWarnings = studentWarnings,
                    netScore = studentPoints - studentWarnings,
                    rank = index + 1,
                )
            }

    // The level rows are grouped so each student's subject levels can be averaged below.
    val levelsByStudent =
        EvaluationAnalytics.studentSubjectLevels(evaluations, objectiveMeta, null)
            .groupBy { it.studentId }
    val academicRankings =
        filtered.map { student ->
            val rows = levelsByStudent[student.id].orEmpty()
            val avg =
                if (rows.isEmpty()) {
                    0f
                } else {
                    rows.map { it.level.score }.average().toFloat()
                }
            // Rank 0 is a placeholder that the mapIndexed after sorting replaces with the 1-based
            // position.
            StudentAcademicRankEntry(
                student = student,
                averageScore = avg,
                averageLevel = if (rows.isEmpty()) null else averageScoreToLevel(avg),
                evaluatedSubjectCount = rows.size,
                rank = 0,
            )
        }.sortedWith(
            compareByDescending<StudentAcademicRankEntry> { it.averageScore }
                .thenByDescending { it.evaluatedSubjectCount }
                .then { a, b -> PersianNameSort.compareStudents(a.student, b.student) },
        )
            .mapIndexed { index, entry -> entry.copy(rank = index + 1) }

    val pendingDelete = ui.pendingDelete
    val deleting = ui.deleting
    val deleteMessage = ui.deleteMessage
    return StudentsUiState(
        book = book,
        students = students,
        searchQuery = search,
        listFilter = filter,
        sortByHeightDesc = showArchived,
        studentPendingDelete = pendingDelete,
        deleteInProgress = deleting,
        deleteMessage = deleteMessage,
        topPointsStudents = rankings.filter { it.totalPoints > 0 || it.totalWarnings > 0 }.take(3),
        allPointsRankings = rankings,
        topAcademicStudents = academicRankings.filter { it.evaluatedSubjectCount > 0 }.take(3),
        allAcademicRankings = academicRankings,
        nominatedStudentIds = selectedIds,
        intakeInProgress = ui.intakeInProgress,
        intakeMessage = ui.intakeMessage,
    )
}
