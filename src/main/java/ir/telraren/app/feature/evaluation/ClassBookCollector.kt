/*
 * Reacts to each emitted class book: syncs the month to the book's academic year, then ensures
 * subjects exist for its grade, or for each student grade when the book is multi-grade.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.ClassBook
import kotlinx.coroutines.flow.FlowCollector

internal class ClassBookCollector(
    private val viewModel: EvaluationViewModel,
) : FlowCollector<ClassBook> {
    override suspend fun emit(book: ClassBook) {
        viewModel.syncMonthForBook(book.academicYear)
        if (!book.grade.isMultiGrade) {
            viewModel.objectiveRepository.ensureSubjectsInitialized(viewModel.bookId, book.grade)
        } else {
            // Reads the student list as it stands at emit time, and distinct makes each grade
            // initialize once.
            val grades = viewModel.students.value.map { it.gradeLevel }.distinct()
            grades.forEach { grade ->
                viewModel.objectiveRepository.ensureSubjectsInitialized(viewModel.bookId, grade)
            }
        }
    }
}
