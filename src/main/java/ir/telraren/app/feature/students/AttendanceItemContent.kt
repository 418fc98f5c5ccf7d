/*
 * Renders one attendance record as a full-width card with rounded corners and a tint that follows
 * the record's status; the text inside comes from AttendanceRecordCardContent.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AttendanceItemContent(
    items: List<AttendanceDetailRecord>,
    index: Int
) {
                // index must be within items, or this lookup throws.
                val record = items[index]
                // The first colour of the pair tints the card at 0.35 alpha and the second is
                // passed down to colour the status text.
                val (bgColor, fg) = attendanceColors(record.status)
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = bgColor.copy(alpha = 0.35f)),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    AttendanceRecordCardContent(record, fg)
                }
}
