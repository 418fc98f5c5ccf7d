package ir.telraren.app.feature.meetings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.data.repository.MeetingDraft
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.MeetingType
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.theme.Navy900
import java.time.LocalDate

/**
 * New-meeting and edit wizard for one meeting type. With [existingMeeting] the fields start from it
 * and the draft is handed to [onSubmit] the same way; the view model decides create or update.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MeetingWizardOverlay(
    type: MeetingType,
    students: List<Student>,
    existingMeeting: Meeting? = null,
    onDismiss: () -> Unit,
    onSubmit: (MeetingDraft) -> Unit,
    onLoadGuardians: suspend (String) -> List<Guardian>,
) {
    val m = existingMeeting
    var topic by remember { mutableStateOf(m?.topic ?: m?.title.orEmpty()) }
    var date by remember { mutableStateOf(m?.dateIso?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now()) }
    var time by remember { mutableStateOf(m?.timeLabel ?: "۱۰:۰۰") }
    var agenda by remember { mutableStateOf(m?.agenda.orEmpty()) }
    var resolutions by remember { mutableStateOf(m?.resolutions.orEmpty()) }
    var absentParents by remember { mutableStateOf(m?.absentParents.orEmpty()) }
    var attendees by remember { mutableStateOf(m?.attendeesText.orEmpty()) }
    var followUp by remember { mutableStateOf(m?.followUpPerson.orEmpty()) }
    var note by remember { mutableStateOf(m?.note.orEmpty()) }
    var description by remember { mutableStateOf(m?.description.orEmpty()) }
    var student by remember { mutableStateOf(students.firstOrNull { it.id == m?.studentId }) }
    var parentName by remember { mutableStateOf(m?.parentName.orEmpty()) }
    var guardianType by remember { mutableStateOf(m?.guardianType) }
    var guardians by remember { mutableStateOf(emptyList<Guardian>()) }
    // Editing always saves a held meeting, so the switch starts on for an existing one.
    var isHeld by remember { mutableStateOf(m != null) }

    LaunchedEffect(student?.id) {
        guardians = student?.let { onLoadGuardians(it.id) }.orEmpty()
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .heightIn(max = 680.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .verticalScroll(rememberScrollState())
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(meetingTypeTitle(type), color = Navy900, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss, content = MeetingWizardOverlayLambdas.closeIcon)
            }
            Text(meetingTypeDescription(type), color = Color(0xFF78909C))
            PersianTextField(value = topic, onValueChange = { topic = it }, label = "موضوع")
            PersianDatePickerField(value = date, onValueChange = { date = it }, label = "تاریخ")
            PersianTextField(value = time, onValueChange = { time = it }, label = "ساعت")
            if (type == MeetingType.INDIVIDUAL) {
                Text("دانش‌آموز", color = Navy900, fontWeight = FontWeight.SemiBold)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    students.forEach { s ->
                        FilterChip(
                            selected = student?.id == s.id,
                            onClick = { student = s },
                            label = { Text("${s.firstName} ${s.lastName}") },
                        )
                    }
                }
                if (guardians.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        guardians.forEach { g ->
                            FilterChip(
                                selected = parentName == g.fullName,
                                onClick = { parentName = g.fullName; guardianType = g.type.name },
                                label = { Text("${g.fullName} (${g.type.displayName})") },
                            )
                        }
                    }
                }
                PersianTextField(value = parentName, onValueChange = { parentName = it }, label = "نام ولی")
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = isHeld, onCheckedChange = { isHeld = it })
                Text("جلسه برگزار شده است", color = Navy900)
            }
            // Result fields are asked only for a held meeting; an upcoming one is completed later.
            if (isHeld) {
                when (type) {
                    MeetingType.GENERAL_PARENT -> {
                        PersianTextField(value = absentParents, onValueChange = { absentParents = it }, label = "غایبین", singleLine = false, minLines = 2)
                        PersianTextField(value = resolutions, onValueChange = { resolutions = it }, label = "مصوبات", singleLine = false, minLines = 2)
                    }
                    MeetingType.INDIVIDUAL -> {
                        PersianTextField(value = agenda, onValueChange = { agenda = it }, label = "نتیجه", singleLine = false, minLines = 2)
                        PersianTextField(value = note, onValueChange = { note = it }, label = "پیگیری بعدی", singleLine = false, minLines = 2)
                    }
                    MeetingType.SCHOOL_STAFF -> {
                        PersianTextField(value = attendees, onValueChange = { attendees = it }, label = "اعضا", singleLine = false, minLines = 2)
                        PersianTextField(value = resolutions, onValueChange = { resolutions = it }, label = "تصمیمات", singleLine = false, minLines = 2)
                        PersianTextField(value = followUp, onValueChange = { followUp = it }, label = "مسئول پیگیری")
                    }
                    MeetingType.OTHER -> {
                        PersianTextField(value = note, onValueChange = { note = it }, label = "یادداشت", singleLine = false, minLines = 2)
                        PersianTextField(value = description, onValueChange = { description = it }, label = "توضیحات", singleLine = false, minLines = 2)
                    }
                }
            }
            GoldPrimaryButton(
                text = if (m == null) "ثبت جلسه" else "ذخیره تغییرات",
                enabled = topic.isNotBlank(),
                onClick = {
                    onSubmit(
                        MeetingDraft(
                            type = type,
                            topic = topic.trim(),
                            dateIso = date.toString(),
                            timeLabel = time.trim(),
                            agenda = agenda.ifBlank { null },
                            resolutions = resolutions.ifBlank { null },
                            absentParents = absentParents.ifBlank { null },
                            attendeesText = attendees.ifBlank { null },
                            followUpPerson = followUp.ifBlank { null },
                            studentId = student?.id,
                            studentName = student?.let { "${it.firstName} ${it.lastName}" },
                            parentName = parentName.ifBlank { null },
                            guardianType = guardianType,
                            note = note.ifBlank { null },
                            description = description.ifBlank { null },
                            isHeld = isHeld,
                        ),
                    )
                },
            )
        }
    }
}
