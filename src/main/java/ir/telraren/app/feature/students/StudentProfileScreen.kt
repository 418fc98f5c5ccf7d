/*
 * Builds the student profile as one LazyColumn of cards, followed by up to three overlays driven
 * by local state: the point and warning editor (edit), the teacher-note editor (noteEdit) and the
 * lesson-points details dialog (showLessonPoints). List rows only set these states or call
 * view-model methods directly. The overlays read the typed text, convert Persian digits to Latin
 * digits before parsing, call the matching add, update or save method, and then clear their state
 * to close. Navigation goes only through the callbacks, which receive the loaded student's id, or
 * the route's studentId before the student has loaded.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.LightboxDualActionRow
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.PersianMultilineField
import ir.telraren.app.ui.components.PersianTextField
import ir.telraren.app.ui.components.StudentAvatarWithHonors
import ir.telraren.app.ui.components.rememberGalleryPickerLauncher
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.util.MediaStorageHelper
import ir.telraren.app.util.TeacherSpecialNotesCodec

/** What the add/edit lightbox for points and warnings is editing; id null means a new record. */
private data class GamificationEdit(val warning: Boolean, val id: String?, val title: String, val amount: Int)

/**
 * Student profile: overview, attendance and evaluation counts, points and warnings, teacher notes,
 * guardians, lesson points, meetings, and links to the student's analyses, portfolio and report
 * cards.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StudentProfileScreen(
    bookId: String,
    studentId: String,
    padding: PaddingValues,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onSubjectPortfolio: (String, String) -> Unit,
    onOpenPortfolio: (String) -> Unit,
    onEvaluation: (String) -> Unit,
    onStudentSummary: (String, String?) -> Unit,
    onReportCards: (String) -> Unit,
    onOpenFollowUp: (String) -> Unit,
    viewModel: StudentProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    /**
     * A null value closes the points and warnings lightbox, and any non-null value opens it with
     * those fields.
     */
    var edit by remember { mutableStateOf<GamificationEdit?>(null) }
    /**
     * Holds the note id (null for a new note) and its starting text. A null pair hides the note
     * editor.
     */
    var noteEdit by remember { mutableStateOf<Pair<String?, String>?>(null) }
    var showLessonPoints by remember { mutableStateOf(false) }
    /**
     * The picked image is copied into app storage under "student_photos". When persistFromUri
     * returns null, updatePhoto is not called and the photo stays as it was.
     */
    val pickPhoto = rememberGalleryPickerLauncher { uri ->
        MediaStorageHelper.persistFromUri(context, uri, LessonPlanMediaType.IMAGE, "student_photos")?.let(viewModel::updatePhoto)
    }
    val student = state.student
    /**
     * Falling back to the route argument lets the navigation buttons work before the student has
     * loaded.
     */
    val id = student?.id ?: studentId

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 132.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("بازگشت") }
                Spacer(Modifier.weight(1f))
                TextButton(onClick = onEdit) { Text("ویرایش") }
            }
        }
        item {
            ProfileCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The avatar is drawn only once the student has loaded, but the 12 dp spacer
                    // is always kept, so the name column does not shift sideways.
                    if (student != null) StudentAvatarWithHonors(student, size = 64.dp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(student?.let { "${it.firstName} ${it.lastName}" }.orEmpty(), color = Navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Text("${state.gradeName} · ${state.schoolName} · ${state.academicYear}", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
                        // The list of sponsor-scheme subjects appears only when the nomination
                        // flag is set, with the names joined by the Persian comma.
                        if (state.isSponsorSchemeNominated) {
                            Text("معرفی‌شده به طرح حامی: ${state.sponsorSchemeSubjects.joinToString("، ")}", color = AppTokens.warning, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("دانش‌آموز فعال", Modifier.weight(1f))
                    // The switch is disabled until the student loads. Its checked value comes from
                    // state, so a toggle shows only after the view model updates isActive.
                    Switch(checked = student?.isActive == true, onCheckedChange = viewModel::setActive, enabled = student != null)
                }
                TextButton(onClick = pickPhoto) { Text("تغییر عکس") }
            }
        }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { onEvaluation(id) }) { Text("تحلیل ارزشیابی") }
                // Passes a null subject to onStudentSummary. The per-subject button further down
                // passes a subject name to the same callback.
                OutlinedButton(onClick = { onStudentSummary(id, null) }) { Text("تحلیل حضور و غیاب") }
                OutlinedButton(onClick = { onReportCards(id) }) { Text("کارنامه‌ها") }
                OutlinedButton(onClick = { onOpenPortfolio(id) }) { Text("پوشه کار دانش‌آموز") }
            }
        }
        item {
            ProfileCard {
                SectionHeader("حضور و غیاب")
                // Every count here goes through n, which turns it into Persian digits.
                Text("حاضر ${n(state.presentCount)} · غایب ${n(state.absentCount)} (موجه ${n(state.excusedCount)}، غیرموجه ${n(state.unexcusedCount)})")
                Text("تأخیر ${n(state.lateCount)} · تعجیل ${n(state.earlyLeaveCount)}")
                // The follow-up screen is chosen by a fixed string: "attendance", "homework" or
                // "meetings".
                TextButton(onClick = { onOpenFollowUp("attendance") }) { Text("پیگیری حضور و غیاب") }
            }
        }
        item {
            ProfileCard {
                SectionHeader("ارزشیابی و تکالیف")
                Text("ارزشیابی‌های ثبت‌شده: ${n(state.evaluationCount)} · کارهای پوشه: ${n(state.workCount)}")
                val hw = state.homeworkStats
                Text("تکالیف: ${n(hw.total)} (کامل ${n(hw.done)}، ناقص ${n(hw.partial)}، انجام‌نشده ${n(hw.notDone)})")
                TextButton(onClick = { onOpenFollowUp("homework") }) { Text("پیگیری تکالیف") }
            }
        }
        // The header and subject cards are left out entirely when there are no averages, instead
        // of showing an empty section.
        if (state.subjectAverages.isNotEmpty()) {
            item { SectionHeader("دروس") }
            // Rows are keyed by subjectName, so subject names must be unique in subjectAverages,
            // because a LazyColumn rejects duplicate keys.
            items(state.subjectAverages, key = { it.subjectName }) { subject ->
                ProfileCard {
                    SubjectAverageContent(subject)
                    Row {
                        TextButton(onClick = { onStudentSummary(id, subject.subjectName) }) { Text("ارزشیابی درس") }
                        TextButton(onClick = { onSubjectPortfolio(id, subject.subjectName) }) { Text("پوشه کار") }
                    }
                }
            }
        }
        item {
            ProfileCard {
                SectionHeader("امتیازها (${n(state.totalPoints)})")
                // Edit opens the lightbox with the record's current title and amount. Delete calls
                // the view model right away, without asking for confirmation.
                state.points.forEach { p ->
                    RecordRow("${p.title} · ${n(p.points)}", onEdit = { edit = GamificationEdit(false, p.id, p.title, p.points) }, onDelete = { viewModel.deletePoint(p.id) })
                }
                // A new point starts with an empty title and amount 1. The null id marks it as an
                // add rather than an update.
                TextButton(onClick = { edit = GamificationEdit(false, null, "", 1) }) { Text("ثبت امتیاز") }
            }
        }
        item {
            ProfileCard {
                SectionHeader("اخطارها (${n(state.warningCount)})")
                state.warnings.forEach { w ->
                    RecordRow("${w.title} · ${n(w.count)}", onEdit = { edit = GamificationEdit(true, w.id, w.title, w.count) }, onDelete = { viewModel.deleteWarning(w.id) })
                }
                // Uses the same editor as points, with warning = true, so the title and the count
                // label change and the confirm branch changes too.
                TextButton(onClick = { edit = GamificationEdit(true, null, "", 1) }) { Text("ثبت اخطار") }
            }
        }
        item {
            StudentLessonPointsSummaryCard(summary = state.lessonPointSummary, onShowDetails = { showLessonPoints = true })
        }
        item {
            ProfileCard {
                SectionHeader("یادداشت‌های ویژه معلم")
                // Notes are decoded from the student's stored teacherSpecialNotes string on each
                // recomposition. Before the student loads, decode receives null.
                TeacherSpecialNotesCodec.decode(student?.teacherSpecialNotes).forEach { note ->
                    RecordRow(note.content, onEdit = { noteEdit = note.id to note.content }, onDelete = { viewModel.deleteTeacherSpecialNote(note.id) })
                }
                // A null note id marks a new note when it reaches saveTeacherSpecialNote.
                TextButton(onClick = { noteEdit = null to "" }) { Text("افزودن یادداشت") }
            }
        }
        // The guardians card is hidden when there are no guardians. A guardian's phone number is
        // appended only when it is not null.
        if (state.guardians.isNotEmpty()) {
            item {
                ProfileCard {
                    SectionHeader("اولیا")
                    state.guardians.forEach { g ->
                        Text("${g.type.displayName}: ${g.fullName}${g.phone?.let { " · $it" }.orEmpty()}")
                    }
                }
            }
        }
        item {
            ProfileCard {
                SectionHeader("جلسات فردی")
                // The placeholder appears only for an empty list. The follow-up button below is
                // shown in both cases.
                if (state.individualMeetings.isEmpty()) Text("جلسه‌ای ثبت نشده است.", color = AppTokens.textSecondary)
                state.individualMeetings.forEach { m ->
                    Text("${m.dateLabel} · ${m.topic} · ${m.attendeeLabel}")
                    // A meeting summary is shown only when it is not null and not blank.
                    m.summary?.takeIf { it.isNotBlank() }?.let { Text(it, color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall) }
                }
                TextButton(onClick = { onOpenFollowUp("meetings") }) { Text("پیگیری جلسات") }
            }
        }
    }

    /**
     * The fields are remembered with current as the key. Opening a different record creates a new
     * GamificationEdit, which resets the title and amount to that record's values.
     */
    edit?.let { current ->
        var title by remember(current) { mutableStateOf(current.title) }
        // The amount is kept as text, so the user can type Persian digits, which are converted
        // only when the value is checked.
        var amount by remember(current) { mutableStateOf(current.amount.toString()) }
        AppLightboxScaffold(visible = true, onDismiss = { edit = null }) {
            LightboxTitle(if (current.warning) "ثبت اخطار" else "ثبت امتیاز")
            PersianTextField(value = title, onValueChange = { title = it }, label = "عنوان")
            PersianTextField(value = amount, onValueChange = { amount = it }, label = if (current.warning) "تعداد" else "امتیاز")
            // Confirm requires a non-blank title and an amount that parses as an integer after
            // digit conversion and trimming, for example "۱۲ " becomes "12" and then 12. onConfirm
            // repeats that conversion and relies on this check before calling toInt.
            LightboxDualActionRow(
                confirmText = "ثبت",
                onCancel = { edit = null },
                confirmEnabled = title.isNotBlank() && PersianDateFormatter.toLatinDigits(amount).trim().toIntOrNull() != null,
                onConfirm = {
                    val value = PersianDateFormatter.toLatinDigits(amount).trim().toInt()
                    when {
                        // The first matching branch wins: a new warning is added, an existing
                        // warning is updated, a new point is added, and anything else updates a
                        // point. The !! runs only when the id is non-null, because the first
                        // branch already takes the null case.
                        current.warning && current.id == null -> viewModel.addWarning(title.trim(), value)
                        current.warning -> viewModel.updateWarning(current.id!!, title.trim(), value)
                        current.id == null -> viewModel.addPoint(title.trim(), value)
                        else -> viewModel.updatePoint(current.id, title.trim(), value)
                    }
                    edit = null
                },
            )
        }
    }

    /**
     * The text is remembered with the whole pair as the key, so opening a different note, or a new
     * one, reloads its starting content.
     */
    noteEdit?.let { (noteId, content) ->
        var text by remember(noteEdit) { mutableStateOf(content) }
        AppLightboxScaffold(visible = true, onDismiss = { noteEdit = null }) {
            LightboxTitle("یادداشت ویژه معلم")
            PersianMultilineField(value = text, onValueChange = { text = it }, label = "یادداشت")
            // Unlike the points editor, the note text is passed to saveTeacherSpecialNote without
            // trimming.
            LightboxDualActionRow(
                onCancel = { noteEdit = null },
                confirmEnabled = text.isNotBlank(),
                onConfirm = { viewModel.saveTeacherSpecialNote(noteId, text); noteEdit = null },
            )
        }
    }

    /**
     * The details come straight from the current state, so the dialog shows fresh data each time
     * it opens.
     */
    if (showLessonPoints) {
        StudentLessonPointsDetailsDialog(details = state.lessonPointDetails, onDismiss = { showLessonPoints = false })
    }
}

