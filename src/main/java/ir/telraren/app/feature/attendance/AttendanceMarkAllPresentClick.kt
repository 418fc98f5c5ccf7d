/*
 * Forwards a click to the view model's markAllPresent action and holds no other state.
 */
package ir.telraren.app.feature.attendance

private class AttendanceMarkAllPresentClick(
    private val viewModel: AttendanceViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.markAllPresent()
    }
}
