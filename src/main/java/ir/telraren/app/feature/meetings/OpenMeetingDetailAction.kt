/*
 * Captures one meeting, so a no-argument call opens its detail through the view model.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Meeting

internal class OpenMeetingDetailAction(private val viewModel: MeetingsViewModel, private val meeting: Meeting) : () -> Unit {
    override fun invoke() {
        viewModel.openMeetingDetail(meeting)
    }
}
