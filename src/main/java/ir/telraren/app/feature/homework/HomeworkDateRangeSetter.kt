/*
 * Wraps HomeworkListViewModel.setDateRange as a (LocalDate, LocalDate) -> Unit function that
 * passes both dates through unchanged.
 */
package ir.telraren.app.feature.homework

import java.time.LocalDate

private class HomeworkDateRangeSetter(private val viewModel: HomeworkListViewModel) : (LocalDate, LocalDate) -> Unit {
    override fun invoke(from: LocalDate, to: LocalDate) { viewModel.setDateRange(from, to) }
}
