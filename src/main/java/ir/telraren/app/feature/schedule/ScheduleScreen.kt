/*
 * Draws a book's weekly timetable screen and routes user actions to ScheduleViewModel.
 * ScheduleScreen either hands off to the grade hub or draws ScheduleContent. ScheduleContent
 * collects the view model's UI state and shows one of two stages. The subject stage lists lessons
 * with weekly period counts, has day toggles, and offers a generate button. The grid stage shows
 * ScheduleGrid, selection edits, reshuffle and confirm, plus template choice, preview and image or
 * PDF export. Dialog flags and export progress are remembered locally, and export and template
 * choice pass through the license gate before anything runs.
 */
package ir.telraren.app.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.draw.clip
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.telraren.app.domain.license.LicensedFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.model.SubjectHours
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.ScheduleExportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ir.telraren.app.ui.components.HelpHintIcon
import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.ui.theme.ErrorRed

/**
 * Slot lambdas held in top-level vals are created once, so each recomposition passes the same
 * instance to Icon, button and item slots. The ones with a LazyItemScope or RowScope receiver fit
 * item(content = ...) and button content slots directly.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = Color.White)
}

/**
 * Header item with the title on the start side and the help icon pushed to the far side by
 * SpaceBetween.
 */
private val scheduleHeaderRow: @Composable LazyItemScope.() -> Unit = {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text("برنامه هفتگی", color = navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // This hint text is the same text shown in guideCard below, so a wording change has to be
        // made in both places.
        HelpHintIcon(
            title = "راهنمای برنامه هفتگی",
            text = "آموزگار گرامی، برنامه ایجاد شده در این بخش بر اساس ساعات تدریس مصوب هر پایه به\u200cصورت پیشنهادی ارائه شده است و شما آموزگار محترم می\u200cتوانید هر بخشی از برنامه هفتگی که مورد نظر برنامه آموزشی خودتان است را تغییر دهید تا به برنامه هفتگی ایده\u200cآل خود برسید. سیستم می\u200cتواند برای شما بر اساس درس\u200cها و تعداد زنگ\u200cهای هفتگی هر درس برنامه پیشنهادی بسازد. حتی پس از ارائه برنامه پیشنهادی و تأیید هم می\u200cتوانید برنامه هفتگی تأیید\u200cشده را نیز ویرایش نمایید."
        )
    }
}

private val stage1Title: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "مرحله ۱ — دروس و زنگ هفتگی", color = gold500)
}

private val lessonsHint: @Composable LazyItemScope.() -> Unit = {
    Text("درس\u200cهای پایه را ببینید، ویرایش کنید یا درس جدید اضافه کنید. برای هر درس تعداد زنگ هفتگی را مشخص کنید.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
}

private val stage2Title: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "مرحله ۲ — ویرایش برنامه", color = gold500)
}

private val cellHint: @Composable LazyItemScope.() -> Unit = {
    Text("روی سلول بزنید تا انتخاب شود؛ سلول بعدی برای جابجایی. دوبار بزنید تا نام درس را تغییر دهید.", color = AppTokens.textSecondary, style = MaterialTheme.typography.bodySmall)
}

private val repeatHint: @Composable LazyItemScope.() -> Unit = {
    Text("با هر بار زدن، چینش دروس در روزها کاملاً عوض می\u200cشود تا گزینه\u200cهای مختلف ببینید.", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
}

/**
 * The RowScope receiver lets this be passed straight as OutlinedButton content.
 */
private val editLessonsButtonText: @Composable RowScope.() -> Unit = { Text("بازگشت به ویرایش دروس") }

private val selectTemplateTitle: @Composable LazyItemScope.() -> Unit = {
    SectionTitleBar(title = "انتخاب قالب خروجی", color = gold500)
}

private val templateHint: @Composable LazyItemScope.() -> Unit = {
    Text("یک قالب را لمس کنید تا پیش\u200cنمایش باز شود و خروجی بگیرید.", color = Color(0xFF78909C), style = MaterialTheme.typography.bodySmall)
}

/**
 * Body of the navy card that the guide button toggles. It uses white text at 0.92 alpha on the
 * dark container.
 */
private val guideCard: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("راهنمای برنامه هفتگی", color = gold500, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("آموزگار گرامی، برنامه ایجاد شده در این بخش بر اساس ساعات تدریس مصوب هر پایه به\u200cصورت پیشنهادی ارائه شده است و شما آموزگار محترم می\u200cتوانید هر بخشی از برنامه هفتگی که مورد نظر برنامه آموزشی خودتان است را تغییر دهید تا به برنامه هفتگی ایده\u200cآل خود برسید. سیستم می\u200cتواند برای شما بر اساس درس\u200cها و تعداد زنگ\u200cهای هفتگی هر درس برنامه پیشنهادی بسازد. حتی پس از ارائه برنامه پیشنهادی و تأیید هم می\u200cتوانید برنامه هفتگی تأیید\u200cشده را نیز ویرایش نمایید.", color = Color.White.copy(alpha = 0.92f), style = MaterialTheme.typography.bodySmall)
    }
}

