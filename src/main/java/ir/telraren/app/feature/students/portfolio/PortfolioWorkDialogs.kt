/*
 * Dialogs for adding, editing and deleting a student's portfolio work. WorkDetailsDialog and
 * WorkEditDialog keep title, score and feedback in local Compose state and share WorkScoreChips
 * for the score. They report values only through onSave when confirm is pressed, with the title
 * trimmed. WorkDetailsDialog can also build a WorkEvaluationGoalInput from the DescriptiveLevel of
 * the chosen score and a picked month. WorkDeleteConfirmDialog only relays confirm and dismiss,
 * and no dialog here stores anything itself.
 */
package ir.telraren.app.feature.students.portfolio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.LightboxDualActionRow
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.PersianMonthPickerField
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.components.PersianTextField

/** Score 1..4 chips; each score shows the descriptive level it stands for. */
@Composable
private fun WorkScoreChips(score: Int, onScore: (Int) -> Unit) {
    LightboxMessage("امتیاز")
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Sorting by score lays the chips out in rising score order whatever the order of
        // rankedEntries; a chip shows as selected only when its score equals the current one.
        DescriptiveLevel.rankedEntries.sortedBy { it.score }.forEach { level ->
            FilterChip(
                selected = score == level.score,
                onClick = { onScore(level.score) },
                label = { Text("${PersianDateFormatter.toPersianDigits(level.score)}") },
            )
        }
    }
    // The caption names the level of the current score; a score that matches no level shows no
    // caption, and the first match wins if two levels share a score.
    DescriptiveLevel.rankedEntries.firstOrNull { it.score == score }?.let { LightboxMessage(it.displayName) }
}

/**
 * Details of a new work: title, score, feedback, and optionally filing the work as an evaluation
 * goal of the subject for a month (level taken from the score).
 */
@Composable
fun WorkDetailsDialog(
    onDismiss: () -> Unit,
    onSave: (title: String, score: Int, feedback: String, goalInput: WorkEvaluationGoalInput?) -> Unit,
    academicYear: String?,
    defaultMonthKey: String,
) {
    // Plain remember with no key: the fields outlive recompositions but start empty again each
    // time the dialog enters composition.
    var title by remember { mutableStateOf("") }
    // A new work starts at score 4; a chip shows as selected only if some level carries that
    // score.
    var score by remember { mutableIntStateOf(4) }
    var feedback by remember { mutableStateOf("") }
    var asGoal by remember { mutableStateOf(false) }
    // Nullable because the month picker may report no month; it starts at the caller's
    // defaultMonthKey.
    var monthKey by remember { mutableStateOf<String?>(defaultMonthKey) }
    // Backdrop taps are not meant to close this dialog, so typed input is not thrown away by a
    // stray tap; WorkEditDialog passes no such flag.
    AppLightboxScaffold(visible = true, onDismiss = onDismiss, dismissOnBackdrop = false) {
        LightboxTitle("جزئیات کار")
        Spacer(Modifier.height(10.dp))
        PersianTextField(value = title, onValueChange = { title = it }, label = "عنوان کار")
        Spacer(Modifier.height(8.dp))
        WorkScoreChips(score) { score = it }
        Spacer(Modifier.height(8.dp))
        PersianMultilineField(value = feedback, onValueChange = { feedback = it }, label = "بازخورد", minLines = 3)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = asGoal, onCheckedChange = { asGoal = it })
            Spacer(Modifier.width(4.dp))
            Text("ثبت به‌عنوان هدف ارزشیابی این درس")
        }
        // The month picker appears only while the box is ticked, but monthKey is kept when it is
        // unticked, so ticking again restores the earlier month.
        if (asGoal) {
            PersianMonthPickerField(
                selectedMonthKey = monthKey,
                onMonthKeyChange = { monthKey = it },
                academicYear = academicYear,
                allowAll = false,
                evaluationMode = true,
            )
        }
        Spacer(Modifier.height(12.dp))
        // A goal is sent only when the box is ticked, the score maps to a level and a month is
        // set; otherwise goalInput is null. For example, ticked, score 3 and month "1404-07" give
        // WorkEvaluationGoalInput(the level with score 3, "1404-07"). The title is trimmed and the
        // feedback is not, and confirm stays disabled while the title is blank, so onSave never
        // gets an empty title.
        LightboxDualActionRow(
            onCancel = onDismiss,
            onConfirm = {
                val level = DescriptiveLevel.rankedEntries.firstOrNull { it.score == score }
                val goal = if (asGoal && level != null) monthKey?.let { WorkEvaluationGoalInput(level, it) } else null
                onSave(title.trim(), score, feedback, goal)
            },
            confirmEnabled = title.isNotBlank(),
        )
    }
}

/** Edits title, score and feedback of a saved work. */
@Composable
fun WorkEditDialog(
    work: StudentWorkItem,
    onDismiss: () -> Unit,
    onSave: (title: String, score: Int, feedback: String) -> Unit,
) {
    // Keyed on work.id: passing a different work resets the fields to its values, while new data
    // for the same id keeps the user's unsaved edits.
    var title by remember(work.id) { mutableStateOf(work.title) }
    var score by remember(work.id) { mutableIntStateOf(work.score) }
    // A work with null feedback is edited as an empty string, so saving it hands back "" rather
    // than null.
    var feedback by remember(work.id) { mutableStateOf(work.feedback.orEmpty()) }
    AppLightboxScaffold(visible = true, onDismiss = onDismiss) {
        LightboxTitle("ویرایش کار")
        Spacer(Modifier.height(10.dp))
        PersianTextField(value = title, onValueChange = { title = it }, label = "عنوان کار")
        Spacer(Modifier.height(8.dp))
        WorkScoreChips(score) { score = it }
        Spacer(Modifier.height(8.dp))
        PersianMultilineField(value = feedback, onValueChange = { feedback = it }, label = "بازخورد", minLines = 3)
        Spacer(Modifier.height(12.dp))
        // Same rule as the details dialog: trimmed title, untrimmed feedback, and confirm disabled
        // while the title is blank.
        LightboxDualActionRow(
            onCancel = onDismiss,
            onConfirm = { onSave(title.trim(), score, feedback) },
            confirmEnabled = title.isNotBlank(),
        )
    }
}

/**
 * onConfirm does not call onDismiss, so the caller must hide the dialog after deleting; the work
 * title is quoted inside the question text.
 */
@Composable
fun WorkDeleteConfirmDialog(title: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("حذف کار") },
        text = { Text("«$title» حذف شود؟") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("حذف") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
