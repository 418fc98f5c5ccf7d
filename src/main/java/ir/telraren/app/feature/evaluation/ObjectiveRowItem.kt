/*
 * Draws one learning objective inside a lazy list as a rounded row, with its topic name above its
 * title and an edit and a delete button on the right. The row keeps no state of its own. It reads
 * the objective at the given index and hands the license gate, the licensed flag and the given
 * mutable state holders to editObjective and deleteObjective, which decide what each button does.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.R
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicenseGateState
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import kotlinx.coroutines.CoroutineScope

/**
 * scope and onCountEvaluations are used only by the delete action and are passed through to it
 * unchanged.
 */
@Composable fun LazyItemScope.ObjectiveRowItem(items: List<LearningObjective>, index: Int, licenseGate: LicenseGateState, licensed: Boolean, editingDelegate: MutableState<*>, scope: CoroutineScope, onCountEvaluations: Function2<*, *, *>, deletingObjectiveDelegate: MutableState<*>) {
    // items.get throws if index is outside the list, so the caller must pass an index that is
    // valid for items.
    val objective = items.get(index)
    val shape = RoundedCornerShape(14.dp)
    Row(
        modifier = Modifier.fillMaxWidth().clip(shape).background(Color(0xFFF7F9FC))
            .padding(12.dp, 10.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column all the width the two buttons leave, so long titles
        // wrap instead of pushing the buttons off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(objective.topicName, style = MaterialTheme.typography.labelMedium, color = gold500, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(2.dp))
            Text(objective.title, style = MaterialTheme.typography.bodyMedium, color = AppTokens.textPrimary)
        }
        // The edit action gets the same license gate and licensed flag as delete, so any license
        // check happens inside editObjective and not in this row.
        IconButton(onClick = { editObjective(licenseGate, licensed, objective, editingDelegate) }) {
            // The second argument is the icon's content description, which accessibility services
            // read because the button has no visible text.
            Icon(painterResource(R.drawable.ic_edit), "ویرایش هدف", modifier = Modifier.size(18.dp), tint = AppTokens.textSecondary)
        }
        // Unlike edit, delete also gets the coroutine scope and the evaluation counter, along with
        // the state holder for the objective being deleted.
        IconButton(onClick = { deleteObjective(
            licenseGate, licensed, scope, onCountEvaluations, objective, deletingObjectiveDelegate,
        ) }) {
            Icon(painterResource(R.drawable.ic_delete), "حذف هدف", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
        }
    }
}
