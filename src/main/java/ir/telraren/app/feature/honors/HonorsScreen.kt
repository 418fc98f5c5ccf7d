/*
 * Shows a searchable list of students, each with three honor chips (academic, sports, other), and
 * a dialog for adding, editing or removing one honor with a free-text note. HonorsScreen reads the
 * view model's uiState for the book header, the search query and the filtered students. Tapping a
 * chip in HonorStudentCard reports the honor kind and its current flag upward. The screen then
 * opens the dialog, and the dialog's buttons send the result to viewModel.applyHonor.
 * HonorNoteLine shows saved notes under each card, and HonorChip draws each toggle.
 */
package ir.telraren.app.feature.honors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.model.Student
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.components.StudentQuickSearchField
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

@Composable
fun HonorsScreen(
    bookId: String,
    viewModel: HonorsViewModel = hiltViewModel()
) {
    // The lifecycle-aware collection re-reads uiState whenever the view model emits a new value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // A null value means no dialog is shown. Otherwise it holds the student, honor kind and
    // whether that honor is already set.
    var dialog by remember { mutableStateOf<HonorEditor?>(null) }
    // This one text buffer is shared by the click handler, which prefills it, and the dialog
    // field, which edits it. Closing the dialog does not clear it, but every chip tap overwrites
    // it.
    var customTitle by remember { mutableStateOf("") }
    Scaffold(
        containerColor = AppTokens.background,
        topBar = { AppTopHeader("افتخارها", state.book?.className ?: state.book?.schoolName) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 132.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Text(
                    "برای ثبت یا ویرایش افتخار، روی گزینهٔ مربوط به هر دانش‌آموز بزنید.",
                    color = Color(0xFF607D8B),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            item {
                StudentQuickSearchField(
                    query = state.searchQuery,
                    onQueryChange = viewModel::updateSearch,
                    placeholder = "جستجوی دانش‌آموز"
                )
            }
            // Keying items by student id keeps each card's identity stable while the search filter
            // adds and removes rows.
            items(state.visibleStudents, key = { it.id }) { student ->
                HonorStudentCard(
                    student = student,
                    onHonorClick = { kind, enabled ->
                        // Prefill the note when editing an existing honor
                        customTitle = if (enabled) {
                            // An honor that is already set is edited starting from its saved note.
                            // A new one starts from an empty field, so text from an earlier dialog
                            // never carries over.
                            when (kind) {
                                // The else branch covers HonorKind.OTHER and any other kind, all
                                // of which use the "other" note.
                                HonorKind.ACADEMIC -> student.honorAcademicNote
                                HonorKind.SPORTS -> student.honorSportsNote
                                else -> student.honorOtherNote
                            }
                        } else {
                            ""
                        }
                        dialog = HonorEditor(student, kind, enabled)
                    }
                )
            }
        }
    }
    // Copying the delegated state into a local val allows a smart cast to non-null. The dialog
    // lambdas then use this snapshot rather than re-reading `dialog`.
    val editor = dialog
    if (editor != null) {
        // Dismissing by tapping outside or pressing back only closes the dialog and saves nothing.
        AlertDialog(
            onDismissRequest = { dialog = null },
            title = { Text(if (editor.removing) "ویرایش ${editor.kind.title}" else "ثبت ${editor.kind.title}") },
            text = {
                Column {
                    Text(
                        "${editor.student.firstName} ${editor.student.lastName}",
                        color = navy900,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "دقیقاً بنویسید این افتخار چیست (مثلاً رتبه اول المپیاد، قهرمان دوومیدانی، …).",
                        color = Color(0xFF607D8B),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(10.dp))
                    // Input is cut to its first 400 characters, so a 450-character paste keeps
                    // only 400.
                    PersianMultilineField(
                        value = customTitle,
                        onValueChange = { customTitle = it.take(400) },
                        label = "توضیح افتخار",
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 3,
                        placeholder = "توضیح دقیق افتخار"
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.applyHonor(editor.student, editor.kind.name, true, customTitle)
                    dialog = null
                }) { Text(if (editor.removing) "ذخیره" else "ثبت افتخار") }
            },
            dismissButton = {
                Row {
                    // The remove button appears only when the honor is already set. It calls
                    // applyHonor with false and still passes the current note text.
                    if (editor.removing) {
                        TextButton(onClick = {
                            viewModel.applyHonor(editor.student, editor.kind.name, false, customTitle)
                            dialog = null
                        }) { Text("حذف گزینه", color = AppTokens.error) }
                    }
                    // Cancel closes the dialog without calling the view model, so nothing is
                    // saved.
                    TextButton(onClick = { dialog = null }) { Text("انصراف") }
                }
            }
        )
    }
}

/**
 * Draws one student card: avatar, name and grade, three honor chips, then any saved notes. Each
 * chip's click passes its kind and the student's current flag for that honor. The card keeps no
 * state of its own, so a chip looks selected only after the view model updates the student.
 */
@Composable
internal fun HonorStudentCard(
    student: Student,
    onHonorClick: (HonorKind, Boolean) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = Color.White,
        shadowElevation = 1.dp
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar receives the whole student, so it can reflect the honor flags.
                StudentAvatarWithHonors(student = student, size = 56.dp)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text("${student.firstName} ${student.lastName}", color = navy900, fontWeight = FontWeight.Bold)
                    Text(student.gradeLevel.displayName, color = Color(0xFF607D8B), style = MaterialTheme.typography.bodySmall)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The selected look follows honorAcademic. The same flag is sent on click, so the
                // dialog knows whether it is editing or adding.
                HonorChip(
                    selected = student.honorAcademic,
                    label = "علمی",
                    icon = Icons.Default.School,
                    selectedColor = Color(0xFF1565C0),
                    onClick = { onHonorClick(HonorKind.ACADEMIC, student.honorAcademic) }
                )
                HonorChip(
                    selected = student.honorSports,
                    label = "ورزشی",
                    icon = Icons.Default.SportsSoccer,
                    selectedColor = Color(0xFF2E7D32),
                    onClick = { onHonorClick(HonorKind.SPORTS, student.honorSports) }
                )
                HonorChip(
                    selected = student.honorOther,
                    label = "سایر",
                    icon = Icons.Default.Star,
                    selectedColor = Color(0xFF6A1B9A),
                    onClick = { onHonorClick(HonorKind.OTHER, student.honorOther) }
                )
            }
            // The three note lines follow the chip order, and each renders only when its honor is
            // set and has a note.
            HonorNoteLine("علمی", student.honorAcademic, student.honorAcademicNote)
            HonorNoteLine("ورزشی", student.honorSports, student.honorSportsNote)
            HonorNoteLine("سایر", student.honorOther, student.honorOtherNote)
        }
    }
}

/**
 * Draws nothing unless the honor is enabled and the note has non-whitespace text. A set honor with
 * a blank note shows no line.
 */
@Composable
private fun HonorNoteLine(label: String, enabled: Boolean, note: String) {
    if (enabled && note.isNotBlank()) {
        // The spacer is inside the check so hidden notes leave no empty gap.
        Spacer(Modifier.height(6.dp))
        Text(
            "$label: $note",
            color = Color(0xFF455A64),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Wraps a Material3 FilterChip with a small leading icon. Only the selected state gets custom
 * colors, so unselected chips use the default filter-chip colors.
 */
@Composable
private fun HonorChip(
    selected: Boolean,
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    selectedColor: Color
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp)) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = selectedColor,
            selectedLabelColor = Color.White,
            selectedLeadingIconColor = Color.White
        )
    )
}
