/*
 * Lays out one student's attendance card: an avatar beside the bold name, then a row of five
 * columns, each a count above its category label. Counts come straight from the
 * StudentAttendanceStat and are shown in Persian digits, and labels come from
 * AttendanceBarCategory.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.theme.navy900

/**
 * Body of one student's card in the attendance report: photo and name, then the five counts.
 */
@Composable
internal fun AttendanceStatContent(stat: StudentAttendanceStat) {
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The three false flags and the 40dp size are passed positionally to
            // StudentAvatarWithHonors, so their order must match that function's parameters.
            StudentAvatarWithHonors(stat.photoUri, stat.name, false, false, false, 40.dp)
            Text(stat.name, color = navy900, fontWeight = FontWeight.Bold)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The pairs keep a fixed order from PRESENT to EARLY_LEAVE, and SpaceBetween spreads
            // the five columns across the full width, so reordering this list reorders the card.
            listOf(
                AttendanceBarCategory.PRESENT.label to stat.present,
                AttendanceBarCategory.EXCUSED.label to stat.excused,
                AttendanceBarCategory.UNEXCUSED.label to stat.unexcused,
                AttendanceBarCategory.LATE.label to stat.late,
                AttendanceBarCategory.EARLY_LEAVE.label to stat.earlyLeave,
            ).forEach { (label, count) ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // A count of 12 is drawn with Persian digits instead of Latin ones, and its
                    // label sits below it in the smaller labelSmall style.
                    Text(PersianDateFormatter.toPersianDigits(count), color = navy900, fontWeight = FontWeight.Bold)
                    Text(label, color = Color(0xFF78909C), style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
