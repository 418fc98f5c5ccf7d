/*
 * Shows a book's lesson plan for a single day. The screen has day navigation, teacher notes for
 * that day or for all days, and each period with its plan texts and attached media. Remembered
 * state holders record which period is expanded, which plan is waiting to be saved, and which
 * note, media or delete dialog is open. The dialogs composed after the list read them. Saving a
 * plan and opening the add-media dialog pass through GatedState, so the license gate runs first.
 * Picked or recorded media is copied into app storage on the IO dispatcher before it is added to a
 * period, and deleting media removes both the plan entry and the stored file.
 */
package ir.telraren.app.feature.lessonplan

import android.Manifest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.widget.VideoView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.data.repository.TeacherNote
import ir.telraren.app.domain.license.FreeTrialFeatures
import ir.telraren.app.domain.license.LocalAppLicense
import ir.telraren.app.domain.license.LocalLicenseGate
import ir.telraren.app.domain.model.LessonPlanMediaItem
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.navy900
import ir.telraren.app.util.MediaStorageHelper
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Daily lesson plan of a book. Called with onGrade from the book's route: a multi-grade book then
 * shows the grade hub (DailyLessonPlanEntryScreen) and a single-grade book its day plan.
 */
@Composable
fun DailyLessonPlanScreen(
    bookId: String,
    padding: PaddingValues = PaddingValues(),
    onGrade: ((Int) -> Unit)? = null,
) {
    // A non-null onGrade selects the grade hub, which is padded here. Otherwise the single-grade
    // day plan is shown, and it applies the padding itself.
    if (onGrade != null) {
        Box(Modifier.padding(padding)) { DailyLessonPlanEntryScreen(bookId = bookId, onOpenGrade = onGrade) }
    } else {
        // The content gets its view model from Hilt and uses the padding as content padding of its
        // list.
        DailyLessonPlanContent(padding)
    }
}

