/*
 * Shows the annual curriculum budget, routing between a grade hub and the budget list itself. The
 * list reads BudgetViewModel's uiState, with filter chips by subject and by month, progress, and
 * one card per item with status chips. Every change goes through the licence gate with the
 * budgetManage feature, either directly or by opening one of four dialogs held in local state: add
 * or edit an item, rename a subject, delete a subject, and delete an item. Each dialog clears its
 * state when it saves or is dismissed.
 */
package ir.telraren.app.feature.budget

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.data.repository.BudgetItem
import ir.telraren.app.domain.curriculum.BudgetProgressStatus
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Annual curriculum budget. From the book's route (onGrade given) a multi-grade book shows the grade
 * hub (BudgetEntryScreen); otherwise the budget of the book or of the route's grade.
 */
@Composable
fun BudgetScreen(
    bookId: String,
    padding: PaddingValues = PaddingValues(),
    onGrade: ((Int) -> Unit)? = null,
) {
    // A non-null onGrade selects the grade hub, and in that case this screen never creates its own
    // BudgetViewModel.
    if (onGrade != null) {
        Box(Modifier.padding(padding)) { BudgetEntryScreen(bookId = bookId, onOpenGrade = onGrade) }
    } else {
        BudgetContent(padding)
    }
}

/** Item being edited: the item (null for a new one) with its dialog. */
private data class BudgetEdit(val item: BudgetItem?)

/**
 * Each of the four nullable states opens one dialog when set, and every action that sets one is
 * wrapped in gated.
 */
@Composable
private fun BudgetContent(padding: PaddingValues, viewModel: BudgetViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    val editing = remember { mutableStateOf<BudgetEdit?>(null) }
    val renaming = remember { mutableStateOf<String?>(null) }
    val deletingSubject = remember { mutableStateOf<String?>(null) }
    val deletingItem = remember { mutableStateOf<BudgetItem?>(null) }
    /**
     * Each gated action is passed to licenseGate.run together with the current licence flag and
     * the budgetManage feature, which decides whether it runs.
     */
    fun gated(action: () -> Unit) = licenseGate.run(licensed, LicensedFeatures.budgetManage, action)

    /**
     * The outer padding is folded into contentPadding instead of applied as a modifier, so items
     * can scroll under the bars while still starting 16dp below the top.
     */
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = PaddingValues(
            start = 16.dp, end = 16.dp, top = padding.calculateTopPadding() + 16.dp,
            bottom = padding.calculateBottomPadding() + 32.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text("بودجه\u200cبندی سالانه", color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            if (state.gradeLabel.isNotBlank()) Text(state.gradeLabel, color = AppTokens.textSecondary)
        }
        item {
            Text("پیشرفت: ${state.progressPercent}", color = navy900)
            LinearProgressIndicator(progress = { state.progressFraction }, modifier = Modifier.fillMaxWidth(), color = gold500)
        }
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A null subject means all subjects, and the same rule applies to selectedMonth
                // below, which is matched against each month's jalaliMonth.
                FilterChip(selected = state.selectedSubject == null, onClick = { viewModel.selectSubject(null) }, label = { Text("همه دروس") })
                state.subjects.forEach { subject ->
                    FilterChip(selected = state.selectedSubject == subject, onClick = { viewModel.selectSubject(subject) }, label = { Text(subject) })
                }
            }
        }
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterChip(selected = state.selectedMonth == null, onClick = { viewModel.selectMonth(null) }, label = { Text("همه ماه\u200cها") })
                state.months.forEach { month ->
                    FilterChip(selected = state.selectedMonth == month.jalaliMonth, onClick = { viewModel.selectMonth(month.jalaliMonth) }, label = { Text(month.label) })
                }
            }
        }
        // Renaming and deleting a subject are offered only while one subject is selected.
        state.selectedSubject?.let { subject ->
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { gated { renaming.value = subject } }, content = BudgetScreenLambdas.renameSubjectButtonContent)
                    OutlinedButton(onClick = { gated { deletingSubject.value = subject } }, content = BudgetScreenLambdas.deleteSubjectButtonContent)
                }
            }
        }
        item {
            Button(onClick = { gated { editing.value = BudgetEdit(null) } }, modifier = Modifier.fillMaxWidth()) { Text("افزودن مورد بودجه\u200cبندی") }
        }
        if (state.items.isEmpty()) item { Text("موردی برای این فیلتر وجود ندارد.", color = AppTokens.textSecondary) }
        // Rows are keyed by overlayId when it is present and otherwise by the template key, so
        // keys stay unique only while those two kinds of value never collide.
        items(state.items, key = { it.overlayId ?: it.template.key }) { item ->
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("${item.template.subjectName} — ${item.template.monthLabel}", color = gold500, style = MaterialTheme.typography.labelMedium)
                    Text(item.template.title, color = navy900, fontWeight = FontWeight.Bold)
                    if (item.template.pageRange.isNotBlank()) Text("صفحات: ${item.template.pageRange}", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        BudgetProgressStatus.entries.forEach { status ->
                            FilterChip(
                                selected = item.status == status,
                                onClick = { gated { viewModel.saveProgress(item.template.key, status, item.note) } },
                                label = { Text(status.displayName) },
                            )
                        }
                    }
                    Row {
                        // Opening the editor with an existing item seeds the dialog fields from
                        // its template.
                        TextButton(onClick = { gated { editing.value = BudgetEdit(item) } }) { Text("ویرایش") }
                        TextButton(onClick = { gated { deletingItem.value = item } }) { Text("حذف", color = ErrorRed) }
                    }
                }
            }
        }
    }

    /**
     * The original item, or null for a new one, is passed back along with its budgetDateIso, which
     * is null for new items.
     */
    editing.value?.let { edit ->
        BudgetItemDialog(edit.item, state, onDismiss = { editing.value = null }) { subject, title, pages, month ->
            viewModel.saveBudgetItem(edit.item, subject, title, pages, month, edit.item?.template?.budgetDateIso)
            editing.value = null
        }
    }
    renaming.value?.let { subject ->
        val text = remember(subject) { mutableStateOf(subject) }
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            title = { Text("ویرایش نام درس") },
            text = { OutlinedTextField(text.value, { text.value = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    if (text.value.isNotBlank()) viewModel.renameSubject(subject, text.value)
                    renaming.value = null
                }) { Text("ذخیره") }
            },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text("انصراف") } },
        )
    }
    deletingSubject.value?.let { subject ->
        ConfirmDialog("درس «$subject» و موارد بودجه\u200cبندی آن حذف شود؟", onDismiss = { deletingSubject.value = null }) {
            viewModel.deleteSubject(subject)
            deletingSubject.value = null
        }
    }
    deletingItem.value?.let { item ->
        ConfirmDialog("مورد «${item.template.title}» حذف شود؟", onDismiss = { deletingItem.value = null }) {
            viewModel.deleteBudgetItem(item)
            deletingItem.value = null
        }
    }
}

