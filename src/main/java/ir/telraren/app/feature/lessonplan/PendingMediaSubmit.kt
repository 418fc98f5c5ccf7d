/*
 * Holds a media addition waiting to be submitted: the target period, the media type and the source
 * Uri.
 */
package ir.telraren.app.feature.lessonplan

import android.net.Uri
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.domain.model.LessonPlanMediaType

data class PendingMediaSubmit(
    val period: DailyLessonPeriodPlan,
    val type: LessonPlanMediaType,
    val sourceUri: Uri,
)
