/*
 * Follows the view model's book and sets the chart month once from the book's academic year, only
 * while no month is chosen.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import kotlinx.coroutines.flow.filterNotNull

private suspend fun StudentProfileViewModel.observeStudentBook(
    classBookRepository: ClassBookRepository
) {
    // Null book emissions are dropped before they reach the block.
    classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
        if (chartMonthKey.value == null) {
            chartMonthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
        }
    }
}