private val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color(0xFF78909C)) }

private val editIcon: @Composable () -> Unit = { Icon(Icons.Default.Edit, null, tint = AppTokens.textPrimary) }

private val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, null, tint = ErrorRed) }

private val removeIcon: @Composable () -> Unit = { Icon(Icons.Default.Remove, null, tint = AppTokens.textPrimary) }

private val addIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, null, tint = AppTokens.textPrimary) }

/**
 * Labels for the subject-rename dialog. The vals at 148 and 150 hold the same texts for the
 * cell-rename dialog.
 */
private val saveButtonTextLabel: @Composable RowScope.() -> Unit = { Text("ذخیره") }

private val cancelButtonTextLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

/**
 * Used as the edit button label in the GENERATED row and as the title of both rename dialogs.
 */
private val editNameLabel: @Composable () -> Unit = { Text("ویرایش نام درس") }

private val saveButtonLabel: @Composable RowScope.() -> Unit = { Text("ذخیره") }

private val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

/**
 * Serves both as the add-lesson button label and as the add dialog's title.
 */
private val addNewLessonLabel: @Composable () -> Unit = { Text("افزودن درس جدید") }

private val addLabel: @Composable RowScope.() -> Unit = { Text("افزودن") }

private val cancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

/**
 * Weekly timetable of a book. Called with onGrade from the book's route: a multi-grade book then
 * shows the grade hub (ScheduleEntryScreen) and a single-grade book this timetable.
 */
@Composable
fun ScheduleScreen(
    bookId: String,
    padding: PaddingValues = PaddingValues(),
    onGrade: ((Int) -> Unit)? = null,
    onBack: (() -> Unit)? = null,
) {
    // The branch depends on whether onGrade is supplied. With it, the grade hub is drawn inside
    // the given padding and receives onGrade. Without it, the timetable itself is drawn, and
    // onBack decides whether a back button appears.
    if (onGrade != null) {
        Box(Modifier.padding(padding)) { ScheduleEntryScreen(bookId = bookId, onOpenGradeSchedule = onGrade) }
    } else {
        ScheduleContent(padding, onBack)
    }
}

