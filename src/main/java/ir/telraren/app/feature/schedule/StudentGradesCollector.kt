/*
 * Maps incoming grade codes to Grade values and publishes the list on the view model's
 * studentGrades.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.domain.model.Grade
import kotlinx.coroutines.flow.FlowCollector

class StudentGradesCollector(private val viewModel: ScheduleViewModel) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        // Codes for which Grade.fromCode returns null are dropped, so the published list can be
        // shorter than the input.
        viewModel.studentGrades.value = value.mapNotNull { code -> Grade.fromCode(code) }
    }
}
