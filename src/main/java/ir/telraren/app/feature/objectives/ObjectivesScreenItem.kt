/*
 * Renders one subject of a lazy list as a white rounded card with an accent color, and passes the
 * rest of the drawing to ObjectivesSubjectCardContent. The constructor holds everything each card
 * needs: the subject list, screen state, license data, scope, view model, click callback and
 * edit/delete holders.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.license.LicenseGateState
import kotlinx.coroutines.CoroutineScope

class ObjectivesScreenItem(val items: List<String>, val stateDelegate: State<ObjectivesUiState>, val licenseGate: LicenseGateState, val licensed: Boolean, val scope: CoroutineScope, val viewModel: ObjectivesViewModel, val onSubjectClick: (String) -> Unit, val editingSubjectDelegate: MutableState<String?>, val deletingSubjectDelegate: MutableState<String?>) {
    @Composable
    operator fun invoke(it: LazyItemScope, idx: Int) {
        // The subject is taken from items by idx, but its color comes from its position in the
        // state's subjects. With five colors, the subject at position 7 there gets color 2.
        val subject = items[idx]
        // Cycle through the palette by the subject's position in the state's subject list.
        val color = subjectColors[stateDelegate.value.subjects.indexOf(subject) % subjectColors.size]

        // The edit and delete holders go to the card content as mutable state.
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(2.dp),
            content = ObjectivesSubjectCardContent(color, licenseGate, licensed, subject, scope, viewModel, onSubjectClick, editingSubjectDelegate, deletingSubjectDelegate)
        )
    }
}
