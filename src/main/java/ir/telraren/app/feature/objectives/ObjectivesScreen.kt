/*
 * Shows a book's subjects and each subject's learning objectives, with add, rename/edit and delete
 * dialogs whose opening goes through the licence gate for objectivesManage. ObjectivesScreen sends
 * the book route either to ObjectivesEntryScreen or to the shared subject list, while
 * ObjectivesGradeScreen always uses the list with a back button. The subject list and
 * ObjectiveDetailScreen each keep remembered dialog state: an adding flag, the item being edited,
 * and a pending delete paired with its evaluation count. A non-null value shows its dialog, and
 * confirming calls the ViewModel and then clears that state. A delete first counts the affected
 * evaluations in a coroutine, so the confirmation can say how many records go with it.
 */
package ir.telraren.app.feature.objectives

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.LearningObjective
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted
import kotlinx.coroutines.launch

/**
 * Subjects of a book. From the book's route (onGrade given) a multi-grade book shows the grade hub
 * and a single-grade book its subjects, whose objectives open through its own grade's route.
 */
@Composable
fun ObjectivesScreen(
    bookId: String,
    padding: PaddingValues = PaddingValues(),
    modifier: Modifier = Modifier,
    onGrade: ((Int) -> Unit)? = null,
    onSubjectClick: ((String) -> Unit)? = null,
) {
    // The entry screen is chosen only when onGrade is given and onSubjectClick is not. Any other
    // combination, including both null, falls through to the subject list.
    if (onSubjectClick == null && onGrade != null) {
        Box(modifier.padding(padding)) {
            // The entry screen's subject callback drops its second argument and opens that grade's
            // route, so objectives are reached only through the grade screen.
            ObjectivesEntryScreen(bookId = bookId, onOpenGrade = onGrade, onSubjectClick = { gradeCode, _ -> onGrade(gradeCode) })
        }
    } else {
        // A null onSubjectClick becomes a no-op, so the show button on each card does nothing in
        // that case.
        ObjectivesSubjectList(padding, modifier, onBack = null, onSubject = onSubjectClick ?: {})
    }
}

/** Subjects of one grade of the book (gradeCode is read by the ViewModel from the route). */
@Composable
fun ObjectivesGradeScreen(
    bookId: String,
    gradeCode: Int,
    padding: PaddingValues,
    onBack: () -> Unit,
    onSubject: (String) -> Unit,
) {
    // This is the same list the book route uses, but with a back button wired to onBack.
    ObjectivesSubjectList(padding, Modifier, onBack = onBack, onSubject = onSubject)
}

@Composable
private fun ObjectivesSubjectList(
    padding: PaddingValues,
    modifier: Modifier,
    onBack: (() -> Unit)?,
    onSubject: (String) -> Unit,
    viewModel: ObjectivesViewModel = hiltViewModel(),
) {
    // Every subject, the grade label and every change made through the dialogs comes from this
    // ViewModel's state. The dialogs write back only by calling its methods.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    val scope = rememberCoroutineScope()
    // These three holders each drive one dialog at the end of this function. A true flag or a
    // non-null value keeps that dialog on screen.
    val adding = remember { mutableStateOf(false) }
    val editingSubject = remember { mutableStateOf<String?>(null) }
    // This holds the subject paired with its evaluation count. It is set only after the count has
    // returned, so the delete dialog never shows without a count.
    val deletingSubject = remember { mutableStateOf<Pair<String, Int>?>(null) }

    LazyColumn(
        modifier = modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = listPadding(padding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The back row is emitted only when onBack is given, which happens on the grade route.
        if (onBack != null) item { TextButton(onClick = onBack) { Text("بازگشت") } }
        item {
            Text("اهداف آموزشی", color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // The grade label line is skipped when the label is blank.
            if (state.gradeLabel.isNotBlank()) Text(state.gradeLabel, color = AppTokens.textSecondary)
        }
        // Each row is keyed by the subject name itself, so names must be unique. A lazy list
        // rejects duplicate keys.
        items(state.subjects, key = { it }) { subject ->
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(subject, fontWeight = FontWeight.Bold, color = navy900)
                        Text("مشاهده و ویرایش اهداف", color = InkMuted, style = MaterialTheme.typography.bodySmall)
                    }
                    TextButton(onClick = { licenseGate.run(licensed, LicensedFeatures.objectivesManage) { editingSubject.value = subject } }) { Text("ویرایش") }
                    TextButton(onClick = {
                        licenseGate.run(licensed, LicensedFeatures.objectivesManage) {
                            // The count is a suspend call on the remembered scope, which is
                            // cancelled if this list leaves composition. In that case the delete
                            // dialog is never set.
                            scope.launch { deletingSubject.value = subject to viewModel.countEvaluationsForSubject(subject) }
                        }
                    }) { Text("حذف", color = ErrorRed) }
                    // Viewing a subject's objectives does not go through the licence gate; only
                    // editing does.
                    TextButton(onClick = { onSubject(subject) }) { Text("نمایش") }
                }
            }
        }
        item {
            Button(onClick = { licenseGate.run(licensed, LicensedFeatures.objectivesManage) { adding.value = true } }, modifier = Modifier.fillMaxWidth()) {
                Text("افزودن درس")
            }
        }
    }

    if (adding.value) {
        TextInputDialog("افزودن درس", "نام درس", "", onDismiss = { adding.value = false }) {
            // The dialog rejects only blank input, so the trimmed name is never empty. For
            // example, "  Math " is stored as "Math".
            viewModel.addSubject(it.trim())
            adding.value = false
        }
    }
    editingSubject.value?.let { subject ->
        TextInputDialog("ویرایش نام درس", "نام درس", subject, onDismiss = { editingSubject.value = null }) {
            // The rename receives both the old name and the trimmed new one.
            viewModel.renameSubject(subject, it.trim())
            editingSubject.value = null
        }
    }
    deletingSubject.value?.let { (subject, count) ->
        ConfirmDeleteDialog(
            text = if (count > 0) "درس «$subject» و $count ارزشیابی ثبت\u200cشده برای آن حذف می\u200cشود." else "درس «$subject» حذف شود؟",
            onDismiss = { deletingSubject.value = null },
        ) {
            // The ViewModel is called before the state is cleared. Dismissing instead only clears
            // the state.
            viewModel.deleteSubject(subject)
            deletingSubject.value = null
        }
    }
}

