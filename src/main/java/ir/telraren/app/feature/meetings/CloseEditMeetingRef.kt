/*
 * Wraps the view model's closeEditMeeting call as a plain no-argument function value.
 */
package ir.telraren.app.feature.meetings

internal class CloseEditMeetingRef(private val viewModel: MeetingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeEditMeeting()
    }
}