@Composable
private fun DailyLessonPlanContent(
    padding: PaddingValues,
    viewModel: DailyLessonPlanViewModel = hiltViewModel(),
) {
    // Day, grade label, notes and the day plan all come from this collected state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the index of the expanded period. null means every period is collapsed.
    val expandedPeriodIndex = remember { mutableStateOf<Int?>(null) }
    // A plan waiting to be saved. The LaunchedEffect below saves it and then clears it.
    val pendingPlanSave = remember { mutableStateOf<DailyLessonPeriodPlan?>(null) }
    // A non-null period opens AddMediaLightbox for that period.
    val mediaPeriod = remember { mutableStateOf<DailyLessonPeriodPlan?>(null) }
    // A non-null value opens the delete confirmation for one media item.
    val pendingMediaDelete = remember { mutableStateOf<PendingMediaDelete?>(null) }
    // A non-null item opens MediaPreviewLightbox.
    val previewMedia = remember { mutableStateOf<LessonPlanMediaItem?>(null) }
    // The text being edited in the note dialog. It is shared by both new and existing notes.
    val noteDraft = remember { mutableStateOf("") }
    // The note being edited. Together with newNote it decides whether the note dialog is shown.
    val noteDialog = remember { mutableStateOf<TeacherNote?>(null) }
    // true while the dialog is open for a new note, which has no TeacherNote yet.
    val newNote = remember { mutableStateOf(false) }
    // Whether the app is licensed. It is passed to the gate together with the free-trial feature.
    val licensed = LocalAppLicense.current
    val licenseGate = LocalLicenseGate.current

    // Saving a period plan and adding media spend the lesson-plan free trial when unlicensed.
    val gatedPlanSave = remember(licensed) { GatedState(pendingPlanSave) { licenseGate.run(licensed, FreeTrialFeatures.lessonPlan, it) } }
    // The gated holders are rebuilt when licensed changes. Writing a non-null value goes through
    // licenseGate.run and lands in the wrapped state only if the gate invokes the block. Writing
    // null clears the state without the gate.
    val gatedMediaPeriod = remember(licensed) { GatedState(mediaPeriod) { licenseGate.run(licensed, FreeTrialFeatures.lessonPlan, it) } }

    // The effect is keyed on the pending value, so it restarts whenever a new plan is set.
    LaunchedEffect(pendingPlanSave.value) {
        // A null key does nothing, and that is the case right after the reset below.
        pendingPlanSave.value?.let {
            // The plan given to the view model holds the edited texts copied in by
            // PeriodAccordionCard.
            viewModel.savePeriodPlan(it)
            // Clearing the value lets an equal plan be set again later and still change the key.
            // Otherwise a second save of identical text would not restart the effect.
            pendingPlanSave.value = null
        }
    }

    // The outer insets are added to content padding instead of being applied by a modifier, so
    // items scroll through the padded area. For example, a 24dp top inset gives 40dp of top space.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppTokens.background),
        contentPadding = PaddingValues(
            start = 16.dp, end = 16.dp, top = padding.calculateTopPadding() + 16.dp,
            bottom = padding.calculateBottomPadding() + 32.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The date bar. The previous and next buttons change the day in the view model, and the
        // state then reloads with the new day.
        item {
            Card(colors = CardDefaults.cardColors(containerColor = navy900), modifier = Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = viewModel::previousDay) {
                        chevronRightIcon()
                        Text("روز قبل", color = Color.White)
                    }
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(state.dateWithDay, color = Color.White, fontWeight = FontWeight.Bold)
                        // The grade line is drawn only when the label has visible text.
                        if (state.gradeLabel.isNotBlank()) Text(state.gradeLabel, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodySmall)
                    }
                    TextButton(onClick = viewModel::nextDay) {
                        Text("روز بعد", color = Color.White)
                        chevronLeftIcon()
                    }
                }
            }
        }
        // The note actions row.
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only when the trial or license gate runs the block does the button clear the
                // draft, mark a new note and tell the view model that editing has begun with no
                // note.
                Button(onClick = {
                    licenseGate.run(licensed, FreeTrialFeatures.lessonPlan) { noteDraft.value = ""; newNote.value = true; viewModel.beginNoteEdit(null) }
                }) { Text("یادداشت جدید") }
                // Switches between today's notes and all notes. The label names the view that the
                // tap will show.
                OutlinedButton(onClick = viewModel::toggleAllNotes) {
                    Text(if (state.showAllNotes) "یادداشت\u200cهای امروز" else "همه یادداشت\u200cها")
                }
            }
        }
        // All-notes mode shows a title item and then one item per index.
        if (state.showAllNotes) {
            item(content = allNotesTitle)
            val notes = state.allNotes
            // The item content object is remembered per notes list and view model, and then
            // invoked with this LazyItemScope and the index.
            items(notes.size) { index ->
                remember(notes, viewModel) { AllNotesItemContent(notes, viewModel, noteDraft, noteDialog) }(this, index)
            }
        } else {
            // Today's notes are keyed by id, so the rows keep their state when the list changes
            // order.
            items(state.notes, key = { it.id }) { note ->
                AllNotesCard(note = note, onClick = BeginNoteEditAction(viewModel, note, noteDraft, noteDialog))
            }
        }
        // Always comes after the notes, whichever notes mode is active.
        item(content = todayPeriodsTitle)
        // The day plan can be null until it has loaded.
        val day = state.dayPlan
        // The checks run in order: loading, then no weekly schedule, then a non-school day, then
        // no periods. Only a loaded school day with periods lists them.
        when {
            day == null -> item(content = loadingText)
            day.scheduleNotConfigured -> item(content = noWeeklyPlanText)
            !day.isSchoolDay -> item(content = holidayText)
            day.periods.isEmpty() -> item(content = noPeriodsText)
            else -> periodItems(day.periods, expandedPeriodIndex, gatedPlanSave, gatedMediaPeriod, pendingMediaDelete, previewMedia)
        }
    }

    // The dialog is open for a new note or for an existing one. If both are set, editing takes the
    // existing note.
    if (newNote.value || noteDialog.value != null) {
        // A null editing value means the save creates a new note.
        val editing = noteDialog.value
        // Closing clears both flags and ends the edit in the view model.
        val close = { newNote.value = false; noteDialog.value = null; viewModel.endNoteEdit() }
        AlertDialog(
            onDismissRequest = close,
            title = { Text(if (editing == null) "یادداشت جدید" else "ویرایش یادداشت") },
            text = {
                OutlinedTextField(noteDraft.value, { noteDraft.value = it }, minLines = 4, modifier = Modifier.fillMaxWidth())
            },
            confirmButton = {
                TextButton(onClick = {
                    if (noteDraft.value.isNotBlank()) {
                        // Blank text is not saved and leaves the dialog open. For a new note the
                        // id passed is null.
                        viewModel.saveNote(editing?.id, noteDraft.value)
                        // After a save only the two flags are reset, so the dialog closes.
                        newNote.value = false
                        noteDialog.value = null
                    }
                }) { Text("ذخیره") }
            },
            dismissButton = {
                Row {
                    // Delete is offered only for an existing note.
                    if (editing != null) {
                        // The note is deleted by id, and the dialog closes.
                        TextButton(onClick = { viewModel.deleteNote(editing.id); newNote.value = false; noteDialog.value = null }) {
                            Text("حذف", color = ErrorRed)
                        }
                    }
                    // Cancel runs the same close path as dismissing the dialog.
                    TextButton(onClick = close) { Text("انصراف") }
                }
            },
        )
    }

    // The dialog is open while mediaPeriod holds a period.
    mediaPeriod.value?.let { period ->
        AddMediaLightbox(
            period = period,
            onDismiss = { mediaPeriod.value = null },
            onSubmit = { submit ->
                mediaPeriod.value = null
                scope.launch {
                    // The source URI is copied into app storage off the main thread. A null result
                    // ends the coroutine quietly, and nothing is added.
                    val stored = withContext(Dispatchers.IO) {
                        MediaStorageHelper.persistFromUri(context, submit.sourceUri, submit.type)
                    } ?: return@launch
                    // The media item records the stored path, not the source URI, and goes to the
                    // period carried by the submit.
                    viewModel.addPeriodMedia(submit.period, newMediaItem(submit.type, stored))
                }
            },
            onRecorded = { file ->
                mediaPeriod.value = null
                scope.launch {
                    // A recorded file is persisted the same way, and a null result again adds
                    // nothing.
                    val stored = withContext(Dispatchers.IO) { MediaStorageHelper.persistRecordedAudio(context, file) } ?: return@launch
                    // The new item is typed as AUDIO and goes to the period the dialog was opened
                    // for.
                    viewModel.addPeriodMedia(period, newMediaItem(LessonPlanMediaType.AUDIO, stored))
                }
            },
        )
    }

    // The confirmation removes the item from the plan and then deletes its stored file by its
    // local URI, and then closes.
    pendingMediaDelete.value?.let { pending ->
        AlertDialog(
            onDismissRequest = { pendingMediaDelete.value = null },
            title = { Text("حذف رسانه") },
            text = { Text("این فایل از برنامه این زنگ حذف شود؟") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removePeriodMedia(pending.period, pending.item.id)
                    MediaStorageHelper.deleteMedia(pending.item.localUri)
                    pendingMediaDelete.value = null
                }) { Text("حذف", color = ErrorRed) }
            },
            dismissButton = { TextButton(onClick = { pendingMediaDelete.value = null }) { Text("انصراف") } },
        )
    }

    // Closing the preview only clears the state, and the dialog then leaves composition.
    previewMedia.value?.let { item ->
        MediaPreviewLightbox(item = item, onDismiss = { previewMedia.value = null })
    }
}

