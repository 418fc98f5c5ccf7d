package ir.telraren.app.feature.lessonplan

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.DailyLessonPeriodPlan

/**
 * Only one period index is held, so expanding one period collapses any other.
 */
internal class TogglePeriodExpandedAction(
    private val period: DailyLessonPeriodPlan,
    private val expandedPeriodIndex: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        // Collapse the period when it is already expanded, otherwise expand it.
        expandedPeriodIndex.value =
            if (expandedPeriodIndex.value == period.periodIndex) null else period.periodIndex
    }
}
