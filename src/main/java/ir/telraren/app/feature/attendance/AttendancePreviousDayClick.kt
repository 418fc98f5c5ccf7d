/*
 * Forwards a click to the view model's previousDay action and holds no other state.
 */
package ir.telraren.app.feature.attendance

private class AttendancePreviousDayClick(
    private val viewModel: AttendanceViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.previousDay()
    }
}
