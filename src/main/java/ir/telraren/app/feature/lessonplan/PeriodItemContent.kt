/*
 * Adds one accordion card per lesson period to a lazy list. Each card's callbacks are written into
 * MutableState holders owned by the caller, which then handles save, add-media, delete-media and
 * preview requests.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.domain.model.LessonPlanMediaItem

/**
 * Expansion is keyed by periodIndex, not by list position. Because it is a single Int?, at most
 * one card is open at a time. The other states hold only the latest request from any card.
 */
internal fun LazyListScope.periodItems(
    items: List<DailyLessonPeriodPlan>,
    expandedPeriodIndex: MutableState<Int?>,
    pendingPlanSave: MutableState<DailyLessonPeriodPlan?>,
    mediaPeriod: MutableState<DailyLessonPeriodPlan?>,
    pendingMediaDelete: MutableState<PendingMediaDelete?>,
    previewMedia: MutableState<LessonPlanMediaItem?>,
) {
    // No key is passed to items, so Compose identifies each card by its position in the list.
    items(items) { item ->
        PeriodAccordionCard(
            period = item,
            expanded = expandedPeriodIndex.value == item.periodIndex,
            onToggleExpand = {
                // Tapping the open period collapses it; any other period becomes the open one.
                expandedPeriodIndex.value =
                    if (expandedPeriodIndex.value == item.periodIndex) null else item.periodIndex
            },
            onRequestSavePlan = { pendingPlanSave.value = it },
            onRequestAddMedia = { mediaPeriod.value = it },
            onRequestDeleteMedia = { periodRow, mediaRow -> pendingMediaDelete.value = PendingMediaDelete(periodRow, mediaRow) },
            onPreviewMedia = { previewMedia.value = it },
        )
    }
}
