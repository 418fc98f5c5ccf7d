/*
 * Renders a lesson points screen from one view model state: a header with back and new-entry
 * buttons, a tab row that switches among a ranking pane, an activity list and an export pane, and
 * an optional message banner. Composables here only read state and forward user actions to view
 * model methods, so every change comes back as a new state. Two overlays hang off state flags: a
 * full-screen editor where each student gets positive and negative counters, and a delete
 * confirmation. Smaller card composables draw single activities, student steppers and plain info
 * or empty texts.
 */
package ir.telraren.app.feature.lessonpoints

import androidx.compose.foundation.background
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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.LessonPointActivity
import ir.telraren.app.data.repository.LessonPointMark
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.PersianDatePickerField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate

/** Lesson points: class ranking, activities with +/- marks per student, and export. */
@Composable
fun LessonPointsScreen(
    onBack: () -> Unit,
    viewModel: LessonPointsViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least STARTED, so a hidden screen does no work and
    // resumes from the latest state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(AppTokens.background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("بازگشت") }
            // The weight gives the title all width left between the back and new-entry buttons.
            Column(Modifier.weight(1f)) { LessonPointsScreenLambdas.headerTitle() }
            // The editor dialog below opens only once the view model sets state.editorOpen to
            // true.
            Button(onClick = viewModel::openNewEditor) { Text("ثبت امتیاز") }
        }
        // The selected index comes from the enum ordinal, and the tabs are emitted in
        // LessonPointsTab.entries order, so both stay aligned as long as they come from the same
        // enum.
        TabRow(selectedTabIndex = state.tab.ordinal) {
            // The label when is exhaustive, so a new LessonPointsTab value needs a label here and
            // a branch in the pane switch below, or the code will not compile.
            LessonPointsTab.entries.forEach { tab ->
                Tab(
                    selected = state.tab == tab,
                    onClick = { viewModel.setTab(tab) },
                    text = { Text(when (tab) { LessonPointsTab.RANKING -> "رتبه\u200cبندی"; LessonPointsTab.ACTIVITIES -> "فعالیت\u200cها"; LessonPointsTab.EXPORT -> "خروجی" }) },
                )
            }
        }
        // The banner shows only while message is non-null, and clearMessage is the only way this
        // screen hides it.
        state.message?.let { message ->
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(message, Modifier.weight(1f), color = AppTokens.success)
                TextButton(onClick = viewModel::clearMessage) { Text("بستن") }
            }
        }
        // Only the active tab's pane is composed, so the other panes keep no scroll state across
        // tab changes.
        when (state.tab) {
            LessonPointsTab.RANKING -> RankingPane(state)
            LessonPointsTab.ACTIVITIES -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The empty placeholder is an extra item; the items call below then emits nothing
                // and the bottom spacer still follows.
                if (state.activities.isEmpty()) item(content = LessonPointsScreenLambdas.noLessonPointsItem)
                // Read once so the key lambda and the row content index the same list.
                val activities = state.activities
                // Keys are activity ids, so ids must be unique in the list; LazyColumn throws on a
                // duplicate key.
                items(activities.size, key = { activities[it].id }) { index ->
                    ActivitiesPaneItemContent(this, index, activities, viewModel::openEditActivity, viewModel::askDelete)
                }
                item(content = LessonPointsScreenLambdas.bottomSpacerItem)
            }
            // The export pane gets the whole view model and calls its methods directly.
            LessonPointsTab.EXPORT -> LessonPointExportPane(state, viewModel)
        }
    }

    // Both overlays follow the Column and are drawn in their own windows above the screen whatever
    // tab is active.
    if (state.editorOpen) LessonPointEditorDialog(state, viewModel)
    // Confirm and dismiss take no argument, so the view model must act on the id it stored in
    // confirmDeleteId.
    if (state.confirmDeleteId != null) {
        AlertDialog(
            onDismissRequest = viewModel::dismissDelete,
            title = LessonPointsScreenLambdas.deleteActivityDialogTitle,
            text = LessonPointsScreenLambdas.deleteActivityDialogText,
            confirmButton = { TextButton(onClick = viewModel::confirmDelete, content = LessonPointsScreenLambdas.deleteActivityConfirmLabel) },
            dismissButton = { TextButton(onClick = viewModel::dismissDelete, content = LessonPointsScreenLambdas.deleteActivityCancelLabel) },
        )
    }
}

/**
 * Emits one gold subject header followed by one card per ranked row, with a single placeholder
 * when no subject has rankings.
 */
