/*
 * Binds one meeting, so a field key alone opens that meeting's field preview through the view
 * model.
 */
package ir.telraren.app.feature.meetings

import ir.telraren.app.domain.model.Meeting

internal class OpenFieldPreviewAction(private val viewModel: MeetingsViewModel, private val meeting: Meeting) : (String) -> Unit {
    override fun invoke(key: String) {
        viewModel.openFieldPreview(meeting, key)
    }
}
