/*
 * Forwards whichever meeting it receives to the view model's openMeetingDetail handler.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Meeting

internal class OpenMeetingDetailRef(private val viewModel: MeetingsViewModel) : (Meeting) -> Unit{
    override fun invoke(meeting: Meeting) {
        viewModel.openMeetingDetail(meeting)
    }
}
