/*
 * Renders one book's student list from the StudentsViewModel state and sends every user action
 * back to the view model as a method call. The list is a single LazyColumn: title, action buttons,
 * search, filter chips, optional ranking lines, then one StudentCard per visible student. Dialogs
 * are driven by state fields: a pending delete, an intake name conflict and an intake result
 * message. The free-edition limit dialog is the only one driven by local state. During an import,
 * the progress box shows while intakeInProgress is true, but it is hidden whenever a conflict
 * prompt needs an answer.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.clasika.LocalClasikaConnect
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalBuyLicense
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Navy900

/**
 * Student list of a book: search, filters, height sort, delete, add (free edition: limited number
 * of active students) and import from a Clasika intake form.
 */
@Composable
fun StudentsScreen(
    bookId: String,
    padding: PaddingValues,
    onAdd: () -> Unit,
    onOpenStudent: (String) -> Unit,
    viewModel: StudentsViewModel = hiltViewModel(),
) {
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState = uiStateHolder.value
    // The name conflict comes from its own flow, not from uiState, so it can appear and clear
    // while the rest of the state stays the same.
    val conflict by viewModel.intakeNameConflict.collectAsStateWithLifecycle()
    val licensed = LocalAppLicense.current
    val buyLicense = LocalBuyLicense.current
    val clasika = LocalClasikaConnect.current
    // This flag is kept with remember, not in the view model, so it resets when the screen leaves
    // composition.
    var showFreeLimit by remember { mutableStateOf(false) }
    // Cards are built from visibleStudents, the list after search and filters. The free-limit
    // count at the add button uses the full students list instead.
    val students = uiState.visibleStudents
    // If the book is still null, the comparison with true gives false, so cards hide the grade
    // until the book loads.
    val multiGrade = uiState.book?.grade?.isMultiGrade == true

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            // The class name is used unless it is blank, in which case the grade name is used;
            // with no book loaded yet, only the plain heading shows.
            Text(
                uiState.book?.let { "دانش‌آموزان ${it.className.ifBlank { it.grade.displayName }}" } ?: "دانش‌آموزان",
                color = Navy900,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The count covers all active students, not just visible ones, so filtering cannot
                // get around the limit. With a limit of N, N active students open the dialog,
                // while N-1 let onAdd run.
                TextButton(onClick = {
                    val active = uiState.students.count { it.isActive }
                    if (!licensed && active >= FeatureAccess.FREE_MAX_STUDENTS) showFreeLimit = true else onAdd()
                }) { addStudentIcon(); Spacer(Modifier.width(4.dp)); Text("افزودن دانش‌آموز") }
                // The button is disabled while an import runs, so a second import cannot start.
                // The picker hands back a form whose id goes to the view model.
                TextButton(
                    onClick = { clasika.openIntakeFormPicker { form -> viewModel.importFromIntakeForm(form.id) } },
                    enabled = !uiState.intakeInProgress,
                ) { Text("ورود از فرم ثبت‌نام") }
            }
        }
        item { StudentQuickSearchField(query = uiState.searchQuery, onQueryChange = viewModel::updateSearch) }
        item {
            // The chips scroll sideways, so more filters can be added without wrapping the row.
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                StudentListFilter.entries.forEach { filter ->
                    FilterChip(
                        selected = uiState.listFilter == filter,
                        onClick = { viewModel.setListFilter(filter) },
                        label = { Text(filter.label) },
                    )
                }
                // The height sort is a separate toggle chip, so it combines with whichever list
                // filter is selected.
                FilterChip(selected = uiState.sortByHeightDesc, onClick = viewModel::toggleSortByHeight, label = sortByHeightLabel)
            }
        }
        // Ranking rows are added only when their lists have entries, so no empty headings appear.
        if (uiState.topPointsStudents.isNotEmpty()) {
            item {
                // Each name gets its net score in Persian digits, for example a score of 12 shows
                // as the Persian form of 12.
                RankLine("برترین امتیازها", uiState.topPointsStudents.map { "${it.student.firstName} ${it.student.lastName} (${PersianDateFormatter.toPersianDigits(it.netScore)})" })
            }
        }
        if (uiState.topAcademicStudents.isNotEmpty()) {
            item {
                // A level is added in parentheses only when averageLevel is non-null; otherwise
                // just the full name shows.
                RankLine("برترین‌های درسی", uiState.topAcademicStudents.map { "${it.student.firstName} ${it.student.lastName}${it.averageLevel?.let { l -> " (${l.displayName})" }.orEmpty()}" })
            }
        }
        item(contentType = "title") { studentListTitleItem() }
        item { Text(uiState.filterLabel, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
        // When the visible list is empty, the message row takes its place and the items block
        // below adds nothing.
        if (students.isEmpty()) {
            item { noSearchResultsItem() }
        }
        // Items are keyed by student id, so toggling the height sort or changing filters moves
        // existing rows instead of rebuilding them.
        items(
            count = students.size,
            key = ItemKeyLookup({ (it as Student).id }, students),
            contentType = ItemContentTypeLookup({ "student" }, students),
        ) { index ->
            val student = students[index]
            StudentCard(
                student = student,
                multiGrade = multiGrade,
                nominated = student.id in uiState.nominatedStudentIds,
                onClick = { onOpenStudent(student.id) },
                onDelete = { viewModel.requestDeleteStudent(student) },
            )
        }
    }

    // Delete confirmation; on failure the dialog stays open with the error.
    uiState.studentPendingDelete?.let { student ->
        AlertDialog(
            onDismissRequest = viewModel::dismissDeleteDialog,
            title = deleteStudentDialogTitle,
            text = {
                Column {
                    Text("«${student.firstName} ${student.lastName}» و همهٔ سوابقش حذف شود؟")
                    // A failed delete leaves the dialog open and shows the error here. Confirm
                    // stays disabled while deleteInProgress, so the delete cannot be sent twice.
                    uiState.deleteMessage?.let { Text(it, color = AppTokens.error) }
                }
            },
            confirmButton = { TextButton(onClick = viewModel::confirmDeleteStudent, enabled = !uiState.deleteInProgress, content = deleteStudentConfirmLabel) },
            dismissButton = { TextButton(onClick = viewModel::dismissDeleteDialog, content = deleteStudentCancelLabel) },
        )
    }

    if (showFreeLimit) {
        AlertDialog(
            onDismissRequest = { showFreeLimit = false },
            title = freeLimitDialogTitle,
            text = freeStudentLimitText,
            confirmButton = { TextButton(onClick = { showFreeLimit = false; buyLicense() }, content = buyLicenseLabel) },
            dismissButton = { TextButton(onClick = { showFreeLimit = false }, content = freeLimitCloseLabel) },
        )
    }

    // While the import runs (and no name conflict waits for an answer) a progress box is shown.
    AppLightboxScaffold(
        visible = uiState.intakeInProgress && conflict == null,
        onDismiss = {},
        dismissOnBackdrop = false,
        content = intakeImportProgressContent,
    )

    // onDismissRequest does nothing, so the prompt can only close through one of its two buttons,
    // each of which calls resolveIntakeNameConflict.
    conflict?.let { prompt ->
        AlertDialog(
            onDismissRequest = {},
            title = { Text("نام تکراری") },
            text = {
                Column {
                    // A national id, when present, is added in parentheses after the name, so two
                    // students with the same name can be told apart.
                    Text("در فهرست: ${prompt.existingFullName}${prompt.existingNationalId?.let { " ($it)" }.orEmpty()}")
                    Text("در فرم: ${prompt.incomingFullName}${prompt.incomingNationalId?.let { " ($it)" }.orEmpty()}")
                    // remainingCount is shown so the user knows how many more prompts may follow
                    // this one.
                    Text("موارد باقی‌مانده: ${PersianDateFormatter.toPersianDigits(prompt.remainingCount)}")
                }
            },
            confirmButton = { TextButton(onClick = { viewModel.resolveIntakeNameConflict(merge = true) }) { Text("ادغام شوند") } },
            dismissButton = { TextButton(onClick = { viewModel.resolveIntakeNameConflict(merge = false) }, content = registerAsNewLabel) },
        )
    }

    // Both the OK button and dismissing the dialog clear the message, so it shows only once.
    uiState.intakeMessage?.let { message ->
        AlertDialog(
            onDismissRequest = viewModel::clearIntakeMessage,
            title = { Text("ورود از فرم ثبت‌نام") },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = viewModel::clearIntakeMessage, content = intakeMessageOkLabel) },
        )
    }
}

