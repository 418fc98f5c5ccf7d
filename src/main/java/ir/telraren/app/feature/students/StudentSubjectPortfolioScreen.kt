/*
 * Shows one subject's student works and lets the teacher add, view, edit and delete them, preview
 * the subject's table of contents and, in the licensed edition, export it or re-export a past
 * export. Data comes from viewModel.uiState, while remembered local flags and nullable selections
 * decide which dialog or lightbox is on screen. Adding a work runs AddMediaLightbox, then the
 * image collector for images, then WorkDetailsDialog, which copies the media into app storage and
 * calls viewModel.addWork. Audio and video skip the collector and wait in pendingMedia. The
 * private collector keeps no URI list of its own; it reports every change back through
 * onUrisChange.
 */
package ir.telraren.app.feature.students

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import ir.telraren.app.data.repository.DailyLessonPeriodPlan
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.LessonPlanMediaType
import ir.telraren.app.feature.lessonplan.AddMediaLightbox
import ir.telraren.app.feature.students.portfolio.PortfolioExportHistorySection
import ir.telraren.app.feature.students.portfolio.PortfolioPreviewHeader
import ir.telraren.app.feature.students.portfolio.PortfolioTablePreviewDialog
import ir.telraren.app.feature.students.portfolio.WorkDeleteConfirmDialog
import ir.telraren.app.feature.students.portfolio.WorkDetailsDialog
import ir.telraren.app.feature.students.portfolio.WorkEditDialog
import ir.telraren.app.feature.students.portfolio.WorkMediaGalleryLightbox
import ir.telraren.app.feature.students.portfolio.WorkThumbnailGrid
import ir.telraren.app.feature.students.portfolio.rememberPortfolioDocumentScanLauncher
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.ExportResultLightbox
import ir.telraren.app.ui.components.FreeEditionBanner
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LicensedExportBlock
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.components.NavyPrimaryButton
import ir.telraren.app.ui.components.NavySecondaryButton
import ir.telraren.app.ui.components.rememberMultipleImagePickerLauncher
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.util.ExportResult
import ir.telraren.app.util.MediaStorageHelper
import ir.telraren.app.util.SubjectIconHelper

