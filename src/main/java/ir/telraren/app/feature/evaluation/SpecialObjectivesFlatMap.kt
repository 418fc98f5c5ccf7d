/*
 * Builds the stream of learning objectives for the form's selected subject and forwards it into a
 * collector. It is an extension on EvaluationViewModel, reading its objectiveRepository and
 * bookId.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun EvaluationViewModel.emitSpecialObjectives(
    collector: FlowCollector<List<LearningObjective>>,
    triple: Triple<ClassBook, List<Student>, EvaluationFormState>,
) {
    val (book, students, formState) = triple
    val selectedSubject = formState.selectedSubject
    // A null or blank selection emits a single empty list instead of querying the repository.
    val objectivesFlow: Flow<List<LearningObjective>> = if (selectedSubject.isNullOrBlank()) {
        flowOf(emptyList())
    } else if (book.grade.isMultiGrade) {
        // Queries each distinct student grade, for example two queries for grades 4, 4, 5. It
        // falls back to the book's own grade when there are no students.
        val grades = students.map { it.gradeLevel }.distinct().ifEmpty { listOf(book.grade) }
        // combine waits until every grade's flow has emitted once. Objectives sharing an id keep
        // the first occurrence, following the order in which grades first appear among students.
        combine(grades.map { objectiveRepository.observeBySubject(bookId, it, selectedSubject) }) { arr ->
            arr.flatMap { it }.distinctBy { it.id }
        }
    } else {
        objectiveRepository.observeBySubject(bookId, book.grade, selectedSubject)
    }
    collector.emitAll(objectivesFlow)
}
