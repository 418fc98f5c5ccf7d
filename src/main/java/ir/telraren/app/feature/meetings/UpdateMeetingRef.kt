/*
 * Hands a meeting draft to the view model's updateMeeting through a plain function value.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.repository.MeetingDraft

internal class UpdateMeetingRef(private val viewModel: MeetingsViewModel) : (MeetingDraft) -> Unit {
    override fun invoke(draft: MeetingDraft) {
        viewModel.updateMeeting(draft)
    }
}