/** A state holder whose writes of non-null values pass through [gate] first. */
private class GatedState<T>(
    private val target: MutableState<T?>,
    private val gate: (() -> Unit) -> Unit,
) : MutableState<T?> {
    /**
     * Reads come straight from the wrapped state. Clearing is never gated. A non-null value is
     * stored only inside the gate's block, so if the gate does not run the block the state stays
     * unchanged.
     */
    override var value: T?
        get() = target.value
        set(v) { if (v == null) target.value = null else gate { target.value = v } }
    /**
     * Destructuring reads through the same getter.
     */
    override fun component1(): T? = value
    /**
     * The setter returned by destructuring uses the gated setter too, so it cannot skip the gate.
     */
    override fun component2(): (T?) -> Unit = { value = it }
}

/**
 * Each item gets a random UUID id and the type's enum name. The file name is the URI's last path
 * segment, which can be null. The added time is epoch milliseconds.
 */
private fun newMediaItem(type: LessonPlanMediaType, localUri: String) = LessonPlanMediaItem(
    id = UUID.randomUUID().toString(),
    type = type.name,
    localUri = localUri,
    fileName = Uri.parse(localUri).lastPathSegment,
    addedAtEpoch = System.currentTimeMillis(),
)

/**
 * The when is exhaustive over the enum, so adding a media type fails to compile until a label is
 * added here.
 */
