/*
 * Renders a reminder in two Compose views: a compact card for lists and a detail lightbox. Both
 * take a ReminderItem plus callbacks and keep no state of their own, so every click goes back to
 * the caller through onClick, onDelete, onDismiss or onOpenFollowUp. ReminderHelpers supplies the
 * derived text, namely the days-remaining label and the action description, and decides whether a
 * follow-up route exists. PersianDateFormatter turns the ISO date strings into display text. The
 * caller decides when the lightbox exists, because it is always shown as visible once composed.
 */
package ir.telraren.app.feature.reminders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ir.telraren.app.data.preferences.ReminderHelpers
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

@Composable
fun ReminderCard(reminder: ReminderItem, onClick: () -> Unit, onDelete: () -> Unit) {
    // Computed once per recomposition from dateIso, which can be null given the check further
    // down, and shown later in the column.
    val daysRemaining = ReminderHelpers.daysRemainingLabel(reminder.dateIso)
    // The whole card is clickable through onClick, while the delete icon inside it is its own tap
    // target that calls onDelete.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A small dot drawn in the reminder's own colour; the same colorHex tints the time
            // line below, so the two always match.
            Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(Color(reminder.colorHex)))
            Spacer(modifier = Modifier.size(12.dp))
            // weight(1f) lets the text column take all the width left after the dot and spacer,
            // which pushes the delete button to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(reminder.title, color = navy900, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(4.dp))
                Text("ساعت ${reminder.time}", color = Color(reminder.colorHex))
                Spacer(modifier = Modifier.height(4.dp))
                Text("چند روز مانده: $daysRemaining", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Medium)
                // The birth and celebration lines are independent checks. Example: with
                // birthDateIso set and celebrationDateIso blank, only the birth line shows, and
                // the else-if below does not fire because birthDateIso is not blank.
                if (!reminder.birthDateIso.isNullOrBlank()) {
                    Text("تاریخ تولد ${PersianDateFormatter.formatIsoDate(reminder.birthDateIso)}", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall)
                }
                if (!reminder.celebrationDateIso.isNullOrBlank()) {
                    Text("روز جشن تولد ${PersianDateFormatter.formatIsoDate(reminder.celebrationDateIso)}", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall)
                } else if (reminder.birthDateIso.isNullOrBlank() && reminder.dateIso != null) {
                    // Without birthday details, show the reminder's own date instead
                    Text(PersianDateFormatter.formatIsoDateWithDay(reminder.dateIso), color = Color(0xFF90A4AE), style = MaterialTheme.typography.labelSmall)
                }
            }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "حذف", tint = Color(0xFFE53935)) }
        }
    }
}

@Composable
fun ReminderDetailLightbox(reminder: ReminderItem, onDismiss: () -> Unit, onOpenFollowUp: () -> Unit) {
    // Both values are derived once per recomposition from the reminder alone.
    val actionDescription = ReminderHelpers.resolveActionDescription(reminder)
    // The follow-up button needs both a route key and a non-blank bookId; a resolvable route with
    // a null bookId still hides the button.
    val canOpenFollowUp = ReminderHelpers.resolveRouteKey(reminder) != null && !reminder.bookId.isNullOrBlank()
    // visible is fixed to true, so hiding the lightbox means the caller stops composing it.
    AppLightboxScaffold(visible = true, onDismiss = onDismiss) {
        // A round badge with a centred bell icon; the icon's null content description marks it as
        // decorative.
        Box(modifier = Modifier.size(72.dp).clip(CircleShape).background(Color(0xFFFFF8E1)), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.NotificationsActive, null, tint = gold500, modifier = Modifier.size(36.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        // fillMaxWidth gives each Text the full row width, which TextAlign.Start needs in order to
        // move the text to the start edge.
        Text("موضوع یادآوری:", color = navy900, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.height(6.dp))
        Text(reminder.title, color = Color(0xFF37474F), style = MaterialTheme.typography.bodyLarge, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.height(16.dp))
        Text("اقداماتی که باید انجام دهید:", color = navy900, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.height(6.dp))
        Text(actionDescription, color = Color(0xFF546E7A), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.height(8.dp))
        Text("ساعت ${reminder.time}", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        Spacer(modifier = Modifier.height(6.dp))
        Text("چند روز مانده: ${ReminderHelpers.daysRemainingLabel(reminder.dateIso)}", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        // Each spacer sits inside its if block, so absent dates leave no gap. Unlike the card,
        // this view has no fallback to the reminder's own dateIso.
        if (!reminder.birthDateIso.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text("تاریخ تولد ${PersianDateFormatter.formatIsoDate(reminder.birthDateIso)}", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        }
        if (!reminder.celebrationDateIso.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text("روز جشن تولد ${PersianDateFormatter.formatIsoDate(reminder.celebrationDateIso)}", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Start)
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The trailing spacer is also inside the block, so without the follow-up button the close
        // button follows the 24dp gap directly.
        if (canOpenFollowUp) {
            GoldPrimaryButton("رفتن به صفحه پیگیری اقدامات لازم", onClick = onOpenFollowUp, modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Closing calls the same onDismiss that is passed to the scaffold, so both ways out behave
        // alike.
        OutlinedButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) { Text("بستن") }
    }
}
