/*
 * Forwards a selected month date label, which may be null, to viewModel.selectMonth.
 */
package ir.telraren.app.feature.students

private class MonthSelectionHandler(
    private val viewModel: StudentAttendanceAnalysisViewModel
) : (String?) -> Unit {
    override fun invoke(dateLabel: String?) = viewModel.selectMonth(dateLabel)
}
