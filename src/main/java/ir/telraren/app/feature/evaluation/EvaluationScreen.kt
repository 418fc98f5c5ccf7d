/*
 * Renders a two-step descriptive evaluation flow as one LazyColumn whose items switch on
 * form.step. The first step picks the month, subject and objectives, and the second sets a level
 * for each student with optional notes. EvaluationScreen reads form and list flows from
 * EvaluationViewModel and sends every choice back to it; the screen itself keeps only two
 * remembered ids that say which note dialog is open. Saving runs request, then confirm dialog,
 * then a license-gated confirmAndSave, and a success dialog follows when form.showSuccessDialog is
 * set. LevelChips and NoteDialog are the shared helpers for picking a level and typing a note.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.ui.components.PersianMonthChipRow
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed

/** Descriptive evaluation wizard: month, subject and objectives, then one level per student. */
@Composable
fun EvaluationScreen(
    bookId: String,
    padding: PaddingValues,
    onReport: () -> Unit,
    viewModel: EvaluationViewModel = hiltViewModel(),
) {
    // form decides which step and which dialogs show, and the other four flows supply data for the
    // lists.
    val form by viewModel.formState.collectAsStateWithLifecycle()
    val book by viewModel.book.collectAsStateWithLifecycle()
    val subjects by viewModel.subjects.collectAsStateWithLifecycle()
    val objectives by viewModel.objectives.collectAsStateWithLifecycle()
    val students by viewModel.students.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    // Holds the student whose NO_EFFECT reason is being asked for, or ALL_STUDENTS for the bulk
    // row; null means no dialog.
    val noEffectStudentId = remember { mutableStateOf<String?>(null) }
    // Holds the id of the student whose feedback dialog is open; null means closed.
    val feedbackStudentId = remember { mutableStateOf<String?>(null) }

    // Each content padding adds the scaffold's padding to a fixed margin. For example, a 56dp top
    // inset gives 72dp at the top.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = PaddingValues(
            start = 16.dp, end = 16.dp, top = padding.calculateTopPadding() + 16.dp,
            bottom = padding.calculateBottomPadding() + 32.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("ارزشیابی توصیفی", modifier = Modifier.weight(1f), color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onReport) { Text("گزارش ارزشیابی") }
            }
        }
        // The error row sits above either step until clearSaveError resets it.
        form.errorMessage?.let { message ->
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(message, modifier = Modifier.weight(1f), color = ErrorRed)
                    TextButton(onClick = viewModel::clearSaveError) { Text("بستن") }
                }
            }
        }
        // Only the current step's items are emitted, so changing step replaces the list content.
        when (form.step) {
            EvaluationWizardStep.MONTH_AND_SUBJECT -> {
                item { Text("ماه ارزشیابی", color = gold500, fontWeight = FontWeight.Bold) }
                item {
                    // A null key from the chip row is ignored, so a month choice cannot be cleared
                    // back to none.
                    PersianMonthChipRow(
                        selectedMonthKey = form.monthKey,
                        onMonthKeyChange = { key -> key?.let(viewModel::selectMonthKey) },
                        academicYear = book?.academicYear,
                        evaluationMode = true,
                    )
                }
                item { Text("درس", color = gold500, fontWeight = FontWeight.Bold) }
                item {
                    // The hint shows when there are no subjects, and the chip row below is then
                    // empty.
                    if (subjects.isEmpty()) Text("ابتدا دانش\u200cآموزان کلاس را ثبت کنید.", color = AppTokens.textSecondary)
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        subjects.forEach { subject ->
                            FilterChip(selected = form.selectedSubject == subject, onClick = { viewModel.selectSubject(subject) }, label = { Text(subject) })
                        }
                    }
                }
                // The header and checkbox rows appear only when objectives has entries.
                if (objectives.isNotEmpty()) {
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("اهداف آموزشی", modifier = Modifier.weight(1f), color = gold500, fontWeight = FontWeight.Bold)
                            TextButton(onClick = viewModel::selectAllObjectives) { Text("انتخاب همه") }
                            TextButton(onClick = viewModel::clearObjectiveSelection) { Text("لغو همه") }
                        }
                    }
                    // Keying by objective id keeps each row's identity when the list changes. Both
                    // the row click and the checkbox call toggleObjective.
                    items(objectives, key = { it.id }) { objective ->
                        Row(
                            Modifier.fillMaxWidth().clickable { viewModel.toggleObjective(objective.id) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checked state comes from form.selectedObjectiveIds, so it
                            // updates only after the view model changes form.
                            Checkbox(checked = objective.id in form.selectedObjectiveIds, onCheckedChange = { viewModel.toggleObjective(objective.id) })
                            Column {
                                Text(objective.title, color = AppTokens.textPrimary)
                                if (objective.topicName.isNotBlank()) Text(objective.topicName, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
                item {
                    // enabled is recomputed from canProceedFromCurrentStep whenever this item
                    // recomposes.
                    Button(onClick = NextStepAction(viewModel), enabled = viewModel.canProceedFromCurrentStep(), modifier = Modifier.fillMaxWidth()) {
                        Text("مرحله بعد: رتبه\u200cبندی دانش\u200cآموزان")
                    }
                }
            }
            EvaluationWizardStep.STUDENTS_RANK -> {
                item {
                    // Shows the chosen subject, or an empty string when it is null, beside the raw
                    // month key.
                    Text("${form.selectedSubject.orEmpty()} — ${form.monthKey}", color = navy900, fontWeight = FontWeight.Bold)
                    if (form.hasExistingRatings) Text("ارزشیابی این ماه قبلاً ثبت شده و در حال ویرایش است.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
                item {
                    Text("ثبت یک\u200cجا برای همه:", color = AppTokens.textSecondary)
                    // A bulk NO_EFFECT pick is not applied at once: it stores ALL_STUDENTS and
                    // waits for a reason in the note dialog. Any other level goes straight to
                    // markAllLevel. selected = null keeps every bulk chip unselected.
                    LevelChips(selected = null) { level ->
                        if (level == DescriptiveLevel.NO_EFFECT) noEffectStudentId.value = ALL_STUDENTS else viewModel.markAllLevel(level)
                    }
                }
                // A student with no entry in ratingsByStudentId gets a null rating, so no chip is
                // selected and no note line shows.
                items(students, key = { it.id }) { student ->
                    val rating = form.ratingsByStudentId[student.id]
                    Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("${student.firstName} ${student.lastName}", modifier = Modifier.weight(1f), color = navy900, fontWeight = FontWeight.Bold)
                                TextButton(onClick = { feedbackStudentId.value = student.id }) { Text("بازخورد") }
                            }
                            // Follows the same rule as the bulk row: NO_EFFECT asks for a reason
                            // first, and any other level is set at once.
                            LevelChips(selected = rating?.level) { level ->
                                if (level == DescriptiveLevel.NO_EFFECT) noEffectStudentId.value = student.id else viewModel.setStudentLevel(student.id, level)
                            }
                            rating?.note?.let { Text(it, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = viewModel::previousStep) { Text("مرحله قبل") }
                        // Disabled while form.isSaving is true. The click only asks for the
                        // confirm dialog and does not save.
                        Button(onClick = viewModel::requestSaveConfirm, enabled = !form.isSaving) { Text(if (form.isSaving) "در حال ثبت…" else "ثبت ارزشیابی") }
                    }
                }
            }
        }
    }

    // After a reason is saved, the target picks the bulk or single-student call. Both pass the
    // reason with updateNote = true.
    noEffectStudentId.value?.let { target ->
        NoteDialog("دلیل «بدون اثر»", "", onDismiss = { noEffectStudentId.value = null }) { reason ->
            if (target == ALL_STUDENTS) viewModel.markAllLevel(DescriptiveLevel.NO_EFFECT, reason, updateNote = true)
            else viewModel.setStudentLevel(target, DescriptiveLevel.NO_EFFECT, reason, updateNote = true)
            // Cleared after the call, so the dialog closes.
            noEffectStudentId.value = null
        }
    }
    // The dialog starts from the student's current note, or from empty text when there is none.
    feedbackStudentId.value?.let { studentId ->
        NoteDialog("بازخورد توصیفی", form.ratingsByStudentId[studentId]?.note.orEmpty(), onDismiss = { feedbackStudentId.value = null }) { note ->
            viewModel.setStudentFeedback(studentId, note)
            feedbackStudentId.value = null
        }
    }
    // The count in the message is ratingsByStudentId.size, so it covers only students with an
    // entry. Confirm closes the dialog first; then licenseGate.run, given licensed and the
    // evaluation trial feature, decides whether confirmAndSave runs.
    if (form.showConfirmDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissConfirmDialog,
            title = { Text("تأیید ثبت ارزشیابی") },
            text = { Text("ارزشیابی ${form.ratingsByStudentId.size} دانش\u200cآموز برای درس ${form.selectedSubject.orEmpty()} ثبت شود؟") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.dismissConfirmDialog()
                    licenseGate.run(licensed, FreeTrialFeatures.evaluation) { viewModel.confirmAndSave() }
                }) { Text("ثبت") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissConfirmDialog) { Text("انصراف") } },
        )
    }
    // The count, month and time labels arrive preformatted in form.
    if (form.showSuccessDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissSuccessDialog,
            title = { Text("ارزشیابی ثبت شد") },
            text = { Text("ارزشیابی ${form.successStudentCountLabel} دانش\u200cآموز برای ${form.successMonthLabel} در ${form.successRecordedAt} ثبت شد.") },
            confirmButton = { TextButton(onClick = viewModel::dismissSuccessDialog) { Text("باشه") } },
        )
    }
}

/**
 * This is the sentinel target for the bulk NO_EFFECT dialog. Its leading NUL character sets it
 * apart from any id that does not start with one.
 */
private const val ALL_STUDENTS = "\u0000all"

/**
 * Draws one FilterChip per DescriptiveLevel entry, in declaration order, inside a horizontally
 * scrolling row. A tap reports its level even when that chip is already selected.
 */
@Composable
private fun LevelChips(selected: DescriptiveLevel?, onSelect: (DescriptiveLevel) -> Unit) {
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        DescriptiveLevel.entries.forEach { level ->
            FilterChip(selected = selected == level, onClick = { onSelect(level) }, label = { Text(level.displayName) })
        }
    }
}

/**
 * remember has no key, so the text starts from initial only when the dialog enters composition,
 * and later changes to initial are ignored. Confirm passes the current text, which may be empty,
 * and leaves closing to the caller.
 */
@Composable
private fun NoteDialog(title: String, initial: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    val text = remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { OutlinedTextField(text.value, { text.value = it }, minLines = 2) },
        confirmButton = { TextButton(onClick = { onConfirm(text.value) }) { Text("ذخیره") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