private fun mediaLabel(type: LessonPlanMediaType) = when (type) {
    LessonPlanMediaType.IMAGE -> "تصویر"
    LessonPlanMediaType.VIDEO -> "ویدئو"
    LessonPlanMediaType.AUDIO -> "صدا"
}

/**
 * A white note card. The whole card is the click target.
 */
@Composable
internal fun AllNotesCard(note: TeacherNote, onClick: () -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
    ) {
        Column(Modifier.padding(12.dp)) {
            // The date is shown as the raw ISO string stored on the note.
            Text(note.dateIso, color = AppTokens.textSecondary, style = MaterialTheme.typography.labelSmall)
            Text(note.content, color = AppTokens.textPrimary)
        }
    }
}

/**
 * One period as a collapsible card. Its edits stay local until the user taps save.
 */
@Composable
internal fun PeriodAccordionCard(
    period: DailyLessonPeriodPlan,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    onRequestSavePlan: (DailyLessonPeriodPlan) -> Unit,
    onRequestAddMedia: (DailyLessonPeriodPlan) -> Unit,
    onRequestDeleteMedia: (DailyLessonPeriodPlan, LessonPlanMediaItem) -> Unit,
    onPreviewMedia: (LessonPlanMediaItem) -> Unit,
) {
    Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both the header row and its button toggle expansion.
            Row(Modifier.fillMaxWidth().clickable(onClick = onToggleExpand), verticalAlignment = Alignment.CenterVertically) {
                Text("زنگ ${period.periodIndex} — ${period.subjectName}", modifier = Modifier.weight(1f), color = navy900, fontWeight = FontWeight.Bold)
                TextButton(onClick = onToggleExpand) { Text(if (expanded) "بستن" else "برنامه") }
            }
            // The draft fields below exist only while expanded, so collapsing drops edits that
            // were not saved.
            if (expanded) {
                // The drafts are remembered per period object. When a new period value arrives,
                // for example after a save, they reset to its stored texts.
                val activities = remember(period) { mutableStateOf(period.activitiesText) }
                val homework = remember(period) { mutableStateOf(period.homeworkText) }
                val reminder = remember(period) { mutableStateOf(period.reminderText) }
                // All three fields write only to local drafts. The period is changed only when the
                // save button is tapped.
                OutlinedTextField(activities.value, { activities.value = it }, label = { Text("فعالیت\u200cهای کلاس") }, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(homework.value, { homework.value = it }, label = { Text("تکلیف") }, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(reminder.value, { reminder.value = it }, label = { Text("یادآوری") }, modifier = Modifier.fillMaxWidth())
                // One row per attached media item, with preview and delete actions.
                period.mediaItems.forEach { media ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The name shown is the title, then the file name if the title is blank,
                        // then an empty string if the file name is null.
                        Text("${mediaLabel(media.mediaType)}: ${media.title.ifBlank { media.fileName.orEmpty() }}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                        TextButton(onClick = { onPreviewMedia(media) }) { Text("نمایش") }
                        TextButton(onClick = { onRequestDeleteMedia(period, media) }) { Text("حذف", color = ErrorRed) }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save sends a copy of the period with the three draft texts. Other fields are
                    // copied unchanged.
                    Button(onClick = {
                        onRequestSavePlan(period.copy(activitiesText = activities.value, homeworkText = homework.value, reminderText = reminder.value))
                    }) { Text("ذخیره") }
                    // Add media passes the period as shown, without the draft texts.
                    OutlinedButton(onClick = { onRequestAddMedia(period) }) { Text("افزودن رسانه") }
                }
            }
        }
    }
}

/** Picks or captures one media file for a period: gallery image, video, audio file or a voice recording. */
@Composable
internal fun AddMediaLightbox(
    period: DailyLessonPeriodPlan,
    onDismiss: () -> Unit,
    onSubmit: (PendingMediaSubmit) -> Unit,
    onRecorded: (File) -> Unit,
) {
    // Holds the capture target, the active recorder, the output file and the error flag for one
    // open dialog.
    val context = LocalContext.current
    // CaptureVideo returns only a success flag, so the target URI is kept here for the result
    // callback.
    val videoUri = remember { mutableStateOf<Uri?>(null) }
    // A non-null recorder means recording is in progress, which switches the record button to
    // stop.
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val recordFile = remember { mutableStateOf<File?>(null) }
    val recordError = remember { mutableStateOf(false) }
    // The effect is built once with the recorder and player holders, and it is disposed when the
    // dialog leaves composition.
    DisposableEffect(Unit) { AudioRecordLightboxDisposable(this, recorder, player) }

    // A cancelled pick returns a null URI and is ignored. Otherwise the URI is submitted with the
    // given type.
    fun pickLauncherResult(type: LessonPlanMediaType): (Uri?) -> Unit = { uri -> uri?.let { onSubmit(PendingMediaSubmit(period, type, it)) } }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), pickLauncherResult(LessonPlanMediaType.IMAGE))
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), pickLauncherResult(LessonPlanMediaType.VIDEO))
    val audioPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), pickLauncherResult(LessonPlanMediaType.AUDIO))
    // The video is submitted only if the capture succeeded and a target URI was set before launch.
    val videoCapture = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { ok ->
        val uri = videoUri.value
        if (ok && uri != null) onSubmit(PendingMediaSubmit(period, LessonPlanMediaType.VIDEO, uri))
    }

    // This is called only after the microphone permission is granted.
    fun startRecording() {
        val file = MediaStorageHelper.createTempAudioFile(context)
        // The recorder is kept outside runCatching, so a recorder whose setup failed can still be
        // released.
        var created: MediaRecorder? = null
        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, then prepare, then start. Any exception along the way marks the start as failed.
        val started = runCatching {
            @Suppress("DEPRECATION")
            val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
            created = r
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(file.absolutePath)
            r.prepare()
            r.start()
            recorder.value = r
        }.isSuccess
        // A failed start releases the partly configured recorder.
        if (!started) created?.release()
        // A successful start clears an earlier error message.
        recordError.value = !started
        // The output file is kept only when recording started, so stopping can hand it on.
        if (started) recordFile.value = file
    }
    // A denied permission shows the recording error instead of starting.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startRecording() else recordError.value = true
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("افزودن رسانه — زنگ ${period.periodIndex}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each picker filters by MIME type, and its result goes through pickLauncherResult
                // with the matching media type.
                OutlinedButton(onClick = { imagePicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) { Text("انتخاب تصویر") }
                OutlinedButton(onClick = { videoPicker.launch("video/*") }, modifier = Modifier.fillMaxWidth()) { Text("انتخاب ویدئو") }
                // The temporary URI is stored before launch, so the capture callback can read it.
                OutlinedButton(onClick = {
                    val uri = MediaStorageHelper.createTempVideoUri(context)
                    videoUri.value = uri
                    videoCapture.launch(uri)
                }, modifier = Modifier.fillMaxWidth()) { Text("ضبط ویدئو") }
                OutlinedButton(onClick = { audioPicker.launch("audio/*") }, modifier = Modifier.fillMaxWidth()) { Text("انتخاب فایل صوتی") }
                // Shows start while idle, and stop with a recording notice while recording.
                if (recorder.value == null) {
                    Button(onClick = { micPermission.launch(Manifest.permission.RECORD_AUDIO) }, modifier = Modifier.fillMaxWidth()) { Text("ضبط صدا") }
                } else {
                    // stop can throw, for example when almost nothing was recorded. The recorder
                    // is released and cleared either way, and the file is handed on only after a
                    // clean stop.
                    Button(onClick = {
                        val ok = runCatching { recorder.value?.stop() }.isSuccess
                        recorder.value?.release()
                        recorder.value = null
                        val file = recordFile.value
                        if (ok && file != null) onRecorded(file) else recordError.value = true
                    }, modifier = Modifier.fillMaxWidth()) { Text("پایان ضبط و ذخیره") }
                    Text("در حال ضبط…", color = ErrorRed)
                }
                // The error line stays until a later recording starts successfully.
                if (recordError.value) Text("ضبط صدا ممکن نشد.", color = ErrorRed, style = MaterialTheme.typography.bodySmall)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
    )
}