@Composable
private fun RankingPane(state: LessonPointsUiState) {
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (state.rankingBySubject.isEmpty()) item(content = LessonPointsScreenLambdas.noLessonPointsItem)
        state.rankingBySubject.forEach { subject ->
            item(key = "s-${subject.subjectKey}") { Text(subject.subjectLabel, color = gold500, fontWeight = FontWeight.Bold) }
            items(subject.rows, key = { "r-${subject.subjectKey}-${it.student.id}" }) { row ->
                Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("${row.rank}", color = navy900, fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 8.dp))
                        Text("${row.student.firstName} ${row.student.lastName}", Modifier.weight(1f), color = navy900)
                        // The negative sum is negated before printing, so a negativeSum of -2
                        // shows as "−2" next to "+5" for a positiveSum of 5.
                        Text("+${row.positiveSum}  −${-row.negativeSum}", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * Title text depends on editingActivityId: null means a new activity, and any id means the dialog
 * edits that activity.
 */
@Composable
private fun LessonPointEditorDialog(state: LessonPointsUiState, viewModel: LessonPointsViewModel) {
    // Turning off the platform width lets the dialog fill the whole screen; back presses and the
    // close button both call closeEditor.
    Dialog(onDismissRequest = viewModel::closeEditor, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(AppTokens.background)) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(if (state.editingActivityId == null) "پرسش / فعالیت جدید" else "ویرایش فعالیت", Modifier.weight(1f), color = navy900, fontWeight = FontWeight.Bold)
                TextButton(onClick = viewModel::closeEditor) { Text("بستن") }
            }
            val students = state.students
            // Weight gives the list all height left, keeping the error text and save button fixed
            // at the bottom.
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Title, subject chips, date and note share one lazy item, so they scroll together
                // as one block.
                item {
                    OutlinedTextField(state.title, viewModel::onTitleChange, label = { Text("عنوان") }, modifier = Modifier.fillMaxWidth())
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // A chip counts as selected by string equality with state.subjectLabel, so
                        // no chip is selected when the label matches no option.
                        state.subjectOptions.forEach { s -> FilterChip(selected = state.subjectLabel == s, onClick = { viewModel.onSubjectLabelChange(s) }, label = { Text(s) }) }
                    }
                    // An empty or malformed dateIso shows today's date, but state.dateIso keeps
                    // its old value until a pick sends back ISO text from LocalDate.toString.
                    PersianDatePickerField(
                        value = runCatching { LocalDate.parse(state.dateIso) }.getOrDefault(LocalDate.now()),
                        onValueChange = { viewModel.onDateChange(it.toString()) },
                        label = "تاریخ",
                    )
                    OutlinedTextField(state.note, viewModel::onNoteChange, label = { Text("یادداشت") }, modifier = Modifier.fillMaxWidth())
                }
                item(content = LessonPointsScreenLambdas.studentMarksHeaderItem)
                // Student rows are keyed by student id, so those ids must be unique too.
                items(students.size, key = { students[it].id }) { index ->
                    LessonPointEditorItemContent(this, index, students, state, viewModel::bumpPositive, viewModel::bumpNegative, viewModel::toggleNotAsked, viewModel::clearStudentPoints)
                }
            }
            state.error?.let { Text(it, color = ErrorRed, modifier = Modifier.padding(horizontal = 12.dp)) }
            // Disabling the button while busy keeps a second tap from starting another save before
            // the first ends.
            Button(onClick = viewModel::save, enabled = !state.busy, modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                Text(if (state.busy) "در حال ثبت…" else "ثبت")
            }
        }
    }
}

/**
 * Shows subject, title, date and student count; edit and delete only call the given lambdas and
 * change nothing here.
 */
@Composable
internal fun ActivityCard(activity: LessonPointActivity, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(activity.subjectLabel, color = gold500, style = MaterialTheme.typography.labelMedium)
            Text(activity.title, color = navy900, fontWeight = FontWeight.Bold)
            Text("${activity.dateIso} — ${activity.entryCount} دانش\u200cآموز", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
            Row {
                TextButton(onClick = onEdit) { Text("ویرایش") }
                TextButton(onClick = onDelete) { Text("حذف", color = ErrorRed) }
            }
        }
    }
}

/**
 * Every counter button passes a delta of +1 or -1 to the callbacks rather than a new total.
 */
@Composable
internal fun StudentPointsStepper(
    student: Student,
    mark: LessonPointMark,
    onBumpPositive: (Int) -> Unit,
    onBumpNegative: (Int) -> Unit,
    onToggleNotAsked: () -> Unit,
    onClear: () -> Unit,
) {
    Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(10.dp)) {
            Text("${student.firstName} ${student.lastName}", color = navy900, fontWeight = FontWeight.Bold)
            Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("مثبت ${mark.positive}", color = AppTokens.success)
                OutlinedButton(onClick = { onBumpPositive(1) }) { Text("+۱") }
                // The minus button is disabled at zero, so through this UI a count cannot fall
                // below 0, for example a positive of 1 goes to 0 and then stops.
                TextButton(onClick = { onBumpPositive(-1) }, enabled = mark.positive > 0) { Text("−۱") }
                Text("منفی ${mark.negative}", color = ErrorRed)
                OutlinedButton(onClick = { onBumpNegative(1) }) { Text("+۱") }
                TextButton(onClick = { onBumpNegative(-1) }, enabled = mark.negative > 0) { Text("−۱") }
                FilterChip(selected = mark.notAsked, onClick = onToggleNotAsked, label = { Text("پرسش نشده") })
                TextButton(onClick = onClear, content = LessonPointsScreenLambdas.clearMarkLabel)
            }
        }
    }
}

@Composable
internal fun InfoCard(text: String) {
    // Background comes before padding, so the white rounded box includes the 12dp inner space
    // around the text.
    Text(text, color = AppTokens.textSecondary, modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(12.dp))
}

@Composable
internal fun EmptyState(text: String) {
    // Unlike InfoCard, it has no background, only wider padding around the muted text.
    Text(text, color = AppTokens.textSecondary, modifier = Modifier.fillMaxWidth().padding(24.dp))
}