/** Also reached from the compiled row content in StudentItemContent.java. */
@JvmName("StudentsScreen\$lambda\$2")
internal fun studentsUiStateOf(state: State<StudentsUiState>): StudentsUiState = state.value

@Composable
private fun RankLine(title: String, names: List<String>) {
    Column {
        Text(title, color = Navy900, fontWeight = FontWeight.Bold)
        // Names are joined with the Persian comma on a single line.
        Text(names.joinToString("، "), color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** One row of the list: avatar, name, grade (multi-grade books), sponsor nomination, delete. */
@Composable
fun StudentCard(
    student: Student,
    multiGrade: Boolean,
    nominated: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // The whole card is the tap target for opening the student; the delete button inside handles
    // its own taps.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(AppTokens.radiusMd.dp),
        colors = CardDefaults.cardColors(containerColor = AppTokens.surface),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            StudentAvatarWithHonors(student)
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column all the width left over, which keeps the delete
            // button at the row's end.
            Column(Modifier.weight(1f)) {
                Text("${student.firstName} ${student.lastName}", color = Navy900, fontWeight = FontWeight.Bold)
                // Details are added in a fixed order: grade, inactive mark, nomination, height.
                // For example, an inactive student with heightCm 150 in a single-grade book gives
                // two entries joined by " · ".
                val details = buildList {
                    if (multiGrade) add(student.gradeLevel.displayName)
                    if (!student.isActive) add("غیرفعال")
                    if (nominated) add("معرفی‌شده به طرح حامی")
                    student.heightCm?.let { add("قد ${PersianDateFormatter.toPersianDigits(it)}") }
                }
                // With no details at all, such as an active student with no height in a
                // single-grade book, the second line is left out entirely.
                if (details.isNotEmpty()) {
                    Text(details.joinToString(" · "), color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The icon only asks for a delete; the confirmation dialog in StudentsScreen does the
            // actual removal.
            IconButton(onClick = onDelete, content = deleteStudentIcon)
        }
    }
}