@Composable
private fun ScheduleContent(
    padding: PaddingValues,
    onBack: (() -> Unit)?,
    viewModel: ScheduleViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects uiState only while the lifecycle is at least STARTED,
    // and each new state recomposes everything below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The license value and the gate come from composition locals. Both go to licenseGate.run,
    // which decides whether an export or a template change goes ahead.
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current
    // These flags live in the composition rather than the view model, so they reset when this
    // screen leaves composition. editingSubject holds the subject being renamed and is null when
    // no rename dialog is open.
    val editingSubject = remember { mutableStateOf<SubjectHours?>(null) }
    val addingSubject = remember { mutableStateOf(false) }
    val editingCell = remember { mutableStateOf(false) }
    val showGuide = remember { mutableStateOf(false) }
    // Shown as a percentage while exporting. It is passed to runExport together with the scope.
    val exportProgress = remember { mutableIntStateOf(0) }
    val exporting = remember { mutableStateOf(false) }
    val exportFailed = remember { mutableStateOf(false) }
    val book = state.book
    // Rebuilt on every recomposition from current state. It is null until the book is loaded,
    // which makes preview and export do nothing. A blank scheduleGradeLabel falls back to the
    // book's grade displayName.
    val exportArgs = book?.let {
        ScheduleExportHelper.ExportArgs(
            template = state.exportTemplate,
            schoolName = it.schoolName,
            gradeName = state.scheduleGradeLabel.ifBlank { it.grade.displayName },
            academicYear = it.academicYear,
            teacherName = it.teacherFullName,
            dayNames = state.dayNames,
            periodsPerDay = state.periodsPerDay,
            entries = state.entries,
        )
    }
    val preview = remember { mutableStateOf<Bitmap?>(null) }

    // As a local function, export captures the current exportArgs, context and flags. When args
    // are null the block returns before exporting is set, so the buttons stay enabled.
    fun export(pdf: Boolean) = licenseGate.run(licensed, LicensedFeatures.export) {
        val args = exportArgs ?: return@run
        // Set before launching so both export buttons disable at once and a second export cannot
        // start. Any earlier failure text is cleared.
        exporting.value = true
        exportFailed.value = false
        scope.launch {
            // The export work runs on Dispatchers.IO. The coroutine then resumes on the scope's
            // dispatcher for the state updates and sharing that follow.
            val result = withContext(Dispatchers.IO) {
                // Inside this block a failed Result from the helper is rethrown by getOrThrow. A
                // null result from runExport is treated as failure below.
                runExport({ onProgress ->
                    val uri = if (pdf) ScheduleExportHelper.exportSchedulePdf(context, args, onProgress).getOrThrow()
                    else ScheduleExportHelper.exportScheduleImage(context, args, onProgress).getOrThrow()
                    // The MIME type follows the chosen format, application/pdf or image/png, and
                    // is reused when sharing.
                    ExportResult(uri, if (pdf) "application/pdf" else "image/png", "", "اشتراک برنامه هفتگی")
                }, scope, exportProgress)
            }
            // Reset on both outcomes, so the buttons re-enable either way. Only a null result
            // shows the failure text; otherwise shareFile gets the result's uri, MIME type and
            // share title.
            exporting.value = false
            if (result == null) exportFailed.value = true
            else ScheduleExportHelper.shareFile(context, result.uri, result.mimeType, result.shareTitle)
        }
    }

    // Only the top and bottom of the outer padding are used, with 16 dp added on top and 32 dp at
    // the bottom. Horizontal insets are a fixed 16 dp.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = PaddingValues(
            start = 16.dp, end = 16.dp, top = padding.calculateTopPadding() + 16.dp,
            bottom = padding.calculateBottomPadding() + 32.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The back button row appears only when onBack is supplied.
        if (onBack != null) {
            item {
                TextButton(onClick = onBack) { Text("بازگشت به انتخاب پایه") }
            }
        }
        item(content = scheduleHeaderRow)
        // The grade label line is shown only when it is not blank.
        if (state.scheduleGradeLabel.isNotBlank()) {
            item { Text(state.scheduleGradeLabel, color = AppTokens.textSecondary) }
        }
        // The guide toggle and its card share one item, so opening the guide grows that item
        // instead of adding a new one.
        item {
            TextButton(onClick = { showGuide.value = !showGuide.value }) { Text("راهنمای برنامه هفتگی") }
            if (showGuide.value) {
                Card(colors = CardDefaults.cardColors(containerColor = navy900), content = guideCard)
            }
        }
        // A non-null view model message is shown in the success colour.
        state.message?.let { message ->
            item { Text(message, color = AppTokens.success, fontWeight = FontWeight.Bold) }
        }
        // SUBJECTS shows lesson editing; every other workflow step shows the grid stage.
        if (state.workflowStep == ScheduleWorkflowStep.SUBJECTS) {
            item(content = stage1Title)
            item(content = lessonsHint)
            item {
                // Each switch forwards its new value straight to the matching view model setter.
                DayToggleRow("پنجشنبه", state.settings.includeThursday, viewModel::setIncludeThursday)
                DayToggleRow("جمعه", state.settings.includeFriday, viewModel::setIncludeFriday)
            }
            val subjects = state.subjectHours
            // Subject names are the item keys, and Compose lazy lists require unique keys, so
            // subject names must stay distinct. The row content from ItemsIndexedContent is
            // rebuilt only when the subjects list or view model changes. It receives
            // editingSubject and is called with this item scope and index.
            itemsIndexed(subjects, key = { _, subject -> subject.subjectName }) { index, _ ->
                remember(subjects, viewModel) { ItemsIndexedContent(subjects, viewModel, editingSubject) }(this, index)
            }
            item {
                OutlinedButton(onClick = { addingSubject.value = true }, modifier = Modifier.fillMaxWidth()) {
                    addIcon()
                    addNewLessonLabel()
                }
            }
            // The total turns red once it exceeds capacity, for example 26 of 24. The generate
            // button's enablement comes from state.canGenerate, not from this comparison.
            item {
                Text(
                    "مجموع زنگ\u200cها: ${state.totalWeeklyHours} از ${state.gridCapacity}",
                    color = if (state.totalWeeklyHours > state.gridCapacity) ErrorRed else AppTokens.textPrimary,
                )
                Button(
                    onClick = { viewModel.generateSchedule() },
                    enabled = state.canGenerate,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("ساخت برنامه پیشنهادی") }
            }
        } else {
            item(content = stage2Title)
            item(content = cellHint)
            item {
                // Cell taps reach onCellClick with the tapped entry's id.
                ScheduleGrid(state, viewModel::onCellClick)
            }
            // Shown only when a validation result exists and is not valid.
            state.validation?.takeIf { !it.isValid }?.let { validation ->
                item {
                    // Keeps the subjects whose placed count is below the required count, treating
                    // a missing count as 0. For example, required 3 and actual 1 prints "name
                    // (1/3)", and entries are joined with an Arabic comma.
                    val short = validation.requiredHours.filter { (name, hours) -> (validation.actualHours[name] ?: 0) < hours }
                    Text(
                        "زنگ\u200cهای ناقص: " + short.entries.joinToString("، ") { "${it.key} (${validation.actualHours[it.key] ?: 0}/${it.value})" },
                        color = ErrorRed,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // GENERATED allows selection edits, reshuffle, reset and confirm. Any other
            // non-SUBJECTS step is treated as confirmed and offers only a button to reopen
            // editing.
            if (state.workflowStep == ScheduleWorkflowStep.GENERATED) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both buttons need a selected entry. The edit button only raises the
                        // flag; the dialog also needs that entry to still exist.
                        OutlinedButton(
                            onClick = { editingCell.value = true },
                            enabled = state.selectedEntryId != null,
                        ) { editNameLabel() }
                        OutlinedButton(onClick = viewModel::clearSelection, enabled = state.selectedEntryId != null) { Text("لغو انتخاب") }
                    }
                }
                item {
                    // Calls generateSchedule with shuffle = true, unlike the stage-one button,
                    // which uses the defaults.
                    Button(onClick = { viewModel.generateSchedule(shuffle = true) }, modifier = Modifier.fillMaxWidth()) { Text("چینش جدید") }
                }
                item(content = repeatHint)
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = viewModel::resetSchedule) { Text("بازگشت به حالت اولیه") }
                        OutlinedButton(onClick = viewModel::backToSubjectsStep, content = editLessonsButtonText)
                    }
                }
                item {
                    Button(onClick = viewModel::confirmSchedule, modifier = Modifier.fillMaxWidth()) { Text("تأیید برنامه هفتگی") }
                }
            } else {
                item {
                    Text("برنامه هفتگی تأیید شده است.", color = AppTokens.success, fontWeight = FontWeight.Bold)
                    OutlinedButton(onClick = viewModel::enableEditAfterConfirm, modifier = Modifier.fillMaxWidth()) { Text("ویرایش برنامه تأییدشده") }
                }
            }
            // The template picker and export controls appear in both the GENERATED and confirmed
            // steps.
            item(content = selectTemplateTitle)
            item(content = templateHint)
            item {
                // There is one LazyRow item per enum entry. Each item's content from
                // ExportTemplateItem is remembered until the template list, current template,
                // context or license changes, then invoked with the row scope and index. A
                // template pick goes through licenseGate.run with the scheduleTemplate feature
                // before setExportTemplate.
                val templates = ScheduleExportTemplate.entries
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(templates.size) { index ->
                        remember(templates, state.exportTemplate, context, licensed) {
                            ExportTemplateItem(templates, state.exportTemplate, { template ->
                                licenseGate.run(licensed, LicensedFeatures.scheduleTemplate) { viewModel.setExportTemplate(template) }
                            }, context)
                        }(this, index)
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The preview is rendered inside the click handler from the current exportArgs
                    // and stored in preview; it does nothing while args are null.
                    OutlinedButton(onClick = { exportArgs?.let { preview.value = renderScheduleExportPreview(context, it) } }) { Text("پیش\u200cنمایش") }
                    // Both export buttons are disabled while an export is running.
                    Button(onClick = { export(pdf = false) }, enabled = !exporting.value) { Text("خروجی تصویر") }
                    Button(onClick = { export(pdf = true) }, enabled = !exporting.value) { Text("خروجی PDF") }
                }
                if (exporting.value) Text("در حال ساخت خروجی… ${exportProgress.intValue}٪", color = AppTokens.textSecondary)
                if (exportFailed.value) Text("ساخت خروجی ناموفق بود.", color = ErrorRed)
            }
            // The preview item exists only while a bitmap is held, and closing it clears the
            // state.
            preview.value?.let { bitmap ->
                item {
                    Image(bitmap.asImageBitmap(), contentDescription = "پیش\u200cنمایش برنامه", modifier = Modifier.fillMaxWidth())
                    TextButton(onClick = { preview.value = null }) { Text("بستن پیش\u200cنمایش") }
                }
            }
        }
    }

    // The dialogs sit after the LazyColumn and each is composed only while its flag holds. As a
    // result, NameDialog's text starts again from its initial value every time one opens.
    editingSubject.value?.let { subject ->
        NameDialog(
            title = editNameLabel,
            initial = subject.subjectName,
            confirm = saveButtonTextLabel,
            dismiss = cancelButtonTextLabel,
            onDismiss = { editingSubject.value = null },
            onConfirm = { viewModel.renameSubject(subject.subjectName, it); editingSubject.value = null },
        )
    }
    // The add dialog starts with empty text.
    if (addingSubject.value) {
        NameDialog(
            title = addNewLessonLabel,
            initial = "",
            confirm = addLabel,
            dismiss = cancelLabel,
            onDismiss = { addingSubject.value = false },
            onConfirm = { viewModel.addSubject(it); addingSubject.value = false },
        )
    }
    // Looked up on every recomposition. The cell dialog is drawn only while editingCell is true
    // and an entry with the selected id exists.
    val selectedEntry = state.entries.firstOrNull { it.id == state.selectedEntryId }
    if (editingCell.value && selectedEntry != null) {
        NameDialog(
            title = editNameLabel,
            initial = selectedEntry.subjectName,
            confirm = saveButtonLabel,
            dismiss = cancelButtonLabel,
            onDismiss = { editingCell.value = false },
            onConfirm = { viewModel.updateSubject(selectedEntry.id, it); editingCell.value = false },
        )
    }
}

