/*
 * Draws one objective's card row, with the topic name and title in a stretching column followed by
 * edit and delete icon buttons. Each button passes its action as the block to licenseGate.run,
 * together with licensed and the objectivesManage feature. Edit stores the objective in
 * editingState. Delete launches a coroutine in the caller's scope that asks the view model for the
 * objective's evaluation count and then stores the objective and count in deletingObjectiveState.
 * The caller owns both states and reacts to them.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * As an extension on ColumnScope, this can only be called inside a Column's content. The caller
 * supplies the coroutine scope and both states.
 */
@Composable
internal fun ColumnScope.ObjectiveDetailCardContent(
    licenseGate: LicenseGateState,
    licensed: Boolean,
    objective: LearningObjective,
    scope: CoroutineScope,
    viewModel: ObjectiveDetailViewModel,
    editingState: MutableState<LearningObjective?>,
    deletingObjectiveState: MutableState<Pair<LearningObjective, Int>?>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column whatever width the two icon buttons leave, so long
        // titles wrap instead of pushing the buttons out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = objective.topicName,
                color = gold500,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(text = objective.title, color = navy900)
        }
        IconButton(
            onClick = {
                licenseGate.run(licensed, LicensedFeatures.objectivesManage) { editingState.value = objective }
            },
            content = { Icon(Icons.Default.Edit, contentDescription = null) },
        )
        // Deleting first counts the evaluations tied to the objective so the confirmation can show it
        IconButton(onClick = {
            licenseGate.run(licensed, LicensedFeatures.objectivesManage) {
                // The count is fetched in the caller's scope rather than during composition, so
                // the result arrives after the click handler has returned.
                scope.launch {
                    val count = viewModel.countEvaluationsForObjective(objective)
                    // The objective and its count are set in one assignment, for example
                    // (objective, 3), so the confirmation always sees a matching pair.
                    deletingObjectiveState.value = objective to count
                }
            }
        }, content = { Icon(Icons.Default.Delete, contentDescription = null) })
    }
}
