/*
 * Renders class-day events in Compose: a colored notice card, a card listing holiday and
 * virtual-class events by date, and a dialog that collects a reason for either kind. The three
 * composables share no state; each gets its data and callbacks from the caller. The same
 * virtual/non-virtual color pair recurs in the notice card and in the dialog's icon badge, with
 * WarningOrange as the non-virtual foreground. The dialog keeps its typed reason locally and only
 * reports it through onConfirm, so the caller decides when to show it, when to hide it and what to
 * save.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.ClassDayEventType
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.theme.WarningOrange
import ir.telraren.app.ui.theme.navy900

import java.time.LocalDate

/**
 * Displays only the given message; isVirtual picks the card background and text color together, so
 * both always come from the same branch.
 */
@Composable
fun AttendanceDayNoticeCard(
    message: String,
    isVirtual: Boolean,
) {
    val bg = if (isVirtual) Color(0xFFE3F2FD) else Color(0xFFFFF3E0)
    val fg = if (isVirtual) Color(0xFF1565C0) else WarningOrange
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = bg),
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(16.dp),
            color = fg,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ClassDayEventsCard(events: List<ClassDayEvent>) {
    // Returning early emits nothing, so an empty list leaves no blank card in the layout.
    if (events.isEmpty()) return
    // Events are split by type, and events of any other type are shown nowhere; a list holding
    // only such events still draws the card with just its main header.
    val holidays = events.filter { it.type == ClassDayEventType.EDUCATIONAL_HOLIDAY }
    val online = events.filter { it.type == ClassDayEventType.VIRTUAL_CLASS }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = "تعطیل آموزشی و جلسه مجازی",
                color = navy900,
                fontWeight = FontWeight.Bold,
            )
            // Each section header appears only when its group has entries, so a list with holidays
            // alone shows a single section.
            if (holidays.isNotEmpty()) {
                Text(
                    text = "روزهای تعطیل آموزشی",
                    color = WarningOrange,
                    fontWeight = FontWeight.SemiBold,
                )
                // Lines keep the input list's order; nothing here sorts by date.
                holidays.forEach { EventLine(it) }
            }
            if (online.isNotEmpty()) {
                Text(
                    text = "روزهای جلسه مجازی",
                    color = Color(0xFF1565C0),
                    fontWeight = FontWeight.SemiBold,
                )
                online.forEach { EventLine(it) }
            }
        }
    }
}

@Composable
private fun EventLine(event: ClassDayEvent) {
    // runCatching turns a DateTimeParseException from a non-ISO string into null, so one malformed
    // date cannot crash composition.
    val date = runCatching { LocalDate.parse(event.dateIso) }.getOrNull()
    // A parsed date is shown through formatShamsiFull, while an unparsable value such as "bad" is
    // shown raw as "bad".
    val dateLabel = date?.let { PersianDateFormatter.formatShamsiFull(it) } ?: event.dateIso
    // A blank or whitespace-only reason drops the dash separator, leaving just the date label.
    val suffix = if (event.reason.isNotBlank()) " — ${event.reason}" else ""
    Text(
        text = "$dateLabel$suffix",
        color = Color(0xFF546E7A),
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun ClassDayEventReasonLightbox(
    virtual: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The reason survives recompositions while the dialog stays composed, and starts empty again
    // each time the dialog leaves composition and is shown anew.
    var reason by remember { mutableStateOf("") }
    val icon = if (virtual) Icons.Default.Videocam else Icons.Default.EventBusy
    val iconBg = if (virtual) Color(0xFFE3F2FD) else Color(0xFFFFF3E0)
    val iconTint = if (virtual) Color(0xFF1565C0) else WarningOrange
    val title = if (virtual) "ثبت کلاس آموزش مجازی" else "ثبت تعطیل آموزشی برای امروز"
    val message = if (virtual) {
        "آموزگار گرامی اگر جلسه امروز شما مجازی می‌باشد علت آن را بنویسید و تایید کنید"
    } else {
        "آموزگار گرامی شما در حال ثبت تعطیلی برای امروز هستید که در روز تعطیل نیازی به حضور غیاب ندارید. علت تعطیلی را بنویسید و تایید کنید"
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Clip comes before background so the white fill takes the rounded corners, and padding
        // comes last so the content sits inside that fill.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(24.dp),
        ) {
            // The close icon, the cancel button and a dismiss request from the Dialog all call
            // onDismiss; the dialog never hides itself.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Icon(Icons.Default.Close, contentDescription = "بستن")
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .background(iconBg),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        icon,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = iconTint,
                    )
                }
                Spacer(Modifier.height(16.dp))
                Text(
                    text = title,
                    color = navy900,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = message,
                    color = Color(0xFF546E7A),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(12.dp))
                // The field is driven by the local reason state, so every edit recomposes and
                // re-evaluates the confirm button's enabled flag.
                PersianMultilineField(
                    value = reason,
                    onValueChange = { reason = it },
                    label = "علت",
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 2,
                )
                Spacer(Modifier.height(16.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("انصراف")
                    }
                    // Confirm is enabled only when the reason has a non-whitespace character, and
                    // the value is trimmed before it is passed on, so "  rain " arrives as "rain";
                    // the caller must still close the dialog after confirming.
                    GoldPrimaryButton(
                        text = "تایید",
                        onClick = { onConfirm(reason.trim()) },
                        modifier = Modifier.weight(1f),
                        enabled = reason.isNotBlank(),
                    )
                }
            }
        }
    }
}
