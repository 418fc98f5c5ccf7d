/*
 * Renders one entry of a lazy list as a clickable white card, taking the entry from the held list
 * by index and passing it to the callback on click.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.model.SubjectOverallAverage

internal class SubjectAverageItem(
    private val items: List<SubjectOverallAverage>,
    private val onOpenSubject: (SubjectOverallAverage) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Keyed on both callback and item, so the click lambda is rebuilt only when either
        // changes.
        val openSubject = remember(onOpenSubject, item) { { onOpenSubject(item) } }

        Card(
            onClick = openSubject,
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
        ) {
            SubjectAverageContent(item = item)
        }
    }
}
