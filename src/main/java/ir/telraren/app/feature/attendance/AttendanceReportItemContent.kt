/*
 * Renders one student's attendance statistics as a white, rounded, clickable card inside a lazy
 * list item. It looks up the stat by index and passes it to the callback when the card is tapped.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class AttendanceReportItemContent(
    private val items: List<StudentAttendanceStat>,
    private val onOpenStudentProfile: (StudentAttendanceStat) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within the bounds of items, or the list lookup throws.
        val stat = items[index]
        Card(
            onClick = { onOpenStudentProfile(stat) },
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) { AttendanceStatContent(stat) }
    }
}