@Composable
fun StudentSubjectPortfolioScreen(bookId: String, studentId: String, viewModel: StudentSubjectPortfolioViewModel = hiltViewModel()) {
    // Collected with lifecycle awareness, so the screen recomposes on each new state and stops
    // collecting while the lifecycle is below started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var showAddMedia by remember { mutableStateOf(false) }
    var showImageCollector by remember { mutableStateOf(false) }
    // Images gathered for the work being added. The collector edits this list, and it is emptied
    // on dismissal or after a successful save.
    var selectedUris by remember { mutableStateOf<List<Uri>>(emptyList()) }
    var showWorkDetails by remember { mutableStateOf(false) }
    // A single non-image medium (audio/video) waiting for its work details.
    var pendingMedia by remember { mutableStateOf<Pair<LessonPlanMediaType, Uri>?>(null) }
    // Each of these three selections opens its own dialog while non-null, and setting it back to
    // null closes that dialog.
    var viewingWork by remember { mutableStateOf<StudentWorkItem?>(null) }
    var editingWork by remember { mutableStateOf<StudentWorkItem?>(null) }
    var deletingWork by remember { mutableStateOf<StudentWorkItem?>(null) }
    // A non-null result shows ExportResultLightbox, whose dismissal clears it.
    var exportResult by remember { mutableStateOf<ExportResult?>(null) }
    var showContentsPreview by remember { mutableStateOf(false) }

    ExportResultLightbox(exportResult, onDismiss = { exportResult = null })

    val background = AppTokens.background
    // Falls back to a generic title while the subject name is blank, and passes a null subtitle
    // until the student has loaded.
    Scaffold(topBar = { AppTopHeader(uiState.subjectName.ifBlank { "پوشه درس" }, uiState.student?.let { "${it.firstName} ${it.lastName}" }) }, containerColor = background) { innerPadding ->
        LazyColumn(Modifier.fillMaxSize().padding(innerPadding), contentPadding = PaddingValues(20.dp, 20.dp, 20.dp, 132.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { MockupCard { Text("${SubjectIconHelper.icon(uiState.subjectName)} ${uiState.subjectName}", fontWeight = FontWeight.Bold, color = Navy900); Text("کارهای این درس را با یک یا چند تصویر، صوت، فیلم، امتیاز ۱ تا ۴ و بازخورد ثبت کنید."); Spacer(Modifier.height(12.dp)); GoldPrimaryButton("افزودن کار جدید", onClick = { showAddMedia = true }) } }
            // Shows a placeholder line instead of an empty grid when the subject has no works yet.
            if (uiState.works.isEmpty()) item { Text("هنوز کاری ثبت نشده است.") } else item {
                WorkThumbnailGrid(uiState.works, onClick = { viewingWork = it }, onEdit = { editingWork = it }, onDelete = { deletingWork = it })
            }
            item {
                Spacer(Modifier.height(8.dp))
                NavyPrimaryButton("نمایش فهرست محتوا", onClick = { showContentsPreview = true })
            }
            item {
                // Export of the subject's table of contents, available in the licensed edition only.
                LicensedExportBlock {
                    // Only a successful export opens the result lightbox. A failure leaves
                    // exportResult unchanged and shows its message.
                    GoldPrimaryButton("دریافت فهرست محتوا از این درس", onClick = { viewModel.exportTableOfContents { it.onSuccess { r -> exportResult = r }.onFailure { e -> Toast.makeText(context, e.message ?: "دریافت فهرست محتوا انجام نشد", Toast.LENGTH_SHORT).show() } } })
                }
            }
            item {
                // Past portfolio exports; picking one exports it again.
                LicensedExportBlock {
                    PortfolioExportHistorySection(uiState.exportHistory,
                        onSelect = { record ->
                            viewModel.exportFromHistory(record)?.let { exportResult = it }
                        })
                }
            }
            item { FreeEditionBanner() }
        }
    }

    val scanLauncher = rememberPortfolioDocumentScanLauncher { scanned ->
        showAddMedia = false
        selectedUris = (selectedUris + scanned).distinct()
        showImageCollector = true
    }
    // Images go to the collector first; any other medium goes straight to the work details.
    // The lesson plan's media picker serves here with a period that only carries the subject.
    if (showAddMedia) AddMediaLightbox(
        period = DailyLessonPeriodPlan(0, uiState.subjectName, "", "", ""),
        onDismiss = { showAddMedia = false },
        onSubmit = { picked ->
            showAddMedia = false
            if (picked.type == LessonPlanMediaType.IMAGE) {
                // Picking an image starts a fresh single-image selection, replacing any earlier
                // one. The collector can then add more.
                selectedUris = listOf(picked.sourceUri)
                showImageCollector = true
            } else {
                // A non-null pendingMedia marks the single-medium path, which WorkDetailsDialog
                // checks before falling back to selectedUris.
                pendingMedia = picked.type to picked.sourceUri
                showWorkDetails = true
            }
        },
        onRecorded = { file ->
            showAddMedia = false
            pendingMedia = LessonPlanMediaType.AUDIO to Uri.fromFile(file)
            showWorkDetails = true
        },
    )

    // Always composed, with its visibility driven by showImageCollector. Dismissing it discards
    // the collected images.
    PortfolioImageCollectorLightbox(
        visible = showImageCollector,
        uris = selectedUris,
        onDismiss = { showImageCollector = false; selectedUris = emptyList() },
        onUrisChange = { selectedUris = it },
        onContinue = {
            if (selectedUris.isNotEmpty()) {
                // Moving on needs at least one image. The collector's continue button is disabled
                // on an empty list as well, and this check repeats that rule.
                showImageCollector = false
                showWorkDetails = true
            }
        },
    )

    if (showWorkDetails) {
        WorkDetailsDialog(
            { showWorkDetails = false; pendingMedia = null; selectedUris = emptyList() },
            { title, score, feedback, goalInput ->
                val media = pendingMedia
                if (media != null) {
                    val (type, uri) = media
                    // If the medium cannot be copied into storage, the lambda returns early and
                    // leaves the dialog and pendingMedia in place, so the user can try again or
                    // cancel.
                    val path = MediaStorageHelper.persistFromUri(context, uri, type, "student_works") ?: return@WorkDetailsDialog
                    // A blank feedback is stored as null rather than as an empty string.
                    viewModel.addWork(title, path, type, feedback.takeIf { it.isNotBlank() }, score, goalInput)
                } else {
                    // Each image is copied separately and failures are dropped, so the work is
                    // saved with whatever copied. For example, three selected images with one
                    // failure give two paths.
                    val paths = selectedUris.mapNotNull { MediaStorageHelper.persistFromUri(context, it, LessonPlanMediaType.IMAGE, "student_works") }
                    // With no image copied at all, nothing is added and the dialog stays open.
                    if (paths.isEmpty()) return@WorkDetailsDialog
                    viewModel.addWork(title, paths, LessonPlanMediaType.IMAGE, feedback.takeIf { it.isNotBlank() }, score, goalInput)
                }
                // The state resets only after addWork has been called, so a failed copy never
                // closes the dialog.
                showWorkDetails = false
                pendingMedia = null
                selectedUris = emptyList()
            },
            uiState.book?.academicYear,
            PersianDateFormatter.currentMonthKey(),
        )
    }

    // Receives viewingWork as it stands, including null, and clears it on dismiss.
    WorkMediaGalleryLightbox(viewingWork, onDismiss = { viewingWork = null })

    editingWork?.let { work ->
        WorkEditDialog(work, { editingWork = null }) { title, score, feedback ->
            viewModel.updateWork(work, title, score, feedback)
            // Closes right after asking the view model to update, without waiting for the update
            // to finish.
            editingWork = null
        }
    }

    deletingWork?.let { work ->
        WorkDeleteConfirmDialog(work.title, { deletingWork = null }) {
            // Deletes by id, and the dialog closes right after the request is made.
            viewModel.deleteWork(work.id)
            deletingWork = null
        }
    }

    if (showContentsPreview) {
        val student = uiState.student
        val book = uiState.book
        // Nothing is shown while the student or book is still null. The flag stays set, so the
        // preview appears once both have loaded.
        if (student != null && book != null) {
            val header = PortfolioPreviewHeader(
                "${student.firstName} ${student.lastName}",
                student.gradeLevel.displayName,
                book.schoolName,
                book.teacherFullName,
                book.academicYear,
            )
            // Only subjects that have works are listed in the table.
            val worksBySubject = mapOf(uiState.subjectName to uiState.works).filterValues { it.isNotEmpty() }
            // Dismissing the preview clears the flag that opened it.
            PortfolioTablePreviewDialog(header, worksBySubject) { showContentsPreview = false }
        }
    }
}

/**
 * Lets the teacher build a list of images for one work from the gallery or the document scanner,
 * and remove a picked image by tapping its thumbnail.
 */
@Composable
private fun PortfolioImageCollectorLightbox(
    visible: Boolean,
    uris: List<Uri>,
    onDismiss: () -> Unit,
    onUrisChange: (List<Uri>) -> Unit,
    onContinue: () -> Unit,
) {
    // New picks are appended to the current list, and distinct keeps the first occurrence in
    // order, so [a, b] plus [b, c] becomes [a, b, c]. This matters because the row below keys
    // items by URI string, and LazyRow throws on duplicate keys.
    val pickImages = rememberMultipleImagePickerLauncher { picked -> onUrisChange((uris + picked).distinct()) }
    // Scanned pages merge into the list the same way as gallery picks.
    val scanDocuments = rememberPortfolioDocumentScanLauncher { scanned -> onUrisChange((uris + scanned).distinct()) }
    AppLightboxScaffold(visible, onDismiss, false) {
        LightboxTitle("تصاویر کار")
        Spacer(Modifier.height(6.dp))
        // The count is written in Persian digits, so three images read as a Persian "3" followed
        // by the label.
        LightboxMessage(
            if (uris.isEmpty()) "از گالری چند تصویر انتخاب کنید یا با اسکن حرفه\u200cای دوربین ثبت کنید. می\u200cتوانید بعداً هم تصویر اضافه کنید."
            else "${PersianDateFormatter.toPersianDigits(uris.size)} تصویر انتخاب شده"
        )
        Spacer(Modifier.height(12.dp))
        // The thumbnail row and its trailing spacer appear only when at least one image is
        // collected.
        if (uris.isNotEmpty()) {
            LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(uris, key = { it.toString() }) { uri ->
                    // Tapping a thumbnail removes it from the collection.
                    AsyncImage(
                        model = uri,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(72.dp).clip(RoundedCornerShape(12.dp)).clickable { onUrisChange(uris - uri) },
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
        }
        // Both gallery buttons launch the same picker, and its result is always added to the list
        // rather than replacing it.
        NavySecondaryButton("انتخاب از گالری (چند تصویر)", pickImages, icon = Icons.Default.PhotoLibrary)
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton("اسکن حرفه\u200cای با دوربین", scanDocuments, icon = Icons.Default.CameraAlt)
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton("افزودن تصویر بیشتر از گالری", pickImages, icon = Icons.Default.Add)
        Spacer(Modifier.height(12.dp))
        // Enabled only with at least one image, matching the guard in the caller's onContinue.
        GoldPrimaryButton("ادامه و ثبت جزئیات", onContinue, Modifier.fillMaxWidth(), enabled = uris.isNotEmpty())
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton("انصراف", onDismiss, Modifier.fillMaxWidth())
    }
}