@Composable
private fun DayToggleRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The label's weight fills the remaining width, pushing the switch to the end edge.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("$label در برنامه", modifier = Modifier.weight(1f), color = AppTokens.textPrimary)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/** Days are columns and periods rows; periodIndex is one-based as in the export. */
@Composable
private fun ScheduleGrid(state: ScheduleUiState, onCellClick: (String) -> Unit) {
    // The period column has weight 0.6 and each day has weight 1. With six days, the period column
    // gets 0.6/6.6 of the width left after spacing.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("زنگ", modifier = Modifier.weight(0.6f), fontWeight = FontWeight.Bold, color = navy900)
            state.dayNames.forEach { day ->
                Text(day, modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.Bold, color = navy900, style = MaterialTheme.typography.labelSmall)
            }
        }
        // Periods run from 1 to periodsPerDay inclusive, while day indices are zero-based
        // positions in dayNames. A periodsPerDay of 0 leaves only the header row.
        for (period in 1..state.periodsPerDay) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("$period", modifier = Modifier.weight(0.6f), color = navy900)
                state.dayNames.indices.forEach { day ->
                    val entry = state.entries.firstOrNull { it.dayIndex == day && it.periodIndex == period }
                    val selected = entry != null && entry.id == state.selectedEntryId
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 44.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (selected) gold500.copy(alpha = 0.35f) else Color.White)
                            .border(1.dp, if (selected) gold500 else Color(0xFFE0E0E0), RoundedCornerShape(8.dp))
                            .clickable(enabled = entry != null && state.workflowStep == ScheduleWorkflowStep.GENERATED) { entry?.let { onCellClick(it.id) } }
                            .padding(2.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A missing entry or a blank subject name shows a dash.
                        Text(entry?.subjectName.orEmpty().ifBlank { "—" }, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center, color = AppTokens.textPrimary)
                    }
                }
            }
        }
    }
}

