/*
 * A function object that passes the chosen report period straight to the view model's
 * selectPeriod.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.attendance.AttendanceReportPeriod

private class PeriodSelectionHandler(
    private val viewModel: StudentAttendanceAnalysisViewModel
) : (AttendanceReportPeriod) -> Unit {
    override fun invoke(period: AttendanceReportPeriod) = viewModel.selectPeriod(period)
}