/**
 * The dialog is shown only while editing is set, so its remembered fields are rebuilt each time it
 * opens.
 */
@Composable
private fun BudgetItemDialog(
    item: BudgetItem?,
    state: BudgetUiState,
    onDismiss: () -> Unit,
    onSave: (subject: String, title: String, pages: String, month: Int) -> Unit,
) {
    // The subject starts from the item being edited, then the selected subject filter, then the
    // first subject, and otherwise an empty string.
    val subject = remember { mutableStateOf(item?.template?.subjectName ?: state.selectedSubject ?: state.subjects.firstOrNull().orEmpty()) }
    val title = remember { mutableStateOf(item?.template?.title.orEmpty()) }
    val pages = remember { mutableStateOf(item?.template?.pageRange.orEmpty()) }
    // The month starts from the item, then the month filter, then the first listed month, and
    // falls back to 7 when there are no months.
    val month = remember { mutableIntStateOf(item?.template?.jalaliMonth ?: state.selectedMonth ?: state.months.firstOrNull()?.jalaliMonth ?: 7) }
    // Save does nothing while the title or subject is blank, so the dialog stays open; title and
    // pages are trimmed, and the subject is passed as chosen.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (item == null) "افزودن مورد" else "ویرایش مورد") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    state.subjects.forEach { s -> FilterChip(selected = subject.value == s, onClick = { subject.value = s }, label = { Text(s) }) }
                }
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    state.months.forEach { m -> FilterChip(selected = month.intValue == m.jalaliMonth, onClick = { month.intValue = m.jalaliMonth }, label = { Text(m.label) }) }
                }
                OutlinedTextField(title.value, { title.value = it }, label = { Text("عنوان") })
                OutlinedTextField(pages.value, { pages.value = it }, label = { Text("صفحات") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (title.value.isNotBlank() && subject.value.isNotBlank()) onSave(subject.value, title.value.trim(), pages.value.trim(), month.intValue)
            }) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}

@Composable
private fun ConfirmDialog(text: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Shared by both delete confirmations, which pass their own message and clear their own state
    // when confirmed or dismissed.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("حذف") },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("حذف", color = ErrorRed) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