/** Objectives of one subject, grouped by topic; add, edit and delete are licence-gated. */
@Composable
fun ObjectiveDetailScreen(
    bookId: String,
    subjectName: String,
    padding: PaddingValues,
    viewModel: ObjectiveDetailViewModel = hiltViewModel(),
) {
    val objectives by viewModel.objectives.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    val scope = rememberCoroutineScope()
    val editing = remember { mutableStateOf<LearningObjective?>(null) }
    // This holds the objective paired with the number of its evaluations, used for the delete
    // dialog's wording.
    val deleting = remember { mutableStateOf<Pair<LearningObjective, Int>?>(null) }
    val adding = remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = listPadding(padding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { Text(subjectName, color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium) }
        // The empty-state line appears only when there are no objectives; the header and the add
        // button always show.
        if (objectives.isEmpty()) item { Text("هنوز هدفی برای این درس ثبت نشده است.", color = AppTokens.textSecondary) }
        // Rows are keyed by objective id, so a reordered or edited objective keeps its row state.
        items(objectives, key = { it.id }) { objective ->
            Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                // The editing and deleting holders are passed down, and whatever the card sets in
                // them drives the dialogs at the end of this function.
                ObjectiveDetailCardContent(licenseGate, licensed, objective, scope, viewModel, editing, deleting)
            }
        }
        item {
            Button(onClick = { licenseGate.run(licensed, LicensedFeatures.objectivesManage) { adding.value = true } }, modifier = Modifier.fillMaxWidth()) {
                Text("افزودن هدف")
            }
        }
    }

    if (adding.value) {
        // The new objective starts with an empty topic and title. The callback receives both
        // values already trimmed.
        ObjectiveDialog("افزودن هدف", "", "", onDismiss = { adding.value = false }) { topic, title ->
            viewModel.addObjective(topic, title)
            adding.value = false
        }
    }
    editing.value?.let { objective ->
        ObjectiveDialog("ویرایش هدف", objective.topicName, objective.title, onDismiss = { editing.value = null }) { topic, title ->
            viewModel.saveObjective(objective, topic, title)
            editing.value = null
        }
    }
    deleting.value?.let { (objective, count) ->
        ConfirmDeleteDialog(
            text = if (count > 0) "این هدف و $count ارزشیابی ثبت\u200cشده برای آن حذف می\u200cشود." else "این هدف حذف شود؟",
            onDismiss = { deleting.value = null },
        ) {
            viewModel.deleteObjective(objective)
            deleting.value = null
        }
    }
}

/**
 * The result keeps the scaffold's vertical insets, adds 16dp on top and 32dp at the bottom, and
 * sets fixed 16dp sides. For example, a bottom inset of 80dp gives 112dp.
 */
private fun listPadding(padding: PaddingValues) = PaddingValues(
    start = 16.dp, end = 16.dp, top = padding.calculateTopPadding() + 16.dp,
    bottom = padding.calculateBottomPadding() + 32.dp,
)

@Composable
private fun TextInputDialog(title: String, label: String, initial: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The state is remembered without a key, so it is seeded from initial only when the dialog
    // enters composition. Each time the dialog is reopened it starts from the current name.
    val text = remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { OutlinedTextField(text.value, { text.value = it }, label = { Text(label) }, singleLine = true) },
        confirmButton = { TextButton(onClick = { if (text.value.isNotBlank()) onConfirm(text.value) }) { Text("ذخیره") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}

@Composable
private fun ObjectiveDialog(title: String, topic: String, text: String, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    val topicState: MutableState<String> = remember { mutableStateOf(topic) }
    val titleState: MutableState<String> = remember { mutableStateOf(text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(topicState.value, { topicState.value = it }, label = { Text("موضوع") }, singleLine = true)
                // Only the title field may span several lines; the topic stays on a single line.
                OutlinedTextField(titleState.value, { titleState.value = it }, label = { Text("عنوان هدف") })
            }
        },
        confirmButton = {
            TextButton(onClick = { if (titleState.value.isNotBlank()) onConfirm(topicState.value.trim(), titleState.value.trim()) }) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}

@Composable
private fun ConfirmDeleteDialog(text: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Tapping outside the dialog or Cancel both call onDismiss; only the red button confirms.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("حذف") },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("حذف", color = ErrorRed) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
