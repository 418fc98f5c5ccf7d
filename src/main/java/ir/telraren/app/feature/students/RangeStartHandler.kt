/*
 * Forwards a picked date to the view model as the start of the range.
 */
package ir.telraren.app.feature.students

import java.time.LocalDate

private class RangeStartHandler(
    private val viewModel: StudentAttendanceAnalysisViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = viewModel.selectRangeStart(date)
}
