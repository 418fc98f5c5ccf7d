/*
 * Callback that writes the given period into the shared media-period state, replacing any earlier
 * value, so Compose readers of that state recompose.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.DailyLessonPeriodPlan

internal class MediaPeriodSetter(
    private val mediaPeriod: MutableState<DailyLessonPeriodPlan?>,
) : (DailyLessonPeriodPlan) -> Unit {
    override fun invoke(it: DailyLessonPeriodPlan) {
        mediaPeriod.value = it
    }
}