/**
 * Converts a count into Persian digits, for example 12 becomes ۱۲, for every number shown on this
 * screen.
 */
private fun n(value: Int): String = PersianDateFormatter.toPersianDigits(value)

@Composable
private fun ProfileCard(content: @Composable ColumnScope.() -> Unit) {
    // Uses the same card style as the summary card on the attendance analysis screen: full width,
    // radiusMd corners, the surface colour and 14 dp inner padding.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppTokens.radiusMd.dp),
        colors = CardDefaults.cardColors(containerColor = AppTokens.surface),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp), content = content)
    }
}

@Composable
private fun SectionHeader(title: String) {
    Text(title, color = Navy900, fontWeight = FontWeight.Bold)
}

/**
 * The row's text fills the remaining width through weight(1f), which keeps the edit and delete
 * buttons at the end of the row.
 */
@Composable
private fun RecordRow(text: String, onEdit: () -> Unit, onDelete: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f))
        TextButton(onClick = onEdit) { Text("ویرایش") }
        TextButton(onClick = onDelete) { Text("حذف", color = AppTokens.error) }
    }
}

/** Subject name, overall level and how many months/objectives it rests on. */
@Composable
internal fun SubjectAverageContent(item: ir.telraren.app.domain.model.SubjectOverallAverage) {
    // The monthCount and objectiveCount numbers appear beside the level, in Persian digits, as "n
    // months · n objectives".
    Column(Modifier.padding(4.dp)) {
        Text(item.subjectName, color = Navy900, fontWeight = FontWeight.Bold)
        Text(
            "${item.level.displayName} · ${n(item.monthCount)} ماه · ${n(item.objectiveCount)} هدف",
            color = AppTokens.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
