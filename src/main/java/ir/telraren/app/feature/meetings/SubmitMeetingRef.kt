/*
 * Passes a meeting draft to the view model's submitMeeting as a single-argument callback.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.data.repository.MeetingDraft

internal class SubmitMeetingRef(private val viewModel: MeetingsViewModel) : (MeetingDraft) -> Unit {
    override fun invoke(draft: MeetingDraft) {
        viewModel.submitMeeting(draft)
    }
}