/** Shows one stored media item: an image, a playable video or an audio player. */
@Composable
internal fun MediaPreviewLightbox(item: LessonPlanMediaItem, onDismiss: () -> Unit) {
    // The title falls back to the type label when the item's title is blank.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(item.title.ifBlank { mediaLabel(item.mediaType) }) },
        text = {
            when (item.mediaType) {
                // The image height is capped at 420dp, so tall images do not overflow the dialog.
                LessonPlanMediaType.IMAGE -> AsyncImage(
                    model = item.localUri,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                )
                LessonPlanMediaType.VIDEO -> VideoPreview(item.localUri)
                LessonPlanMediaType.AUDIO -> AudioPreview(item.localUri)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
    )
}

/**
 * Plays one audio file with a toggle button.
 */
@Composable
private fun AudioPreview(uri: String) {
    val context = LocalContext.current
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val playing = remember { mutableStateOf(false) }
    // The player is created once for each URI. A throw gives null, and so does a null return from
    // MediaPlayer.create.
    DisposableEffect(uri) {
        player.value = runCatching { MediaPlayer.create(context, Uri.parse(uri)) }.getOrNull()
        // When playback finishes the flag resets, so the button shows play again.
        player.value?.setOnCompletionListener { playing.value = false }
        AudioPreviewLightboxDisposable(player)
    }
    // A null player shows the playback error in place of the button.
    val p = player.value
    if (p == null) {
        Text("پخش این فایل ممکن نیست.", color = ErrorRed)
    } else {
        // The flag is read back from the player after the call, so it matches the player's actual
        // state.
        Button(onClick = {
            if (p.isPlaying) p.pause() else p.start()
            playing.value = p.isPlaying
        }) { Text(if (playing.value) "توقف" else "پخش") }
    }
}

/**
 * A VideoView with a seek slider, a play toggle and a size toggle.
 */
@Composable
private fun VideoPreview(uri: String) {
    // Set by the AndroidView factory, and used by the helper functions below.
    val videoView = remember { mutableStateOf<VideoView?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    // Stays 0 until the video is prepared, which keeps the slider hidden.
    val duration = remember { mutableIntStateOf(0) }
    val position = remember { mutableIntStateOf(0) }
    val isFullscreen = remember { mutableStateOf(false) }
    // The effect is created for each URI with the view holder.
    DisposableEffect(uri) { VideoPreviewLightboxDisposable(videoView) }
    // The effect restarts whenever isPlaying changes. While it is true, it reads the position
    // every 500ms. When it becomes false, the loop ends.
    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value) {
            position.intValue = videoView.value?.currentPosition ?: 0
            kotlinx.coroutines.delay(500)
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The factory runs once. It sets the URI and listeners and publishes the view to the
        // holder.
        AndroidView(
            factory = { ctx ->
                VideoView(ctx).apply {
                    setVideoURI(Uri.parse(uri))
                    // Once prepared, the duration sets the slider's upper bound.
                    setOnPreparedListener { duration.intValue = it.duration }
                    setOnCompletionListener { isPlaying.value = false }
                    videoView.value = this
                }
            },
            modifier = Modifier.fillMaxWidth().height(if (isFullscreen.value) 480.dp else 240.dp).background(Color.Black, RoundedCornerShape(8.dp)),
        )
        // The slider appears only when the duration is positive, so its range is never empty.
        if (duration.intValue > 0) {
            Slider(
                value = position.intValue.toFloat(),
                onValueChange = { videoPreviewLightboxSeekTo(duration, position, videoView, it.toInt()) },
                valueRange = 0f..duration.intValue.toFloat(),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Play and pause are toggled on the view, and the flag is read back from it.
            Button(onClick = { videoPreviewLightboxTogglePlayPause(videoView, isPlaying) }) { Text(if (isPlaying.value) "توقف" else "پخش") }
            OutlinedButton(onClick = {
                if (isFullscreen.value) videoPreviewLightboxExitFullscreen(videoView, position, isFullscreen)
                else videoPreviewLightboxEnterFullscreen(videoView, position, isFullscreen)
            }) { Text(if (isFullscreen.value) "اندازه عادی" else "نمایش بزرگ") }
        }
    }
}

/**
 * Does nothing until the view exists. Otherwise the view is toggled and the flag is set from the
 * view's own state.
 */
internal fun videoPreviewLightboxTogglePlayPause(videoView: MutableState<VideoView?>, isPlaying: MutableState<Boolean>) {
    val view = videoView.value ?: return
    if (view.isPlaying) view.pause() else view.start()
    isPlaying.value = view.isPlaying
}

internal fun videoPreviewLightboxSeekTo(
    duration: MutableIntState,
    currentPosition: MutableIntState,
    videoView: MutableState<VideoView?>,
    position: Int,
) {
    // Clamps to 0 through the duration. For example, with a duration of 30000, 31000 becomes 30000
    // and -5 becomes 0. coerceAtLeast keeps the upper bound from going below 0, because coerceIn
    // throws when the maximum is under the minimum.
    val target = position.coerceIn(0, duration.intValue.coerceAtLeast(0))
    // The slider value is updated right away, before the view reports its new position.
    currentPosition.intValue = target
    videoView.value?.seekTo(target)
}

internal fun videoPreviewLightboxEnterFullscreen(
    videoView: MutableState<VideoView?>,
    currentPosition: MutableIntState,
    isFullscreen: MutableState<Boolean>,
) {
    // Keeps the view's position, or the stored position if there is no view, before the height
    // changes.
    currentPosition.intValue = videoView.value?.currentPosition ?: currentPosition.intValue
    isFullscreen.value = true
}

internal fun videoPreviewLightboxExitFullscreen(
    videoView: MutableState<VideoView?>,
    currentPosition: MutableIntState,
    isFullscreen: MutableState<Boolean>,
) {
    // Does the same as entering full size, then returns to the normal height.
    currentPosition.intValue = videoView.value?.currentPosition ?: currentPosition.intValue
    isFullscreen.value = false
}

/**
 * Shows a bold title, and a secondary line only when the subtitle is non-null and not blank.
 */
@Composable
internal fun EmptyState(title: String, subtitle: String? = null, modifier: Modifier = Modifier) {
    Column(modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = navy900, fontWeight = FontWeight.Bold)
        if (!subtitle.isNullOrBlank()) Text(subtitle, color = AppTokens.textSecondary)
    }
}
