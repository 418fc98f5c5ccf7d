/*
 * Draws one evaluation report row as a white card with rounded corners inside a lazy list item.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.StudentEvaluationReportRow

@Composable
fun LazyItemScope.EvaluationReportItem(
    items: List<StudentEvaluationReportRow>,
    index: Int,
    stateDelegate: State<*>,
) {
    // The index must be valid for items, or this lookup throws.
    val item = items[index]
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(1.dp),
    ) {
        // The card adds no layout of its own; the row and the state are passed through unchanged
        // to the content composable.
        EvaluationReportCardContent(item, stateDelegate)
    }
}