@Composable
internal fun SubjectHoursRow(
    subject: SubjectHours,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    onEdit: () -> Unit,
    onRemove: () -> Unit,
) {
    // Stateless: hour changes, edits and removal all go through the callbacks. This row places no
    // bound on weeklyHours.
    Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(subject.subjectName, modifier = Modifier.weight(1f), color = AppTokens.textPrimary, fontWeight = FontWeight.Medium)
            IconButton(onClick = onDecrease, content = removeIcon)
            Text("${subject.weeklyHours}", fontWeight = FontWeight.Bold, color = navy900)
            IconButton(onClick = onIncrease, content = addIcon)
            IconButton(onClick = onEdit, content = editIcon)
            IconButton(onClick = onRemove, content = deleteIcon)
        }
    }
}

@Composable
private fun NameDialog(
    title: @Composable () -> Unit,
    initial: String,
    confirm: @Composable RowScope.() -> Unit,
    dismiss: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Seeded from initial only on first composition, so later changes to initial are ignored while
    // the dialog stays open.
    val text = remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = { OutlinedTextField(value = text.value, onValueChange = { text.value = it }, singleLine = true, label = { Text("نام درس") }) },
        confirmButton = { TextButton(onClick = { onConfirm(text.value) }, content = confirm) },
        dismissButton = { TextButton(onClick = onDismiss, content = dismiss) },
    )
}
