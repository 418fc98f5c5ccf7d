/*
 * Renders one row of a lazy list of learning objectives: the row's index selects an objective,
 * which is shown in a white rounded card whose inner content receives the gate, scope, view model
 * and the edit and delete states.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicenseGateState
import kotlinx.coroutines.CoroutineScope

/**
 * The state holders are passed in rather than created here, so rows built with the same holders
 * write to one shared edit and delete state.
 */
class ObjectiveDetailItemContent(
    private val items: List<LearningObjective>,
    private val licenseGate: LicenseGateState,
    private val licensed: Boolean,
    private val coroutineScope: CoroutineScope,
    private val viewModel: ObjectiveDetailViewModel,
    private val editingState: MutableState<LearningObjective?>,
    private val deletingObjectiveState: MutableState<Pair<LearningObjective, Int>?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items; an out-of-range index throws, so the list's item count
        // has to match items.size.
        val obj = items[index]
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            content = {
                ObjectiveDetailCardContent(
                    licenseGate,
                    licensed,
                    obj,
                    coroutineScope,
                    viewModel,
                    editingState,
                    deletingObjectiveState,
                )
            },
        )
    }
}
