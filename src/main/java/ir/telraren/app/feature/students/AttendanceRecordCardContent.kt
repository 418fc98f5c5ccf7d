/*
 * Lays out the text of one attendance card: the day and date in bold, the status name in the
 * caller's foreground colour, and an optional note line in small muted type.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.Navy900

@Composable
internal fun ColumnScope.AttendanceRecordCardContent(
    record: AttendanceDetailRecord,
    fg: Color
) {
                // The inner column adds 12dp of padding inside the card and stacks the lines
                // vertically.
                Column(
                    modifier = Modifier.padding(12.dp)
                ) {
                    Text(
                        text = "${record.dayName} ${record.dateLabel}",
                        fontWeight = FontWeight.Bold,
                        color = Navy900
                    )
                    // fg comes from the same colour pair that tints the card, so the status text
                    // matches the card's tint.
                    Text(
                        text = record.status.displayName,
                        color = fg,
                        fontWeight = FontWeight.Medium
                    )

                    // Shown unless the student was present without a note.
                    if (record.status != ir.telraren.app.domain.model.AttendanceStatus.PRESENT || !record.note.isNullOrBlank()) {
                        Text(
                            text = when {
                                // A present record only reaches this point with a non-blank note,
                                // which is shown after the note label. Every other status uses the
                                // reason label and shows a dash when the note is null or blank.
                                // For example, an absence with a note of "  " prints the reason
                                // label followed by a dash.
                                record.status == ir.telraren.app.domain.model.AttendanceStatus.PRESENT ->
                                    "یادداشت: ${record.note ?: "—"}"
                                else ->
                                    "علت: ${record.note?.takeIf { it.isNotBlank() } ?: "—"}"
                            },
                            color = InkMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
}
