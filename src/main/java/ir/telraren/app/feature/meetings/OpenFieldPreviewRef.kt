/*
 * Forwards a meeting and a field key to the view model to open that field's preview.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Meeting

internal class OpenFieldPreviewRef(private val viewModel: MeetingsViewModel) : (Meeting, String) -> Unit {
    override fun invoke(meeting: Meeting, key: String) {
        viewModel.openFieldPreview(meeting, key)
    }
}
