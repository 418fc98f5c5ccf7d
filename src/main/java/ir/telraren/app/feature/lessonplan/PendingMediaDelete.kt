/*
 * Pairs a lesson period with the media item queued for deletion from it.
 */
package ir.telraren.app.feature.lessonplan

import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.domain.model.LessonPlanMediaItem

data class PendingMediaDelete(
    val period: DailyLessonPeriodPlan,
    val item: LessonPlanMediaItem,
)
