/*
 * Forwards a picked date to the view model as the end of the range.
 */
package ir.telraren.app.feature.students

import java.time.LocalDate

private class RangeEndHandler(
    private val viewModel: StudentAttendanceAnalysisViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = viewModel.selectRangeEnd(date)
}
