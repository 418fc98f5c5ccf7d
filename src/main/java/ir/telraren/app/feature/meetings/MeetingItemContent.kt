/*
 * Draws one lazy-list row as a meeting summary card, with detail and field-preview clicks routed
 * to the view model.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.Meeting

public class MeetingItemContent(private val items: List<*>, private val viewModel: MeetingsViewModel) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the list holds anything other than a Meeting at that index.
        val meeting = items[index] as Meeting
        // Remembered per view model and meeting, so recomposition reuses the same callback objects
        // for the card.
        val onClick = remember(viewModel, meeting) { OpenMeetingDetailAction(viewModel, meeting) }
        val onValuePreview = remember(viewModel, meeting) { OpenFieldPreviewAction(viewModel, meeting) }
        MeetingSummaryCard(
            meeting = meeting,
            onOpenDetail = onClick,
            onOpenField = onValuePreview,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
    }
}
