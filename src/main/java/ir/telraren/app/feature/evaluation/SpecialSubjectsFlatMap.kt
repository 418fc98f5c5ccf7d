/*
 * Builds the subject-name list for a class book and forwards it into a collector. For multi-grade
 * books it merges the lists of every student grade. pairBookWithStudents only pairs its two
 * arguments.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal fun pairBookWithStudents(
    book: ClassBook,
    students: List<Student>,
): Pair<ClassBook, List<Student>> = book to students

internal suspend fun EvaluationViewModel.emitSpecialSubjects(
    collector: FlowCollector<List<String>>,
    pair: Pair<ClassBook, List<Student>>,
) {
    val (book, students) = pair
    val subjectsFlow: Flow<List<String>> = if (book.grade.isMultiGrade) {
        // Students in grades 2, 3, 3 give two queries. Their merged names are deduplicated and
        // sorted, while the single-grade branch keeps the repository's order.
        val grades = students.map { it.gradeLevel }.distinct().ifEmpty { listOf(book.grade) }
        combine(grades.map { objectiveRepository.observeSubjects(bookId, it) }) { arr ->
            arr.flatMap { it }.distinct().sorted()
        }
    } else {
        objectiveRepository.observeSubjects(bookId, book.grade)
    }
    collector.emitAll(subjectsFlow)
}
