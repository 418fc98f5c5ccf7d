/*
 * Stores the period and the media item together as one PendingMediaDelete in shared state,
 * replacing any earlier value, so readers of that state receive both at once.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.domain.model.LessonPlanMediaItem

internal class PendingMediaDeleteSetter(
    private val pendingMediaDelete: MutableState<PendingMediaDelete?>,
) : (DailyLessonPeriodPlan, LessonPlanMediaItem) -> Unit {
    override fun invoke(
        p: DailyLessonPeriodPlan,
        item: LessonPlanMediaItem,
    ) {
        pendingMediaDelete.value = PendingMediaDelete(p, item)
    }
}
